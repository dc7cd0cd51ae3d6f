/*
 * Fills a cash detail row holder's tv_num and tv_time from the row view when constructed, and
 * nulls them again in unbind.
 */
package com.melveto.forum.activity.My.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class CashDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CashDetailAdapter.ViewHolder target;

  public CashDetailAdapter$ViewHolder_ViewBinding(CashDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find a TextView with that id, or an exception naming the field is thrown.
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  public void unbind() {
    CashDetailAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_num = null;
    target.tv_time = null;
  }
}
