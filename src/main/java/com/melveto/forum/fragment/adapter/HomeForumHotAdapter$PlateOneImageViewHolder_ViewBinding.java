/*
 * Fills a PlateOneImageViewHolder's nine view fields from the item view passed in, then clears
 * them on unbind. A second unbind throws because the first leaves target null.
 */
package com.melveto.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

/**
 * Binds PlateOneImageViewHolder fields by id, as the holder's @BindView annotations name them.
 */
public class HomeForumHotAdapter$PlateOneImageViewHolder_ViewBinding implements Unbinder {
  private HomeForumHotAdapter.PlateOneImageViewHolder target;

  /**
   * source is the row view. If any of the nine ids is missing there, or holds a view of another
   * class, the lookup throws.
   */
  public HomeForumHotAdapter$PlateOneImageViewHolder_ViewBinding(HomeForumHotAdapter.PlateOneImageViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Field and id names differ here. tv_author comes from R.id.tv_source, and on the next line
    // tv_comments_num comes from R.id.tv_view_num, so changing either id means editing this call,
    // not the holder.
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_author'", TextView.class);
    target.tv_comments_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
    target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    target.icon_gif = Utils.findRequiredViewAsType(source, R.id.icon_gif, "field 'icon_gif'", ImageView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy lets the fields be cleared after the reference to the holder is dropped.
    HomeForumHotAdapter.PlateOneImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same nine fields in the constructor's order.
    target.tv_title = null;
    target.tv_author = null;
    target.tv_comments_num = null;
    target.image = null;
    target.rlImage = null;
    target.tv_image_num = null;
    target.icon_gif = null;
    target.icon_spread = null;
    target.ll_bottom = null;
  }
}
