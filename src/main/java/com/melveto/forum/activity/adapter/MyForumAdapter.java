/*
 * Shows a list of forum threads, followed by one footer row that reports paging progress, in a
 * RecyclerView. The owner appends pages with addItems, empties the list with clear, and picks the
 * footer mode with setFooterState, and each of these refreshes the whole list. getItemViewType
 * gives the last position the footer type, onCreateViewHolder builds a thread row or the footer
 * from that type, and onBindViewHolder fills it in. Tapping a thread opens PostActivity for its
 * tid, and tapping the footer's retry text sends message 1 to the Handler passed in at
 * construction.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.entity.my.MyForumEntity;

import java.util.ArrayList;
import java.util.List;

public class MyForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Handler handler;
    private List<MyForumEntity> forumList;
    private LayoutInflater inflater;
    /**
     * Footer mode read on each footer bind: 1 shows the spinner, 2 the no-more text and 3 the
     * retry text; any other value, including this starting -1, hides the whole footer.
     */
    private int footerState = -1;

    public MyForumAdapter(Context context, Handler handler) {
        inflater = LayoutInflater.from(context);
        forumList = new ArrayList<>();
        this.context = context;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_my_publish_forum_detail, parent, false);
            return new ForumViewHolder(itemView);
        } else if (viewType == 1) {
            // With no parent the root's layout attributes are not applied, so explicit params make
            // the footer span the width and wrap its height.
            View itemFooter = inflater.inflate(R.layout.item_footer, null, false);
            itemFooter.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(itemFooter);
        }
        // Not reached in practice, because getItemViewType only returns 0 or 1.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForumViewHolder) {
            ForumViewHolder holder1 = (ForumViewHolder) holder;
            // position is always below forumList.size() here, because the last position is the
            // footer.
            final MyForumEntity forum = forumList.get(position);
            holder1.author.setText(forum.getAuthor());
            // Appending an empty string turns the values into text, so a null subject is shown as
            // "null".
            holder1.hits.setText(forum.getHits() + "");
            holder1.title.setText(forum.getSubject() + "");
            holder1.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tid = forum.getTid();
                    Intent intent = new Intent(context, PostActivity.class);
                    // The id travels as a String extra under "tid".
                    intent.putExtra("tid", tid+"");
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder holder1 = (FooterViewHolder) holder;
            // Reset first because holders are recycled, and cases 1 to 3 would otherwise keep a
            // footer that an earlier bind hid.
            holder1.rootView.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1: //load
                    holder1.progressBar.setVisibility(View.VISIBLE);
                    holder1.retryText.setVisibility(View.GONE);
                    holder1.noMoreText.setVisibility(View.GONE);
                    break;
                case 2: //noMore
                    holder1.progressBar.setVisibility(View.GONE);
                    holder1.retryText.setVisibility(View.GONE);
                    holder1.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3: //failure
                    holder1.progressBar.setVisibility(View.GONE);
                    holder1.retryText.setVisibility(View.VISIBLE);
                    holder1.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    holder1.rootView.setVisibility(View.GONE);
                    break;
            }

            holder1.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only signals that retry was tapped; what follows is up to whoever handles
                    // message 1.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the final slot: with 3 threads the count is 4, so position 3 is
        // the footer and positions 0 to 2 are threads; with no threads, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setFooterState(int newState) {
        footerState = newState;
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the count is never below 1.
        return forumList.size() + 1;
    }

    public void addItems(List<MyForumEntity> list) {
        // Appends after the threads already held, so pages pile up in call order; call clear first
        // to replace them.
        forumList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        forumList.clear();
        notifyDataSetChanged();
    }

    public static class ForumViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView title, author, hits;

        public ForumViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            title = (TextView) itemView.findViewById(R.id.forum_title);
            author = (TextView) itemView.findViewById(R.id.publish_time);
            hits = (TextView) itemView.findViewById(R.id.tv_hits);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ProgressBar progressBar;
        TextView noMoreText, retryText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
