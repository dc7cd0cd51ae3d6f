/*
 * Connects PostAlbumAdapter.ItemViewHolder to its row views. The constructor finds the photo view
 * and the delete icon in the inflated row and stores them on the holder; unbind clears both fields
 * and may run only once.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

public class PostAlbumAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PostAlbumAdapter.ItemViewHolder target;

  public PostAlbumAdapter$ItemViewHolder_ViewBinding(PostAlbumAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw an exception that names the
    // field.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.icon_pic_del = Utils.findRequiredViewAsType(source, R.id.icon_pic_del, "field 'icon_pic_del'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    PostAlbumAdapter.ItemViewHolder target = this.target;
    // target is cleared on the first unbind, so a repeated call is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.icon_pic_del = null;
  }
}
