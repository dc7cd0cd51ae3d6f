/*
 * Feeds a RecyclerView with a list of @-mention messages followed by exactly one footer row that
 * shows paging state. The message list is held by reference, so addMessages and clearMessages
 * change the caller's list as well. The owning screen drives the footer through setFooterState. A
 * tap on the footer's retry text posts what=1103 to the supplied Handler. Message rows open a
 * profile, login, post or detail screen depending on what is tapped.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class MessageAtAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every new adapter overwrites it with its own class name.
     */
    private static String logTag;

    Context context;
    List<ChatMessageEntity.ChatMessageData> messages;


    /**
     * Only used to send 1103 when the footer's retry text is tapped.
     */
    Handler handler;



    public MessageAtAdapter(Context context, List<ChatMessageEntity.ChatMessageData> messages,Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler=handler;
        logTag = this.getClass().getName();
    }

    // 1204: @-message item, 1203: footer (always the last item)
    @Override
    public int getItemViewType(int position) {

        // With 3 messages getItemCount is 4: positions 0–2 get 1204 and position 3 gets 1203; with
        // no messages only position 0 exists and it is the footer.
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // i is the view type returned by getItemViewType, not an adapter position.
        switch (i) {
            case 1203:
                view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            case 1204:
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_at, parent, false);
                viewHolder = new MyViewHolder(view);
                break;
            default:
                LogUtil.d(logTag, "onCreateViewHolder,no such type");

        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        if (holder instanceof MyViewHolder) {
            bindMessage((MyViewHolder) holder, i);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }

    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so the count is never below 1 even for an empty list.
        return messages.size() + 1;
    }


    /**
     * An empty batch means no further pages and switches the footer to 1105; a non-empty batch
     * leaves footerState unchanged, so the caller must set it.
     */
    public void addMessages(List<ChatMessageEntity.ChatMessageData> data) {
        if (data.size() > 0) {
            // The old size is also the footer's old index. Example: 10 messages plus 5 new ones
            // gives notifyItemRangeInserted(10, 5), and the footer moves from 10 to 15.
            int position=messages.size();
            if(position==0){
                messages.addAll(data);
                notifyDataSetChanged();
            }else{
                messages.addAll(position,data);
                notifyItemRangeInserted(position, data.size());
            }

        } else {
            setFooterState(1105);
        }
    }

    /**
     * Only the last row, the footer, is redrawn, because the state affects nothing else.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        int lastPosition = getItemCount() - 1;
        notifyItemChanged(lastPosition);
    }

    /**
     * footerState is kept, so the footer alone still shows its previous state.
     */
    public void clearMessages(){
        messages.clear();
        notifyDataSetChanged();
    }


    // 1103: loading, 1104: load more, 1105: no more, 1106: load failed (retry)
    private int footerState = 1103;

    private void bindFooter(FooterViewHolder holder) {
        // Each known state shows exactly one of the four views; any other value leaves the
        // holder's visibilities untouched.
        switch (footerState) {
            case 1103:
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1104:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1105:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1106:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reuses the loading code 1103 as the message, letting the owning screen
                        // restart the load.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }


    /**
     * Fields are package-private and annotated so ButterKnife.bind in the constructor can assign
     * them through the binding class.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;


    }

    /**
     * Holds the avatar, name, reply text, time, quoted image or text and the clickable container
     * of one @-message row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_at_name) TextView name;
        @BindView(R.id.message_at_replay)
        TextView replay;
        @BindView(R.id.message_like_time)
        TextView time;
        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)
        RelativeLayout container;

    }

    /**
     * Precondition: at least one message is loaded, otherwise get(-1) throws.
     */
    public int getLastId(){
        int lastId=messages.get(messages.size()-1).getId();
        return lastId;
    }

    /**
     * getUser_name, getCreated_at, getContent, getImg and getImg_text are compared with equals and
     * so must be non-null; empty values only log, except empty content, which shows a fixed
     * placeholder.
     */
    private void bindMessage(final MyViewHolder holder, final int position) {
        if (messages.get(position).getUser_icon() != null) {
            ImageUtil.displayImage(context, holder.header, messages.get(position).getUser_icon());
        } else {
            LogUtil.d(logTag, "没有头像");
        }

        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Logged-in users go to PersonHomeActivity with the sender's uid as a string;
                    // others go to LoginActivity. Any exception is printed rather than thrown.
                    if (UserManager.getInstance().isLogin()) {
                        Intent i = new Intent(context, PersonHomeActivity.class);
                        i.putExtra("uid", messages.get(position).getUser_id() + "");
                        context.startActivity(i);
                    } else {
                        Intent i = new Intent(context, LoginActivity.class);
                        context.startActivity(i);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        if (!messages.get(position).getUser_name().equals("")) {
            holder.name.setText(messages.get(position).getUser_name());
        } else {
            LogUtil.d(logTag, "没有获取到昵称");
        }


        if (!messages.get(position).getCreated_at().equals("")) {
            holder.time.setText(messages.get(position).getCreated_at());
        } else {
            LogUtil.d(logTag, "没有获取到创建时间");
        }


        if (!messages.get(position).getContent().equals("")) {

            SpannableStringBuilder span = RichTextUtils.applyRichTextWithAt(context,holder.replay,
                    messages.get(position).getContent(),
                    "" + messages.get(position).getContent(), false, null, 0, 0, false);

            holder.replay.setText(span);

        } else {
            holder.replay.setText("回复内容为空");
            LogUtil.d(logTag, "没有获取到回复内容");
        }


        // A non-empty image wins over img_text. If both are empty, both views are hidden. Example:
        // img "" and img_text "hi" shows only the text view.
        if (!messages.get(position).getImg().equals("")) {

            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            holder.img.setImageURI(Uri.parse(messages.get(position).getImg()));


        } else {
            if (!messages.get(position).getImg_text().equals("")) {
                holder.img.setVisibility(View.GONE);
                holder.txt.setVisibility(View.VISIBLE);
                holder.txt.setText(messages.get(position).getImg_text());
            } else {

                LogUtil.d(logTag, "没有获取到图片和文字");
                holder.img.setVisibility(View.GONE);
                holder.txt.setVisibility(View.GONE);

            }

        }


        // position is captured when the row is bound, so the listener reads the message that was
        // at that index then.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // from_type 0 opens PaiDetailActivity and 1 opens PostActivity; any other value
                // does nothing.
                switch (messages.get(position).getFrom_type()) {

                    case 0:
                        //排
                        Intent i = new Intent(context, PaiDetailActivity.class);
                        i.putExtra("id", messages.get(position).getFrom_id() + "");
                        // Here reply_id is passed as returned by getReply_id, while case 1
                        // converts it to a string, so the two screens read the extra with
                        // different types.
                        i.putExtra("from_reply_id", messages.get(position).getReply_id());
                        context.startActivity(i);
                        break;
                    case 1:
                        //帖子
                        Intent ii = new Intent(context, PostActivity.class);
                        ii.putExtra("tid", messages.get(position).getFrom_id() + "");
                        ii.putExtra("reply_id", messages.get(position).getReply_id() + "");
                        context.startActivity(ii);
                        break;
                    default:
                        break;
                }

            }
        });


    }

}
