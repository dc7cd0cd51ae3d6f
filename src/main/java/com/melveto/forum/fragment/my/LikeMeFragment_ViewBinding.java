/*
 * Fills LikeMeFragment's swipeRefreshLayout and recyclerView fields from the views with those ids
 * under a root view, and unbind sets both fields back to null.
 */
package com.melveto.forum.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class LikeMeFragment_ViewBinding implements Unbinder {
  private LikeMeFragment target;

  public LikeMeFragment_ViewBinding(LikeMeFragment target, View source) {
    this.target = target;

    // Fails if either id is missing or the view found has another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikeMeFragment target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
