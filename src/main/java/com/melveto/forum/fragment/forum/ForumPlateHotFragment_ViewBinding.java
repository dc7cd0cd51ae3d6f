/*
 * Copies the layout's rv_content RecyclerView into ForumPlateHotFragment.rv_content on
 * construction, failing if the view is missing or has another type. unbind clears the field, and a
 * second unbind throws IllegalStateException because target is cleared the first time.
 */
package com.melveto.forum.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class ForumPlateHotFragment_ViewBinding implements Unbinder {
  private ForumPlateHotFragment target;

  public ForumPlateHotFragment_ViewBinding(ForumPlateHotFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumPlateHotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
  }
}
