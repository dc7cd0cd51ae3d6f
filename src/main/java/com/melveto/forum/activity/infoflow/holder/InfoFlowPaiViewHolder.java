/*
 * Fills one feed row for a post entity: author header, level badge, likes, replies, expandable
 * text, media, badges and click targets. The work goes through BaseViewHolder helpers and shared
 * listener classes. The adapter and this holder are passed to the like and reply listeners so they
 * can refresh the row. Ad entries (is_ad == 1) hide sharing and the lower action bar; a tap
 * reports a statistic and opens the ad's target page. Other entries open PaiDetailActivity with
 * the id as a string extra. Each view is set in every branch because recycled holders keep state
 * from earlier rows.
 */
package com.melveto.forum.activity.infoflow.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.fragment.pai.listener.LikeClickListener;
import com.melveto.forum.fragment.pai.listener.PersonHomeClickListener;
import com.melveto.forum.fragment.pai.listener.ReplyClickListener;
import com.melveto.forum.fragment.pai.listener.ShareClickListener;
import com.melveto.forum.fragment.pai.listener.TextLongClickListener;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.dialog.PaiItemDialog;
import com.wangjing.expandablelayout.ExpandableTextview;

/**
 * 信息流片模块
 */

public class InfoFlowPaiViewHolder extends BaseViewHolder {

