/*
 * Binds SettingNotificationActivity's close button, toolbar, vibration toggle and sound toggle
 * from a root view, and unbind nulls the same four fields. Each lookup requires the id to exist
 * with the stated type; otherwise binding fails.
 */
package com.melveto.forum.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.ToggleButton;

public class SettingNotificationActivity_ViewBinding implements Unbinder {
    private SettingNotificationActivity target;

    public SettingNotificationActivity_ViewBinding(SettingNotificationActivity target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.btn_umeng_sock = Utils.findRequiredViewAsType(source, R.id.setting_umeng_push_sock_togglebutton, "field 'btn_umeng_sock'", ToggleButton.class);
        target.btn_umeng_sound = Utils.findRequiredViewAsType(source, R.id.setting_umeng_sound_togglebutton, "field 'btn_umeng_sound'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a repeated unbind hits the null check and throws
        // instead of running twice.
        SettingNotificationActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.rl_finish = null;
        t.toolbar = null;
        t.btn_umeng_sock = null;
        t.btn_umeng_sound = null;
    }
}
