/*
 * Renders one pinned forum-list row as a block in a vlayout DelegateAdapter. onBindViewHolder
 * fills the tag and title text from the stored entity and sets a tap handler on the row. A tap
 * opens the entity's direct target through ScreenUtil, asks for the row to be rebound, and reports
 * an ad statistic when the entity carries a non-zero advert id. The entity is read at bind time
 * and at click time, so changes made to it show up on the next bind or tap.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ScreenUtil;

public class ForumListTopDelegate extends DelegateAdapter.Adapter<ForumListTopDelegate.ForumListTopHolder> {
    private Context context;
    private InfoFlowListEntity entity;

    public ForumListTopDelegate(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is returned on each call; it stacks the block's single row
        // vertically.
        return (new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
    }

    @Override
    public ForumListTopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_forumlist_top_detail, parent, false);
        return new ForumListTopHolder(v);
    }

    @Override
    public void onBindViewHolder(ForumListTopHolder holder, final int position) {
        holder.tagView.setText(entity.getDesc_tag_text());
        holder.titleView.setText(entity.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                // The position is captured at bind time, and notifyItemChanged asks RecyclerView
                // to run this bind again for that row.
                notifyItemChanged(position);
                // Statistics are reported only when the advert id is non-zero.
                if (entity.getAdvert_id() != 0) {
                    AdStatisticsUtil.reportStatistics(entity.getId(), 2, 4);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The block always holds exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 110;
    }

    static class ForumListTopHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView tagView;

        public ForumListTopHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_top_title);
            tagView = (TextView) itemView.findViewById(R.id.img_ding);

        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
