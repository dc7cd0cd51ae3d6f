/*
 * Connects QuickLoginActivity's view fields to its layout: the constructor finds each view by id
 * inside the given source view and assigns it to the matching field, and unbind sets those fields
 * back to null. Every lookup is required, so a missing id or a view of the wrong class fails while
 * binding rather than at first use.
 */
package com.melveto.forum.activity.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;
import com.melveto.forum.R;

public class QuickLoginActivity_ViewBinding implements Unbinder {
	/**
	 * Null after unbind, which is how a second unbind is detected.
	 */
	private QuickLoginActivity target;
	
	/**
	 * Note that R.id.con is assigned to rl_thirdlogin_tip; the fields declared as plain View use
	 * findRequiredView, which skips the class check.
	 */
	public QuickLoginActivity_ViewBinding(QuickLoginActivity target, View source) {
		this.target = target;
		
		// The quoted field description names the field in the error that ButterKnife raises when
		// the view is missing or has the wrong class.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
		target.tv_password_login = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tv_password_login'", TextView.class);
		target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
		target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tv_regist'", TextView.class);
		target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tv_forget'", TextView.class);
		target.btn_sms = Utils.findRequiredViewAsType(source, R.id.btn_sms, "field 'btn_sms'", Button.class);
		target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
		target.icon_phone = Utils.findRequiredViewAsType(source, R.id.icon_phone, "field 'icon_phone'", ImageView.class);
		target.icon_code = Utils.findRequiredViewAsType(source, R.id.icon_code, "field 'icon_code'", ImageView.class);
		target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", ActionProcessButton.class);
		target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
		target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
		target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
		target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
		target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
		target.rl_thirdlogin_tip = Utils.findRequiredViewAsType(source, R.id.con, "field 'rl_thirdlogin_tip'", RelativeLayout.class);
		target.ll_third = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'll_third'", LinearLayout.class);
		target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
		target.view_check = Utils.findRequiredView(source, R.id.view_check, "field 'view_check'");
		target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
		target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
		target.icon_check = Utils.findRequiredViewAsType(source, R.id.icon_check, "field 'icon_check'", ImageView.class);
	}

	@Override
	public void unbind() {
		QuickLoginActivity target = this.target;
		// Calling unbind a second time throws instead of clearing fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The binding drops its own reference before clearing the activity's fields.
		this.target = null;

		// Each field is nulled so the activity no longer holds the layout's views after unbinding.
		target.toolbar = null;
		target.et_phone = null;
		target.tv_password_login = null;
		target.rl_finish = null;
		target.tv_regist = null;
		target.tv_forget = null;
		target.btn_sms = null;
		target.et_verify_code = null;
		target.icon_phone = null;
		target.icon_code = null;
		target.btn_login = null;
		target.btnQq = null;
		target.btnWeibo = null;
		target.btnWeixin = null;
		target.view_left = null;
		target.view_right = null;
		target.rl_thirdlogin_tip = null;
		target.ll_third = null;
		target.rl_check = null;
		target.view_check = null;
		target.imv_check = null;
		target.et_check = null;
		target.icon_check = null;
	}
}
