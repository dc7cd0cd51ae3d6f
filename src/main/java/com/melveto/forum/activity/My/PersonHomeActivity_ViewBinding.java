/*
 * Connects the views of a person-home layout to 43 fields of PersonHomeActivity, with no click
 * handling. The constructor resolves every field from source by id, and any missing view or wrong
 * class stops it with an error naming the field. unbind nulls the same 43 fields and the target
 * reference, and a second call throws. Several fields take a name that differs from their layout
 * id, so the id, not the field name, decides which view is bound.
 */
package com.melveto.forum.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;
import com.melveto.forum.wedgit.UserLevelLayout;

import ru.noties.scrollable.ScrollableLayout;

public class PersonHomeActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; set to null there so a repeated unbind can be detected.
   */
  private PersonHomeActivity target;

  /**
   * Lookups run in source order, so the first id absent from the layout ends binding and leaves
   * later fields unset.
   */
  public PersonHomeActivity_ViewBinding(PersonHomeActivity target, View source) {
    this.target = target;

    target.rl_face_img = Utils.findRequiredViewAsType(source, R.id.rl_face_img, "field 'rl_face_img'", RelativeLayout.class);
    target.img_large_userface = Utils.findRequiredViewAsType(source, R.id.img_large_userface, "field 'img_large_userface'", SimpleDraweeView.class);
    // The pager field comes from the id viewpager and the tab strip below from the id tabs.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.icon_vip = Utils.findRequiredViewAsType(source, R.id.icon_vip, "field 'icon_vip'", ImageView.class);
    // Field name and id differ here: tv_like_num reads from R.id.tv_likes_num.
    target.tv_like_num = Utils.findRequiredViewAsType(source, R.id.tv_likes_num, "field 'tv_like_num'", TextView.class);
    target.tv_follow_num = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.ll_userinfo_operation = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_operation, "field 'll_userinfo_operation'", LinearLayout.class);
    target.ll_userinfo_edit = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_edit, "field 'll_userinfo_edit'", LinearLayout.class);
    target.ll_follow_operation = Utils.findRequiredViewAsType(source, R.id.ll_follow_operation, "field 'll_follow_operation'", LinearLayout.class);
    target.ll_unfollow_operation = Utils.findRequiredViewAsType(source, R.id.ll_unfollow_operation, "field 'll_unfollow_operation'", LinearLayout.class);
    // Despite its prefix, tv_chat_operation is bound as a LinearLayout, so code using it gets a
    // LinearLayout, not a TextView.
    target.tv_chat_operation = Utils.findRequiredViewAsType(source, R.id.tv_chat_operation, "field 'tv_chat_operation'", LinearLayout.class);
    // root_userinfo is bound as ScrollableLayout from the ru.noties library; a view of another
    // class at this id fails the cast.
    target.root_userinfo = Utils.findRequiredViewAsType(source, R.id.root_userinfo, "field 'root_userinfo'", ScrollableLayout.class);
    target.icon_arrow_left = Utils.findRequiredViewAsType(source, R.id.icon_arrow_left, "field 'icon_arrow_left'", ImageView.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    // Bound with findRequiredView and no type check, so divider_bottom stays a plain View.
    target.divider_bottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'divider_bottom'");
    target.tv_title_username = Utils.findRequiredViewAsType(source, R.id.tv_title_username, "field 'tv_title_username'", TextView.class);
    target.rl_rootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rl_rootview'", RelativeLayout.class);
    target.ll_sayhi = Utils.findRequiredViewAsType(source, R.id.ll_sayhi, "field 'll_sayhi'", LinearLayout.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    // userLevelLayout comes from the id userlevel_layout and must be a UserLevelLayout.
    target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.userlevel_layout, "field 'userLevelLayout'", UserLevelLayout.class);
    target.ll_blacklist = Utils.findRequiredViewAsType(source, R.id.ll_blacklist, "field 'll_blacklist'", LinearLayout.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.ll_fans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'll_fans'", LinearLayout.class);
    target.tv_black_msg = Utils.findRequiredViewAsType(source, R.id.tv_black_msg, "field 'tv_black_msg'", TextView.class);
    target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
    target.tv_bak_name = Utils.findRequiredViewAsType(source, R.id.tv_bak_name, "field 'tv_bak_name'", TextView.class);
    target.icon_more = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'icon_more'", ImageView.class);
    // rl_person_share reads from R.id.rl_share, not an id with the same name.
    target.rl_person_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_person_share'", RelativeLayout.class);
    // img_head reads from R.id.image_user_head rather than an img_head id.
    target.img_head = Utils.findRequiredViewAsType(source, R.id.image_user_head, "field 'img_head'", SimpleDraweeView.class);
    target.tv_title_bakname = Utils.findRequiredViewAsType(source, R.id.tv_title_bakname, "field 'tv_title_bakname'", TextView.class);
    target.rv_gift_list = Utils.findRequiredViewAsType(source, R.id.rv_gift_list, "field 'rv_gift_list'", RecyclerView.class);
    target.tv_list = Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'tv_list'", TextView.class);
    target.ll_renqi = Utils.findRequiredViewAsType(source, R.id.ll_renqi, "field 'll_renqi'", LinearLayout.class);
    target.tv_gift_null = Utils.findRequiredViewAsType(source, R.id.tv_gift_null, "field 'tv_gift_null'", TextView.class);
  }

  /**
   * No listeners were attached in the constructor, so unbinding only clears the activity's fields
   * and the target reference.
   */
  @Override
  public void unbind() {
    PersonHomeActivity target = this.target;
    // Reached on a second unbind, since the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 43 fields set in the constructor are nulled here, so the activity keeps no views after
    // unbind.
    target.rl_face_img = null;
    target.img_large_userface = null;
    target.mViewPager = null;
    target.sdv_header = null;
    target.mPagerSlidingTabStrip = null;
    target.rl_title = null;
    target.icon_vip = null;
    target.tv_like_num = null;
    target.tv_follow_num = null;
    target.tv_fans_num = null;
    target.tv_username = null;
    target.tv_sign = null;
    target.rl_finish = null;
    target.ll_userinfo_operation = null;
    target.ll_userinfo_edit = null;
    target.ll_follow_operation = null;
    target.ll_unfollow_operation = null;
    target.tv_chat_operation = null;
    target.root_userinfo = null;
    target.icon_arrow_left = null;
    target.ll_like = null;
    target.divider_bottom = null;
    target.tv_title_username = null;
    target.rl_rootview = null;
    target.ll_sayhi = null;
    target.tv_distance = null;
    target.userLevelLayout = null;
    target.ll_blacklist = null;
    target.iv_edit = null;
    target.tv_edit = null;
    target.ll_follow = null;
    target.ll_fans = null;
    target.tv_black_msg = null;
    target.fl_layout = null;
    target.tv_bak_name = null;
    target.icon_more = null;
    target.rl_person_share = null;
    target.img_head = null;
    target.tv_title_bakname = null;
    target.rv_gift_list = null;
    target.tv_list = null;
    target.ll_renqi = null;
    target.tv_gift_null = null;
  }
}
