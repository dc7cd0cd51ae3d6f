/*
 * Provides a single one-image info-flow row for a vlayout DelegateAdapter. Binding takes place in
 * bindWithOffset, reached through onBindViewHolderWithOffset, and calls the holder's
 * bindVideoItem; fillViewHolder is empty. A tap opens the entry's link, sets clicked and calls
 * notifyItemChanged so the rebind receives clicked as true. An advert entry also sends a report.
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

public class OneImageInfoFlowAdapter extends DelegateAdapter.Adapter {
    private Context context17;
    private InfoFlowListEntity listEntity;
    /**
     * False until the first tap, then true for every later bindVideoItem call. Nothing in this
     * class sets it back.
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

    public OneImageInfoFlowAdapter(Context context, InfoFlowListEntity listEntity) {
        this.context17 = context;
        this.listEntity = listEntity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public InfoFlowItemHolder buildViewHolder(ViewGroup parent, int viewType) {
        View oneImage = LayoutInflater.from(context17).inflate(R.layout.item_info_flow_one_image, parent, false);
        return new InfoFlowItemHolder(oneImage);
    }

    @Override
    public int getItemCount() {
        // Always one row for the single listEntity.
        return 1;
    }

    /**
     * Intentionally empty; all holder setup is in bindWithOffset.
     */
    public void fillViewHolder(InfoFlowItemHolder holder, int position) {

    }

    protected void bindWithOffset(InfoFlowItemHolder holder, final int position, int offset) {
        holder.bindVideoItem(context17, clicked, listEntity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the entry using its direct link, its need_login value and its id, before
                // the clicked flag is set.
                ScreenUtil.openDirectWithId(context17,listEntity.getDirect(),listEntity.getNeed_login(), listEntity.getId());

                clicked = true;
                // This rebind is what carries the new clicked value into bindVideoItem.
                notifyItemChanged(position);

                // Only a non-zero advert id sends the report, with the entry id plus the fixed
                // arguments 2 and 1.
                if (listEntity.getAdvert_id() != 0) {
                    //代表是广告
                    AdStatisticsUtil.reportStatistics(listEntity.getId(), 2,1);
                }
            }
        });
    }

    @Override   //返回视图类型
    public int getItemViewType(int position) {
        // A constant view type for every position, paired with the single one-image holder built
        // in onCreateViewHolder.
        return 112;
    }
}
