/*
 * Supplies one row of a vlayout DelegateAdapter section: a titled header over a horizontally
 * scrolling list of recommended topics. The constructor fixes the item count at one and builds one
 * linear layout helper, which onCreateLayoutHelper hands back on every call. onCreateViewHolder
 * inflates the row, and the holder wires its inner RecyclerView to a new TopicRecommendAdapter and
 * to the pool passed in. onBindViewHolder then sets the header from the entity and pushes the
 * entity's items into that inner adapter.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.melveto.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.melveto.forum.util.ScreenUtil;

public class InfoFlowTopicRecommendAdapter extends DelegateAdapter.Adapter {
    private int itemCount = 0;
    private Context context;
    private LayoutInflater inflater;
    private InfoFlowTopicRecommendEntity recommendEntity;
    private LayoutHelper layoutHelper;
    /**
     * Shared with the inner horizontal list of every holder this adapter creates, so their item
     * views can be reused across holders.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public InfoFlowTopicRecommendAdapter(Context context, InfoFlowTopicRecommendEntity recommendEntity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.recommendEntity = recommendEntity;
        this.recycledViewPool = recycledViewPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopicViewHolder((TopicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type, so all rows of this section share one kind
        // of holder.
        return 212;
    }

    public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, recycledViewPool);
    }

    public void bindTopicViewHolder(TopicViewHolder holder, int position) {
        // The header is shown only when show_title is exactly 1; any other value hides it together
        // with its title and arrow.
        if (recommendEntity.getShow_title() == 1) {
            holder.topContainer.setVisibility(View.VISIBLE);
            holder.titleView.setText(recommendEntity.getTitle());
            // A click target is attached only when a direct link exists. When the link is empty,
            // the arrow icon is hidden and any listener from an earlier bind is cleared.
            if (!TextUtils.isEmpty(recommendEntity.getDirect())) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                // On Android, setting a listener makes the view clickable again, which undoes
                // setClickable(false) from an earlier bind of the same recycled holder; the link
                // is read from the entity at tap time, not at bind time.
                holder.topContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScreenUtil.openDirect(context, recommendEntity.getDirect(), false);
                    }
                });
            } else {
                holder.rightIcon.setVisibility(View.GONE);
                holder.topContainer.setOnClickListener(null);
                holder.topContainer.setClickable(false);
            }
        } else {
            holder.topContainer.setVisibility(View.GONE);
        }
        // The second argument is true only when show_layer is 0; items are handed over on every
        // bind, even when the header is hidden.
        holder.itemAdapter.setItems(recommendEntity.getItems(), recommendEntity.getShow_layer() == 0);
    }

    /**
     * Builds its inner adapter and layout manager once per holder, so later binds only replace
     * data instead of rebuilding the list.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topContainer;
        RecyclerView recyclerView;
        TopicRecommendAdapter itemAdapter;
        TextView titleView;
        ImageView rightIcon;

        public TopicViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);
            topContainer = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            rightIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            itemAdapter = new TopicRecommendAdapter(context);
            // The inner list takes the pool given by the outer adapter instead of keeping its own
            // private one.
            recyclerView.setRecycledViewPool(recycledViewPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false));
            recyclerView.setAdapter(itemAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
