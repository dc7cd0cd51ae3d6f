/*
 * Renders one row with an optional title bar and a horizontal RecyclerView of master entries for a
 * vlayout DelegateAdapter. It reuses the item_picture_slip layout. Each holder creates its
 * InfoFlowMasterAdapter and horizontal layout manager once, in its constructor. fillViewHolder
 * updates only the title bar and pushes the entity's items into that inner adapter. The inner list
 * draws recycled views from the pool given to the constructor.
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
import com.melveto.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.melveto.forum.util.ScreenUtil;

public class MasterSlipAdapter extends DelegateAdapter.Adapter {
    private Context context15;
    private LayoutHelper layoutHelper;
    private int itemCount = 0;
    private LayoutInflater inflater;
    private InfoFlowMasterEntity masterEntity;
    /**
     * Shared with other nested lists by the caller and attached to each holder's inner
     * RecyclerView, so their item views can be reused across rows.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((MasterSlipViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public MasterSlipAdapter(Context context, InfoFlowMasterEntity masterEntity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context15 = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        // The count is fixed at one, so the whole master strip is one outer row.
        this.itemCount = 1;
        this.masterEntity = masterEntity;
        this.recycledViewPool = recycledViewPool;
        this.inflater = LayoutInflater.from(context15);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public MasterSlipViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_picture_slip, parent, false);
        return new MasterSlipViewHolder(view, context15, recycledViewPool);
    }

    public void fillViewHolder(MasterSlipViewHolder holder, int position) {
        // The title bar shows only when show_title is exactly 1. Otherwise it is GONE, and the
        // items are still bound below.
        if (masterEntity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(masterEntity.getTitle());
            // A non-empty direct link shows the arrow and makes the title bar open that link
            // through ScreenUtil.openDirect, together with the need_login value.
            if (!TextUtils.isEmpty(masterEntity.getDirect())) {
                holder.rightArrow.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.openDirect(context15, masterEntity.getDirect(),masterEntity.getNeed_login());
                    }
                });
            } else {
                holder.rightArrow.setVisibility(View.GONE);
                // Removing the listener keeps a recycled holder from carrying a click action bound
                // for an earlier entity that had a link.
                holder.topLayout.setOnClickListener(null);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // Items go to the adapter created once in the holder's constructor, so a rebind only
        // replaces its data.
        holder.itemAdapter.setItems(masterEntity.getItems());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class MasterSlipViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        TextView titleText;
        ImageView rightArrow;
        RecyclerView recyclerView;
        InfoFlowMasterAdapter itemAdapter;

        public MasterSlipViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            rightArrow = (ImageView) itemView.findViewById(R.id.iv_right);
            itemAdapter = new InfoFlowMasterAdapter(context);

            // The pool must be set on the inner list. Its layout manager is horizontal and not
            // reversed.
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
        // A constant view type for every position, matching the only holder this adapter builds.
        return 211;
    }
}
