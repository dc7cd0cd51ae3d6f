/*
 * Fills the five view fields of a PlateNoImageViewHolder from its row view and clears them again
 * on unbind. It uses the same id-to-field pairs as the three-image binding for the shared title,
 * source, count, time and spread views.
 */
package com.melveto.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class HomeForumHotAdapter$PlateNoImageViewHolder_ViewBinding implements Unbinder {
  private HomeForumHotAdapter.PlateNoImageViewHolder target;

  public HomeForumHotAdapter$PlateNoImageViewHolder_ViewBinding(HomeForumHotAdapter.PlateNoImageViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view class throws here, naming the field in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_author'", TextView.class);
    target.tv_comments_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
    target.tv_post_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_post_time'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeForumHotAdapter.PlateNoImageViewHolder target = this.target;
    // A second call throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_author = null;
    target.tv_comments_num = null;
    target.tv_post_time = null;
    target.icon_spread = null;
  }
}
