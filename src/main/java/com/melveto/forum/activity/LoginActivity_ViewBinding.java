/*
 * Binds twenty LoginActivity fields to views found by id in a root view and clears them again on
 * unbind; unbind may run only once, and a second call throws.
 */
package com.melveto.forum.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.ClearableEditText;
import com.melveto.forum.wedgit.WarningView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Every lookup is required: a missing id, or a view not of the requested class, makes the
   * constructor fail rather than leave a field null.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // These two, like view_left and view_right, use the untyped lookup, so any View class is
    // accepted.
    target.v_edit_password = Utils.findRequiredView(source, R.id.v_edit_password, "field 'v_edit_password'");
    target.v_edit_username = Utils.findRequiredView(source, R.id.v_edit_username, "field 'v_edit_username'");
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    // btn_login must be a VariableStateButton, and the username and password views must both be
    // ClearableEditText.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", VariableStateButton.class);
    target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
    target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
    target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.username, "field 'etUserName'", ClearableEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'etPassword'", ClearableEditText.class);
    target.regist = Utils.findRequiredViewAsType(source, R.id.regist, "field 'regist'", TextView.class);
    target.forget = Utils.findRequiredViewAsType(source, R.id.forget, "field 'forget'", TextView.class);
    // Field name and id differ here: rl_thirdlogin_tip is read from R.id.con, so renaming either
    // side means updating this line.
    target.rl_thirdlogin_tip = Utils.findRequiredViewAsType(source, R.id.con, "field 'rl_thirdlogin_tip'", RelativeLayout.class);
    target.ll_third = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'll_third'", LinearLayout.class);
    target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
    target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
    target.linear_name = Utils.findRequiredViewAsType(source, R.id.linear_name, "field 'linear_name'", LinearLayout.class);
    target.image_dropdown = Utils.findRequiredViewAsType(source, R.id.image_dropdown, "field 'image_dropdown'", ImageView.class);
    target.rl_drop = Utils.findRequiredViewAsType(source, R.id.rl_drop, "field 'rl_drop'", RelativeLayout.class);
    target.tv_sms_login = Utils.findRequiredViewAsType(source, R.id.tv_sms_login, "field 'tv_sms_login'", TextView.class);
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the field before clearing the views makes any
    // second unbind throw.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here; a field added there must be added here too
    // so that no view stays referenced.
    target.v_edit_password = null;
    target.v_edit_username = null;
    target.rl_finish = null;
    target.btnLogin = null;
    target.btnQq = null;
    target.btnWeibo = null;
    target.btnWeixin = null;
    target.etUserName = null;
    target.etPassword = null;
    target.regist = null;
    target.forget = null;
    target.rl_thirdlogin_tip = null;
    target.ll_third = null;
    target.view_left = null;
    target.view_right = null;
    target.linear_name = null;
    target.image_dropdown = null;
    target.rl_drop = null;
    target.tv_sms_login = null;
    target.warningView = null;
  }
}
