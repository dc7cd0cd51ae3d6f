/*
 * Adds one three-image info-flow row and passes the actual binding to
 * InfoFlowItemHolder.bindImageItem. The delegate keeps a clicked flag that starts false and is
 * passed to the holder on every bind. A tap opens the entity's direct target with its id and sets
 * the flag. It then requests a rebind so the holder receives clicked as true, and reports an ad
 * statistic when the advert id is non-zero.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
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

public class ThreeImageDelegate extends DelegateAdapter.Adapter<InfoFlowItemHolder> {
    private Context context;
    private InfoFlowListEntity entity;
    /**
     * Once a tap sets it, it stays true for the life of this delegate; nothing here resets it.
     */
    private boolean clicked = false;

    public ThreeImageDelegate(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return (new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
    }

    @Override
    public InfoFlowItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info_flow_three_image, parent, false);
        return new InfoFlowItemHolder(v);
    }

    @Override
    protected void onBindViewHolderWithOffset(InfoFlowItemHolder holder, final int position, int offsetTotal) {
        // A null entity skips both the bind and the tap handler.
        if (entity != null) {
            holder.bindImageItem(context, clicked, entity);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenUtil.openDirectWithId(context, entity.getDirect(), entity.getNeed_login(), entity.getId());
                    // Set before notifyItemChanged, so the rebind that call triggers passes true
                    // to bindImageItem.
                    clicked = true;
                    notifyItemChanged(position);
                    if (entity.getAdvert_id() != 0) {
                        AdStatisticsUtil.reportStatistics(entity.getId(), 2, 1);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Left empty; the row is bound in onBindViewHolderWithOffset.
     */
    @Override
    public void onBindViewHolder(InfoFlowItemHolder holder, final int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 113;
    }
}
