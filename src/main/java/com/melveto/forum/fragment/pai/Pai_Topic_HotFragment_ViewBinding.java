/*
 * Butter Knife binder that fills Pai_Topic_HotFragment's recycler view from the inflated view and
 * clears it again on unbind; a second unbind throws IllegalStateException.
 */
package com.melveto.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class Pai_Topic_HotFragment_ViewBinding implements Unbinder {
  private Pai_Topic_HotFragment target;

  public Pai_Topic_HotFragment_ViewBinding(Pai_Topic_HotFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Pai_Topic_HotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any repeat call fail the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
