/*
 * The constructor resolves each required view in source by id, checks its type and writes it into
 * the matching SettingActivity field. unbind drops the stored target and sets those same fields
 * back to null. The two must run in that order, and unbind only once, since a second unbind
 * throws. No click listeners are attached here, so binding only fills fields.
 */
package com.melveto.forum.activity;

import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

/**
 * Binds the settings screen's rows, toolbar and labels.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws when the id is absent from source or the
        // view is not of the given class; the quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_setting_login_or_logout = Utils.findRequiredViewAsType(source, R.id.tv_setting_login_or_logout, "field 'tv_setting_login_or_logout'", TextView.class);
        target.setting_clear_cache = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache, "field 'setting_clear_cache'", RelativeLayout.class);
        // A TextView, unlike most neighbours here, which are RelativeLayout rows.
        target.setting_cache_num = Utils.findRequiredViewAsType(source, R.id.setting_cache_num, "field 'setting_cache_num'", TextView.class);
        target.setting_font = Utils.findRequiredViewAsType(source, R.id.setting_font, "field 'setting_font'", RelativeLayout.class);
        target.setting_update = Utils.findRequiredViewAsType(source, R.id.setting_update, "field 'setting_update'", RelativeLayout.class);
        target.rl_setting_login_or_logout = Utils.findRequiredViewAsType(source, R.id.rl_setting_login_or_logout, "field 'rl_setting_login_or_logout'", RelativeLayout.class);
        target.rl_setting_reward = Utils.findRequiredViewAsType(source, R.id.rl_setting_reward, "field 'rl_setting_reward'", RelativeLayout.class);
        target.rl_setting_video = Utils.findRequiredViewAsType(source, R.id.rl_setting_video, "field 'rl_setting_video'", RelativeLayout.class);
        target.setting_message = Utils.findRequiredViewAsType(source, R.id.setting_message, "field 'setting_message'", RelativeLayout.class);
        target.setting_read_history = Utils.findRequiredViewAsType(source, R.id.setting_read_history, "field 'setting_read_history'", RelativeLayout.class);
        target.setting_notification = Utils.findRequiredViewAsType(source, R.id.setting_notification, "field 'setting_notification'", RelativeLayout.class);
        target.rl_setting_private = Utils.findRequiredViewAsType(source, R.id.rl_setting_private, "field 'rl_setting_private'", RelativeLayout.class);
        target.rl_setting_account = Utils.findRequiredViewAsType(source, R.id.rl_setting_account, "field 'rl_setting_account'", RelativeLayout.class);
        // The field name and the id differ (rl_manager_account against rl_manage_account);
        // renaming either side must keep this pair.
        target.rl_manager_account = Utils.findRequiredViewAsType(source, R.id.rl_manage_account, "field 'rl_manager_account'", RelativeLayout.class);
        target.setting_clear_chat = Utils.findRequiredViewAsType(source, R.id.setting_clear_chat, "field 'setting_clear_chat'", RelativeLayout.class);
        target.setting_app_info = Utils.findRequiredViewAsType(source, R.id.setting_app_info, "field 'setting_app_info'", RelativeLayout.class);
        target.setting_feed_back = Utils.findRequiredViewAsType(source, R.id.setting_feed_back, "field 'setting_feed_back'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local because the field is set to null before the activity's
        // fields are cleared.
        SettingActivity t = this.target;
        if (t == null) {
            // A second unbind lands here, since the first one left target null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set by the constructor is cleared here, so the activity no longer holds the
        // views once unbound; a field added above needs a line here too.
        t.toolbar = null;
        t.rl_finish = null;
        t.tv_setting_login_or_logout = null;
        t.setting_clear_cache = null;
        t.setting_cache_num = null;
        t.setting_font = null;
        t.setting_update = null;
        t.rl_setting_login_or_logout = null;
        t.rl_setting_reward = null;
        t.rl_setting_video = null;
        t.setting_message = null;
        t.setting_read_history = null;
        t.setting_notification = null;
        t.rl_setting_private = null;
        t.rl_setting_account = null;
        t.rl_manager_account = null;
        t.setting_clear_chat = null;
        t.setting_app_info = null;
        t.setting_feed_back = null;
    }
}
