/*
 * Shows pinned posts that can be folded to the first visibleLimit posts, plus a last row that
 * toggles between expanded and collapsed. itemCount is kept apart from the list size and sets how
 * many rows the view asks for. appendToppedList, expand and collapse each set itemCount and then
 * refresh the whole list. The toggle row exists only when there are more pinned posts than
 * visibleLimit, and tapping a post opens PostActivity with its tid.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.entity.forum.ForumListActivityEntity;

import java.util.ArrayList;
import java.util.List;

public class TopPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<ForumListActivityEntity.DataEntity.Topped> toppedList;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MORE = 0;

    /**
     * Rows to show: the visible posts, plus the toggle row when there is one.
     */
    private int itemCount = 0;
    private boolean expanded = false;
    /**
     * Number of posts shown while collapsed; set on each appendToppedList call.
     */
    private int visibleLimit;
    private Context context;

    public TopPostsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.toppedList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = inflater.inflate(R.layout.item_forumlist_top_detail, parent, false);
            return new TopViewHolder(v);
        } else if (viewType == TYPE_MORE) {
            View v = inflater.inflate(R.layout.item_more_top_item, parent, false);
            return new MoreViewHolder(v);
        }
        // Not reached for the two types getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopViewHolder) {
            TopViewHolder topHolder = (TopViewHolder) holder;
            // Positions bound as posts are below toppedList.size(), because the toggle row is
            // always the last one.
            topHolder.titleText.setText(toppedList.get(position).getSubject() + "");

            topHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostActivity.class);
                    intent.putExtra("tid", "" + toppedList.get(position).getTid());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder moreHolder = (MoreViewHolder) holder;
            // Bound as a toggle only when getItemViewType found more posts than the limit.
            if (toppedList.size() > visibleLimit) {
                String prefix = "res://" + context.getPackageName() + "/";
                String iconUrl;
                if (expanded) {
                    moreHolder.moreText.setText(context.getString(R.string.plate_collapse));
                    iconUrl = prefix + "2131493288";
                } else {
                    moreHolder.moreText.setText(context.getString(R.string.plate_expand));
                    iconUrl = prefix + "2131493310";
                }
                moreHolder.arrowIcon.setImageURI(Uri.parse(iconUrl));
                moreHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expanded) {
                            collapse();
                        } else {
                            expand();
                        }
                    }
                });
            } else {
                moreHolder.rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the toggle only when the posts exceed the limit. For example, 5 posts,
        // limit 3 and itemCount 4 make position 3 the toggle and positions 0 to 2 posts.
        if (toppedList.size() > visibleLimit && position + 1 == getItemCount()) {
            return TYPE_MORE;
        }
        return TYPE_ITEM;
    }

    public void appendToppedList(List<ForumListActivityEntity.DataEntity.Topped> toppedList, int visibleLimit) {
        // Adds to the posts already held rather than replacing them, then works out itemCount from
        // the new total.
        this.toppedList.addAll(toppedList);
        this.visibleLimit = visibleLimit;
        if (this.toppedList.size() == 0) {
            itemCount = 0;
        } else if (this.toppedList.size() > this.visibleLimit) {
            // For example, 5 posts with limit 3 give 3 posts plus the toggle, 4 rows.
            itemCount = this.visibleLimit + 1;
        } else {
            itemCount = this.toppedList.size();
        }
        notifyDataSetChanged();
    }

    public void expand() {
        // All posts plus the toggle row; for example, 5 posts give 6 rows with the toggle at
        // position 5.
        itemCount = toppedList.size() + 1;
        expanded = true;
        notifyDataSetChanged();
    }

    public void collapse() {
        // Goes back to the limit plus the toggle row; for example, limit 3 gives 4 rows.
        itemCount = visibleLimit + 1;
        expanded = false;
        notifyDataSetChanged();
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleText;

        public TopViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.tv_top_title);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView moreText;
        SimpleDraweeView arrowIcon;

        public MoreViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            moreText = (TextView) itemView.findViewById(R.id.tv_view_more);
            arrowIcon = (SimpleDraweeView) itemView.findViewById(R.id.img_down);
        }
    }
}
