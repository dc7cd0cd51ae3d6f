/*
 * Provides a single no-image info-flow row for a vlayout DelegateAdapter. Real binding happens in
 * bindWithOffset, reached through onBindViewHolderWithOffset, while the plain fillViewHolder is
 * empty. A tap opens the entry's link and sets the clicked flag, then calls notifyItemChanged so
 * the next bind passes clicked as true. Advert entries also report a statistic.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.holder.InfoFlowItemHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ScreenUtil;

public class NoImageInfoFlowAdapter extends DelegateAdapter.Adapter {
    private Context context16;
    private InfoFlowListEntity listEntity;
    /**
     * Starts false and becomes true after the first tap. It is passed to every later bindPhotoItem
     * call and is never reset here.
     */
    private boolean clicked = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((InfoFlowItemHolder) holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offset) {
        bindWithOffset((InfoFlowItemHolder) holder, position, offset);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public NoImageInfoFlowAdapter(Context context, InfoFlowListEntity listEntity) {
        this.context16 = context;
        this.listEntity = listEntity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public InfoFlowItemHolder buildViewHolder(ViewGroup parent, int viewType) {
        View noImage = LayoutInflater.from(context16).inflate(R.layout.item_info_flow_no_image, parent, false);
        return new InfoFlowItemHolder(noImage);
    }

    @Override
    public int getItemCount() {
        // Always one row, showing the single listEntity.
        return 1;
    }

    /**
     * Left empty; the holder is filled in bindWithOffset instead.
     */
    public void fillViewHolder(InfoFlowItemHolder holder, int position) {

    }

    protected void bindWithOffset(InfoFlowItemHolder holder, final int position, int offset) {
        holder.bindPhotoItem(context16, clicked, listEntity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link, the need_login value and the entry id are passed to
                // ScreenUtil.openDirectWithId before the clicked flag changes.
                ScreenUtil.openDirectWithId(context16, listEntity.getDirect(),listEntity.getNeed_login(), listEntity.getId());
                clicked = true;
                // Rebinding the row makes bindPhotoItem run again with clicked now true.
                notifyItemChanged(position);

                // An advert id other than 0 triggers a report using the entry id and the fixed
                // arguments 2 and 1.
                if (listEntity.getAdvert_id() != 0) {
                    //代表是广告
                    AdStatisticsUtil.reportStatistics(listEntity.getId(), 2, 1);
                }
            }
        });
    }

    @Override   //返回视图类型
    public int getItemViewType(int position) {
        // A constant view type for every position, matching the single InfoFlowItemHolder layout
        // this adapter inflates.
        return 111;
    }
}
