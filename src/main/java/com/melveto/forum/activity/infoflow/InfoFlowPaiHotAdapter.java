/*
 * Shows one hot-posts module row: an optional title bar that opens the entity's link and, below
 * it, a horizontal nested list fed by an item adapter built once in the constructor. The nested
 * list takes its views from the recycled-view pool handed in. The row is filled in bindHot on the
 * plain bind path, while the offset bind path reaches an empty method.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.holder.InfoFlowItemHolder;
import com.melveto.forum.activity.infoflow.hot.PaiHotAdapter;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.melveto.forum.util.ScreenUtil;

public class InfoFlowPaiHotAdapter extends DelegateAdapter.Adapter {

    // context
    private Context context;

    // data
    private InfoFlowPaiHotEntity hotEntity;

    /**
     * Supplied by the caller, so any other nested list given the same pool can reuse its item
     * views.
     */
    private RecyclerView.RecycledViewPool viewPool;

    private PaiHotAdapter hotAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHot((InfoFlowItemHolder) holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHotOffset((InfoFlowItemHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHotHolder(parent, viewType);
    }

    public InfoFlowPaiHotAdapter(Context context, InfoFlowPaiHotEntity hotEntity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.hotEntity = hotEntity;
        this.viewPool = viewPool;
        // One item adapter per module adapter, so every bind reattaches the same instance and
        // pushes the entity's current items into it.
        hotAdapter = new PaiHotAdapter(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper linkageHelper = new LinearLayoutHelper();
        return linkageHelper;
    }

    public InfoFlowItemHolder createHotHolder(ViewGroup parent, int viewType) {
        return new InfoFlowItemHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_pai_hot, parent, false));
    }

    protected void bindHotOffset(final InfoFlowItemHolder holder, final int position, int offsetTotal) {

    }

    public void bindHot(final InfoFlowItemHolder holder, final int position) {
        ConstraintLayout top = (ConstraintLayout) holder.getView(R.id.top);
        TextView titleView = (TextView) holder.getView(R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        if (hotEntity.getShow_title() == 1) {
            top.setVisibility(View.VISIBLE);
            titleView.setText(hotEntity.getTitle());
        } else {
            top.setVisibility(View.GONE);
        }
        // Set even when the title bar is hidden; a view that is GONE receives no clicks.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.openDirect(context, hotEntity.getDirect(), false);
            }
        });
        // Pool, layout manager and adapter are all set on every bind, not when the holder is
        // created.
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(hotAdapter);
        hotAdapter.setItems(hotEntity.getItems());

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type for the single row built by createHotHolder.
        return 213;
    }
}
