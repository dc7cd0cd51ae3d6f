/*
 * Shows a row of recently chosen contacts' avatars and lets them be removed one at a time. Tapping
 * an avatar removes that entry. If a Handler was given through setHandler, each removal also posts
 * a message with what=2 and the contact's uid, so the owner can drop it from its own selection.
 * toggleLoadMore works in two steps: the first call only shows a cover image over the last avatar,
 * and the second removes that avatar. hideLoadMore and setData cancel the first step, and getList
 * hands out the live list.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.chat.ChatRecentlyEntity;
import com.melveto.forum.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatRecentlyEntity> avatarList;
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * True between the first and second toggleLoadMore calls; while it is set, only the last
     * avatar shows the cover.
     */
    private boolean showLoadMore;

    public RecentAvatarAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        avatarList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view = inflater.inflate(R.layout.item_chat_recently_avatar, parent, false);
        holder = new AvatarViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AvatarViewHolder) {
            AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
            final ChatRecentlyEntity recent = avatarList.get(position);
            ImageUtil.loadImage(avatarViewHolder.avatar, Uri.parse(recent.getUserAvatar()));
            // The cover appears only on the last row and only while showLoadMore is set. Every
            // other row is reset to GONE because holders are recycled.
            if (position == avatarList.size() - 1 && showLoadMore) {
                avatarViewHolder.coverImage.setVisibility(View.VISIBLE);
            } else {
                avatarViewHolder.coverImage.setVisibility(View.GONE);
            }
            avatarViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no handler set, the entry is still removed locally; the owner is just
                    // not told.
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = recent.getUid();
                        handler.sendMessage(msg);
                    }
                    // Removes by the position captured at bind time. notifyDataSetChanged then
                    // rebinds every row, so each listener gets its new position.
                    avatarList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return avatarList.size();
    }

    public void setData(List<ChatRecentlyEntity> entity) {
        // Cleared before the null check, so even setData(null) cancels a pending removal while
        // keeping the old items.
        showLoadMore = false;
        if (entity == null)
            return;
        avatarList.clear();
        avatarList.addAll(entity);
        notifyDataSetChanged();
    }

    public void toggleLoadMore() {
        // On an empty list the call has no effect.
        if (avatarList.size() > 0) {
            if (showLoadMore) {
                showLoadMore = false;
                // Second step: the last avatar, which is the one showing the cover, is reported to
                // the handler and removed.
                ChatRecentlyEntity recent = avatarList.get(avatarList.size() - 1);
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = recent.getUid();
                    handler.sendMessage(msg);
                }
                avatarList.remove(avatarList.size() - 1);
                notifyDataSetChanged();
            } else {
                showLoadMore = true;
                // First step: only the last row needs rebinding to show the cover.
                notifyItemChanged(avatarList.size() - 1);
            }
        }
    }

    public void hideLoadMore() {
        if (showLoadMore && getItemCount() > 0) {
            showLoadMore = false;
            notifyItemChanged(avatarList.size() - 1);
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it reach no RecyclerView
     * notification.
     */
    public List<ChatRecentlyEntity> getList() {
        return avatarList;
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        SimpleDraweeView coverImage;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.smv_cover);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
