/*
 * Connects a BindPhoneActivity to the views of its layout, and later undoes that. The constructor
 * finds each view by id in source, casts it to the field's type and stores it on the target. It
 * also gives the send-SMS and bind buttons click listeners that pass the clicked view to
 * target.onClick. unbind() may run only once; afterwards the target's view fields are null and
 * both buttons have no listener.
 */
package com.melveto.forum.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.forum.R;

/**
 * Holds the target until unbind(), and also keeps the two clickable views so their listeners can
 * be removed later.
 */
public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View btnSendSmsView;

  private View btnBindView;

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout; the text passed in names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btn_bind' and method 'onClick'");
    target.btn_bind = Utils.castView(view, R.id.btn_bind, "field 'btn_bind'", Button.class);
    btnBindView = view;
    // The debouncing listener drops a rapid repeated tap, so onClick does not run twice for one
    // quick double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", View.class);
    target.tv_phone_title = Utils.findRequiredViewAsType(source, R.id.tv_phone_title, "field 'tv_phone_title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_check = Utils.findRequiredViewAsType(source, R.id.edit_check, "field 'edit_check'", EditText.class);
    target.img_check = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'img_check'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'btn_send_sms' and method 'onClick'");
    target.btn_send_sms = Utils.castView(view, R.id.btn_send_sms, "field 'btn_send_sms'", Button.class);
    btnSendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a TextView, so the target's edit_sms_code field must be declared as TextView or a
    // supertype of it.
    target.edit_sms_code = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'edit_sms_code'", TextView.class);
    target.tv_national = Utils.findRequiredViewAsType(source, R.id.tv_national, "field 'tv_national'", TextView.class);
    target.ll_manager = Utils.findRequiredViewAsType(source, R.id.ll_manager, "field 'll_manager'", LinearLayout.class);
    target.ll_change_pic = Utils.findRequiredViewAsType(source, R.id.ll_change_pic, "field 'll_change_pic'", LinearLayout.class);
    target.ll_pic_code = Utils.findRequiredViewAsType(source, R.id.ll_pic_code, "field 'll_pic_code'", LinearLayout.class);
    target.ll_national = Utils.findRequiredViewAsType(source, R.id.ll_national, "field 'll_national'", LinearLayout.class);
    target.divider_sms_code = Utils.findRequiredViewAsType(source, R.id.divider_sms_code, "field 'divider_sms_code'", View.class);
    target.divider_phone = Utils.findRequiredViewAsType(source, R.id.divider_phone, "field 'divider_phone'", View.class);
    target.divider_pic_code = Utils.findRequiredViewAsType(source, R.id.divider_pic_code, "field 'divider_pic_code'", View.class);
    target.divider_national = Utils.findRequiredViewAsType(source, R.id.divider_national, "field 'divider_national'", View.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so that this binding no longer keeps the activity reachable.
    this.target = null;

    target.btn_bind = null;
    target.line = null;
    target.tv_phone_title = null;
    target.toolbar = null;
    target.edit_phone = null;
    target.edit_check = null;
    target.img_check = null;
    target.btn_send_sms = null;
    target.edit_sms_code = null;
    target.tv_national = null;
    target.ll_manager = null;
    target.ll_change_pic = null;
    target.ll_pic_code = null;
    target.ll_national = null;
    target.divider_sms_code = null;
    target.divider_phone = null;
    target.divider_pic_code = null;
    target.divider_national = null;

    // Takes the listeners, which hold the target, off the views kept at bind time.
    btnSendSmsView.setOnClickListener(null);
    btnSendSmsView = null;
    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
