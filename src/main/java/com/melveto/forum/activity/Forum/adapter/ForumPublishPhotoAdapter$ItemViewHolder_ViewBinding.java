/*
 * Connects ForumPublishPhotoAdapter.ItemViewHolder to its row views. The constructor looks up the
 * two image views in the inflated row and stores them on the holder, and unbind releases them
 * again, at most once.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

public class ForumPublishPhotoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ForumPublishPhotoAdapter.ItemViewHolder target;

  public ForumPublishPhotoAdapter$ItemViewHolder_ViewBinding(ForumPublishPhotoAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so a layout mismatch shows up as soon as a row is bound.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.icon_pic_del = Utils.findRequiredViewAsType(source, R.id.icon_pic_del, "field 'icon_pic_del'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ForumPublishPhotoAdapter.ItemViewHolder target = this.target;
    // A second unbind throws rather than doing nothing, because the first call has already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.icon_pic_del = null;
  }
}