    public InfoFlowPaiViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * expandState and position are passed on to bindExpandableText and to the nine-grid binding.
     * manager and adapter go to the reply and like listeners.
     */
    public void bindData(final Context context, final InfoFlowPaiEntity entity, final int position, FragmentManager manager, final RecyclerView.Adapter adapter, final PaiItemDialog.PaiItemListener listener, SparseBooleanArray expandState) {
        loadImage(context, R.id.sdv_avatar, entity.getAvatar());
        setOnClickListener2(R.id.sdv_avatar, new PersonHomeClickListener(context, entity.getUser_id()));
        setText2(R.id.tv_name, entity.getNickname());
        setText2(R.id.tv_time, entity.getCreated_at());
        bindUserLevel(entity.getGender(), entity.getU_level(), entity.getLv_name(), entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color());
        setOnClickListener2(R.id.ll_below, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ll_below area opens a PaiItemDialog for this entity, which reports back
                // through listener.
                PaiItemDialog paiItemDialog = new PaiItemDialog(context, entity, listener);
                paiItemDialog.show();
            }
        });
        setLikeIcon(context, R.id.img_zan, entity.getIs_liked());
        bindLikes(context, entity.getLike_num(), entity.getId(), entity.getLikes());
        bindReplies(context, entity.getReply_num(), entity, manager, adapter);
        bindExpandableText(context, expandState, position, R.id.expand_text_view, R.id.expandable_text, entity
                        .getContent(),
                entity.getTags(), entity.getUser_id(), entity.getModule_from());
        setOnClickListener2(R.id.expandable_text, new View.OnClickListener() {//文本点击事件
            @Override
            public void onClick(View v) {
                // Same branching as the whole-row click below. For ads, the statistic is reported
                // with the fixed codes 2 and 21 before the target page opens.
                if (entity.getIs_ad() == 1) {
                    AdStatisticsUtil.reportStatistics(entity.getId(), 2, 21);
                    ScreenUtil.openPage(context, entity.getTo_type(), entity.getTo_id() + "", "", entity
                            .getTo_url(), 0, "");
                } else {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", entity.getId() + "");
                    context.startActivity(intent);
                }
            }
        });
        // Reads the text back from the view after bindExpandableText has filled it, so the entity
        // stores exactly what is shown. This must stay after that call.
        entity.setTextViewContent(((ExpandableTextview) getView(R.id.expand_text_view)).getText().toString());
        //文本长按事件获取复制等
        setOnLongClickListener2(R.id.expandable_text, new TextLongClickListener(context, ((TextView) getView(R.id
                .expandable_text)).getText()
                .toString()));
        setOnClickListener2(R.id.tv_share, new ShareClickListener(context, entity));//点击分享
        setOnClickListener2(R.id.ll_zan_operation, new LikeClickListener(context, entity, adapter, this));//点赞
        // The window token is taken from tv_pinglun at bind time and handed to the reply listener.
        setOnClickListener2(R.id.tv_pinglun, new ReplyClickListener(entity, context, getView(R.id.tv_pinglun).getWindowToken(), manager, adapter));//回复
        // A null or empty address hides the whole address row.
        if (TextUtils.isEmpty(entity.getAddress())) {
            setGone(R.id.address_Layout);
        } else {
            setVisible(R.id.address_Layout, true);
            setText2(R.id.tv_address, entity.getAddress());
        }
        // Ads lose share and the action bar. The promotion icon appears only when show_ad is above
        // zero.
        if (entity.getIs_ad() == 1) {
            setGone(R.id.share_layout);
            setGone(R.id.ll_below);
            if (entity.getShow_ad() > 0) {
                setVisible(R.id.imv_tuiguang, true);
            } else {
                setGone(R.id.imv_tuiguang);
            }
        } else {
            setVisible(R.id.share_layout, true);
            setVisible(R.id.ll_below, true);
            setGone(R.id.imv_tuiguang);
        }
        if (entity.getVip() == 0) {
            setGone(R.id.imv_vip);
        } else {
            setVisible(R.id.imv_vip, true);
        }
        // redpkg 0 gives 4dp share padding and no packet icon. Any nonzero value gives 12dp
        // padding and the icon: 1 sets the full icon, 2 sets the empty icon, and other values keep
        // the previous image.
        if (entity.getRedpkg() == 0) {
            ((TextView) getView(R.id.tv_share)).setCompoundDrawablePadding(ScreenUtil.dp2px(context, 4.0f));
            setGone(R.id.imv_red_packet);
        } else {
            setVisible(R.id.imv_red_packet, true);
            ((TextView) getView(R.id.tv_share)).setCompoundDrawablePadding(ScreenUtil.dp2px(context, 12.0f));
            if (entity.getRedpkg() == 1) {
                setImageResource2(R.id.imv_red_packet, R.mipmap.icon_pai_red_packet);
            } else if (entity.getRedpkg() == 2) {
                setImageResource2(R.id.imv_red_packet, R.mipmap.icon_pai_red_packet_empty);
            }
        }
        // 绑定图片
        if (entity.getVideo() != null && !StringUtils.isEmpty(entity.getVideo().getUrl())) {
            // A video takes priority over images. Its cover comes from the first attachment, so an
            // entity with a video URL must carry at least one attach.
            getView(R.id.imageLayout).setVisibility(View.GONE);
            getView(R.id.rl_video).setVisibility(View.VISIBLE);
            bindVideo(context, entity.getVideo().getUrl(), entity.getAttaches().get(0).getUrl(), entity.getVideo()
                    .getWidth(), entity.getVideo().getHeight());
        } else if (entity.getAttaches().size() > 0) {
            getView(R.id.imageLayout).setVisibility(View.VISIBLE);
            getView(R.id.rl_video).setVisibility(View.GONE);
            bindNineGrid(position, R.id.imageLayout, entity);
        } else {
            getView(R.id.imageLayout).setVisibility(View.GONE);
            getView(R.id.rl_video).setVisibility(View.GONE);
        }

        // The pinned label shows only for pinned entries that are not ads.
        if (entity.getIs_top() == 1 && entity.getIs_ad() != 1) {
            setVisible(R.id.tv_align_top, true);
        } else {
            setGone(R.id.tv_align_top);
        }

        // Whole-row tap, with the same ad and detail routing as the text tap.
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getIs_ad() == 1) {
                    AdStatisticsUtil.reportStatistics(entity.getId(), 2, 21);
                    ScreenUtil.openPage(context, entity.getTo_type(), entity.getTo_id() + "", "", entity
                            .getTo_url(), 0, "");
                } else {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", entity.getId() + "");
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Hides the divider view, for example on a row that should not draw one.
     */
    public void hideDivider() {
        getView(R.id.divider).setVisibility(View.GONE);
    }

    public void showDivider() {
        getView(R.id.divider).setVisibility(View.VISIBLE);
    }
}
