/*
 * Shows a list of like notifications in a RecyclerView, followed by one footer row that reports
 * paging state. The list passed in is kept and changed in place. getItemCount adds one row for the
 * footer, and getItemViewType gives the last position the footer type. onCreateViewHolder and
 * onBindViewHolder then route each row to bindMyViewHolder or bindFooterViewHolder. Paging is
 * driven from outside through addItems and setFooterState, and footer taps are passed to the
 * supplied Handler as empty messages.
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
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.UserManager;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MessageLikeAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Receives the what-codes 1104 and 1103 when the footer's load-more or retry text is tapped;
     * whoever owns this Handler does the actual loading.
     */
    Handler handler;
    /**
     * The caller's own list, not a copy: addItems and clearItems change this same object, so other
     * changes made to it appear only after a notify call.
     */
    List<ChatMessageEntity.ChatMessageData> items;

    private static String TAG;

    /**
     * Starts at 0, which matches no case in bindFooterViewHolder, so until setFooterState is
     * called the footer keeps the visibility its layout gives it.
     */
    private int footerState;

    public MessageLikeAdapter(Context context, List<ChatMessageEntity.ChatMessageData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        TAG = getClass().getName();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a like row; the last, equal to items.size(), is the
        // footer. With 3 items the count is 4, so positions 0 to 2 return 1204 and position 3
        // returns 1203; with no items position 0 is the footer.
        if (position < getItemCount() - 1) {
            return 1204;//点赞类型
        } else {
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Only the like row is passed through AutoUtils.auto before it is wrapped. Any other type
        // only logs and returns a null holder.
        switch (viewType) {
            case 1204:
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_like,parent,false);
                AutoUtils.auto(view);
                viewHolder = new MyViewHolder(view);
                break;
            case 1203:
                view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes by holder class; a like row's position indexes items directly because the footer
        // always comes after every item.
        if (holder instanceof MyViewHolder) {
            bindMyViewHolder((MyViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooterViewHolder((FooterViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the trailing footer, so the count is at least 1 even when items is empty.
        return items.size() + 1;
    }

    public void addItems(List<ChatMessageEntity.ChatMessageData> list) {

        // An empty page adds nothing and sets footer state 1105, which shows the no-more text.
        if (list.size() > 0) {
            int position = items.size();
            // On the first load the whole list is refreshed; later pages are announced as a range
            // from the insert index, which is the old size.
            if(position == 0){
                items.addAll(list);
                notifyDataSetChanged();
            } else {
                items.addAll(position, list);
                // For example, with 20 items and a page of 10, the new rows take positions 20 to
                // 29 and the footer moves from 20 to 30.
                notifyItemRangeInserted(position, list.size());
            }
        } else {
            setFooterState(1105);
        }
    }
    //清空数据
    public void clearItems(){
        // Afterwards only the footer remains (count 1), and footerState keeps its current value.
        items.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last position, so only that row is rebound;
        // bindFooterViewHolder reads the stored value. Values other than 1103 to 1106 are stored
        // but change no footer view.
        notifyItemChanged(getItemCount() - 1);

    }





    /**
     * Fills one like row from items.get(position). The click listeners capture position and read
     * the list again when tapped, so they use whatever entry is at that index at tap time.
     */
    private void bindMyViewHolder(MyViewHolder holder, final int position) {
        //头像
        if (items.get(position).getUser_icon() != null) {
            ImageUtil.displayImage(context, holder.header,items.get(position).getUser_icon() +"");
        } else {
            LogUtil.d(TAG, "没有头像");
        }

        holder.from.setText(items.get(position).getLike_str());

        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                // A logged-in user opens the liker's profile, with user_id passed as the string
                // extra "uid"; otherwise the login screen opens. An exception from either start is
                // caught and printed, so the tap then does nothing.
                if(UserManager.getInstance().isLogin()){
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", items.get(position).getUser_id()+"");
                    context.startActivity(intent);

                }else{

                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The VIP badge shows only when user_vip is exactly the string "1"; any other value hides
        // it.
        if(items.get(position).getUser_vip().equals("1")){
            holder.vip.setVisibility(View.VISIBLE);
        } else{
            holder.vip.setVisibility(View.GONE);
        }

        //昵称
        if (!items.get(position).getUser_name().equals("")) {
            holder.name.setText(items.get(position).getUser_name());
        } else {
            LogUtil.d(TAG, "没有获取到昵称");
        }
        //时间
        if (!items.get(position).getCreated_at().equals("")) {
            holder.time.setText(items.get(position).getCreated_at());
        } else {
            LogUtil.d(TAG, "没有获取到创建时间");
        }

        // An image comes first: if img is non-empty it is shown and the text is hidden. Only an
        // empty img lets img_text be shown through RichTextUtils, and if both are empty both views
        // are hidden.
        if(!items.get(position).getImg().equals("")){
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            holder.img.setImageURI(Uri.parse(items.get(position).getImg()));
        } else if(!items.get(position).getImg_text().equals("")){
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            holder.txt.setText(RichTextUtils.applyRichText(context, holder.txt, items.get(position).getImg_text()));
        } else{
            LogUtil.d(TAG, "没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }

        // from_type picks what a row tap opens. 1 opens PostActivity with from_id as "tid" and
        // adds "reply_id" only when it is non-zero. 0 opens PaiDetailActivity with from_id as
        // "id". Both ids are passed as strings, and other values set no listener here.
        switch (items.get(position).getFrom_type()){
            case 1:
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", ""+items.get(position).getFrom_id());
                        if(items.get(position).getReply_id()!=0){
                            intent.putExtra("reply_id", ""+items.get(position).getReply_id());
                        }
                        context.startActivity(intent);
                    }
                });
                break;
            case 0:
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", ""+items.get(position).getFrom_id());
                        context.startActivity(intent);
                    }
                });
                break;
        }

    }

    /**
     * Each handled state shows exactly one of the four footer widgets: 1103 the progress bar, 1104
     * the load-more text, 1105 the no-more text and 1106 the retry text. llFooter itself is never
     * touched.
     */
    private void bindFooterViewHolder(FooterViewHolder holder) {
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
                holder.tvFooterLoadmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap only posts 1104. The footer keeps showing load-more until
                        // setFooterState is called.
                        handler.sendEmptyMessage(1104);
                    }
                });
                break;
            case 1105:
            	holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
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
                    public void onClick(View v) {
                        // Retry posts 1103, the same value that shows the progress bar. The footer
                        // stays in the retry state until setFooterState changes it.
                        handler.sendEmptyMessage(1103);

                    }
                });
                break;
        }
    }



    /**
     * ButterKnife.bind in the constructor fills these annotated fields by id through
     * MessageLikeAdapter$MyViewHolder_ViewBinding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_like_name)
        TextView name;
        @BindView(R.id.message_like_time)
        TextView time;
        @BindView(R.id.message_like_from)
        TextView from;
        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.icon_vip_like)
        ImageView vip;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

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

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The load-more label is set in code each time a footer holder is built.
            tvFooterLoadmore.setText("查看历史信息");
        }

    }


}
