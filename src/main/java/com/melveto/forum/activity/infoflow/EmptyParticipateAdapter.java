/*
 * Supplies one fixed row for a vlayout DelegateAdapter. The constructor sets a single item and a
 * linear layout helper. onCreateViewHolder inflates the participate-list empty layout into an
 * EmptyViewHolder, and binding does nothing because the row shows only the layout's static
 * content.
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

public class EmptyParticipateAdapter  extends DelegateAdapter.Adapter {
    private Context context12;
    private LayoutHelper layoutHelper;
    private int itemCount = 0;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((EmptyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public EmptyParticipateAdapter(Context context) {
        this.context12 = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        // The count is fixed at one and nothing in this class changes it, so the row is present
        // whenever this adapter is attached.
        this.itemCount = 1;

        this.inflater = LayoutInflater.from(context12);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public EmptyViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the XML layout params apply while the
        // RecyclerView does the attaching.
        View view = inflater.inflate(R.layout.item_participate_list_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    public void fillViewHolder(EmptyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    @Override   //返回视图类型
    public int getItemViewType(int position) {
        // Every position reports this same constant, which matches the single holder kind that
        // onCreateViewHolder builds whatever viewType it receives.
        return 1012;
    }


}
