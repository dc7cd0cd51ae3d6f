/*
 * Connects SettingEMChatActivity's four @BindView fields to views inside a given root view. The
 * constructor looks up each id and casts the view to the field's type, and unbind clears the
 * fields again. Utils.findRequiredViewAsType fails when an id is missing or has the wrong type, so
 * the layout must contain all four views.
 */
package com.melveto.forum.activity.Setting;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.ToggleButton;

public class SettingEMChatActivity_ViewBinding implements Unbinder {
    private SettingEMChatActivity target;

    public SettingEMChatActivity_ViewBinding(SettingEMChatActivity target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.setting_easemob_msg_speaker_togglebutton = Utils.findRequiredViewAsType(source, R.id.setting_easemob_msg_speaker_togglebutton, "field 'setting_easemob_msg_speaker_togglebutton'", ToggleButton.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_emchat, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The first unbind nulls target, so a second call hits this check and throws; each binding
        // can be cleared only once.
        SettingEMChatActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.rl_finish = null;
        t.toolbar = null;
        t.setting_easemob_msg_speaker_togglebutton = null;
        t.recyclerView = null;
    }
}
