/*
 * Connects LoginSmsActivity's fields to the views of its layout. The constructor looks up each id
 * in source, checks the view's class and assigns it, and unbind later clears the same fields.
 * unbind needs the target from the constructor and may run only once; a second call throws. Only
 * fields are filled and no click listeners are set, so nothing here reacts to taps.
 */
package com.melveto.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;

/**
 * Implements Butter Knife's Unbinder, so whoever keeps the returned object can release the views
 * with one unbind call.
 */
public class LoginSmsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its null state is what makes a second unbind
   * fail.
   */
  private LoginSmsActivity target;

  public LoginSmsActivity_ViewBinding(LoginSmsActivity target, View source) {
    this.target = target;

    // Cast to the custom VariableStateButton; a layout that puts a plain Button under this id
    // makes the lookup throw.
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", VariableStateButton.class);
    target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
    target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
    target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
    target.et_check_sms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'et_check_sms'", EditText.class);
    target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
    target.rl_country = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rl_country'", RelativeLayout.class);
    target.tv_country_name = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tv_country_name'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_get_message = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tv_get_message'", TextView.class);
    target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tv_regist'", TextView.class);
    target.ll_third = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'll_third'", LinearLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.rl_thirdlogin_tip = Utils.findRequiredViewAsType(source, R.id.rl_thirdlogin_tip, "field 'rl_thirdlogin_tip'", RelativeLayout.class);
    // The id is spelled warningView here, matching the field, unlike the snake_case ids around it.
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningView, "field 'warningView'", WarningView.class);
    target.tv_password_login = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tv_password_login'", TextView.class);
    // These three are bound as plain View, so any view class under these ids is accepted.
    target.view_left = Utils.findRequiredViewAsType(source, R.id.view_left, "field 'view_left'", View.class);
    target.view_right = Utils.findRequiredViewAsType(source, R.id.view_right, "field 'view_right'", View.class);
    target.country_divider = Utils.findRequiredViewAsType(source, R.id.country_divider, "field 'country_divider'", View.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    // Camel-case fields bound to snake_case ids; the id, not the field name, decides which view is
    // found.
    target.phoneDivider = Utils.findRequiredViewAsType(source, R.id.phone_divider, "field 'phoneDivider'", View.class);
    target.picCodeDivider = Utils.findRequiredViewAsType(source, R.id.pic_code_divider, "field 'picCodeDivider'", View.class);
    target.smsCodeDivider = Utils.findRequiredViewAsType(source, R.id.sms_code_divider, "field 'smsCodeDivider'", View.class);
  }

  @Override
  public void unbind() {
    LoginSmsActivity target = this.target;
    // Thrown when unbind was already called, because the field below is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; the local copy keeps the activity reachable for the field resets below.
    this.target = null;

    // Resets each field the constructor set, in the same order; the views themselves are not
    // touched, since no listener was attached to them.
    target.btn_login = null;
    target.btnQq = null;
    target.btnWeibo = null;
    target.btnWeixin = null;
    target.et_check_sms = null;
    target.et_check = null;
    target.rl_country = null;
    target.tv_country_name = null;
    target.et_phone = null;
    target.tv_phone = null;
    target.tv_country = null;
    target.tv_get_message = null;
    target.tv_forget = null;
    target.tv_regist = null;
    target.ll_third = null;
    target.rl_finish = null;
    target.rl_check = null;
    target.rl_thirdlogin_tip = null;
    target.warningView = null;
    target.tv_password_login = null;
    target.view_left = null;
    target.view_right = null;
    target.country_divider = null;
    target.imv_check = null;
    target.phoneDivider = null;
    target.picCodeDivider = null;
    target.smsCodeDivider = null;
  }
}
