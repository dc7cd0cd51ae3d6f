/*
 * Renders one row holding an optional title bar and a horizontal RecyclerView of goods for a
 * vlayout DelegateAdapter. Each holder builds its GoodsAdapter and layout manager once, in its
 * constructor. fillViewHolder then only updates the title bar and hands the entity's items to that
 * inner adapter. The inner list uses the recycled view pool passed to the constructor.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.melveto.forum.util.ScreenUtil;

public class GoodsSlipAdapter extends DelegateAdapter.Adapter {
    private Context context13;
    private LayoutHelper layoutHelper;
    private int itemCount = 0;
    private LayoutInflater inflater;
    private InfoFlowGoodsEntity goodsEntity;
    /**
     * Supplied by the caller and set on every inner RecyclerView, so nested lists built from the
     * same pool can reuse each other's item views.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((GoodsSlipViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public GoodsSlipAdapter(Context context, InfoFlowGoodsEntity goodsEntity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context13 = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        // The count is fixed at one, so the whole goods strip is a single outer row.
        this.itemCount = 1;
        this.goodsEntity = goodsEntity;
        this.recycledViewPool = recycledViewPool;
        this.inflater = LayoutInflater.from(context13);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public GoodsSlipViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_picture_slip, parent, false);
        return new GoodsSlipViewHolder(view, context13, recycledViewPool);
    }

    public void fillViewHolder(GoodsSlipViewHolder holder, int position) {
        // Only a show_title of exactly 1 shows the title bar. Any other value hides it with GONE,
        // and the inner list still binds.
        if (goodsEntity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(goodsEntity.getTitle());
            // The arrow and the click target appear only when a direct link is present. The tap
            // passes that link and the need_login value to ScreenUtil.openDirect.
            if (!TextUtils.isEmpty(goodsEntity.getDirect())) {
                holder.rightArrow.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.openDirect(context13,goodsEntity.getDirect(),goodsEntity.getNeed_login());
                    }
                });
            } else {
                holder.rightArrow.setVisibility(View.GONE);
                // Clearing the listener matters because holders are recycled. Without it, a title
                // bar bound earlier with a link would still respond to taps.
                holder.topLayout.setOnClickListener(null);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // Items go to the adapter created in the holder's constructor, so rebinding swaps data
        // without building a new adapter or layout manager.
        holder.itemAdapter.setItems(goodsEntity.getItems());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class GoodsSlipViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        TextView titleText;
        ImageView rightArrow;
        RecyclerView recyclerView;
        GoodsAdapter itemAdapter;
        public GoodsSlipViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            rightArrow = (ImageView) itemView.findViewById(R.id.iv_right);
            itemAdapter = new GoodsAdapter(context);

            // The pool is attached before the adapter is set, and the list scrolls horizontally
            // without reversing.
            recyclerView.setRecycledViewPool(recycledViewPool);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(itemAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    @Override   //返回视图类型
    public int getItemViewType(int position) {
        // A constant view type for every position, matching the single holder kind this adapter
        // creates.
        return 215;
    }
}
