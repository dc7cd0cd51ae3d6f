/*
 * Lists forum notification messages in a RecyclerView, followed by one footer row that reports
 * paging state. The host appends pages with addMessages, empties the list with clearMessages and
 * sets the footer through setFooterState. A retry tap on the footer sends empty message 1 to the
 * handler passed in. Each message row shows the friend's avatar, an optional topic title and
 * replier, the time, and either a like icon or the reply text. Tapping the avatar opens that
 * friend's home page, and tapping the row opens the post.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.my.TipMessageEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backs every row except the last; only addMessages and clearMessages change it.
     */
    private List<TipMessageEntity> messages;
    /**
     * Owned by the host; it receives message 1 on a footer retry tap.
     */
    private Handler handler;

    public ForumMessageAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        messages = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a message row and type 1 the footer, following getItemViewType.
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.item_forum_message_detail, parent, false);
            return new MessageViewHolder(v);
        } else if (viewType == 1) {
            View v = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            // The position maps straight to messages because the footer is always the last
            // position.
            final TipMessageEntity message = messages.get(position);
            ImageUtil.displayImage(context, messageViewHolder.friendHead, message.getFriend_icon());
            messageViewHolder.friendHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + message.getFriend_id());
                    context.startActivity(intent);
                }
            });

            String topicTitle = message.getTitle();
            // The title is hidden when StringUtils.isEmpty reports it empty and shown again
            // otherwise, since a recycled view may carry the other state.
            if (StringUtils.isEmpty(topicTitle)) {
                messageViewHolder.forumTitle.setVisibility(View.GONE);
            } else {
                messageViewHolder.forumTitle.setVisibility(View.VISIBLE);
                messageViewHolder.forumTitle.setText(topicTitle);
            }
            messageViewHolder.replyAuthor.setText("" + message.getFriend_name());
            String replyer = message.getReply_username();
            // With no reply user, both the reply label and the name are hidden; otherwise both are
            // made visible again.
            if (StringUtils.isEmpty(replyer)) {
                messageViewHolder.replyText.setVisibility(View.GONE);
                messageViewHolder.replyer.setVisibility(View.GONE);
            } else {
                messageViewHolder.replyer.setText(replyer);
                messageViewHolder.replyer.setVisibility(View.VISIBLE);
                messageViewHolder.replyText.setVisibility(View.VISIBLE);
            }
            messageViewHolder.replyTime.setText("" + message.getTime());
            // Belong type "0" or "2" shows only the like icon. Any other value, null included,
            // shows the content with links applied by RichTextUtils.
            if ("0".equals(message.getBelong_type()) || "2".equals(message.getBelong_type())) {
                messageViewHolder.likeImage.setVisibility(View.VISIBLE);
                messageViewHolder.replyContent.setVisibility(View.GONE);
            } else {
                messageViewHolder.likeImage.setVisibility(View.GONE);
                messageViewHolder.replyContent.setVisibility(View.VISIBLE);
                messageViewHolder.replyContent.setText(RichTextUtils.applyLinksOnly(context, messageViewHolder.replyContent, "" + message.getContent()));
            }
            messageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostActivity.class);
                    // The post is opened by the message's belong id, passed as tid.
                    intent.putExtra("tid", message.getBelong_id());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer is reset to visible first, since the default case below may have hidden
            // this recycled view.
            footerViewHolder.itemView.setVisibility(View.VISIBLE);
            // States 1, 2 and 3 show the spinner, the no-more text or the retry text; any other
            // value, including the initial -1, hides the whole footer.
            switch (footerState) {
                case 1: // loading
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2: // no more data
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3: // offer retry
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    footerViewHolder.itemView.setVisibility(View.GONE);
                    break;
            }
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    // the last position is always the footer
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 messages getItemCount is 6, so only position 5 is the footer.
        if (position + 1 == getItemCount())
            return 1;
        else
            return 0;
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty list still yields a single footer row, which stays
        // hidden while footerState is -1.
        return messages.size() + 1;
    }

    /**
     * Starts at -1, which falls to the default case, so the footer stays hidden until the host
     * sets a state.
     */
    private int footerState = -1;

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // A full notify rebinds the footer so it picks up the new state.
        notifyDataSetChanged();
    }

    public void addMessages(List<TipMessageEntity> list) {
        // Appends a page after the current messages.
        this.messages.addAll(list);
        notifyDataSetChanged();
    }

    public TipMessageEntity getFirstMessage() {
        // Requires at least one message, because List.get(0) on an empty list throws
        // IndexOutOfBoundsException.
        return messages.get(0);
    }

    public void clearMessages() {
        // Empties the list, leaving only the footer, and keeps the current footer state.
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the message row's views; as a static class it holds no reference to the adapter.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView friendHead;
        TextView replyAuthor;
        TextView replyText;
        TextView replyer;
        TextView forumTitle;
        ImageView likeImage;
        TextView replyContent;
        TextView replyTime;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            friendHead = (SimpleDraweeView) itemView.findViewById(R.id.friend_head);
            replyAuthor = (TextView) itemView.findViewById(R.id.tv_reply_author);
            replyText = (TextView) itemView.findViewById(R.id.tv_reply);
            replyer = (TextView) itemView.findViewById(R.id.tv_replyer);
            replyContent = (TextView) itemView.findViewById(R.id.tv_reply_content);
            replyTime = (TextView) itemView.findViewById(R.id.tv_reply_time);
            forumTitle = (TextView) itemView.findViewById(R.id.tv_forum_title);
            likeImage = (ImageView) itemView.findViewById(R.id.img__like);

        }
    }

    /**
     * Caches the footer's views; itemView is kept so that onBindViewHolder can hide or show the
     * whole footer.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }

}
