/*
 * Shows one avatar image per recent-chat entry in a RecyclerView. setChatList copies the given
 * entries into the adapter's own list and redraws every row. onBindViewHolder then loads each
 * entry's avatar string, parsed as a URI, into that row's image view, so the rows follow the last
 * list passed in.
 */
package com.melveto.forum.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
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

public class ChatAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ChatRecentlyEntity> chats;

    public ChatAvatarAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        chats = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarViewHolder(inflater.inflate(R.layout.item_share_chat_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only AvatarViewHolder is ever created here, so this guard only skips holders of some
        // other type.
        if (!(holder instanceof AvatarViewHolder)) {
            return;
        }

        AvatarViewHolder viewHolder = (AvatarViewHolder) holder;
        ChatRecentlyEntity entity = chats.get(position);
        ImageUtil.loadImage(viewHolder.avatar, Uri.parse(entity.getUserAvatar()));
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public void setChatList(List<ChatRecentlyEntity> chatList) {
        // A null list is ignored and the current rows stay; an empty list clears them. The entries
        // are copied, so later changes to the caller's list do not reach the adapter until this is
        // called again.
        if (chatList != null) {
            chats.clear();
            chats.addAll(chatList);
            notifyDataSetChanged();
        }
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
        }
    }
}
