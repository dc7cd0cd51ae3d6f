/*
 * Lists chat SDK conversations as rows showing the other party's name, avatar, a text preview of
 * the last message and its time. addConversations adds rows and clearConversations removes them
 * all. Every row value is read at bind time from the conversation's last message and its string
 * attributes. Tapping the avatar opens that user's home page, and tapping the row opens the chat
 * and finishes the host activity. A long press offers to delete the conversation from the SDK and
 * from the list.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.SmileUtils;
import com.melveto.forum.util.UserManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnfollowMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The host screen, which is finished after a row opens a chat.
     */
    private Activity activity;
    /**
     * Conversations in display order; list indices match adapter positions.
     */
    private List<EMConversation> conversations;

    public UnfollowMessageAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        conversations = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_unfollow_message, viewGroup, false);
        return new UnfollowHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // An exception while binding is printed and binding stops there, so the row may mix new
        // data with what the recycled view showed before.
        try {
            UnfollowHolder unfollowHolder = (UnfollowHolder) holder;
            if (null == conversations) {
                activity.finish();
                return;
            }

            final EMConversation conversation = conversations.get(position);
            EMMessage lastMessage = conversation.getLastMessage();

            // The last message's user name is the uid passed to both the home page and the chat
            // screen.
            final String uid = lastMessage.getUserName() + "";

            // describeMessage produces the preview text, and SmileUtils turns it into expression
            // spans.
            SpannableStringBuilder span = SmileUtils.getSmiledText(context, describeMessage(lastMessage, context));

            String nickname = null;
            String headImage = null;
            // When someone else sent the last message, the name and avatar come from the from and
            // fheadimg attributes. When the current user sent it, they come from to and theadimg.
            // Either way the row names the other party.
            if (!lastMessage.getFrom().equals(UserManager.getInstance().getUid2() + "")) {
                nickname = lastMessage.getStringAttribute("from", "") + "";
                headImage = lastMessage.getStringAttribute("fheadimg", "") + "";
            } else {
                try {
                    nickname = lastMessage.getStringAttribute("to", "") + "";
                    headImage = lastMessage.getStringAttribute("theadimg", "") + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ImageUtil.displayImage(context, unfollowHolder.avatar, headImage + "");
            unfollowHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", uid + "");
                    context.startActivity(intent);
                }
            });
            unfollowHolder.contentView.setText(span + "", TextView.BufferType.SPANNABLE);
            // The timestamp text comes from the SDK's DateUtils, applied to the message time in
            // milliseconds.
            unfollowHolder.sendTimeView.setText(com.hyphenate.util.DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())) + "");
            unfollowHolder.unfollowerName.setText(nickname + "");

            // Copied into final locals so the click listener can capture them.
            final String finalNickname = nickname;
            final String finalHeadImage = headImage;
            unfollowHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("nickname", finalNickname);
                    intent.putExtra("headimagename", finalHeadImage);
                    context.startActivity(intent);
                    // Finishing after the chat starts removes this list from the back stack.
                    activity.finish();
                }
            });

            unfollowHolder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AlertDialog.Builder alterDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("是否删除？")
                            .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        // The row is found by its conversation, not by the position
                                        // captured at bind time, which earlier removals may have moved.
                                        EMClient.getInstance().chatManager().deleteConversation(conversation.getLastMessage().getUserName(), conversation.isGroup());
                                        int index = conversations.indexOf(conversation);
                                        conversations.remove(index);
                                        notifyItemRemoved(index);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setNegativeButton("取消", null);
                    // With cancelling off, back and outside touches do nothing; only the two
                    // buttons close the dialog.
                    alterDialog.setCancelable(false);
                    alterDialog.create();
                    alterDialog.show();
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Empties the list and redraws every row.
     */
    public void clearConversations() {
        conversations.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and announces only the inserted range, starting at the old
     * size. With 4 rows and 3 added, positions 4 to 6 are inserted.
     */
    public void addConversations(List<EMConversation> con) {
        int size = conversations.size();
        conversations.addAll(con);
        notifyItemRangeInserted(size, con.size());
    }

    /**
     * Views for one conversation row; rightLayout is the target for both tap and long press.
     */
    public class UnfollowHolder extends RecyclerView.ViewHolder {
        View rowView;
        SimpleDraweeView avatar;
        TextView sendTimeView;
        TextView unfollowerName;
        TextView contentView;
        LinearLayout replyLayout;
        RelativeLayout rightLayout;

        public UnfollowHolder(View view) {
            super(view);
            rowView = view;
            avatar = (SimpleDraweeView) view.findViewById(R.id.img_header);
            sendTimeView = (TextView) view.findViewById(R.id.tv_msg_send_time);
            unfollowerName = (TextView) view.findViewById(R.id.tv_unfollower_name_title);
            contentView = (TextView) view.findViewById(R.id.tv_unfollow_message_content);
            replyLayout = (LinearLayout) view.findViewById(R.id.ll_reply);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.rel_right);
        }
    }


    /**
     * Maps the message type to preview text. A received location is formatted with the sender id,
     * a sent location gets a prefix, and media and file types get a fixed label. Text shows its
     * body, prefixed with the voice-call label when the is_voice_call attribute is true. Commands
     * and any other type are logged and give an empty preview.
     */
    private static String describeMessage(EMMessage message, Context context) {
        String ctrlMessage = "";
        switch (message.getType()) {
            case LOCATION:
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    return String.format(getString2(context, R.string.location_recv), message.getFrom());
                }
                ctrlMessage = getString2(context, R.string.location_prefix);

                break;
            case IMAGE:
                ctrlMessage = getString2(context, R.string.picture);
                break;
            case VOICE:
                ctrlMessage = getString2(context, R.string.voice);
                break;
            case VIDEO:
                ctrlMessage = getString2(context, R.string.video);
                break;
            case TXT:
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    ctrlMessage = getString2(context, R.string.voice_call) + txtBody.getMessage();
                } else {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    ctrlMessage = txtBody.getMessage();
                }
                break;
            case FILE:
                ctrlMessage = getString2(context, R.string.file);
                break;
            case CMD:
            default:
                LogUtil.d("chatUnfollowMsgAdapter", "error, unknow type");
                return "";
        }

        return ctrlMessage;
    }

    /**
     * Looks up a string resource through the given context.
     */
    static String getString2(Context context, int resId) {
        return context.getResources().getString(resId);
    }


}
