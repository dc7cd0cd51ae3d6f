/*
 * Handles taps on a post's like button in a feed row; a tap while logged out opens the login
 * screen instead. A logged-in tap blocks further taps, plays a press animation on the icon, shows
 * the icon for the state the tap leads to, and then sends the like request. Only when the server
 * returns ret 0 does updateLikeState flip is_liked and change the like count and the list of
 * likers on the entity. The adapter is refreshed when the request ends. The API object and views
 * are created on the first tap and reused after that.
 */
package com.melveto.forum.fragment.pai.listener;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class LikeClickListener implements View.OnClickListener {
    private Context context;
    private InfoFlowPaiEntity entity;
    private RecyclerView.Adapter adapter;
    /**
     * Created on the first click and reused for every later request from this row.
     */
    private ForumApi2<SimpleReplyEntity> likeApi;
    private BaseViewHolder holder;
    private ImageView likeIcon;
    private LinearLayout likeLayout;

    public LikeClickListener(Context context, InfoFlowPaiEntity entity, RecyclerView.Adapter adapter, BaseViewHolder holder) {
        this.context = context;
        this.adapter = adapter;
        this.entity = entity;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        if (likeApi == null) {
            likeApi = new ForumApi2<>();
        }
        if (likeLayout == null) {
            // Views are found through the holder once and then cached in fields.
            likeLayout = (LinearLayout) holder.getView(R.id.ll_zan_operation);
        }
        if (likeIcon == null) {
            likeIcon = (ImageView) holder.getView(R.id.img_zan);
        }
        if (UserManager.getInstance().isLogin()) {
            // The layout stops taking clicks during the animation so a double tap cannot start two
            // requests; clicks are allowed again when the animation ends.
            likeLayout.setClickable(false);
            AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
            animator.setTarget(likeIcon);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The icon shows the result before the server answers. Liked (1) switches to
                    // icon_pai_zan, and not liked (0) switches to the pressed icon tinted with
                    // color_pai_zan_tint. Any other is_liked value leaves the icon as it is.
                    if (entity.getIs_liked() == 1) {
                        likeIcon.setImageResource(R.mipmap.icon_pai_zan);
                    } else if (entity.getIs_liked() == 0) {
                        Drawable likeDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed);
                        int likeColor = ContextCompat.getColor(context, R.color.color_pai_zan_tint);
                        likeIcon.setImageDrawable(TintUtil.tintDrawable(likeDrawable, likeColor));
                    }
                    likeLayout.setClickable(true);
                    // Sent only after the animation, while the entity still holds its old state,
                    // which onSuccess reads to choose the new one.
                    requestLike(entity.getId() + "", likeLayout);
                }
            });
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Sends the post id with the fixed value 2 through reportSidePosition. onBefore disables the
     * layout, onSuccess applies the toggle only when ret is 0, and onAfter refreshes the adapter.
     * That way the row is rebound from whatever state the entity ends up in.
     */
    private void requestLike(String id, final LinearLayout likeLayout) {
        likeApi.reportSidePosition(id, 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    likeLayout.setEnabled(true);

                    if (response.getRet() == 0) {

                        // Reads the state from before this tap: 0 becomes liked and 1 becomes
                        // unliked.
                        if (entity.getIs_liked() == 0) {//没赞，去赞
                            updateLikeState(1);
                        } else if (entity.getIs_liked() == 1) {//有赞，去取消
                            updateLikeState(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    likeLayout.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    adapter.notifyDataSetChanged();
                    likeLayout.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Changes the like state of the entity in place. Liking puts the current user's id and avatar
     * at the front of likes, creating the list if it is null, and adds one to like_num, so 7
     * becomes 8. Unliking takes one off the count and removes the first entry whose user id
     * matches the current uid. Any other state changes only is_liked.
     */
    public void updateLikeState(int state) {

        entity.setIs_liked(state);
        int likeNum = entity.getLike_num();
        if (state == 1) {
            InfoFlowPaiEntity.Like like = new InfoFlowPaiEntity.Like();
            like.setUser_id(UserManager.getInstance().getUid2());
            like.setAvatar(UserManager.getInstance().getFaceUrl());
            if (entity.getLikes() == null) {
                ArrayList<InfoFlowPaiEntity.Like> likes = new ArrayList<>();
                entity.setLikes(likes);
            }
            entity.getLikes().add(0, like);
            entity.setLike_num(likeNum + 1);
        } else if (state == 0) {
            entity.setLike_num(likeNum - 1);
            for (int i = 0; i < entity.getLikes().size(); i++) {
                if (entity.getLikes().get(i).getUser_id() == UserManager.getInstance().getUid2()) {
                    entity.getLikes().remove(i);
                    break;
                } else {
                    continue;
                }
            }
        }
    }
}
