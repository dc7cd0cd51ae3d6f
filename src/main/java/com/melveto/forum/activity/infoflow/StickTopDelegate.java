/*
 * Shows a pinned-posts block whose rows are info-flow modules in an inner vlayout list, with a bar
 * that expands or collapses them. The delegate keeps the toggle state across binds in expanded,
 * expandState and expandedCount, and the holder keeps the inner InfoFlowAdapter3 and its
 * VirtualLayoutManager. Each bind clears the inner adapter, then re-adds either the first
 * initialCount items or all of them, depending on that state. A tap on the bar switches between
 * the two views. Collapsing also posts a ForumPosition event on the application bus, carrying the
 * position given to the constructor.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.adapter.InfoFlowAdapter3;
import com.melveto.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.melveto.forum.d.forumdata.ForumPosition;
import com.melveto.forum.wedgit.CustomRecyclerView;

public class StickTopDelegate extends DelegateAdapter.Adapter<StickTopDelegate.StickTopHolder> {
    private RecyclerView.RecycledViewPool viewPool;
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Passed unchanged inside the ForumPosition event when the block collapses.
     */
    private int eventPosition;
    private InfoFlowStickTopEntity entity;
    /**
     * The number of items shown while collapsed. This field and expandedCount both start at the
     * constructor's count.
     */
    private int initialCount;
    /**
     * The number of items shown after the last tap: all items after expanding, or initialCount
     * after collapsing. Once expanded is true, bind compares the item count with this value.
     */
    private int expandedCount;
    private LayoutInflater inflater;
    /**
     * Stays false until the bar is first tapped. Until then, bind hides the bar whenever every
     * item already fits.
     */
    private boolean expanded;
    private int expandState = 1;//0是可折叠，1是可展开

    public StickTopDelegate(Context context, InfoFlowStickTopEntity entity, RecyclerView.RecycledViewPool viewPool, int count, int position) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.entity = entity;
        initialCount = count;
        expandedCount = count;
        eventPosition = position;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public StickTopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickTopHolder(inflater.inflate(R.layout.item_info_flow_stick_top, parent, false), context, viewPool);
    }

    @Override
    public void onBindViewHolder(final StickTopHolder holder, int position) {
        // Cleared first so the adds below replace what a recycled holder showed instead of
        // appending to it.
        holder.innerAdapter.clearModules();
        int size = entity.getItems().size();
        if (!expanded) {//尚未点击过展开栏
            if (size > initialCount) {//大于初始的添加，此时是不显示收起栏
                // subList throws if initialCount exceeds the list size; the size > initialCount
                // check keeps this call in range.
                holder.innerAdapter.addModules(entity.getItems().subList(0, initialCount));
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.toggleText.setText(context.getString(R.string.read_more));
                holder.toggleArrow.setImageResource(R.mipmap.icon_more_down);
                expandState = 1;
            } else {//等于全部展开添加，展开栏也不显示
                // Example: with count 3 and 3 items, all three show and the bar is hidden because
                // there is nothing to expand.
                holder.innerAdapter.addModules(entity.getItems());
                holder.topLayout.setVisibility(View.GONE);
                holder.toggleText.setText(context.getString(R.string.take_up_all));
                holder.toggleArrow.setImageResource(R.mipmap.icon_more_up);
                expandState = 0;
            }
        } else {

            holder.topLayout.setVisibility(View.VISIBLE);
            // Example with count 3 and 5 items: after an expand tap expandedCount is 5, so 5 > 5
            // fails and all items show. After a collapse tap it is 3, so 5 > 3 holds and only 3
            // show.
            if (size > expandedCount) {//还有展开空间
                holder.innerAdapter.addModules(entity.getItems().subList(0, initialCount));
                holder.toggleText.setText(context.getString(R.string.read_more));
                holder.toggleArrow.setImageResource(R.mipmap.icon_more_down);
                expandState = 1;
            } else {//展开空间为0
                expandState = 0;
                holder.toggleText.setText(context.getString(R.string.take_up_all));
                holder.toggleArrow.setImageResource(R.mipmap.icon_more_up);
                holder.innerAdapter.addModules(entity.getItems());
            }
        }

        // A new listener is set on each bind and captures this holder, so a tap changes the views
        // this bind filled.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once expanded is set, later binds keep the bar visible and use expandedCount
                // instead of the first-bind rule.
                expanded = true;
                if (expandState == 0) {
                    holder.toggleText.setText(context.getString(R.string.read_more));
                    holder.toggleArrow.setImageResource(R.mipmap.icon_more_down);
                    expandState = 1;
                    holder.innerAdapter.clearModules();
                    holder.innerAdapter.addModules(entity.getItems().subList(0, initialCount));
                    // Recorded so that a later rebind also shows the collapsed list.
                    expandedCount = initialCount;
                    // Posted only on collapse, after the inner list has been cut back to
                    // initialCount items.
                    MyApplication.getBus().post(new ForumPosition(eventPosition));
                } else {//展开全部
                    holder.toggleText.setText(context.getString(R.string.take_up_all));
                    holder.toggleArrow.setImageResource(R.mipmap.icon_more_up);
                    expandState = 0;
                    // Set to the full size so that a rebind's size > expandedCount test fails and
                    // the full list stays shown.
                    expandedCount = entity.getItems().size();
                    holder.innerAdapter.clearModules();
                    holder.innerAdapter.addModules(entity.getItems());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 116;
    }

    static class StickTopHolder extends RecyclerView.ViewHolder {
        LinearLayout topLayout;
        CustomRecyclerView listView;
        TextView toggleText;
        ImageView toggleArrow;
        private InfoFlowAdapter3 innerAdapter;
        private com.alibaba.android.vlayout.VirtualLayoutManager layoutManager;


        public StickTopHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);

            topLayout = (LinearLayout) itemView.findViewById(R.id.ll_top);
            listView = (CustomRecyclerView) itemView.findViewById(R.id.rv_content);
            toggleText = (TextView) itemView.findViewById(R.id.tv_view_more);
            toggleArrow = (ImageView) itemView.findViewById(R.id.img_down);
            // The inner list gets its own VirtualLayoutManager, and the same instance is passed to
            // InfoFlowAdapter3.
            layoutManager = new VirtualLayoutManager(context);
            listView.setLayoutManager(layoutManager);
            innerAdapter = new InfoFlowAdapter3(context, viewPool, layoutManager, true);
            listView.setAdapter(innerAdapter);
            // The caller's pool is shared by this inner list and also passed to the inner adapter.
            listView.setRecycledViewPool(viewPool);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
