/*
 * Shows one banner row in a vlayout section, built from a single InfoFlowListEntity. Binding goes
 * through onBindViewHolderWithOffset, which passes the holder, the entity and the adapter-wide
 * clicked flag to InfoFlowItemHolder; the plain onBindViewHolder path only reaches bindEmpty. A
 * click opens the entity's direct, sets clicked and rebinds the row so the holder receives the new
 * flag.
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

public class InfoFlowBannerAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private InfoFlowListEntity listEntity;
    /**
     * Shared by the whole adapter and never reset, so once the banner is clicked it stays true for
     * every later bind.
     */
    private boolean clicked = false;

    public InfoFlowBannerAdapter(Context context, InfoFlowListEntity listEntity) {
        this.context = context;
        this.listEntity = listEntity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEmpty((InfoFlowItemHolder) holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindBanner((InfoFlowItemHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 114;
    }

    public InfoFlowItemHolder createBannerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_banner, parent, false);
        return new InfoFlowItemHolder(view);
    }

    protected void bindBanner(InfoFlowItemHolder holder, final int position, int offsetTotal) {
        holder.bindVideoTimeItem(context, clicked, listEntity);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.jumpByDirect(context, listEntity.getDirect(), listEntity.getNeed_login());
                // Set before notifyItemChanged so that the rebind it triggers passes true to
                // bindVideoTimeItem.
                clicked = true;
                notifyItemChanged(position);
                // Only entities with a non-zero advert id are reported, passing the entity id
                // together with the fixed arguments 2 and 4.
                if (listEntity.getAdvert_id() != 0) {
                    AdStatisticsUtil.reportStatistics(listEntity.getId(), 2, 4);
                }
            }
        });
    }

    public void bindEmpty(InfoFlowItemHolder holder, int position) {
    }
}
