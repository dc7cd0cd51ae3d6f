/*
 * Connects SystemPostActivity's view fields to the views of its layout by id, and routes taps on
 * the rl_finish view to the activity's onClick. The constructor assigns all 25 fields and then
 * attaches one click listener. unbind reverses both steps: it sets every field to null and removes
 * the listener. Each lookup is required, so a layout lacking any of these ids, or holding one as
 * another view class, fails at bind time with the quoted field text in the error.
 */
package com.melveto.forum.activity.Forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.forum.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SystemPostActivity_ViewBinding implements Unbinder {
    private SystemPostActivity target;

    /**
     * Kept only so unbind can remove the click listener. The activity has no field for the
     * rl_finish view.
     */
    private View finishView;

    public SystemPostActivity_ViewBinding(final SystemPostActivity target, View source) {
        this.target = target;

        target.rl_forum_detail_like = Utils.findRequiredViewAsType(source, R.id.rl_forum_detail_like, "field 'rl_forum_detail_like'", RelativeLayout.class);
        target.imgWriteComment = Utils.findRequiredViewAsType(source, R.id.img_write_comment, "field 'imgWriteComment'", ImageView.class);
        // The field name differs from the id: linBottom is bound to lin_poi_detail_bottom, and the
        // quoted text names the field, not the id.
        target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_poi_detail_bottom, "field 'linBottom'", LinearLayout.class);
        target.post_share = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'post_share'", RelativeLayout.class);
        target.post_comment = Utils.findRequiredViewAsType(source, R.id.post_comment, "field 'post_comment'", RelativeLayout.class);
        target.post_zan_num = Utils.findRequiredViewAsType(source, R.id.post_zan_num, "field 'post_zan_num'", TextView.class);
        target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tv_reply_num'", TextView.class);
        target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
        target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", LinearLayout.class);
        target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
        // toolbar is bound to the id tool_bar, not publish_forum_toolbar as in the type-select
        // screens.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
        // cover is fetched with findRequiredView as a plain View, so no class check is made on it.
        target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
        // A pull-to-refresh frame from the cube views library, checked against
        // PtrClassicFrameLayout like the other typed lookups.
        target.rotate_header_web_view_frame = Utils.findRequiredViewAsType(source, R.id.rotate_header_web_view_frame, "field 'rotate_header_web_view_frame'", PtrClassicFrameLayout.class);
        target.imvCollect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field 'imvCollect'", ImageView.class);
        target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
        target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
        target.ll_novideo = Utils.findRequiredViewAsType(source, R.id.ll_novideo, "field 'll_novideo'", LinearLayout.class);
        target.imvShareNew = Utils.findRequiredViewAsType(source, R.id.imv_share_new, "field 'imvShareNew'", ImageView.class);
        target.rlRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
        target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.imv_red_packet, "field 'imvRedPacket'", ImageView.class);
        target.rlRedPacketHint = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_hint, "field 'rlRedPacketHint'", RelativeLayout.class);
        View view;
        // rl_finish is looked up only to attach the handler, and the error text names the method
        // onClick because no field receives this view.
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        finishView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // and the main thread re-enables it, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is a final parameter so this anonymous listener can reach the activity.
                // The tapped view is passed through unchanged.
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        SystemPostActivity target = this.target;
        // target is nulled on the first call, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_forum_detail_like = null;
        target.imgWriteComment = null;
        target.linBottom = null;
        target.post_share = null;
        target.post_comment = null;
        target.post_zan_num = null;
        target.imvComment = null;
        target.ll_bottom = null;
        target.tv_reply_num = null;
        target.imvLike = null;
        target.rel_root = null;
        target.icon_share = null;
        target.toolbar = null;
        target.progressbar = null;
        target.tvPage = null;
        target.cover = null;
        target.rotate_header_web_view_frame = null;
        target.imvCollect = null;
        target.rlCollect = null;
        target.video_fullView = null;
        target.ll_novideo = null;
        target.imvShareNew = null;
        target.rlRedPacket = null;
        target.imvRedPacket = null;
        target.rlRedPacketHint = null;

        // Removing the listener drops its reference to the activity, then finishView is cleared so
        // the binding holds no view.
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
