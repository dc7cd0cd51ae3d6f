/*
 * Lists second-level forums in a RecyclerView with one extra footer row at the end that holds a
 * load-more button. Callers fill the list through addSubforums and clearSubforums and switch the
 * footer on or off through setLoadMoreState, and each of these redraws the whole list. A tap on a
 * forum row passes that forum's fid, name, sort flag and type to the ForumClickListener. A tap on
 * the footer button first queues message 2 on the shared Handler and then calls the
 * LoadMoreListener with the button.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.forum.ResultAllForumEntity;
import com.melveto.forum.entity.forum.ThemeTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级板块adapter
 */

public class ChildForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums;
    /**
     * Footer mode: 1 shows the load-more row and wires its button, and 0 hides it. The default 0
     * keeps the footer hidden until a caller changes it.
     */
    private int loadMoreState = 0;
    LoadMoreListener loadMoreListener;
    ForumClickListener forumClickListener;

    public ChildForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        subforums = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a forum row and 1 is the footer, matching the values returned by
        // getItemViewType.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_child_forum, parent, false);
            return new ChildForumViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_load_more_forum, parent, false);
            return new LoadMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is caught and printed, so one bad entry leaves its row
        // partly filled instead of stopping the list.
        try {
            if (holder instanceof ChildForumViewHolder) {
                ChildForumViewHolder childForumViewHolder = (ChildForumViewHolder) holder;
                final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);
                // Concatenating with an empty string turns each value into a String before
                // display, so a null value appears as the text null.
                childForumViewHolder.logo.setImageURI(Uri.parse("" + subforum.getLogo()));
                childForumViewHolder.name.setText("" + subforum.getName());
                childForumViewHolder.favors.setText("" + subforum.getFavors());
                childForumViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fid = subforum.getFid();
                        String name = subforum.getName();
                        int is_sort = subforum.getIs_sort();
                        ThemeTypeEntity type = subforum.getType();
                        if (forumClickListener != null) {
                            forumClickListener.onForumClick(fid, name, is_sort, type);
                        }
                    }
                });
            } else if (holder instanceof LoadMoreViewHolder) {
                final LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
                // A state other than 1 or 0 matches neither branch and leaves a recycled footer's
                // visibility as it was.
                if (loadMoreState == 1) {
                    loadMoreViewHolder.itemView.setVisibility(View.VISIBLE);
                    loadMoreViewHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Message 2 is queued on the Handler before the listener is called;
                            // what that code means is decided by the Handler's owner.
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore(loadMoreViewHolder.loadMoreButton);
                            }
                        }
                    });
                } else if (loadMoreState == 0) {
                    loadMoreViewHolder.itemView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the footer mode and rebinds every row so the footer picks up its new visibility.
     */
    public void setLoadMoreState(int loadMoreState) {
        this.loadMoreState = loadMoreState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the forum count, for the footer, so an empty list still yields one item:
        // the footer at position 0.
        return subforums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. For example, with 3 forums the count is 4,
        // positions 0 to 2 are type 0 and position 3 is type 1.
        if ((position + 1) == getItemCount()) {
            return 1;//最后一个为加载更多view
        } else {
            return 0;
        }
    }

    /**
     * Appends to the existing entries rather than replacing them; call clearSubforums first to
     * show a fresh set.
     */
    public void addSubforums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums) {
        this.subforums.addAll(subforums);
        notifyDataSetChanged();
    }

    public void clearSubforums() {
        this.subforums.clear();
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setForumClickListener(ForumClickListener listener) {
        this.forumClickListener = listener;
    }

    public class ChildForumViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView logo;
        TextView name;
        TextView favors;
        ImageButton followButton;

        public ChildForumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            logo = (SimpleDraweeView) itemView.findViewById(R.id.img_forum);
            name = (TextView) itemView.findViewById(R.id.child_forum_title);
            favors = (TextView) itemView.findViewById(R.id.tv_forum_num);
            followButton = (ImageButton) itemView.findViewById(R.id.img_btn_follow);
            // The follow button in the row layout is hidden for every row built here.
            followButton.setVisibility(View.GONE);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        Button loadMoreButton;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            loadMoreButton = (Button) itemView.findViewById(R.id.btn_load_more_forum);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore(Button loadMoreButton);
    }

    public interface ForumClickListener {
        /**
         * Arguments come from the tapped forum's fid, name, is_sort and type, in that order.
         */
        void onForumClick(String typeid, String typeName, int is_sort, ThemeTypeEntity type);
    }
}
