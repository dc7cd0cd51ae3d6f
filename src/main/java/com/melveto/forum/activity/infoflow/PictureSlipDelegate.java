/*
 * Shows one recommended-section block: an optional header row above a nested, horizontal
 * RecyclerView of items. The delegate stores the entity and a RecycledViewPool passed in by the
 * caller, and every holder it creates gives that pool to its inner list. Inner lists that share
 * the pool can therefore reuse item views. On bind, the header is shown only when show_title is 1,
 * and its arrow and tap handler appear only when the entity has a non-empty direct value. The
 * entity's items are then handed to the holder's SectionRecommendAdapter.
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
import com.melveto.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.melveto.forum.util.ScreenUtil;

public class PictureSlipDelegate extends DelegateAdapter.Adapter<PictureSlipDelegate.PictureSlipHolder> {
    private RecyclerView.RecycledViewPool viewPool;
    private Context context;
    private LayoutHelper layoutHelper;
    private int itemCount = 0;
    private LayoutInflater inflater;
    private InfoFlowSectionRecommendEntity entity;

    public PictureSlipDelegate(Context context, InfoFlowSectionRecommendEntity entity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        // The layout helper is created once here, and onCreateLayoutHelper returns this same
        // instance on every call.
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        // Fixed at one row; getItemCount returns this field.
        itemCount = 1;
        this.entity = entity;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public PictureSlipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureSlipHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, viewPool);
    }

    @Override
    public void onBindViewHolder(PictureSlipHolder holder, int position) {
        if (entity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.rightImage.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes false as the third argument, where the other delegates here pass
                        // the entity's need_login value.
                        ScreenUtil.openDirect(context, entity.getDirect(), false);
                    }
                });
            } else {
                holder.rightImage.setVisibility(View.GONE);
                // Holders are recycled, so the listener is cleared explicitly. Without this, a
                // header bound earlier with a direct target would keep its old tap handler.
                holder.topLayout.setOnClickListener(null);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // Runs whether or not the header is shown, so the inner list is refilled on every bind.
        holder.adapter.setItems(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 214;
    }

    static class PictureSlipHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        RecyclerView recyclerView;
        TextView titleView;
        ImageView rightImage;
        SectionRecommendAdapter adapter;

        public PictureSlipHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);

            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            rightImage = (ImageView) itemView.findViewById(R.id.iv_right);
            // Each holder creates its own SectionRecommendAdapter once, and each bind refills it
            // instead of replacing it.
            adapter = new SectionRecommendAdapter(context);
            // The caller's pool is set on the inner list, so the inner list takes recycled item
            // views from that shared pool.
            recyclerView.setRecycledViewPool(viewPool);
            // HORIZONTAL with reverseLayout false lays the items out left to right in one
            // scrolling row.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
