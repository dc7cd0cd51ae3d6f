/*
 * Fills SettingVideoActivity's close button, toolbar and video toggle fields from a root view,
 * requiring each id to be present with its type; unbind nulls all three fields.
 */
package com.melveto.forum.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.ToggleButton;

public class SettingVideoActivity_ViewBinding implements Unbinder {
    private SettingVideoActivity target;

    public SettingVideoActivity_ViewBinding(SettingVideoActivity target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.btn_video = Utils.findRequiredViewAsType(source, R.id.setting_video_togglebutton, "field 'btn_video'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        // Nulling target before the fields makes a second unbind throw.
        SettingVideoActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.rl_finish = null;
        t.toolbar = null;
        t.btn_video = null;
    }
}
