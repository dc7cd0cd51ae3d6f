/*
 * Lists users as rows with avatar, name, gender icon and signature, plus an action button chosen
 * by each user's friend flag: 0 offers follow and 1 offers chat. A follow tap calls
 * friendApi.setFollow while the shared progressDialog covers the request. On a zero ret the
 * entity's friend flag becomes 1 and the row is rebound, which turns its button into chat. Tapping
 * the user area opens that user's home page by uid, and replaceModerators refills the whole list.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.forum.ForumResultEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.List;

public class ModeratorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * replaceModerators clears and refills this list in place rather than replacing the reference.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> moderators;
    private ForumApi3<SimpleReplyEntity> friendApi;
    private ProgressDialog progressDialog;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_forumdetail_banzhu, parent, false);
        ModeratorItemViewHolder moderatorItemViewHolder = new ModeratorItemViewHolder(itemView);
        return moderatorItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ModeratorItemViewHolder moderatorItemViewHolder = (ModeratorItemViewHolder) holder;
        final ForumResultEntity.ForumThreadEntity.ActiveuserEntity m = this.moderators.get(position);
        moderatorItemViewHolder.nameView.setText(m.getUsername() + "");
        // Gender 0 clears the icon with resource 0, while 1 and 2 pick the male and female icons;
        // other values leave the icon unchanged.
        switch (m.getGender()){
            case 0:
                moderatorItemViewHolder.sexIcon.setImageResource(0);
                break;
            case 1:
                moderatorItemViewHolder.sexIcon.setImageResource(R.mipmap.icon_male);
                break;
            case 2:
                moderatorItemViewHolder.sexIcon.setImageResource(R.mipmap.icon_female);
                break;
        }
        moderatorItemViewHolder.signTextView.setText(m.getSign() + "");

        // Friend 0 shows a green follow action and 1 an orange chat action; other values leave the
        // action area as it was.
        switch (m.getFriend()){
            case 0:
                // The current user's own row gets no follow button. The uids are compared as
                // strings, so getUid2 is turned into text first.
                if(m.getUid().equals(UserManager.getInstance().getUid2() + "")){
                    moderatorItemViewHolder.focusLayout.setVisibility(View.GONE);
                    break;
                }
                moderatorItemViewHolder.focusIcon.setImageResource(R.mipmap.icon_focus);
                moderatorItemViewHolder.focusText.setText("关注");
                moderatorItemViewHolder.focusText.setTextColor(Color.parseColor("#50d165"));
                // Made visible explicitly because a recycled holder may have been hidden by the
                // own-row case.
                moderatorItemViewHolder.focusLayout.setVisibility(View.VISIBLE);
                moderatorItemViewHolder.focusLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Following needs a login; otherwise the tap only opens LoginActivity.
                        if(UserManager.getInstance().isLogin()){
                            requestAddFriend(position, m);
                        }else{
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });

                break;
            case 1:
                moderatorItemViewHolder.focusIcon.setImageResource(R.mipmap.icon_chat);
                moderatorItemViewHolder.focusText.setText("聊天");
                moderatorItemViewHolder.focusText.setTextColor(Color.parseColor("#f5a41c"));
                moderatorItemViewHolder.focusLayout.setVisibility(View.VISIBLE);
                moderatorItemViewHolder.focusLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(UserManager.getInstance().isLogin()){
                            // Passes the peer's uid, name and icon to ChatActivity as string
                            // extras.
                            Intent intent = new Intent(context,ChatActivity.class);
                            intent.putExtra("uid", m.getUid() + "");
                            intent.putExtra("nickname", m.getUsername() + "");
                            intent.putExtra("headimagename", m.getIcon() + "");
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });

                break;
        }
        ImageUtil.displayImage(this.context, moderatorItemViewHolder.avatarView, m.getIcon() + "");

        // Opens the profile without a login check, unlike the follow and chat actions.
        moderatorItemViewHolder.userRow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String uid = m.getUid() + "";
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", uid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.moderators.size();
    }

    /**
     * An empty list is ignored and the old rows stay; for example, 3 rows followed by an empty
     * call still shows 3.
     */
    public void replaceModerators(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> newModerators) {
        if(!newModerators.isEmpty()) {
            clearModerators();
            this.moderators.addAll(newModerators);
            notifyDataSetChanged();
        }
    }

    /**
     * Sends no notification; replaceModerators notifies after refilling.
     */
    public void clearModerators(){
        moderators.clear();
    }

    /**
     * position is the one captured when the row was bound, and it selects which row is rebound
     * after success.
     */
    private void requestAddFriend(final int position,final ForumResultEntity.ForumThreadEntity.ActiveuserEntity m){
        friendApi.setFollow(m.getUid() + "", 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                onFollowResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            // Runs the superclass success handling, then changes state only when ret is 0.
            public void onFollowResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    m.setFriend(1);
                    // Rebinding sends the row through the friend == 1 branch, so its button
                    // becomes chat.
                    notifyItemChanged(position);

                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    static class ModeratorItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;

        ImageView focusIcon;
        TextView focusText;
        TextView nameView;
        RelativeLayout userRow;
        ImageView sexIcon;
        /**
         * signView and signTextView look up the same id and so hold the same TextView; binding
         * writes through signTextView.
         */
        TextView signView;
        TextView signTextView;
        LinearLayout focusLayout;

        public ModeratorItemViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_user_icon);
            nameView = (TextView) itemView.findViewById(R.id.forumdetail_tv_user);
            userRow = (RelativeLayout) itemView.findViewById(R.id.forumdetail_user_rl);
            sexIcon = (ImageView) itemView.findViewById(R.id.icon_sex);
            signView = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);
            focusIcon = (ImageView) itemView.findViewById(R.id.imv_focus);
            focusText = (TextView) itemView.findViewById(R.id.tx_focus);
            signTextView = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);
            focusLayout = (LinearLayout) itemView.findViewById(R.id.ll_focus);

        }
    }
}
