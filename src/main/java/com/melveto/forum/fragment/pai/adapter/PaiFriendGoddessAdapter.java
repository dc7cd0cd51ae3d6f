/*
 * Binds recommended users to rows with avatar, name, a short info line, like count and greet
 * button, and always adds one footer row after them whose look follows a footer state. The list is
 * kept by reference, so the owner and this adapter share it: counts and binding read it, and clear
 * empties it. Greet and footer retry taps go to the owner's handler, while a tap on the row opens
 * that user's home page directly. setFooterState redraws only the last row, which is always the
 * footer.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.pai.PaiFriendRecommendEntity;
import com.melveto.forum.util.StringUtils;

import java.util.List;

/**
 * Grid of recommended users (goddesses, or men) on the friend tab, then one footer row
 * (view type 3, both columns). A greet tap posts what 0 with the user id in arg1 to the handler;
 * the footer's retry posts what 1103. Footer states: 1103 loading, 1104 loaded, 1105 no more,
 * 1106 failed.
 */
public class PaiFriendGoddessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Chosen by getItemViewType only for the position just past the last user.
     */
    private static final int TYPE_FOOTER = 3;

    private Context context;
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> users;
    private Handler handler;
    /**
     * Starts at 1104, which hides all four footer views.
     */
    private int footerState = 1104;

    public PaiFriendGoddessAdapter(Context context, List<PaiFriendRecommendEntity.PaiFriendRecommendData> users, Handler handler) {
        this.context = context;
        this.users = users;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        // Position users.size() is the footer: with 4 users, positions 0 to 3 are users and 4 is
        // the footer.
        return position == users.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One more than the users, so an empty list still shows the footer row.
        return users.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_pai_friend_goddess, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are told apart by holder type rather than by position.
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
            return;
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Final so the click listeners below capture this row's user; each rebind replaces them.
        final PaiFriendRecommendEntity.PaiFriendRecommendData user = users.get(position);
        if (!StringUtils.isEmpty(user.getAvatar())) {
            itemHolder.avatar.setImageURI(Uri.parse(user.getAvatar()));
        }
        itemHolder.name.setText(user.getUser_name());
        // Joins age, height and distance with spaces, skipping empty ones; trim drops a trailing
        // space. Example: age "24", empty height and distance "3km" give "24 3km".
        StringBuilder info = new StringBuilder();
        if (!StringUtils.isEmpty(user.getAge())) {
            info.append(user.getAge()).append(' ');
        }
        if (!StringUtils.isEmpty(user.getHeight())) {
            info.append(user.getHeight()).append(' ');
        }
        if (!StringUtils.isEmpty(user.getDistance())) {
            info.append(user.getDistance());
        }
        itemHolder.info.setText(info.toString().trim());
        // An empty total shows "0".
        itemHolder.likes.setText(StringUtils.isEmpty(user.getLike_times_total()) ? "0" : user.getLike_times_total());
        itemHolder.greet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage(0);
                msg.arg1 = user.getUser_id();
                handler.sendMessage(msg);
            }
        });
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The id is passed as a string extra under "uid".
                intent.putExtra("uid", "" + user.getUser_id());
                context.startActivity(intent);
            }
        });
    }

    private void bindFooter(FooterViewHolder holder) {
        // Progress bar and load-more text share state 1103; a state not checked here hides all
        // four views.
        holder.progressBar.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
        holder.loadMoreView.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
        holder.noMoreView.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
        holder.retryView.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
        // Retry first switches the footer to loading so the tap shows progress at once, then asks
        // the owner to load again.
        holder.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFooterState(1103);
                handler.sendEmptyMessage(1103);
            }
        });
    }

    public void setFooterState(int state) {
        footerState = state;
        // Redraws only the last position, the footer, so user rows are not rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clear() {
        // Empties the same list object the owner passed in, then redraws everything; the footer
        // keeps its state.
        users.clear();
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        TextView info;
        TextView likes;
        TextView greet;

        ItemViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            info = (TextView) itemView.findViewById(R.id.tv_info);
            likes = (TextView) itemView.findViewById(R.id.tv_like_num);
            greet = (TextView) itemView.findViewById(R.id.tv_greet);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreView;
        TextView noMoreView;
        TextView retryView;
        LinearLayout footerLayout;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
