/*
 * Binds the four views of a GroupInformAdapter clickable notice row: the tap area and the content,
 * time and action texts. The lookups happen in the constructor, and unbind clears them once.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class GroupInformAdapter$ItemInformClickHolder_ViewBinding implements Unbinder {
  private GroupInformAdapter.ItemInformClickHolder target;

  public GroupInformAdapter$ItemInformClickHolder_ViewBinding(
      GroupInformAdapter.ItemInformClickHolder target, View source) {
    this.target = target;

    // ll_click must be a RelativeLayout under source, or this lookup fails with the quoted field
    // named.
    target.ll_click = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'll_click'", RelativeLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_action = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tv_action'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupInformAdapter.ItemInformClickHolder target = this.target;
    // Throws if unbind is called a second time, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_click = null;
    target.tv_content = null;
    target.tv_time = null;
    target.tv_action = null;
  }
}
