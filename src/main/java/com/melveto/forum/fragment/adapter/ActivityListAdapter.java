/*
 * Shows a list of activity entries in a RecyclerView, with one extra footer row after them that
 * reports paging state. Each entry row shows a title, time, cover image, category, like count and
 * status label. Tapping a row opens the entry's target through ScreenUtil and then reports a
 * statistic. The caller appends pages with addActivities, empties the list with clearActivities
 * and switches the footer between loading, no-more and retry with setFooterState. Tapping retry
 * only sends message 1 to the handler passed in, so whoever owns that handler does the reload.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.R;
import com.melveto.forum.entity.home.HomeActivitysEntity;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;

import java.util.List;

/**
 * 活动列表Adapter
 */
public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied. The caller's list, addActivities, clearActivities and
     * getActivities all work on this one list.
     */
    private List<HomeActivitysEntity.DataEntity> activities;
    /**
     * Receives message 1 when the footer's retry text is tapped. This adapter sends no other
     * message.
     */
    private Handler handler;
    /**
     * Footer mode: 1 shows the progress bar, 2 shows the no-more text and 3 shows retry. Any other
     * value leaves the footer views as they were. It starts at 1, so a new list shows loading.
     */
    private int footerState = 1;

    public ActivityListAdapter(Context context, List<HomeActivitysEntity.DataEntity> data, Handler handler) {
        this.context = context;
        this.activities = data;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 3 activities getItemCount is 4, so position 3
        // gives type 1 and positions 0 to 2 give type 0.
        if (position + 1 == getItemCount())
            return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 gets an activity row and any other type gets the footer, matching the two values
        // from getItemViewType.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_homeactivity_adapter, viewGroup, false);
            return new ActivityViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, viewGroup, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ActivityViewHolder) {
            // Any exception while binding, such as a bad colour string, is printed. The rest of
            // the row then keeps whatever it showed from its previous bind.
            try {
                ActivityViewHolder holder = (ActivityViewHolder) viewHolder;
                final HomeActivitysEntity.DataEntity data = activities.get(position);
                // Concatenating with an empty string turns a null field into the text "null"
                // instead of throwing.
                holder.title.setText("" + data.getName());
                holder.time.setText("" + data.getTime_str());
                if (data.getIs_ad() == 1) {
                    //1则为是广告
                    holder.adBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.adBadge.setVisibility(View.GONE);
                }
                if (position == 0) {
                    //隐藏掉第一条的分割线
                    holder.divider.setVisibility(View.GONE);
                }
                // The cover is decoded down to about 400 by 400 pixels rather than its full size,
                // which keeps list rows light on memory.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse("" + data.getCover()))
                        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(400, 400))//压缩到指定像素
                        .build();
                // Passing the holder's old controller lets Fresco reuse it when the row is
                // recycled, instead of building a new one from nothing.
                com.facebook.drawee.backends.pipeline.PipelineDraweeController
                        controller =
                        (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco
                                .newDraweeControllerBuilder()
                                .setOldController(holder.cover.getController())
                                .setImageRequest(request)
                                .build();
                holder.cover.setController(controller);
                holder.categoryName.setText("" + data.getCategory_name());
                // The colour is stored without its leading '#', so one is added. A value
                // Color.parseColor cannot read throws and lands in the catch below. An empty
                // colour leaves the background as it was.
                if (!StringUtils.isEmpty(data.getCategory_color())) {
                    holder.categoryName.setBackgroundColor(Color.parseColor("#" + data.getCategory_color()));
                }
                // The like count goes through Html.fromHtml, so any HTML markup in it is rendered
                // rather than shown as plain text.
                holder.interestNum.setText(Html.fromHtml("" + data.getLike_num()));
                // Status 1 shows the running label with its arrow. Statuses 2, 3 and 4 show the
                // not-running label with their own text and hide the arrow. Any other status
                // changes none of these views.
                switch (data.getStatus()) {
                    case 1://1为立即参加 2为尚未开始 3为已结束 4为截止报名
                        holder.runningState.setText("立即参加");
                        holder.runningState.setVisibility(View.VISIBLE);
                        holder.arrow.setVisibility(View.VISIBLE);
                        holder.notRunningState.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.notRunningState.setText("尚未开始");
                        holder.notRunningState.setVisibility(View.VISIBLE);
                        holder.runningState.setVisibility(View.GONE);
                        holder.arrow.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.notRunningState.setText("已结束");
                        holder.notRunningState.setVisibility(View.VISIBLE);
                        holder.runningState.setVisibility(View.GONE);
                        holder.arrow.setVisibility(View.GONE);
                        break;
                    case 4:
                        holder.notRunningState.setText("截止报名");
                        holder.notRunningState.setVisibility(View.VISIBLE);
                        holder.runningState.setVisibility(View.GONE);
                        holder.arrow.setVisibility(View.GONE);
                        break;
                }
                // The listener captures this position's entry, so a tap acts on the data bound
                // here.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //处理跳转
                        ScreenUtil.jumpIntent(context, data.getBelong_type(), "" + data.getBelong_id(), "", data.getUrl(), 0,
                                data.getIs_skip(),data.getDirect_url());
                        // The statistic is reported after the jump call, with the entry id and two
                        // fixed codes.
                        AdStatisticsUtil.reportStatistics(data.getId(), 2, 4);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Footer branch: which views show depends on footerState at bind time, so
            // setFooterState must rebind this row for a change to appear.
            switch (footerState) {
                case 1:
                    ((FooterViewHolder) viewHolder).retry.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) viewHolder).progress.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) viewHolder).retry.setVisibility(View.GONE);
                    ((FooterViewHolder) viewHolder).noMore.setVisibility(View.GONE);
                    break;
                case 2:
                    ((FooterViewHolder) viewHolder).progress.setVisibility(View.GONE);
                    ((FooterViewHolder) viewHolder).retry.setVisibility(View.GONE);
                    ((FooterViewHolder) viewHolder).noMore.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((FooterViewHolder) viewHolder).retry.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) viewHolder).progress.setVisibility(View.GONE);
                    ((FooterViewHolder) viewHolder).noMore.setVisibility(View.GONE);
                    break;
            }
            ((FooterViewHolder) viewHolder).retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // One extra for the footer, so an empty list still reports one item.
        return activities.size() + 1;
    }

    public void addActivities(List<HomeActivitysEntity.DataEntity> data, int currentPage) {
        // Inserts at index currentPage - 1, not at the end, so page 1 puts the data at index 0.
        // The notify call uses the same start and the number of new items, so the RecyclerView
        // updates just that range.
        activities.addAll(currentPage - 1, data);
        notifyItemRangeInserted(currentPage - 1, data.size());
    }

    public void clearActivities() {
        activities.clear();
        // The footer remains because getItemCount never drops below 1.
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer row, which is always at getItemCount() - 1, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public List<HomeActivitysEntity.DataEntity> getActivities() {
        return activities;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding needs no findViewById
     * calls.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView cover;
        TextView title;
        TextView time;
        TextView categoryName;
        TextView runningState;
        TextView notRunningState;
        TextView interestNum;
        LinearLayout layout;
        ImageView arrow;
        ImageView adBadge;
        View divider;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            categoryName = (TextView) itemView.findViewById(R.id.category_name);
            runningState = (TextView) itemView.findViewById(R.id.activity_state_running);
            arrow = (ImageView) itemView.findViewById(R.id.imv_jiantou);
            notRunningState = (TextView) itemView.findViewById(R.id.activity_state_not_running);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            interestNum = (TextView) itemView.findViewById(R.id.tv_interest_num);
            divider = itemView.findViewById(R.id.divider);
            adBadge = (ImageView) itemView.findViewById(R.id.imv_ad);
        }
    }

    /**
     * Holds the footer's three state views. Which of them show is decided in onBindViewHolder.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView noMore;
        TextView retry;
        ProgressBar progress;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retry = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        }
    }
}
