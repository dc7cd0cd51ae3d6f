/*
 * Supplies a single divider row to a vlayout section; its look is fixed by the viewType passed to
 * the constructor. getItemViewType reports that stored value, RecyclerView hands it back to
 * onCreateViewHolder, and createDividerHolder switches on it to choose the layout to inflate. The
 * row carries no data, so binding leaves the holder as inflated.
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
import com.melveto.forum.base.holder.BaseViewHolder;

public class DividerAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private int viewType;

    public DividerAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDivider((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDividerHolder(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * This value comes back as the viewType argument of onCreateViewHolder, where it drives the
     * layout choice in createDividerHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public BaseViewHolder createDividerHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Values 1, 2 and 3 each select their own layout. Any other value, including 0, falls back
        // to the same layout as 1, so view is never left null before the holder is built.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_short_thread, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thick, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
        }

        return new BaseViewHolder(view);
    }

    public void bindDivider(BaseViewHolder holder, int position) {

    }
}
