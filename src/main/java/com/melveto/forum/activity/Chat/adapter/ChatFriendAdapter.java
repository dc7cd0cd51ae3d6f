/*
 * Shows a list of chat friends in a RecyclerView, followed by one footer row that shows a loading
 * state. The friend list comes from the caller and is kept by reference, so rows reflect whatever
 * the caller puts in it. Each friend row shows avatar, name, content and time. Tapping a row opens
 * the person's home screen when the user is logged in, or the login screen when not. The owner
 * moves the footer between loading, load-more, no-more and failed with setFooterState, which
 * rebinds only the last row; in the failed state a tap on the retry text posts message 1103 to the
 * caller's Handler.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.chat.ChatFriendEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.UserManager;

import java.util.List;

public class ChatFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final static String TAG = "e";
    /**
     * Caller-owned list, not copied. getItemCount and onBindViewHolder read it directly, so the
     * caller must notify the adapter after changing it.
     */
    List<ChatFriendEntity.ChatFriendData> friends;
    Context context;
    private LayoutInflater inflater;
    /**
     * Starts as loading, so a new adapter shows the progress bar in the footer until
     * setFooterState is called.
     */
    private int footerState = FOOTER_STATE_LOADING;
    /**
     * These four values are matched only in showFooterState; any other state leaves the footer
     * views as they were last set.
     */
    private static final int FOOTER_STATE_LOADING = 1103;
    private static final int FOOTER_STATE_LOAD_MORE = 1104;
    private static final int FOOTER_STATE_NO_MORE = 1105;
    private static final int FOOTER_STATE_LOAD_FAILED = 1106;
    private static final int ITEM_TYPE_FOOTER = 1203;
    private static final int ITEM_TYPE_FRIEND = 1204;
    /**
     * Receives the retry message sent from the failed footer.
     */
    Handler handler;


    public ChatFriendAdapter(Context context, List<ChatFriendEntity.ChatFriendData> recs, Handler handler) {
        this.context = context;
        friends = recs;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer because getItemCount adds one. For example, with
        // 3 friends positions 0 to 2 are friends and 3 is the footer; with no friends, position 0
        // is the footer.
        if(position<getItemCount()-1){
            return ITEM_TYPE_FRIEND;
        }else {
            return ITEM_TYPE_FOOTER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        switch (viewType){
            case ITEM_TYPE_FRIEND:
                v = inflater.inflate(R.layout.item_chat_friend,parent,false);
                holder = new FriendViewHolder(v);
                break;
            case ITEM_TYPE_FOOTER:
                v =inflater.inflate(R.layout.item_footer,parent,false);
                holder = new FooterViewHolder(v);
                break;
            // Only the two types returned by getItemViewType reach this switch, so this branch
            // just logs.
            default:
                holder = null;
                LogUtil.d(TAG,"onCreateViewHolder,no such type");
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FriendViewHolder) {
            FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
            // Friend rows come before the footer, so the adapter position indexes the friend list
            // directly.
            final ChatFriendEntity.ChatFriendData friend = friends.get(position);
            // String concatenation turns the icon value into a String, so a null icon is passed as
            // the text "null" rather than as null.
            ImageUtil.displayImage(context, friendViewHolder.avatar, friend.getUser_icon() + "");
            friendViewHolder.nameText.setText(friend.getUser_name());
            friendViewHolder.contentText.setText(friend.getContent());
            friendViewHolder.timeText.setText(friend.getCreated_at());
            // The listener captures this row's friend, and the login check runs at click time, not
            // at bind time.
            friendViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", String.valueOf(friend.getUser_id()));        //转化为String类型
                            intent.putExtra("enter_type", "enter_jiayou");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else if (holder instanceof FooterViewHolder) {
            showFooterState(holder);
        }
    }

    @Override
    public int getItemCount() {
        return friends.size()+1;
    }

    /**
     * Sets all four footer views on every bind, because a recycled footer holder may still show
     * the views of an earlier state.
     */
    private void showFooterState(RecyclerView.ViewHolder holder){

        final FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
        switch (footerState){
            case FOOTER_STATE_LOADING:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.againText.setVisibility(View.GONE);
                break;
            case FOOTER_STATE_LOAD_MORE:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.againText.setVisibility(View.GONE);
                break;
            case FOOTER_STATE_NO_MORE:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.againText.setVisibility(View.GONE);
                break;
            case FOOTER_STATE_LOAD_FAILED:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.againText.setVisibility(View.VISIBLE);
                // The listener is attached only in the failed state. It stays attached after the
                // state changes, but againText is hidden then.
                footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts what=1103, the same number as FOOTER_STATE_LOADING, for the owner
                        // to handle as a retry.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The footer position comes from the current count, so call this after the friend list has its
     * final size. For example, with 10 friends it rebinds position 10.
     */
    public void setFooterState(int state){
        footerState = state;
        notifyItemChanged(getItemCount()-1);
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view as the base class's itemView and is used to attach the row click
         * listener.
         */
        View itemView;
        SimpleDraweeView avatar;
        TextView nameText;
        TextView contentText;
        TextView timeText;

        public FriendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView)itemView.findViewById(R.id.tv_content);
            timeText = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        TextView loadMoreText;
        TextView noMoreText;
        TextView againText;
        LinearLayout footerLayout;
        // 尾布局
        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar)view.findViewById(R.id.pro_footer);
            noMoreText = (TextView)view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView)view.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView)view.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout)view.findViewById(R.id.ll_footer);
        }
    }
}
