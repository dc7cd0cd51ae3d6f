/*
 * Connects a PasswordLoginFragment to its inflated layout. The constructor looks up each bound
 * view in the source view by resource id and stores it in the matching fragment field, and unbind
 * releases those fields again. The two calls must come in that order and once each, because unbind
 * clears the stored target and throws if it is called a second time.
 */
package com.melveto.forum.fragment.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.ClearableEditText;

public class PasswordLoginFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; it becomes null once unbind has run, which is how
   * a repeated unbind is detected.
   */
  private PasswordLoginFragment target;

  /**
   * Each lookup throws, naming the quoted field, if the id is missing from source, or, for the
   * typed lookups, if the view is of another class. The layout must therefore contain all
   * seventeen views before the fragment can be bound.
   */
  public PasswordLoginFragment_ViewBinding(PasswordLoginFragment target, View source) {
    this.target = target;

    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", ActionProcessButton.class);
    target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
    target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
    target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", ClearableEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", ClearableEditText.class);
    target.regist = Utils.findRequiredViewAsType(source, R.id.regist, "field 'regist'", TextView.class);
    target.forget = Utils.findRequiredViewAsType(source, R.id.forget, "field 'forget'", TextView.class);
    // The rl_thirdlogin_tip field is filled from the view with id con, not from an id of the same
    // name.
    target.rl_thirdlogin_tip = Utils.findRequiredViewAsType(source, R.id.con, "field 'rl_thirdlogin_tip'", RelativeLayout.class);
    target.ll_third = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'll_third'", LinearLayout.class);
    // view_left and view_right are looked up without a class check, so any View type satisfies
    // them.
    target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
    target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
    target.icon_username = Utils.findRequiredViewAsType(source, R.id.icon_username, "field 'icon_username'", ImageView.class);
    target.icon_password = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'icon_password'", ImageView.class);
    target.linear_name = Utils.findRequiredViewAsType(source, R.id.linear_name, "field 'linear_name'", LinearLayout.class);
    target.image_dropdown = Utils.findRequiredViewAsType(source, R.id.image_dropdown, "field 'image_dropdown'", ImageView.class);
    target.rl_drop = Utils.findRequiredViewAsType(source, R.id.rl_drop, "field 'rl_drop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PasswordLoginFragment target = this.target;
    // Clearing this.target before nulling the views makes a second unbind fail here rather than
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the fragment's references to the layout, so the views can be
    // released after unbind.
    target.btnLogin = null;
    target.btnQq = null;
    target.btnWeibo = null;
    target.btnWeixin = null;
    target.username = null;
    target.password = null;
    target.regist = null;
    target.forget = null;
    target.rl_thirdlogin_tip = null;
    target.ll_third = null;
    target.view_left = null;
    target.view_right = null;
    target.icon_username = null;
    target.icon_password = null;
    target.linear_name = null;
    target.image_dropdown = null;
    target.rl_drop = null;
  }
}
