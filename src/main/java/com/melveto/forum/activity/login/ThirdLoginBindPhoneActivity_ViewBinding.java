/*
 * Fills ThirdLoginBindPhoneActivity's view fields from source. Four of those views (bind-account
 * text, get-message text, next button and service text) also get a DebouncingOnClickListener that
 * forwards the click to target.onClick with the clicked view. Those four views are kept in this
 * object, so unbind can detach their listeners after the activity's fields are nulled. Construct
 * once and unbind once; a second unbind throws.
 */
package com.melveto.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;

public class ThirdLoginBindPhoneActivity_ViewBinding implements Unbinder {
  private ThirdLoginBindPhoneActivity target;

  /**
   * Kept separately from the activity's fields so unbind can still reach these views after setting
   * those fields to null.
   */
  private View tvBindAccountView;

  private View tvGetMessageView;

  private View btnNextView;

  private View tvServiceView;

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public ThirdLoginBindPhoneActivity_ViewBinding(final ThirdLoginBindPhoneActivity target, View source) {
    this.target = target;

    // Reused for each of the four clickable views in turn; each value is copied into its own field
    // before the next lookup overwrites it.
    View view;
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    // findRequiredView then castView split lookup and type check so the untyped view can be kept
    // for the listener; the quoted text names both the field and the onClick method in any error.
    view = Utils.findRequiredView(source, R.id.tv_bind_account, "field 'tvBindAccount' and method 'onClick'");
    target.tvBindAccount = Utils.castView(view, R.id.tv_bind_account, "field 'tvBindAccount'", TextView.class);
    tvBindAccountView = view;
    // Butter Knife's DebouncingOnClickListener calls doClick for the first click and drops further
    // clicks until a runnable it posts to the view has run, so one double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four views call the same target.onClick, each passing itself as v.
        target.onClick(v);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.v_phone_divider = Utils.findRequiredViewAsType(source, R.id.v_phone_divider, "field 'v_phone_divider'", View.class);
    target.v_check_divider = Utils.findRequiredViewAsType(source, R.id.v_check_divider, "field 'v_check_divider'", View.class);
    target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditText.class);
    target.v_sms_divider = Utils.findRequiredViewAsType(source, R.id.v_sms_divider, "field 'v_sms_divider'", View.class);
    target.etChecksms = Utils.findRequiredViewAsType(source, R.id.et_checksms, "field 'etChecksms'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_message, "field 'tvGetMessage' and method 'onClick'");
    target.tvGetMessage = Utils.castView(view, R.id.tv_get_message, "field 'tvGetMessage'", TextView.class);
    tvGetMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    // Typed as the custom VariableStateButton; another class under btn_next makes the cast throw.
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", VariableStateButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warning_view, "field 'warningView'", WarningView.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    target.countryDivider = Utils.findRequiredViewAsType(source, R.id.country_divider, "field 'countryDivider'", View.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onClick'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThirdLoginBindPhoneActivity target = this.target;
    // Reached on a second unbind, since the first left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.tvBindAccount = null;
    target.etPhone = null;
    target.v_phone_divider = null;
    target.v_check_divider = null;
    target.etCheck = null;
    target.v_sms_divider = null;
    target.etChecksms = null;
    target.tvGetMessage = null;
    target.btnNext = null;
    target.warningView = null;
    target.imv_check = null;
    target.rlCountry = null;
    target.countryDivider = null;
    target.tvCountryName = null;
    target.tvPhone = null;
    target.rl_check = null;
    target.tvService = null;

    // Removing the listeners drops their captured reference to the activity, so a late click on a
    // retained view cannot call onClick on an unbound activity.
    tvBindAccountView.setOnClickListener(null);
    tvBindAccountView = null;
    tvGetMessageView.setOnClickListener(null);
    tvGetMessageView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
  }
}
