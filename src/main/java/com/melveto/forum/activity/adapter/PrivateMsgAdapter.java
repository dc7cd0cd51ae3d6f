/*
 * Lists private-message conversations, followed by a paging footer, in a RecyclerView. Each row
 * shows the other party's avatar through ImageUtil, their name, a friendly date and the last
 * summary, and a tap opens MyPrivateMsgHistoryActivity with username, touid, icon and plid as
 * String extras. The footer sits at the last position and shows loading, no-more or retry
 * according to footerState, which setFooterState changes. Retry posts message 1 to the handler.
 * addItems appends and clear empties, and both refresh the whole list.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.melveto.forum.entity.my.PrivateMsgEntity;
import com.melveto.forum.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivateMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Handler handler;
    private List<PrivateMsgEntity> messages;
    private LayoutInflater inflater;
    /**
     * Footer mode read on each footer bind: 1 loading, 2 no more, 3 retry; any other value,
     * including this starting -1, hides the footer.
     */
    private int footerState = -1;

    public PrivateMsgAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        messages = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_private_msg_detail, parent, false);
            return new MessageViewHolder(itemView);
        } else if (viewType == 1) {
            // Inflated against the parent but not attached, so item_footer's own layout attributes
            // apply and no params are set by hand.
            View itemView = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(itemView);
        }
        // Not reached in practice, because getItemViewType only returns 0 or 1.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder holder1 = (MessageViewHolder) holder;
            // position is below messages.size() here, because the final slot is the footer.
            final PrivateMsgEntity entity = messages.get(position);
            // Appending "" hands ImageUtil the text "null" when the icon is null.
            ImageUtil.displayImage(context, holder1.avatar, entity.getIcon()+"");
            holder1.username.setText(entity.getTousername() + "");
            holder1.time.setText(entity.getFriendlyDate() + "");
            holder1.message.setText(entity.getLastsummary() + "");
            holder1.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyPrivateMsgHistoryActivity.class);
                    // All four extras are Strings built with + "", so a null field arrives as
                    // "null", and touid and plid arrive as text rather than numbers.
                    intent.putExtra("username", entity.getTousername() + "");
                    intent.putExtra("touid", entity.getTouid() + "");
                    intent.putExtra("icon", entity.getIcon() + "");
                    intent.putExtra("plid", entity.getPlid() + "");
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder holder1 = (FooterViewHolder) holder;
            // Reset before the switch because a recycled footer may have been hidden by the
            // default case on an earlier bind.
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
                    // Only reports the retry tap as message 1 to the owner's handler.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last slot is the footer: with 4 conversations the count is 5, so position 4 is the
        // footer and positions 0 to 3 are rows.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one, so the count is at least 1 even with no messages.
        return messages.size() + 1;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Refreshes the whole list so the footer rebinds with the new mode.
        notifyDataSetChanged();
    }

    public void addItems(List<PrivateMsgEntity> list) {
        // Appends after the existing conversations; call clear first to replace them.
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView avatar;
        TextView username, time, message;

        public MessageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_user_head);
            username = (TextView) itemView.findViewById(R.id.send_msg_username);
            time = (TextView) itemView.findViewById(R.id.send_msg_time);
            message = (TextView) itemView.findViewById(R.id.tv_message);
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
