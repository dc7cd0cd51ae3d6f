/*
 * Binds the time and message texts of a GroupInformAdapter plain notice row and clears both on
 * unbind; a second unbind throws because the target is already null.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class GroupInformAdapter$ItemInformNoClickHolder_ViewBinding implements Unbinder {
  private GroupInformAdapter.ItemInformNoClickHolder target;

  public GroupInformAdapter$ItemInformNoClickHolder_ViewBinding(
      GroupInformAdapter.ItemInformNoClickHolder target, View source) {
    this.target = target;

    // Both ids must exist as TextViews under source, or the bind fails with the quoted field
    // named.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupInformAdapter.ItemInformNoClickHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_msg = null;
  }
}
