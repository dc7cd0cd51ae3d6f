/*
 * Generated view binding for ForumListActivity: the constructor looks up each bound view by id
 * under the given root and stores it in the activity's field, and unbind sets those fields back to
 * null. findRequiredViewAsType throws, naming the field, when a view is missing or has another
 * type, so a layout without one of these ids fails at bind time rather than later.
 */
package com.melveto.forum.activity.Forum;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.AlphaMaskLayout;
import com.melveto.forum.wedgit.DoubleTapRelativeLayout;

public class ForumListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ForumListActivity activity;

  public ForumListActivity_ViewBinding(ForumListActivity activity, View view) {
    this.activity = activity;

    // Each lookup checks both the id and the declared type; a mismatch throws at once, before any
    // later field is assigned.
    activity.tv_forum_name = Utils.findRequiredViewAsType(view, R.id.tv_forum_name, "field 'tv_forum_name'", TextView.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.rl_finish = Utils.findRequiredViewAsType(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    activity.imv_filter = Utils.findRequiredViewAsType(view, R.id.imv_filter, "field 'imv_filter'", ImageView.class);
    activity.imv_collect = Utils.findRequiredViewAsType(view, R.id.imv_collect, "field 'imv_collect'", ImageView.class);
    activity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    activity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    activity.rl_toolbar = Utils.findRequiredViewAsType(view, R.id.rl_toolbar, "field 'rl_toolbar'", DoubleTapRelativeLayout.class);
    activity.ll_head_forum = Utils.findRequiredViewAsType(view, R.id.ll_head_forum, "field 'll_head_forum'", LinearLayout.class);
    activity.sdv_forum_icon = Utils.findRequiredViewAsType(view, R.id.sdv_forum_icon, "field 'sdv_forum_icon'", SimpleDraweeView.class);
    activity.tv_forum_head_name = Utils.findRequiredViewAsType(view, R.id.tv_forum_head_name, "field 'tv_forum_head_name'", TextView.class);
    activity.tv_follow_num = Utils.findRequiredViewAsType(view, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
    activity.btn_collect_plat = Utils.findRequiredViewAsType(view, R.id.btn_collect_plat, "field 'btn_collect_plat'", ImageButton.class);
    activity.iv_publish = Utils.findRequiredViewAsType(view, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
    activity.aml_layout = Utils.findRequiredViewAsType(view, R.id.aml_layout, "field 'aml_layout'", AlphaMaskLayout.class);
    activity.iv_forward = Utils.findRequiredViewAsType(view, R.id.iv_forward, "field 'iv_forward'", ImageView.class);
  }

  /**
   * Works once: a second call finds the activity reference already cleared and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ForumListActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a repeated call fails at the check above instead of touching
    // the activity again.
    this.activity = null;

    activity.tv_forum_name = null;
    activity.toolbar = null;
    activity.rl_finish = null;
    activity.imv_filter = null;
    activity.imv_collect = null;
    activity.tabLayout = null;
    activity.viewPager = null;
    activity.rl_toolbar = null;
    activity.ll_head_forum = null;
    activity.sdv_forum_icon = null;
    activity.tv_forum_head_name = null;
    activity.tv_follow_num = null;
    activity.btn_collect_plat = null;
    activity.iv_publish = null;
    activity.aml_layout = null;
    activity.iv_forward = null;
  }
}
