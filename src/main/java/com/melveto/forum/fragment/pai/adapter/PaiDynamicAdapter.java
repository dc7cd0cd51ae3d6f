/*
 * Binds feed posts, each wrapped in a PaiDynamicItem, into rows of two kinds: view type 0 uses the
 * image layout and type 1 the video layout. convert reads the item's InfoFlowPaiEntity and pushes
 * user info, like state, replies, expandable text and click handlers through the BaseViewHolder's
 * chained setters. It then shows or hides the divider, address, ad, share and VIP views. State
 * shared across rows lives in the adapter: expandedStates goes to every text bind, and
 * imageLayouts gains a row's nine-grid in convert and loses it in onViewRecycled. isFastClick
 * throttles opening the detail page.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.base.holder.BaseMultiItemAdapter;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.fragment.pai.listener.LikeClickListener;
import com.melveto.forum.fragment.pai.listener.PersonHomeClickListener;
import com.melveto.forum.fragment.pai.listener.ReplyClickListener;
import com.melveto.forum.fragment.pai.listener.ShareClickListener;
import com.melveto.forum.fragment.pai.listener.TextLongClickListener;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.YcNineImageLayout.YcNineGridView;

import android.support.v4.app.FragmentManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaiDynamicAdapter extends BaseMultiItemAdapter<PaiDynamicItem> {

    /**
     * Starts from the wifi video preference read in the constructor; setAutoPlay replaces it.
     */
    Boolean autoPlay = true;
    /**
     * 防止快速点击多次刷新多个页面出现
     */
    long lastClickTime = 0L;
    private FragmentManager fragmentManager;
    /**
     * One instance for the whole adapter, passed with the row's layout position to
     * bindExpandableText on every bind, so what it records outlives single rows.
     */
    private SparseBooleanArray expandedStates;
    /**
     * Holds the nine-grid view of each image row that has been bound and not yet recycled; being a
     * HashSet, it keeps each view at most once.
     */
    private Set<YcNineGridView> imageLayouts;
    private Set<SimpleDraweeView> avatarViews;

    public PaiDynamicAdapter(List<PaiDynamicItem> data, FragmentManager fragmentManager) {
        super(data);
        this.fragmentManager = fragmentManager;
        // Both layouts are registered whatever the initial list holds, so items added later to an
        // adapter built from an empty list still get their rows.
        addItemType(0, R.layout.pai_recommend_image_content);
        addItemType(1, R.layout.pai_recommend_video_content);
        expandedStates = new SparseBooleanArray();
        imageLayouts = new HashSet<>();
        avatarViews = new HashSet<>();
        autoPlay = AppPrefs.getInstance().isWifiVideo();
    }

    @Override
    protected void convert(BaseViewHolder helper, PaiDynamicItem item) {
        final InfoFlowPaiEntity entity = item.getEntity();
        // A row whose item has no entity gets none of the binding below.
        if (entity == null) {
            return;
        }
        // Only adapter position 0 hides its divider; positions 1 and up show it.
        int pos = helper.getAdapterPosition();
        if (pos == 0) {
            helper.setGone(R.id.divider);
        } else {
            helper.setVisible(R.id.divider, true);
        }

        //用户信息加载
        helper.loadImage(context, R.id.simpleDraweeView_head, entity.getAvatar()).setOnClickListener2(R.id.simpleDraweeView_head, new PersonHomeClickListener(context, entity.getUser_id()))
                .setText2(R.id.tv_name, entity.getNickname())
                .setText2(R.id.tv_time, entity.getCreated_at())
                .bindUserLevel(entity.getGender(), entity.getU_level(), entity.getLv_name(), entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color())
                .setOnClickListener2(R.id.ll_below, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setLikeIcon(context, R.id.img_zan, entity.getIs_liked())
                //回复布局加载
                .bindReplies(context, entity.getReply_num(), entity, fragmentManager, this)
                //内容加载
                .bindExpandableText(context, expandedStates, helper.getLayoutPosition(), R.id.expand_text_view, R.id.expandable_text, entity.getContent(), entity.getTags(), entity.getUser_id(), entity.getModule_from())
                .setOnClickListener2(R.id.expandable_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ads open their target through ScreenUtil.jumpByType with the entity's
                        // to_type, to_id and to_url; other posts open PaiDetailActivity with the
                        // post id as a string under "id".
                        if (entity.getIs_ad() == 1) {
                            ScreenUtil.jumpByType(context, entity.getTo_type(), entity.getTo_id() + "", "", entity.getTo_url(), 0, "");

                        } else {
                            // A click within a second of the previous call opens nothing, and that
                            // call still restarts the timer.
                            if (isFastClick()) {

                            } else {
                                Intent intent = new Intent(context, PaiDetailActivity.class);
                                intent.putExtra("id", entity.getId() + "");
                                context.startActivity(intent);
                            }
                        }
                    }
                })
                .setOnLongClickListener2(R.id.expandable_text, new TextLongClickListener(context, ((TextView) helper.getView(R.id.expandable_text)).getText().toString()))
                .setOnClickListener2(R.id.tv_share, new ShareClickListener(context, entity))
                .setOnClickListener2(R.id.ll_zan_operation, new LikeClickListener(context, entity, this, helper))
                .setOnClickListener2(R.id.tv_pinglun, new ReplyClickListener(entity, context, helper.getView(R.id.tv_pinglun).getWindowToken(), fragmentManager, this));//评论
        // In the chain above, the long-click handler copies the text of expandable_text only after
        // bindExpandableText has run, because Java evaluates the receiver chain before the
        // argument; the reply handler likewise takes tv_pinglun's window token at bind time.
        if (TextUtils.isEmpty(entity.getAddress())) {
            // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
            // address row.
            helper.setGone(R.id.address_Layout);
        } else {
            helper.setVisible(R.id.address_Layout, true);
            helper.setText2(R.id.tv_address, entity.getAddress());
        }
        // Ads drop the share bar and the lower action row, and show the promotion badge only when
        // show_ad is positive; other posts show both rows and never the badge.
        if (entity.getIs_ad() == 1) {
            helper.setGone(R.id.share_layout);
            helper.setGone(R.id.ll_below);
            if (entity.getShow_ad() > 0) {
                helper.setVisible(R.id.imv_tuiguang, true);
            } else {
                helper.setGone(R.id.imv_tuiguang);
            }
        } else {
            helper.setVisible(R.id.share_layout, true);
            helper.setVisible(R.id.ll_below, true);
            helper.setGone(R.id.imv_tuiguang);
        }
        // Any nonzero vip value shows the badge.
        if (entity.getVip() == 0) {
            helper.setGone(R.id.imv_vip);
        } else {
            helper.setVisible(R.id.imv_vip, true);
        }
        // A row is bound only for an item of data, so the list is never empty here.
        if (data.size() > 0) {
            // Type 0 rows bind their nine-grid and record it; type 1 rows get nothing here beyond
            // the shared binding above.
            switch (helper.getItemViewType()) {
                case 0:
                    //图片
                    helper.bindNineGrid(helper.getLayoutPosition(), R.id.imageLayout, entity);
                    // What is stored is the YcNineGridView that setNineGridTag returns after
                    // tagging it with this entity.
                    imageLayouts.add(helper.setNineGridTag(R.id.imageLayout, entity));
                    break;
                case 1:
                    // 视频
                    break;
                default:
                    LogUtil.log("不支持的布局类型");
                    break;
            }
        }
    }

    /**
     * Returns true when this call comes at most 1000 ms after the previous one, and updates
     * lastClickTime every time. Calls at 5000 and 5600 ms give false and then true, and a third
     * call at 6500 ms is also true because the gap is measured from 5600.
     */
    public boolean isFastClick() {
        boolean result = true;
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD > 1000 ) {
            result = false;
        }
        lastClickTime = currentTime;
        return result;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Hands out the live set, which changes as rows bind and recycle.
     */
    public Set<YcNineGridView> getImageLayouts() {
        return imageLayouts;
    }

    public Set<SimpleDraweeView> getAvatarViews() {
        return avatarViews;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        BaseViewHolder helper = (BaseViewHolder) holder;
        // Keeps imageLayouts limited to grids that are still bound; HashSet.remove leaves the set
        // unchanged for a value that was never added.
        imageLayouts.remove(helper.getNineGrid(R.id.imageLayout));
    }
}
