/*
 * Shows a list of fans in a RecyclerView, followed by one footer row that reports paging state.
 * The host fills the list through addFans and clearFans and sets the footer through
 * setFooterState. A retry tap on the footer is passed back as empty message 1 on the handler given
 * to the constructor. Each fan row shows profile details and a button that either follows the fan
 * through ForumApi3 or, once following, opens a chat. Tapping the row opens the fan's home page.
 */
package com.melveto.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.FriendsEntity;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backs every row except the last; position i maps to fans.get(i), and only addFans and
     * clearFans change it.
     */
    private List<FriendsEntity> fans;
    /**
     * One API instance is reused for follow requests from every row.
     */
    private ForumApi3<SimpleReplyEntity> followApi;
    /**
     * Created once and shared by all rows; it is shown when a follow request starts and dismissed
     * when it ends.
     */
    private ProgressDialog progressDialog;
    /**
     * Owned by the host; it receives message 1 when the footer retry text is tapped.
     */
    private Handler handler;

    public FansAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        fans = new ArrayList<>();
        followApi = new ForumApi3<>();
        this.handler = handler;
        // The dialog is built once here rather than per click, so each follow tap reuses the same
        // spinner dialog and its message.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.dialog_following));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a fan row and type 1 the footer, as chosen by getItemViewType;
        // AutoUtils.autoSize adapts the inflated row's dimensions.
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.item_fans_detail, parent, false);
            AutoUtils.autoSize(v);
            return new FanViewHolder(v);
        } else if (viewType == 1) {
            // The footer is inflated without a parent, so it gets no layout params from the list;
            // they are set explicitly to -1 (MATCH_PARENT) width and -2 (WRAP_CONTENT) height.
            View v = inflater.inflate(R.layout.item_footer, null, false);
            v.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            return new FanFooterViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FanViewHolder) {
            // Indexing fans directly works because getItemViewType gives type 0 only to positions
            // below fans.size().
            final FriendsEntity friend = fans.get(position);
            final FanViewHolder authorViewHolder = (FanViewHolder) holder;
            authorViewHolder.usernameText.setText("" + friend.getUsername());
            // no follow button on the current user's own entry
            if (UserManager.getInstance().isLogin()
                    && friend.getUid().equals(UserManager.getInstance().getUid2() + "")) {
                // The uid match compares strings, which is why getUid2() is turned into text
                // first. INVISIBLE rather than GONE keeps the button's space, so the user's own
                // row keeps the same layout as the others.
                authorViewHolder.followButton.setVisibility(View.INVISIBLE);
            } else {
                authorViewHolder.followButton.setVisibility(View.VISIBLE);
            }
            authorViewHolder.levelLayout.setUserLevel(friend.getU_level(), friend.getU_level_name(), friend
                    .getGender
                    (), 0, friend.getGroup_name(), friend.getGroup_color());
            authorViewHolder.signText.setText("" + friend.getSign());
            // Is_follow 0 shows the follow background and 1 the chat background; any other value
            // sets nothing, so the button keeps whatever background the recycled view last had.
            switch (friend.getIs_follow()) {
                case 0:
                    authorViewHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    authorViewHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }
            ImageUtil.displayImage(context, authorViewHolder.headImage, friend.getFace());
            // Vipid 1 shows the badge; otherwise it is GONE, so the badge takes no space.
            if (friend.getVipid() == 1) {
                authorViewHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                authorViewHolder.vipIcon.setVisibility(View.GONE);
            }
            authorViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow state is read at tap time, not bind time, so once onFollowSuccess
                    // sets it to 1 the same button opens a chat without a rebind.
                    if (friend.getIs_follow() == 1) {
                        // Each extra is passed as a String by concatenating it with an empty
                        // string, whatever type the getter returns.
                        Intent intent = new Intent(FansAdapter.this.context, ChatActivity.class);
                        intent.putExtra("uid", friend.getUid() + "");
                        intent.putExtra("nickname", friend.getUsername() + "");
                        intent.putExtra("headimagename", friend.getFace() + "");
                        FansAdapter.this.context.startActivity(intent);
                    } else {
                        // Asks the server to follow this fan, with 1 as the second argument; the
                        // callback shows the shared dialog before the request and hides it
                        // afterwards.
                        followApi.setFollow(friend.getUid(), 1, new ResultCallback2<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                                onFollowSuccess(simpleReplyEntity);
                            }

                            @Override
                            public void onBefore(com.squareup.okhttp.Request request) {
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // The null and isShowing checks let onAfter run whether or not
                                // onBefore showed the dialog.
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            // Only a reply with ret 0 counts as success. The entity is then marked
                            // followed, so later taps and rebinds show chat, and the button
                            // background is switched at once without notifying the adapter.
                            public void onFollowSuccess(SimpleReplyEntity simpleReplyEntity) {
                                super.onSuccess(simpleReplyEntity);
                                if (simpleReplyEntity.getRet() == 0) {
                                    friend.setIs_follow(1);
                                    authorViewHolder.followButton
                                            .setBackgroundResource(R.drawable.selector_btn_chat);
                                }
                            }
                        });
                    }
                }
            });
            authorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the fan's home page, passing the uid as a string.
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + friend.getUid());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FanFooterViewHolder) {
            FanFooterViewHolder footerViewHolder = (FanFooterViewHolder) holder;
            // Footer state 1 shows the spinner, 2 the no-more text and 3 the retry text; any other
            // value leaves the three views as they were.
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
            }
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry is only signalled here: message 1 goes to the host's handler, and the
                    // adapter itself changes nothing.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Starts at 1, so before the first setFooterState call the footer shows the loading spinner.
     */
    private int footerState = 1;

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // A full notify rebinds every row, including the footer that reads this field.
        notifyDataSetChanged();
    }

    // the last position is always the footer
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 fans getItemCount is 4, so position 3 is the footer (type 1) and
        // positions 0 to 2 are fans (type 0).
        if (position + 1 == getItemCount())
            return 1;
        else
            return 0;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still has one row.
        return fans.size() + 1;
    }

    public void addFans(List<FriendsEntity> list) {
        // Appends after the existing fans, as a next page, rather than replacing them.
        this.fans.addAll(list);
        notifyDataSetChanged();
    }

    public void clearFans() {
        // Leaves only the footer row; footerState is not reset.
        this.fans.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the fan row's views once, so binding needs no repeated findViewById lookups.
     */
    public class FanViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView vipIcon;
        SimpleDraweeView headImage;
        ImageView followButton;
        TextView signText;
        TextView usernameText;
        UserLevelLayout levelLayout;

        public FanViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
        }
    }


    /**
     * Holds the footer's spinner, no-more text and retry text, which states 1 to 3 show one at a
     * time.
     */
    public class FanFooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public FanFooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }

}
