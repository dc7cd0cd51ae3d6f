/*
 * Renders a single text-entrance row inside a vlayout DelegateAdapter section from one
 * InfoFlowTxtEntranceEntity held for the adapter's lifetime. A new linear layout helper is
 * returned on each onCreateLayoutHelper call, and onCreateViewHolder inflates the entrance layout
 * into an InfoFlowTxtEntranceViewHolder. onBindViewHolder routes to bindViewHolder, whose body is
 * empty, so content is filled only through onBindViewHolderWithOffset, which hands the context,
 * the entity and this adapter to the holder's bindData.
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
import com.melveto.forum.activity.infoflow.holder.InfoFlowTxtEntranceViewHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

public class InfoFlowTxtEntranceAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private InfoFlowTxtEntranceEntity entrance;

    public InfoFlowTxtEntranceAdapter(Context context, InfoFlowTxtEntranceEntity entrance) {
        this.context = context;
        this.entrance = entrance;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public InfoFlowTxtEntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEntranceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((InfoFlowTxtEntranceViewHolder) holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindEntrance((InfoFlowTxtEntranceViewHolder) holder, position, offsetTotal);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one whatever the entity contains.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 205;
    }

    public InfoFlowTxtEntranceViewHolder createEntranceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_txt_entrance, parent, false);
        return new InfoFlowTxtEntranceViewHolder(view);
    }

    public void bindViewHolder(InfoFlowTxtEntranceViewHolder holder, int position) {

    }

    protected void bindEntrance(InfoFlowTxtEntranceViewHolder holder, int position, int offsetTotal) {
        holder.bindData(context, entrance, this);
    }
}
