/*
 * Finds the RecyclerView in the inflated view and assigns it to the fragment's field, failing if
 * it is missing. unbind nulls that field again.
 */
package com.melveto.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class PaiFriendDynamicFragment_ViewBinding implements Unbinder {
  private PaiFriendDynamicFragment target;

  public PaiFriendDynamicFragment_ViewBinding(PaiFriendDynamicFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiFriendDynamicFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
