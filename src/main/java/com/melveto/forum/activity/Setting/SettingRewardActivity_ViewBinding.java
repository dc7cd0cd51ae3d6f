/*
 * Looks up SettingRewardActivity's close button, title text, save button and reward EditText in a
 * root view and assigns them to its fields; unbind clears those fields. A missing or wrongly typed
 * view makes the constructor fail, so the layout must contain all four ids with these types.
 */
package com.melveto.forum.activity.Setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class SettingRewardActivity_ViewBinding implements Unbinder {
    private SettingRewardActivity target;

    public SettingRewardActivity_ViewBinding(SettingRewardActivity target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
        target.reward_content = Utils.findRequiredViewAsType(source, R.id.reward_content, "field 'reward_content'", EditText.class);
    }

    @Override
    public void unbind() {
        // The first unbind nulls target, so calling unbind twice throws instead of clearing the
        // fields a second time.
        SettingRewardActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.rl_finish = null;
        t.tv_toolbar_title = null;
        t.btn_save = null;
        t.reward_content = null;
    }
}
