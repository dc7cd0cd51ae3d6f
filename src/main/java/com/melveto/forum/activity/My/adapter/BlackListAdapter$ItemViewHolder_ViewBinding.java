/*
 * Links the row holder's avatar, nickname and remove-button fields to views in the row layout, and
 * clears them in unbind.
 */
package com.melveto.forum.activity.My.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

public class BlackListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BlackListAdapter.ItemViewHolder target;

  public BlackListAdapter$ItemViewHolder_ViewBinding(BlackListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each id must be present with the matching view type, otherwise an exception naming the field
    // is thrown.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", SimpleDraweeView.class);
    target.txNickname = Utils.findRequiredViewAsType(source, R.id.tx_nickname, "field 'txNickname'", TextView.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BlackListAdapter.ItemViewHolder target = this.target;
    // Calling unbind again after it has run throws, since target is set to null before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.txNickname = null;
    target.btnRemove = null;
  }
}
