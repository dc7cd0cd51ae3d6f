/*
 * Shows chat conversations in a list, one row each. A row carries a name and avatar taken from the
 * conversation's last message, that message's text, its time and an unread badge. The adapter
 * keeps its own list, which setConversations replaces and clearConversations empties, each
 * followed by a full refresh. Binding picks the display name and avatar from attributes of the
 * last message, depending on whether it is a group chat and who sent it. A click routes through
 * openIntent. Fixed notice conversation ids open their own screens, and every other id opens the
 * chat screen with the chosen name and avatar.
 */
package com.melveto.forum.fragment.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.Chat.ChatSysMessageActivity;
import com.melveto.forum.activity.Chat.MessageAtActivity;
import com.melveto.forum.activity.Chat.MessageCommentActivity;
import com.melveto.forum.activity.Chat.MessageLikeActivity;
import com.melveto.forum.activity.Forum.HomeHotActivity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.SmileUtils;
import com.melveto.forum.util.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The conversation list of the Chat tab: each conversation with the other side's name and
 * avatar, its last message, its time and its unread count. A notice conversation (comment,
 * like, @, daily topic, wallet and friend notices) opens its message list, any other the chat.
 */
public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.HistoryHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The adapter owns this list. Callers fill it through setConversations, which copies entries
     * into it, rather than by handing over their own list.
     */
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();

    public ChatHistoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live internal list itself. Changing it directly does not refresh the view until
     * one of the notify calls runs.
     */
    public List<EMConversation> getConversations() {
        return conversations;
    }

    /**
     * Clears first, so passing null or an empty list leaves the adapter empty and still refreshes
     * the view.
     */
    public void setConversations(List<EMConversation> list) {
        conversations.clear();
        if (list != null) {
            conversations.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearConversations() {
        conversations.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(inflater.inflate(R.layout.item_chat_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        final EMConversation conversation = conversations.get(position);
        // The last message may be null for a conversation with no messages. Every use of it below
        // checks for that case.
        EMMessage last = conversation.getLastMessage();
        final String id = conversation.conversationId();
        final boolean group = conversation.isGroup();
        String name;
        String avatar;
        // With no message there are no attributes to read, so the conversation id stands in as the
        // name and the avatar is left empty.
        if (last == null) {
            name = id;
            avatar = "";
        } else if (group) {
            // Group rows take the group name and image stored as attributes on the last message,
            // not the sender's details.
            name = last.getStringAttribute("groupname", "");
            avatar = last.getStringAttribute("groupimage", "");
        } else if (last.direct() == EMMessage.Direct.RECEIVE
                || !("" + UserManager.getInstance().getUid2()).equals(last.getFrom())) {
            // This branch runs when the message was received, or when its sender differs from the
            // current user's uid; the uid is turned into a string with "" + for the comparison. In
            // that case the other side is the sender, so the "from" attributes are used. Only a
            // message sent by the current user falls to the else branch, which reads the "to"
            // attributes.
            name = last.getStringAttribute("from", "");
            avatar = last.getStringAttribute("fheadimg", "");
        } else {
            name = last.getStringAttribute("to", "");
            avatar = last.getStringAttribute("theadimg", "");
        }
        holder.nameView.setText(name);
        ImageUtil.loadImage(holder.avatarView, Uri.parse("" + avatar));
        // Message text goes through SmileUtils so that emoji codes in it are shown as images.
        holder.contentView.setText(last == null ? "" : SmileUtils.getSmiledText(context, describe(last)));
        // The time is formatted as month-day and hour-minute in the device's default locale.
        holder.timeView.setText(last == null ? ""
                : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(last.getMsgTime())));
        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            // The unread count is capped for display: 5 shows "5", 150 shows "99+", and 0 hides
            // the badge with GONE so it takes no space.
            holder.unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
        // Final copies of the name and avatar chosen above, captured by the click listener.
        final String chatName = name;
        final String chatAvatar = avatar;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(openIntent(id, group, chatName, chatAvatar));
            }
        });
    }

    /**
     * Notice ids are checked before the generic chat case, so a conversation with one of these ids
     * never opens ChatActivity. The notice screens get no extras. Both the wallet and friend
     * notice ids lead to the same system message screen.
     */
    private Intent openIntent(String id, boolean group, String name, String avatar) {
        if ("comment".equals(id)) {
            return new Intent(context, MessageCommentActivity.class);
        } else if ("like".equals(id)) {
            return new Intent(context, MessageLikeActivity.class);
        } else if ("qianfan_at".equals(id)) {
            return new Intent(context, MessageAtActivity.class);
        } else if ("qianfan_daily_topic".equals(id)) {
            return new Intent(context, HomeHotActivity.class);
        } else if ("qianfan_wallet_notice".equals(id) || "qianfan_make_friend".equals(id)) {
            return new Intent(context, ChatSysMessageActivity.class);
        }
        Intent intent = new Intent(context, ChatActivity.class);
        // Only group chats get chatType 2; one-to-one chats get no chatType extra at all. The id,
        // name and avatar are always passed.
        if (group) {
            intent.putExtra("chatType", 2);
        }
        intent.putExtra("uid", id);
        intent.putExtra("nickname", name);
        intent.putExtra("headimagename", avatar);
        return intent;
    }

    /**
     * Non-text messages are shown as a string resource for their type. Text messages show their
     * body. Any other type shows an empty string.
     */
    private String describe(EMMessage message) {
        switch (message.getType()) {
            case IMAGE:
                return context.getString(R.string.chat_picture);
            case VOICE:
                return context.getString(R.string.chat_voice);
            case LOCATION:
                return context.getString(R.string.chat_map);
            case VIDEO:
                return context.getString(R.string.chat_video);
            case FILE:
                return context.getString(R.string.chat_file);
            case TXT:
                // A text message whose ext map has a red_packet key shows its body behind a fixed
                // label. The body is cast to EMTextMessageBody, as in every TXT case.
                if (message.ext().containsKey("red_packet")) {
                    return "[红包]" + ((EMTextMessageBody) message.getBody()).getMessage();
                }
                return ((EMTextMessageBody) message.getBody()).getMessage();
            default:
                return "";
        }
    }

    /**
     * Looks up its five views once when created. Later binds of a reused row only set their
     * contents and do not search again.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        TextView unreadView;

        HistoryHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            unreadView = (TextView) itemView.findViewById(R.id.tv_unread);
        }
    }
}
