/*
 * Provides one icon-entrance row for a vlayout DelegateAdapter. Binding delegates entirely to
 * InfoFlowIconEntranceHolder.bindIconGrid, which receives the context, the icon entity and a
 * shared RecycledViewPool. The offset-aware bind hook is left empty.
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
import com.melveto.forum.activity.infoflow.holder.InfoFlowIconEntranceHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;

public class IconEntranceAdapter extends DelegateAdapter.Adapter {
    private Context context14;
    private InfoFlowIconEntranceEntity iconEntity;
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((InfoFlowIconEntranceHolder) holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offset) {
        bindWithOffset((InfoFlowIconEntranceHolder) holder, position, offset);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public IconEntranceAdapter(Context context, InfoFlowIconEntranceEntity iconEntity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context14 = context;
        this.iconEntity = iconEntity;
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is returned on each call rather than one stored in a field.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public InfoFlowIconEntranceHolder buildViewHolder(ViewGroup parent, int viewType) {
        View entrance = LayoutInflater.from(context14).inflate(R.layout.item_info_flow_icon_entrance, parent, false);
        return new InfoFlowIconEntranceHolder(entrance);
    }

    @Override
    public int getItemCount() {
        // Always one row; the icon grid inside it is built by the holder.
        return 1;
    }

    public void fillViewHolder(InfoFlowIconEntranceHolder holder, int position) {
        // The pool is passed through on each bind so the holder's grid can share recycled views
        // with other nested lists.
        holder.bindIconGrid(context14, iconEntity, recycledViewPool);
    }

    /**
     * Does nothing; all binding for this adapter happens in fillViewHolder.
     */
    protected void bindWithOffset(InfoFlowIconEntranceHolder holder, int position, int offset) {

    }

    @Override   //返回视图类型
    public int getItemViewType(int position) {
        // A constant view type for every position, paired with the single holder kind built in
        // onCreateViewHolder.
        return 201;
    }
}
