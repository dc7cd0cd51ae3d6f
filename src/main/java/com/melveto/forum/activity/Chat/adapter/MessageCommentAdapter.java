/*
 * Feeds a RecyclerView with comment messages followed by one footer row that drives paging. The
 * item count is always the list size plus one, the last position is the footer, and
 * getItemViewType picks between the two holders. Callers append pages with addMessages and move
 * the footer between loading, load-more, no-more and retry with setFooterState. Footer taps are
 * passed back only as empty messages on the Handler given to the constructor. Message rows open a
 * profile, login or a detail screen, depending on the tapped area and the message's from_type.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.entity.chat.ChatMessageEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ImageUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MessageCommentAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every new adapter overwrites it with its class name; used only as the log tag.
     */
    private static String TAG;
    Context context;
    /**
     * The caller's list itself, not a copy; addMessages, clearMessages and getMessages all act on
     * this same object, so outside changes need a matching notify call.
     */
    List<ChatMessageEntity.ChatMessageData> messages;

    /**
     * Starts at 0, which matches no case in bindFooter, so the footer's visibilities are left
     * untouched until a state is set.
     */
    private int footerState;
    /**
     * Receives 1104 when load-more is tapped and 1103 when retry is tapped; the adapter handles
     * neither itself.
     */
    Handler handler;
    public MessageCommentAdapter(Context context, List<ChatMessageEntity.ChatMessageData> messages, Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler = handler;
        TAG = getClass().getName();

    }
    // 1204: message item, 1203: footer (last position)
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 messages the count is 4, so positions 0 to 2 are messages and position 3
        // is the footer; with an empty list, position 0 is the footer.
        if (position < getItemCount() - 1) {
            return 1204;
        }
        return 1203;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1204:
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_comment,parent,false);
                // Only message rows are scaled by AutoUtils; the footer keeps its layout sizes as
                // inflated.
                AutoUtils.auto(view);
                return new MyViewHolder(view);
            case 1203:
                view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(view);
            default:
                LogUtil.d(TAG,"onCreateViewHolder,no such type");
                // Not reached for the two types getItemViewType returns.
                return null;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            bindMessage(((MyViewHolder) holder),position);
        }else if (holder instanceof FooterViewHolder) {
            bindFooter(((FooterViewHolder) holder));
        }
    }
    @Override
    public int getItemCount() {
        // The extra item is the footer, present even when there are no messages.
        return messages.size() + 1;
    }
    public void addMessages(List<ChatMessageEntity.ChatMessageData> commentInfoList) {
        // An empty page is read as the end of the history and only switches the footer to no-more;
        // the list and message positions stay unchanged.
        if (commentInfoList.size() > 0) {
            int count = this.messages.size();
            // A first page refreshes everything; later pages go on the end. Example: 5 messages
            // plus 3 new ones inserts positions 5 to 7 and pushes the footer from 5 to 8.
            if (count == 0) {
                messages.addAll(commentInfoList);
                notifyDataSetChanged();
            } else {
                messages.addAll(count, commentInfoList);
                // Every message added is announced, from index count on.
                notifyItemRangeInserted(count, commentInfoList.size());
            }
        } else {
            // nothing more to load
            setFooterState(1105);
        }
    }
    public int getLastMessageId() {
        // Id of the last message in the list; with an empty list get(-1) throws
        // IndexOutOfBoundsException, so call it only after a page has loaded.
        return messages.get(messages.size() - 1).getId();
    }
    public void clearMessages() {
        // The footer stays, so the adapter still reports one item after clearing.
        messages.clear();
        notifyDataSetChanged();
    }
    public List<ChatMessageEntity.ChatMessageData> getMessages() {
        return this.messages;
    }
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer is always at getItemCount() - 1, so only that row is rebound and bindFooter
        // reads the new state.
        notifyItemChanged(getItemCount() - 1);
    }


    private void bindMessage(final com.melveto.forum.activity.Chat.adapter.MessageCommentAdapter.MyViewHolder holder, int position){
        // position is below messages.size() here, because only positions before the footer get a
        // MyViewHolder.
        final ChatMessageEntity.ChatMessageData message = messages.get(position);

        if (message.getUser_icon() != null){
            ImageUtil.displayImage(context, holder.header, message.getUser_icon());
        }else {
            LogUtil.d(TAG,"没有头像");
        }
        // A new listener is set on each bind, so a recycled row opens the user of the message it
        // now shows; a user who is not logged in goes to login instead.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + message.getUser_id());
                        context.startActivity(intent);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The VIP badge is shown only for the exact string "1"; any other value hides it.
        if (message.getUser_vip().equals("1")){
            holder.vip.setVisibility(View.VISIBLE);
        }else {
            holder.vip.setVisibility(View.GONE);
        }

        if (!message.getUser_name().equals("")){
            holder.name.setText(message.getUser_name());
        }else {
            LogUtil.d(TAG,"没有获取到昵称");
        }
        if (!message.getCreated_at().equals("")){
            holder.time.setText(message.getCreated_at());
        }else {
            LogUtil.d(TAG,"没有获取到创建时间");
        }
        if (!message.getContent().equals("")){
            // Content passes through applyAtLinks before display, and empty content shows a fixed
            // placeholder text instead.
            holder.replay.setText(RichTextUtils.applyAtLinks(context, holder.replay, "" + message.getContent(), false, true));
        }else {
            holder.replay.setText("回复内容为空");
            LogUtil.d(TAG,"没有获取到回复内容");
        }
        // The attachment shows as an image if img is non-empty, else as link-processed text if
        // img_text is non-empty, else both views are hidden; at most one of the two is visible.
        if (!message.getImg().equals("")){
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            Uri uri = Uri.parse(message.getImg());
            holder.img.setImageURI(uri);
        }else if (!message.getImg_text().equals("")){
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            holder.txt.setText(RichTextUtils.applyLinksOnly(context, holder.txt, message.getImg_text()));
        }else {
            LogUtil.d(TAG,"没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }
        // from_type 0 opens PaiDetailActivity with from_id under id and reply_id under
        // from_reply_id, keeping reply_id's own type; 1 opens PostActivity with both turned into
        // Strings under tid and reply_id.
        switch (message.getFrom_type()){
            case 0:
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", ""+message.getFrom_id());
                        intent.putExtra("from_reply_id", message.getReply_id());
                        context.startActivity(intent);
                    }
                });
                break;
            case 1:
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", ""+message.getFrom_id());
                        intent.putExtra("reply_id", ""+message.getReply_id());
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }
    // footer states: 1103 loading, 1104 load more, 1105 no more, 1106 retry
    private void bindFooter(final FooterViewHolder vh) {
        // Each case sets all four footer views, so exactly one is visible: the spinner, the
        // load-more, the no-more or the retry text. Only load-more and retry get click listeners.
        switch (footerState) {
        case 1103:
            vh.proFooter.setVisibility(View.VISIBLE);
            vh.tvFooterLoadmore.setVisibility(View.GONE);
            vh.tvFooterNomore.setVisibility(View.GONE);
            vh.tvFooterAgain.setVisibility(View.GONE);
            break;
        case 1104:
            vh.proFooter.setVisibility(View.GONE);
            vh.tvFooterLoadmore.setVisibility(View.VISIBLE);
            vh.tvFooterNomore.setVisibility(View.GONE);
            vh.tvFooterAgain.setVisibility(View.GONE);
            vh.tvFooterLoadmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer state is not changed here; the handler's owner must call
                    // setFooterState to show progress.
                    handler.sendEmptyMessage(1104);
                }
            });
            break;
        case 1105:
            vh.tvFooterLoadmore.setVisibility(View.GONE);
            vh.proFooter.setVisibility(View.GONE);
            vh.tvFooterNomore.setVisibility(View.VISIBLE);
            vh.tvFooterAgain.setVisibility(View.GONE);
            break;
        case 1106:
            vh.tvFooterLoadmore.setVisibility(View.GONE);
            vh.proFooter.setVisibility(View.GONE);
            vh.tvFooterNomore.setVisibility(View.GONE);
            vh.tvFooterAgain.setVisibility(View.VISIBLE);
            vh.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry sends 1103, the loading code, rather than 1104.
                    handler.sendEmptyMessage(1103);
                }
            });
            break;
        }
    }
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pro_footer)ProgressBar proFooter;
        @BindView(R.id.ll_footer)LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_nomore)TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)TextView tvFooterAgain;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
            // Set once per holder, so this history prompt is what load-more shows in every bind.
            String footerStr = "查看历史信息";
            tvFooterLoadmore.setText(footerStr);
        }
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_message_header)SimpleDraweeView header;
        @BindView(R.id.message_comment_name)TextView name;
        @BindView(R.id.message_like_time)TextView time;
        @BindView(R.id.message_like_txt)TextView txt;
        @BindView(R.id.message_like_img)SimpleDraweeView img;
        @BindView(R.id.container)RelativeLayout container;
        @BindView(R.id.message_comment_replay)TextView replay;
        @BindView(R.id.icon_vip_comment)ImageView vip;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
