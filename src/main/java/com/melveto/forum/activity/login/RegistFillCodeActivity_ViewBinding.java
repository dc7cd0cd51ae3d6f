/*
 * Connects RegistFillCodeActivity to its layout: the constructor looks up each required view in
 * source, stores it in the activity's fields, and attaches debounced click listeners that all
 * forward to the activity's onClick. The clickable views are also kept in this class so that
 * unbind can remove their listeners, clear the activity's fields, and drop its own target.
 */
package com.melveto.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;

public class RegistFillCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it to detect a second unbind.
   */
  private RegistFillCodeActivity target;

  private View tvTimeView;

  private View rlFinishView;

  private View registCommitView;

  /**
   * Each required lookup throws if its id is missing from source; the description string names the
   * field or method in that error.
   */
  public RegistFillCodeActivity_ViewBinding(final RegistFillCodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.et_sms_code = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'et_sms_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onClick'");
    target.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    tvTimeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist_commit, "field 'regist_commit' and method 'onClick'");
    target.regist_commit = Utils.castView(view, R.id.regist_commit, "field 'regist_commit'", VariableStateButton.class);
    registCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // rl_finish has no field in the activity and only gets a listener; the view is kept in
    // rlFinishView so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegistFillCodeActivity target = this.target;
    // A second unbind throws here instead of failing later on the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_sms_code = null;
    target.tv_time = null;
    target.regist_commit = null;
    target.mWarningView = null;
    target.tv_phone = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    registCommitView.setOnClickListener(null);
    registCommitView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
