/*
 * Connects RankAdapter.ViewHolder to the six views of a ranking row: the rank number, avatar, VIP
 * badge, name, amount text and level layout. The constructor looks up each view in the row and
 * stores it on the holder, and unbind sets them all back to null. Each view is looked up by its
 * own id and type in the row passed in as source.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.UserLevelLayout;

public class RankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RankAdapter.ViewHolder target;

  public RankAdapter$ViewHolder_ViewBinding(RankAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming its field when the row lacks that id or the view has
    // a different type, so a layout mismatch fails on the first bind.
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.sdv_image = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdv_image'", SimpleDraweeView.class);
    target.imv_vip = Utils.findRequiredViewAsType(source, R.id.imv_vip, "field 'imv_vip'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.user_level = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'user_level'", UserLevelLayout.class);
  }

  @Override
  public void unbind() {
    RankAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind throws at the check above instead
    // of touching the holder again.
    this.target = null;

    // Dropping every view reference lets the holder outlive its row without keeping the views
    // reachable through these fields.
    target.tv_num = null;
    target.sdv_image = null;
    target.imv_vip = null;
    target.tv_name = null;
    target.tv_follow = null;
    target.user_level = null;
  }
}
