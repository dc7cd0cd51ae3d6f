/*
 * Shows a user's created and followed topics in one RecyclerView with sticky section headers and
 * one trailing footer row for paging state. The entity list is the caller's own reference, and the
 * adapter changes it in place. Each entity's getType value picks both its row layout and its
 * header group: 1 is labelled as created, 2 as followed. The footer always sits at the last
 * position. setMode picks what it shows, and its retry text posts message 1 to the caller's
 * Handler. Tapping a topic row opens PaiTagActivity for that tag.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.entity.pai.PaiMyTopicActivityEntity;
import com.melveto.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.melveto.forum.util.ScreenUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class MyTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter
{
    /**
     * Stored without copying, so clearItems, appendItems and removeItem change the caller's list
     * too.
     */
    private List<PaiMyTopicActivity_AdapterEntity> items;
    private LayoutInflater inflater;
    private Context context;
    // footer state: 1 loading, 2 no more data, 3 retry
    private int mode = 1;
    /**
     * Receives only message 1, sent when the footer's retry text is tapped.
     */
    private Handler handler;


    public MyTopicAdapter(Context ctx,List<PaiMyTopicActivity_AdapterEntity> items,Handler handler) {
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.handler = handler;
        this.items = items;
    }

    @Override
    public long getHeaderId(int position) {
        try {
            if(items != null && !items.isEmpty() && position < items.size())
            return items.get(position).getType();
            if (items != null && !items.isEmpty() && position == items.size()) {
                return 1000; //footerview
            }

        }catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pai_mytopic_head, parent, false);
        return new MyTopicAdapter.HeadViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        MyTopicAdapter.HeadViewHolder holder = (MyTopicAdapter.HeadViewHolder) viewholder;

        if(items != null && !items.isEmpty() && position < items.size()) {
            switch (items.get(position).getType()) {
                case 1:
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setText("我创建的" + ScreenUtil.getString(R.string.topic_name));

                    break;
                case 2:
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setText("我关注的" + ScreenUtil.getString(R.string.topic_name));
                    break;
                default:
                    holder.rootLayout.setVisibility(View.GONE);
                    break;
            }
        }
            if (items != null && !items.isEmpty() && position == items.size()) {
                holder.rootLayout.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.GONE);
                holder.headerLayout.setVisibility(View.GONE);
        }
    }



    /**
     * The footer row survives, because getItemCount always adds one.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // The extra row is the footer, so an empty list still shows one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position + 1 == getItemCount())
            return 2;
        if(items.get(position).getType() == 1) {
            return 0;
        }else {
            return 1;
        }
    }

    public void appendItems(List<PaiMyTopicActivityEntity.DataEntity.MyCreatedTopicsEntity> createData,List<PaiMyTopicActivityEntity.DataEntity.MyFollowedTopicsEntity> followData,int position) {

        if(createData != null && !createData.isEmpty())
        items.addAll(createData);
        if(followData != null && !followData.isEmpty())
        items.addAll(followData);
        // position is the item count before the add (the footer's old index + 1), so every row
        // from position - 1 on is new.
        notifyItemRangeInserted(position - 1, items.size() - (position - 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int i) {

        if (i == 0) {
            View view = inflater.inflate(R.layout.item_pai_mytopic_my, parent, false);
            CreatedTopicViewHolder holder = new CreatedTopicViewHolder(view);
            return holder;

        } else if (i == 1){
            View view = inflater.inflate(R.layout.item_pai_mytopic_follow, parent, false);
            FollowedTopicViewHolder holder = new FollowedTopicViewHolder(view);
            return holder;

        }else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            MyTopicAdapter.FooterViewHolder holder = new MyTopicAdapter.FooterViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatches on the holder class that onCreateViewHolder built for this position's view
        // type.
        if(holder instanceof CreatedTopicViewHolder) {
            CreatedTopicViewHolder createdHolder = (CreatedTopicViewHolder) holder;
            final PaiMyTopicActivity_AdapterEntity entity = items.get(position);
            // Concatenating with "" turns a null field into the text "null" instead of throwing.
            createdHolder.iconView.setImageURI(Uri.parse("" + entity.getIcon()));
            createdHolder.descText.setText("" + entity.getNum_str());
            createdHolder.nameText.setText("" + entity.getName());
            // A new listener is set on every bind, so a recycled view opens the tag of the entity
            // now bound to it.
            createdHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, PaiTagActivity.class);
                    intent1.putExtra("tag_id", "" + entity.getId());
                    intent1.putExtra("tag_name", "" + entity.getName());
                    context.startActivity(intent1);
                }
            });

        }else if(holder instanceof FollowedTopicViewHolder) {
            final FollowedTopicViewHolder followedHolder = (FollowedTopicViewHolder) holder;
            final PaiMyTopicActivity_AdapterEntity entity = items.get(position);
            followedHolder.iconView.setImageURI(Uri.parse("" + entity.getIcon()));
            followedHolder.descText.setText("" + entity.getNum_str());
            followedHolder.nameText.setText("" + entity.getName());

            followedHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, PaiTagActivity.class);
                    intent1.putExtra("tag_id", "" + entity.getId());
                    intent1.putExtra("tag_name", "" + entity.getName());
                    // Followed rows also pass a flag and the adapter position as it was when this
                    // row was bound.
                    intent1.putExtra("pai_follow_topic",1);
                    intent1.putExtra("pai_follo_topic_item_position", position);
                    context.startActivity(intent1);
                }
            });

        }else if (holder instanceof FooterViewHolder) {


            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // A mode outside 1 to 3 leaves the footer's visibilities as they were.
            switch (mode) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // The listener is attached in every mode, but the text is only visible in mode 3.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }

    public void removeItem(int position) {
        // The list index equals the adapter position, because no rows come before the entities.
        // The full refresh also moves the footer.
        items.remove(position);
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // The footer sits at getItemCount() - 1.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Caches the row's views once per holder. The followed holder reads the same ids, so the two
     * differ only by the layout inflated.
     */
    static class CreatedTopicViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        TextView nameText, descText;
        RelativeLayout itemLayout;

        public CreatedTopicViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView)itemView.findViewById(R.id.simpleDraweeView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_description);
            iconView= (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
        }
    }
    static class FollowedTopicViewHolder extends RecyclerView.ViewHolder {


        SimpleDraweeView iconView;
        TextView nameText, descText;
        RelativeLayout itemLayout;

        public FollowedTopicViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView)itemView.findViewById(R.id.simpleDraweeView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_description);
            iconView= (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
        }

    }

    /**
     * Holds the three footer views that onBindViewHolder toggles according to mode.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView noMoreText, againText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * rootLayout wraps the whole header, and headerLayout holds the title area.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        LinearLayout rootLayout;
        LinearLayout headerLayout;

        public HeadViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_head);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.ll_header);
        }
    }

}
