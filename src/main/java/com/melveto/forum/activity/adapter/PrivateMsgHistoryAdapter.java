/*
 * Shows one private conversation as chat bubbles, followed by a paging footer, in a RecyclerView.
 * getItemViewType chooses the sent layout when a message's author id equals the logged-in uid from
 * UserManager, the received layout otherwise, and the footer for the last position, and
 * onCreateViewHolder and onBindViewHolder follow those three types. The message list is the
 * caller's own list object, so the caller, insertMessages and clear all change the same data.
 * insertMessages splices a page in and notifies only that range, setFooterState changes the footer
 * mode, and retry posts message 1 to the handler.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.my.RequestPrivateMsgContentEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.UserManager;

import java.util.List;

public class PrivateMsgHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Handler handler;
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> messages;
    private LayoutInflater inflater;
    /**
     * Starts at 1, so the footer shows the spinner from its first bind; values other than 1 to 3
     * leave the footer's views as they were last set, because no branch hides the footer.
     */
    private int footerState = 1;

    public PrivateMsgHistoryAdapter(Context context, List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> list, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        // The caller's list is held by reference: changes the caller makes to it also change what
        // this adapter shows, but only appear after a notify call.
        this.messages = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first so that messages.get is never called with position equal to
        // messages.size(). For example, 2 messages give a count of 3, so position 2 is the footer
        // and positions 0 and 1 go on to the uid check.
        if (position + 1 == getItemCount()) {
            return 2;
        } else if (messages.get(position).getAuthorid() == UserManager.getInstance().getLoginUid()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.private_msg_history_send, parent, false);
            return new SendMsgViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.private_msg_history_received, parent, false);
            return new ReceivedMsgViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SendMsgViewHolder) {
            SendMsgViewHolder holder1 = (SendMsgViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = messages.get(position);
            ImageUtil.displayImage(context, holder1.senderAvatar, entity.getIcon());
            SpannableStringBuilder richContent = RichTextUtils.applyRichText(context, holder1.sendContent, entity.getMessage());
            holder1.sendContent.setText(richContent);
            // TextUtils.isEmpty treats null and "" alike, so either hides the time view, and the
            // other branch sets it back to VISIBLE because holders are recycled.
            if (!TextUtils.isEmpty(entity.getFriendlyDate())) {
                SpannableStringBuilder richText = RichTextUtils.applyRichText(context, holder1.sendContent, entity.getFriendlyDate());
                holder1.sendTime.setText(richText);
                holder1.sendTime.setVisibility(View.VISIBLE);
            } else {
                holder1.sendTime.setVisibility(View.GONE);
            }
        } else if (holder instanceof ReceivedMsgViewHolder) {
            ReceivedMsgViewHolder holder1 = (ReceivedMsgViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = messages.get(position);
            // Appending "" passes the text "null" for a missing icon, while the sent branch passes
            // getIcon() unchanged.
            ImageUtil.displayImage(context, holder1.receiverAvatar, entity.getIcon()+"");
            SpannableStringBuilder richContent = RichTextUtils.applyRichText(context, holder1.receivedContent, entity.getMessage());
            holder1.receivedContent.setText(richContent);
            if (!TextUtils.isEmpty(entity.getFriendlyDate())) {
                SpannableStringBuilder richText = RichTextUtils.applyRichText(context, holder1.receivedTime, entity.getFriendlyDate());
                holder1.receivedTime.setText(richText);
                holder1.receivedTime.setVisibility(View.VISIBLE);
            } else {
                holder1.receivedTime.setVisibility(View.GONE);
            }
        } else {
            // Only the footer reaches this branch, so the casts here and on the retry listener
            // below always succeed.
            switch (footerState) {
                case 1: //load
                    FooterViewHolder holder1 = (FooterViewHolder) holder;
                    holder1.progressBar.setVisibility(View.VISIBLE);
                    holder1.retryText.setVisibility(View.GONE);
                    holder1.noMoreText.setVisibility(View.GONE);
                    break;
                case 2: //noMore
                    FooterViewHolder holder2 = (FooterViewHolder) holder;
                    holder2.progressBar.setVisibility(View.GONE);
                    holder2.retryText.setVisibility(View.GONE);
                    holder2.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3: //failure
                    FooterViewHolder holder3 = (FooterViewHolder) holder;
                    holder3.progressBar.setVisibility(View.GONE);
                    holder3.retryText.setVisibility(View.VISIBLE);
                    holder3.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            ((FooterViewHolder) holder).retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the retry tap as message 1; the handler's owner does the
                    // reload.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is at least 1.
        return messages.size() + 1;
    }

    public class SendMsgViewHolder extends RecyclerView.ViewHolder {
        TextView sendTime, sendContent;
        SimpleDraweeView senderAvatar;

        public SendMsgViewHolder(View itemView) {
            super(itemView);
            sendTime = (TextView) itemView.findViewById(R.id.pmsg_time_send);
            senderAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img_icon_send);
            sendContent = (TextView) itemView.findViewById(R.id.pmsg_tv_content_send);
        }
    }

    public class ReceivedMsgViewHolder extends RecyclerView.ViewHolder {
        TextView receivedTime, receivedContent;
        SimpleDraweeView receiverAvatar;

        public ReceivedMsgViewHolder(View itemView) {
            super(itemView);
            receiverAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img_icon_received);
            receivedTime = (TextView) itemView.findViewById(R.id.pmsg_time_received);
            receivedContent = (TextView) itemView.findViewById(R.id.pmsg_tv_content_received);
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

    public void insertMessages(List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> list, int position) {
        // position is one past the insertion index: position 1 puts the list at the front, and
        // messages.size() + 1 puts it after the last message. A value outside 1 to size + 1 makes
        // List.addAll throw IndexOutOfBoundsException. Notifying only the inserted range shifts
        // the existing rows instead of rebinding them all.
        messages.addAll(position - 1, list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    public void clear() {
        // Empties the caller's list too, because it is the same object.
        messages.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        // The new mode takes effect when the footer branch of onBindViewHolder next runs for the
        // footer holder.
        footerState = state;
        notifyItemChanged(getItemCount());
    }
}
