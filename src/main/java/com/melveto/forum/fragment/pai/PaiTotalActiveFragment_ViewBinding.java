/*
 * Butter Knife binder that fills PaiTotalActiveFragment's swipe layout and recycler view from the
 * inflated view, and fails if either id is missing or has the wrong type. unbind clears both
 * fields and drops the target, so a second call throws IllegalStateException.
 */
package com.melveto.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class PaiTotalActiveFragment_ViewBinding implements Unbinder {
  private PaiTotalActiveFragment target;

  public PaiTotalActiveFragment_ViewBinding(PaiTotalActiveFragment target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiTotalActiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind call fail the check above.
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
