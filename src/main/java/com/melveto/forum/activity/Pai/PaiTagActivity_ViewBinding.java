/*
 * Binds the views of PaiTagActivity's layout into the activity's fields, then releases them again.
 * The constructor looks up each id under the given source view and casts it to the type its field
 * expects, so the layout must already be in place and no field may be used before the constructor
 * returns. unbind nulls the same fields and may run only once per binding.
 */
package com.melveto.forum.activity.Pai;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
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
import com.melveto.forum.wedgit.DoubleTapRelativeLayout;
import com.melveto.forum.wedgit.TouchWebView;

import ru.noties.scrollable.ScrollableLayout;

/**
 * Implements ButterKnife's Unbinder, so whoever creates it keeps it and calls unbind when the
 * activity's views go away.
 */
public class PaiTagActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled; unbind sets it to null, and a null target is
     * how a second unbind is detected.
     */
    private PaiTagActivity target;

    /**
     * Every lookup is required, so if an id is missing from the layout or a view has another
     * class, binding stops with an exception; the quoted text names the field in that error.
     */
    public PaiTagActivity_ViewBinding(PaiTagActivity target, View source) {
        this.target = target;

        // The first group fills the topic detail header: the expandable detail blocks, the title,
        // the participant count, the background and author images and five participant avatars.
        target.pai_topic_detail = Utils.findRequiredViewAsType(source, R.id.pai_topic_detail, "field 'pai_topic_detail'", LinearLayout.class);
        target.ll_view_topic_detail = Utils.findRequiredViewAsType(source, R.id.ll_view_topic_detail, "field 'll_view_topic_detail'", LinearLayout.class);
        target.ll_topic_detail = Utils.findRequiredViewAsType(source, R.id.ll_topic_detail, "field 'll_topic_detail'", LinearLayout.class);
        // The field tip_arrow is filled from the id img_arrow, so a rename on either side must
        // keep this pairing by hand.
        target.tip_arrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'tip_arrow'", SimpleDraweeView.class);

        target.tv_view_operate = Utils.findRequiredViewAsType(source, R.id.tv_view_operate, "field 'tv_view_operate'", TextView.class);
        target.tv_topic_title = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tv_topic_title'", TextView.class);
        target.tv_topic_participate_num = Utils.findRequiredViewAsType(source, R.id.tv_topic_participate_num, "field 'tv_topic_participate_num'", TextView.class);
        target.topic_image_bg = Utils.findRequiredViewAsType(source, R.id.topic_image_bg, "field 'topic_image_bg'", SimpleDraweeView.class);
        target.img_author = Utils.findRequiredViewAsType(source, R.id.img_author, "field 'img_author'", SimpleDraweeView.class);
        target.tv_participants_num = Utils.findRequiredViewAsType(source, R.id.tv_participants_num, "field 'tv_participants_num'", TextView.class);
        target.ll_participants = Utils.findRequiredViewAsType(source, R.id.ll_participants, "field 'll_participants'", LinearLayout.class);
        target.sdv_head_one = Utils.findRequiredViewAsType(source, R.id.sdv_head_one, "field 'sdv_head_one'", SimpleDraweeView.class);
        target.sdv_head_two = Utils.findRequiredViewAsType(source, R.id.sdv_head_two, "field 'sdv_head_two'", SimpleDraweeView.class);
        // The field is spelled sdv_head_thress but the id is sdv_head_three; both spellings must
        // stay as they are unless the activity field is renamed too.
        target.sdv_head_thress = Utils.findRequiredViewAsType(source, R.id.sdv_head_three, "field 'sdv_head_thress'", SimpleDraweeView.class);
        target.sdv_head_four = Utils.findRequiredViewAsType(source, R.id.sdv_head_four, "field 'sdv_head_four'", SimpleDraweeView.class);
        target.sdv_head_five = Utils.findRequiredViewAsType(source, R.id.sdv_head_five, "field 'sdv_head_five'", SimpleDraweeView.class);

        // The remaining fields hold the toolbar and its close and share areas, the pager and tabs,
        // the web view, the refresh and scroll containers, the photo button, the group chat card
        // and the like control.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // The field webview is filled from the id touch_webview and typed as the custom
        // TouchWebView, so the layout must declare that class for this id.
        target.webview = Utils.findRequiredViewAsType(source, R.id.touch_webview, "field 'webview'", TouchWebView.class);
        // Bound with findRequiredView and no class, so any view type is accepted here and the
        // field holds a plain View.
        target.view_webview_top = Utils.findRequiredView(source, R.id.view_webview_top, "field 'view_webview_top'");
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", LinearLayout.class);
        target.scrollable_layout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollable_layout'", ScrollableLayout.class);
        target.rl_top_doubletap = Utils.findRequiredViewAsType(source, R.id.rl_top_doubletap, "field 'rl_top_doubletap'", DoubleTapRelativeLayout.class);
        target.icon_pai_photo = Utils.findRequiredViewAsType(source, R.id.icon_pai_photo, "field 'icon_pai_photo'", FloatingActionButton.class);
        // From here on the fields use camelCase while the ids keep underscores, so each id is
        // mapped to its field by hand.
        target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
        target.smvGroupHead = Utils.findRequiredViewAsType(source, R.id.smv_group_head, "field 'smvGroupHead'", SimpleDraweeView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        target.tvGroupDesc = Utils.findRequiredViewAsType(source, R.id.tv_group_desc, "field 'tvGroupDesc'", TextView.class);
        target.ivJoinGroup = Utils.findRequiredViewAsType(source, R.id.iv_join_group, "field 'ivJoinGroup'", ImageView.class);
        target.tvFill = Utils.findRequiredViewAsType(source, R.id.tv_fill, "field 'tvFill'", TextView.class);
        target.ivTopicLike = Utils.findRequiredViewAsType(source, R.id.iv_topic_like, "field 'ivTopicLike'", ImageView.class);
        target.flPaiLike = Utils.findRequiredViewAsType(source, R.id.fl_pai_like, "field 'flPaiLike'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local and clears the field before nulling the views, so a second
        // call finds null and throws IllegalStateException instead of doing nothing.
        PaiTagActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views after teardown. Every
        // field filled in the constructor needs a matching line here, or that view stays
        // referenced.
        target.pai_topic_detail = null;
        target.ll_view_topic_detail = null;
        target.ll_topic_detail = null;
        target.tip_arrow = null;

        target.tv_view_operate = null;
        target.tv_topic_title = null;
        target.tv_topic_participate_num = null;
        target.topic_image_bg = null;
        target.img_author = null;
        target.tv_participants_num = null;
        target.ll_participants = null;
        target.sdv_head_one = null;
        target.sdv_head_two = null;
        target.sdv_head_thress = null;
        target.sdv_head_four = null;
        target.sdv_head_five = null;

        target.toolbar = null;
        target.rl_finish = null;
        target.rl_share = null;
        target.viewpager = null;

        target.tabLayout = null;
        target.webview = null;
        target.view_webview_top = null;
        target.swiperefreshlayout = null;
        target.top_view = null;
        target.scrollable_layout = null;
        target.rl_top_doubletap = null;
        target.icon_pai_photo = null;
        target.llChat = null;
        target.smvGroupHead = null;
        target.tvGroupName = null;
        target.tvGroupDesc = null;
        target.ivJoinGroup = null;
        target.tvFill = null;
        target.ivTopicLike = null;
        target.flPaiLike = null;
    }
}
