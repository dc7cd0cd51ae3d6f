/*
 * Renders a single recommended-user row inside a vlayout DelegateAdapter from one
 * InfoFlowFriendRecommendEntity. Binding fills the avatar, name, rank and VIP badges, the level
 * view, a count string and up to four pictures. It also wires a button that either follows the
 * user or opens a chat, depending on the entity's followed flag. A follow goes through followUser,
 * which shows a progress dialog around the request. On success it marks the entity as followed and
 * calls notifyItemChanged. The rebind then swaps the follow icon for the chat icon. Tapping the
 * row opens the user's home page.
 */
package com.melveto.forum.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ThemeConstants;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.UserLevelLayout;

import java.util.Random;

public class FriendRecommendAdapter extends DelegateAdapter.Adapter {
    private Context context11;
    private LayoutHelper layoutHelper;
    private int itemCount = 0;
    private LayoutInflater inflater;
    /**
     * The single user shown by this adapter. Every bind reads from it, and a successful follow
     * sets its followed flag to 1 in place, so later binds see the change.
     */
    private InfoFlowFriendRecommendEntity entity;
    /**
     * Created on the first follow tap and reused for later taps.
     */
    private ForumApi3<SimpleReplyEntity> followRequest;
    /**
     * Built lazily in the request's onBefore and reused, so repeated follows show the same dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Created on first use by loadImage and then shared by all picture slots.
     */
    private Random random;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((FriendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public FriendRecommendAdapter(Context context, InfoFlowFriendRecommendEntity entity) {
        this.context11 = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        // The count is fixed at one, so this adapter always contributes exactly one row.
        this.itemCount = 1;
        this.entity = entity;
        this.inflater = LayoutInflater.from(context11);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public FriendViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_participate_list_item, parent, false);
        return new FriendViewHolder(view);
    }

    /**
     * position is final because the click listeners and the follow callback capture it, both for
     * the rank icon choice and for notifyItemChanged after a follow.
     */
    public void fillViewHolder(FriendViewHolder holder, final int position) {
        holder.nameText.setText(entity.getUser_name());

        // The avatar is only requested when an icon URL is present; with an empty or null URL the
        // view keeps whatever it last showed.
        if (!StringUtils.isEmpty(entity.getUser_icon())) {
            ImageUtil.loadImage(holder.headImage, Uri.parse(entity.getUser_icon()));
        }

        //等级图标设置
        switch (position) {
            // Positions 0, 1 and 2 map to the first, second and third rank images. Any other
            // position hides the icon.
            case 0:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank1);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank2);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank3);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            default:
                // INVISIBLE rather than GONE keeps the icon's space, so the name does not shift
                // between ranked and unranked rows.
                holder.rankIcon.setVisibility(View.INVISIBLE);
                break;

        }

        //VIP标志
        if (entity.getUser_vip() == 1) {
            // Only a VIP value of exactly 1 shows the badge. Any other value hides it but keeps
            // its space.
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }

        holder.levelView.setLevelInfo(entity.getU_level(), entity.getLv_name(), entity.getUser_gender(), entity.getIs_join_meet(), entity.getGroup_name(),
                entity.getGroup_color());

        //关注或私聊
        if (entity.getIs_followed() == 0) { //未关注显示关注的图标
            // Each branch sets both the image and a fresh listener, so a recycled holder never
            // keeps the action from an earlier bind. An unfollowed user gets the follow selector.
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setImageResource(R.drawable.selector_bg_follow);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap opens LoginActivity instead of sending a request. Nothing
                    // here retries the follow after login.
                    if (UserManager.getInstance().isLogin()) {
                        followUser(position, entity);
                    } else {
                        Intent intent = new Intent(context11, LoginActivity.class);
                        context11.startActivity(intent);
                    }

                }
            });
        } else { //关注了显示私聊的图标
            // A followed user gets the chat selector instead. The same login check applies before
            // ChatActivity opens.
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setImageResource(R.drawable.selector_btn_chat);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context11, ChatActivity.class);
                        // Concatenating with an empty string turns each value into a String extra.
                        // The user id becomes its decimal text, and a null name or icon becomes
                        // the text "null".
                        intent.putExtra("uid", "" + entity.getUser_id());
                        intent.putExtra("nickname", "" + entity.getUser_name());
                        intent.putExtra("headimagename", "" + entity.getUser_icon());
                        context11.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context11, LoginActivity.class);
                        context11.startActivity(intent);
                    }
                }
            });
        }

        // The count text comes straight from the entity's preformatted string.
        holder.numberText.setText(entity.getNum_str());

        // A null image list skips the whole picture block. Sizes 0 to 4 each show the first n
        // pictures with the remaining slots set INVISIBLE, so the slots keep their width.
        if (entity.getImg() != null) {
            switch (entity.getImg().size()) {
                // With no pictures, the container is collapsed with GONE so the row takes no space
                // for the strip.
                case 0: {
                    holder.picture1.setVisibility(View.INVISIBLE);
                    holder.picture2.setVisibility(View.INVISIBLE);
                    holder.picture3.setVisibility(View.INVISIBLE);
                    holder.picture4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    // Each shown picture goes through loadImage, which gives it a random colour
                    // placeholder before its URI is set.
                    loadImage(Uri.parse(entity.getImg().get(0)), holder.picture1);
                    holder.picture1.setVisibility(View.VISIBLE);
                    holder.picture2.setVisibility(View.INVISIBLE);
                    holder.picture3.setVisibility(View.INVISIBLE);
                    holder.picture4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    loadImage(Uri.parse(entity.getImg().get(0)), holder.picture1);
                    holder.picture1.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(entity.getImg().get(1)), holder.picture2);
                    holder.picture2.setVisibility(View.VISIBLE);
                    holder.picture3.setVisibility(View.INVISIBLE);
                    holder.picture4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    loadImage(Uri.parse(entity.getImg().get(0)), holder.picture1);
                    holder.picture1.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(entity.getImg().get(1)), holder.picture2);
                    holder.picture2.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(entity.getImg().get(2)), holder.picture3);
                    holder.picture3.setVisibility(View.VISIBLE);
                    holder.picture4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                }
                case 4: {
                    loadImage(Uri.parse(entity.getImg().get(0)), holder.picture1);
                    holder.picture1.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(entity.getImg().get(1)), holder.picture2);
                    holder.picture2.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(entity.getImg().get(2)), holder.picture3);
                    holder.picture3.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(entity.getImg().get(3)), holder.picture4);
                    holder.picture4.setVisibility(View.VISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The whole row opens PersonHomeActivity. The extras carry the user id as text, this row's
        // position and a flag marking entry from this list.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context11, PersonHomeActivity.class);
                in.putExtra("uid", "" + entity.getUser_id());
                in.putExtra("active_position", position);
                in.putExtra("enter_from_total_active", true);
                context11.startActivity(in);
            }
        });
        // This check must run after the follow/chat branch, because that branch always sets the
        // button VISIBLE. Here the button is hidden when the logged-in user's own uid equals the
        // shown user id, so nobody can follow or chat with themselves.
        if(UserManager.getInstance().isLogin()&&UserManager.getInstance().getUid2() == entity.getUser_id()) {
            holder.followButton.setVisibility(View.GONE);
        }else
            holder.followButton.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headImage;
        ImageView rankIcon;
        TextView nameText;
        ImageView vipIcon;

        TextView numberText;

        ImageView followButton;

        SimpleDraweeView picture1;
        SimpleDraweeView picture2;
        SimpleDraweeView picture3;
        SimpleDraweeView picture4;
        LinearLayout picContainer;
        LinearLayout itemContainer;
        UserLevelLayout levelView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head_participate);
            vipIcon = (ImageView) itemView.findViewById(R.id.icon_vip_participate);
            nameText = (TextView) itemView.findViewById(R.id.name_participate);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            numberText = (TextView) itemView.findViewById(R.id.number_participate);
            rankIcon = (ImageView) itemView.findViewById(R.id.rank_participate);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            picContainer = (LinearLayout) itemView.findViewById(R.id.participate_pic_container);
            picture1 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_01);
            picture2 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_02);
            picture3 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_03);
            picture4 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_04);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.participate_List_item_container);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * Sends a follow request for the entity's user, passing 1 as the second argument. The callback
     * drives the progress dialog and the UI update on success.
     */
    private void followUser(final int position, final InfoFlowFriendRecommendEntity entity) {
        if (followRequest == null) {
            followRequest = new ForumApi3<>();
        }
        followRequest.setFollow(entity.getUser_id() + "", 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                handleFollowResult(result);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // The dialog is built once, with a spinner style and the "following" string, then
                // shown before every request.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context11);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(context11.getString(R.string.pai_user_following));
                }
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter closes the dialog that onBefore opened.
                progressDialog.dismiss();
            }

            // Only a ret of 0 counts as success. It flips the entity's followed flag to 1, and
            // notifyItemChanged rebinds the row so the button shows the chat icon. Any other ret
            // leaves the row unchanged and shows no message.
            public void handleFollowResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    entity.setIs_followed(1);
                    // Qualifying with the outer class is needed because this code runs inside the
                    // anonymous callback.
                    FriendRecommendAdapter.this.notifyItemChanged(position);
                    Toast.makeText(context11,"关注成功",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //加载图片，并给图片随机设置一种颜色的 Drawable
    private void loadImage(Uri uri, SimpleDraweeView draweeView) {
        // Placeholder and failure images share one drawable picked at random, so a slot shows the
        // same colour while loading and if loading fails.
        if (random == null){
            random = new Random();
        }
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        // nextInt(7) yields an index from 0 to 6 into ThemeConstants.colorDrawables.
        Drawable drawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        draweeView.setImageURI(uri);
    }

    @Override   //返回视图类型
    public int getItemViewType(int position) {
        // A constant view type for every position, matching the single FriendViewHolder kind that
        // onCreateViewHolder builds.
        return 122;
    }
}
