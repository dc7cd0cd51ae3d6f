/*
 * Lists the user's viewing history in a RecyclerView and keeps it in step with the local
 * ActiveAndroid table of ViewHistoryItemEntity rows. The owner supplies the list through setItems.
 * Each row shows the content, author, time and reply count, plus the like count when one is
 * present, and a tap opens the matching detail screen. clear and removeItem delete from the
 * database first and then update the list.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.entity.ViewHistoryItemEntity;
import com.melveto.forum.util.RichTextUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的浏览记录adapter
 */
public class ViewHistoryAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    List<ViewHistoryItemEntity> items = new ArrayList<>();

    public ViewHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_history, parent, false);
        // autolayout 适配
        AutoUtils.auto(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds, because onCreateViewHolder builds no other holder type.
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final ViewHistoryItemEntity item = items.get(position);
        itemViewHolder.content.setText(RichTextUtils.applyRichText(context, itemViewHolder.content, item.getContent()));
        itemViewHolder.numComment.setText(item.getNum_replay() + "");
        if (item.getNum_like() != -1) {//有num_like这个数值
            itemViewHolder.numLike.setVisibility(View.VISIBLE);
            itemViewHolder.numLike.setText(item.getNum_like() + "");
        } else {//否则不显示view
            itemViewHolder.numLike.setVisibility(View.GONE);
        }
        itemViewHolder.time.setText(item.getTime());
        itemViewHolder.userName.setText(item.getUser_name());
        //加点击事件
        itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type selects the screen. 0 opens PaiDetailActivity with side_id under key id, 1
                // opens PostActivity with side_id under key tid, and other values do nothing. This
                // mapping is the reverse of the source field in CollectionListAdapter.
                switch (item.getType()) {
                    case 0:
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", item.getSide_id() + "");
                        context.startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(context, PostActivity.class);
                        intent1.putExtra("tid", item.getSide_id() + "");
                        context.startActivity(intent1);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ViewHistoryItemEntity> items) {
        // The given list is stored by reference, not copied, so clear and removeItem also change
        // the caller's list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the in-memory list, and the delete below removes every history row from the
        // table, not only the rows shown.
        items.clear();
        // 同时删除数据库
        new com.activeandroid.query.Delete().from(ViewHistoryItemEntity.class).execute();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // 先从数据库删除
        new com.activeandroid.query.Delete().from(ViewHistoryItemEntity.class).where(
                "side_id=?", items.get(position).getSide_id()).execute();
        items.remove(position);
        // Unlike clear, this reports a single removal. The click listeners hold their item, not a
        // position, so shifted rows still open the right screen.
        notifyItemRemoved(position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.num_like)
        TextView numLike;
        @BindView(R.id.num_comment)
        TextView numComment;
        @BindView(R.id.container)
        LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
