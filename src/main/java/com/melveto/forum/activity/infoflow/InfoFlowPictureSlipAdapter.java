/*
 * Shows one horizontally scrolling picture strip with an optional header. Each holder builds its
 * nested RecyclerView once, giving it a horizontal layout manager, the recycled-view pool handed
 * in and its own PictureSlipAdapter. Binding then only updates the header and passes the entity's
 * items, plus a flag derived from show_layer, to that inner adapter.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.melveto.forum.util.ScreenUtil;

public class InfoFlowPictureSlipAdapter extends DelegateAdapter.Adapter {

    // context
    private Context context;
    private LayoutInflater inflater;

    // layoutHelper
    private LayoutHelper layoutHelper;
    /**
     * Handed to every holder's nested list, so nested lists built with the same pool can reuse
     * each other's item views.
     */
    private RecyclerView.RecycledViewPool viewPool;

    // data
    private InfoFlowPictureSlipEntity slipEntity;

    /**
     * Set to 1 in the constructor, so the module is always one row.
     */
    private int itemCount = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSlip((PictureSlipHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSlipHolder(parent, viewType);
    }

    public InfoFlowPictureSlipAdapter(Context context, InfoFlowPictureSlipEntity slipEntity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        itemCount = 1;
        this.slipEntity = slipEntity;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public PictureSlipHolder createSlipHolder(ViewGroup parent, int viewType) {
        return new PictureSlipHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, viewPool);
    }

    public void bindSlip(final PictureSlipHolder holder, final int position) {
        // The header shows only when show_title is 1; any other value hides it and leaves its text
        // and listener as they were.
        if (slipEntity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(slipEntity.getTitle());
            // The header is clickable only when a direct link exists; a recycled holder drops
            // the previous listener when the link is empty.
            if (!TextUtils.isEmpty(slipEntity.getDirect())) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.openRoute(context, slipEntity.getDirect(), slipEntity.getNeed_login());
                    }
                });
            } else {
                holder.rightIcon.setVisibility(View.GONE);
                holder.topLayout.setOnClickListener(null);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // The flag is true only when show_layer is 0. Items reach the inner adapter on every bind,
        // including binds of a recycled holder.
        holder.itemAdapter.setItems(slipEntity.getItems(), slipEntity.getShow_layer() == 0);

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 202;
    }

    static class PictureSlipHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        ConstraintLayout topLayout;
        TextView titleView;
        ImageView rightIcon;
        /**
         * Owned by the holder, so each holder keeps its own inner adapter and bindSlip only swaps
         * its items.
         */
        PictureSlipAdapter itemAdapter;

        public PictureSlipHolder(View view, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(view);
            topLayout = (ConstraintLayout) view.findViewById(R.id.top);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            rightIcon = (ImageView) view.findViewById(R.id.iv_right);
            // This setup runs once per holder; bindSlip never touches the layout manager or the
            // pool again.
            itemAdapter = new PictureSlipAdapter(context);
            recyclerView.setRecycledViewPool(viewPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(itemAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
