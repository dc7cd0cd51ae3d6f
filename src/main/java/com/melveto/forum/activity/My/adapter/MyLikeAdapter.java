/*
 * Shows users from the liked list as rows, followed by one footer row whose look is set by
 * footerState. The adapter keeps the caller's list by reference. The caller changes it and
 * notifies, then moves the footer through setFooterState. Tapping a row opens PersonHomeActivity
 * for that user. Tapping the retry footer sends message 1103 to the owner's Handler.
 */
package com.melveto.forum.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.my.MyLikeEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.wedgit.UserLevelLayout;

import java.util.List;

public class MyLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "f";
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the same list object the constructor received, not a copy. Items the caller adds
     * show only after a notify call.
     */
    private List<MyLikeEntity.MyLikeData> likes;
    // footer states: 1103 loading, 1104 load more, 1105 no more data, 1106 retry
    private int footerState = 1103;
    /**
     * Used only by the retry footer, which posts message 1103 to it.
     */
    private Handler handler;

    public MyLikeAdapter(Context context, List<MyLikeEntity.MyLikeData> likes, Handler handler) {
        this.context = context;
        this.likes = likes;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    // 1204 like item, 1203 footer
    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 5 rows, positions 0 to 3 get 1204 and position 4
        // gets 1203.
        return position < getItemCount() - 1 ? 1204 : 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1203:
                View footerView = inflater.inflate(R.layout.item_footer, parent, false);
                return new LikeFooterViewHolder(footerView);
            case 1204:
                View likeView = inflater.inflate(R.layout.item_my_like, parent, false);
                return new LikeViewHolder(likeView);
        }
        // Reached only for a view type other than the two that getItemViewType returns.
        LogUtil.d(TAG, "onCreateViewHolder,no such type");
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LikeViewHolder) {
            LikeViewHolder likeViewHolder = (LikeViewHolder) holder;
            // Like rows fill positions 0 to size-1 ahead of the footer, so the position indexes
            // likes directly.
            final MyLikeEntity.MyLikeData like = likes.get(position);
            ImageUtil.displayImage(context, likeViewHolder.avatarView, like.getAvatar());
            likeViewHolder.nameView.setText(like.getUser_name());
            likeViewHolder.ageView.setText(like.getAge());
            likeViewHolder.heightView.setText(like.getHeight());
            likeViewHolder.distanceView.setText(like.getDistance());
            likeViewHolder.heartView.setText(like.getLike_person_num());
            // The level view is set from three fields at once: the level, its name and the gender.
            likeViewHolder.levelView.setUserLevel(like.getU_level(), like.getU_level_name(), like.getU_level_gender());
            // The distance and height lines each follow whether their text is empty. VISIBLE is
            // set explicitly so a recycled holder does not keep a line the previous row hid.
            if (TextUtils.isEmpty(like.getDistance()))
                likeViewHolder.distanceLine.setVisibility(View.GONE);
            else
                likeViewHolder.distanceLine.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(like.getHeight()))
                likeViewHolder.heightLine.setVisibility(View.GONE);
            else
                likeViewHolder.heightLine.setVisibility(View.VISIBLE);
            // Rebuilt on each bind so it captures this row's user.
            likeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // String.valueOf turns the user id into a string extra whatever type the
                        // getter returns.
                        intent.putExtra("uid", String.valueOf(like.getUser_id()));
                        intent.putExtra("enter_type", "enter_jiayou");
                        // The try block catches any exception from building or starting the intent
                        // and prints it, so a failed launch does not leave the click handler.
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof LikeFooterViewHolder) {
            updateFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the list size, for the footer. An empty list shows only the footer.
        return likes.size() + 1;
    }

    /**
     * Each known state shows exactly one of the four footer views. Other values leave the views
     * unchanged.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        LikeFooterViewHolder footerViewHolder = (LikeFooterViewHolder) holder;
        switch (footerState) {
            case 1103:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1104:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreView.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1105:
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1106:
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.VISIBLE);
                footerViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends an empty message whose what is 1103, the loading state code, to
                        // the Handler passed to the constructor.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    /**
     * Rebinds only the footer row, the last position, so like rows are not redrawn.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    class LikeFooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreView;
        TextView noMoreView;
        TextView retryView;
        LinearLayout footerLayout;

        public LikeFooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    class LikeViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView ageView;
        TextView heightView;
        TextView distanceView;
        TextView heartView;
        UserLevelLayout levelView;
        View distanceLine;
        View heightLine;
        /**
         * Points at the same root view as the superclass's itemView.
         */
        View itemView;

        public LikeViewHolder(View view) {
            super(view);
            itemView = view;
            avatarView = (SimpleDraweeView) view.findViewById(R.id.smv_head);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            ageView = (TextView) view.findViewById(R.id.tv_age);
            heightView = (TextView) view.findViewById(R.id.tv_height);
            distanceView = (TextView) view.findViewById(R.id.tv_distance);
            heartView = (TextView) view.findViewById(R.id.tv_heart);
            levelView = (UserLevelLayout) view.findViewById(R.id.userLayout);
            distanceLine = view.findViewById(R.id.line2);
            heightLine = view.findViewById(R.id.line1);
        }
    }
}
