/*
 * Shows hot Pai posts in a RecyclerView: one row per entry of the caller's list, plus a trailing
 * footer row. getItemViewType picks a cover card (type 0) for entries with empty content, a
 * content card (type 2) otherwise, and the footer (type 1) for the last position;
 * onCreateViewHolder and onBindViewHolder follow that choice. A tap on a card's like area plays an
 * animation, flips is_liked and the shown count at once, then sends the toggle through
 * requestLikeToggle. requestLikeToggle puts the old count text and state back when the server
 * answers with a non-zero ret. The footer shows loading, no more or retry according to
 * setFooterState, and retry posts message 1 to the given Handler.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.melveto.forum.entity.pai.Pai_WeekorMonthHotEntity.DataEntity;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

public class PaiTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The caller's list itself, held without a copy. clearItems and insertItems change it for the
     * caller too, and every bind reads its entry from it by position.
     */
    private List<Pai_WeekorMonthHotEntity.DataEntity> items;
    private Context context;
    /**
     * Placeholder colors shown on a cover until its image arrives. Binding draws the index with
     * nextInt(7), so it lands on one of the first seven.
     */
    private static final int[] colorResIds = new int[]{R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6
            , R.color.color_7, R.color.color_8};
    /**
     * Owned by the screen; the footer's retry text sends it an empty message with what = 1.
     */
    private Handler handler;
    /**
     * Footer mode read at bind time: 1 shows the progress bar, 2 the no-more text, 3 the retry
     * text. Any other value leaves the footer views as last bound.
     */
    private int footerState = 1;

    public PaiTopicAdapter(Context context, List<Pai_WeekorMonthHotEntity.DataEntity> items, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        // One request object serves every like toggle this adapter sends.
        replyRequest = new ForumApi2<>();
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still yields one row.
        return items.size() + 1;
    }

    // 清除数据
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. For other positions, TextUtils.isEmpty treats null and
        // empty content alike and picks the cover card (0); any text picks the content card (2).
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            if (TextUtils.isEmpty(items.get(position).getContent())) {
                return 0;
            } else {
                return 2;
            }
        }
    }

    public void insertItems(List<Pai_WeekorMonthHotEntity.DataEntity> list,int position){
        // The position is taken one-based: insertItems(list, 1) puts the new entries at index 0.
        // For an ArrayList, a position of 0 or above size + 1 makes addAll throw
        // IndexOutOfBoundsException before anything is notified.
        items.addAll(position - 1, list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        // Types 0 and 2 get their own layouts; every other type, which getItemViewType only gives
        // as 1, builds the footer.
        if (type == 0) {
            view = inflater.inflate(R.layout.item_home_fragment_topic, parent, false);
            return new TopicHolder(view);
        } else if (type == 2) {
            return new TopicContentHolder(inflater.inflate(R.layout.item_home_fragment_topic_content, parent, false));
        } else {
            view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Content rows are also TopicHolder instances, since TopicContentHolder extends it, so
        // they pass through the cover-card block below as well.
        if (holder instanceof TopicContentHolder) {
            final TopicContentHolder contentHolder = ((TopicContentHolder) holder);
            final DataEntity entity = items.get(position);
            contentHolder.contentText.setText(RichTextUtils.applyAtLinks(context,contentHolder.contentText,""+items.get(position).getContent(),false,true));
            // The whole row, not just the text, opens the detail screen.
            contentHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(entity.getId(),position);
                }
            });
        }

        if (holder instanceof TopicHolder) { // 拍一拍事件
            final TopicHolder topicHolder = (TopicHolder) holder;
            final DataEntity entity = items.get(position); // 获取每一条拍拍item
            DataEntity.CoverEntity coverEntity = items.get(position).getCover(); // 获取封面（宽度，有发是高度，缩略图连接）
            GenericDraweeHierarchy hierarchy = topicHolder.coverImage.getHierarchy();
            // Drawn anew on every bind, so a rebound or recycled card may change its placeholder
            // color.
            int colorIndex = new Random().nextInt(7);
            hierarchy.setPlaceholderImage(colorResIds[colorIndex]); // 为最外层设置默认图片
            // 限制预览图的宽高比
            float coverWH = coverEntity.getWidth() * 1.0f / coverEntity.getHeight();
            // Widest ratio allowed: half of the screen width less 35dp, over 116dp. On a 1080px
            // screen at 3x density that is (1080 - 105) / 2 / 348, about 1.4.
            float maxcoverWH = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 35.0f)) / 2 * 1.0f / ScreenUtil.dp2px(context, 116.0f);

            if (coverWH > maxcoverWH) {
                coverWH = maxcoverWH;
            }

            // 最小宽高比
            if (coverWH < 0.33f) {
                // Applied after the maximum, so if the maximum falls below 0.33 the ratio still
                // ends at 0.33.
                coverWH = 0.33f;
            }
            topicHolder.coverImage.setAspectRatio(coverWH); // 指定封面的宽高比
            // Prefixing an empty string keeps Uri.parse from getting null; a null url becomes the
            // text "null".
            topicHolder.coverImage.setImageURI(Uri.parse(""+entity.getCover().getUrl())); // 拍一拍预览图显示

            // 头像显示
            ImageUtil.loadImage(topicHolder.avatarImage, Uri.parse(entity.getAvatar() + ""));
            // Opens the poster's home page with the user id as the string extra "uid".
            topicHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class); // 进个人主页页面
                    intent.putExtra("uid", entity.getUser_id() + "");
                    context.startActivity(intent);
                }
            });
            topicHolder.nameText.setText(entity.getNickname() + ""); // 昵称
            // The count is the entity's string and is shown as it is, so abbreviated counts pass
            // through untouched.
            topicHolder.likeCountText.setText(entity.getLike_num() + ""); // 点赞数
            // Only 0 counts as not liked; any other value shows the tinted pressed icon.
            if (entity.getIs_liked() == 0) {
                topicHolder.likeIcon.setImageResource(R.mipmap.icon_home_like_white); // 拍拍默认点赞状态
            } else {
                topicHolder.likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }

            if (entity.getIs_join_meet()==1){ // 当用户参加线下见面，在拍拍推荐首页出现相应标签
                topicHolder.friendIcon.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so the card layout stays the
                // same either way.
                topicHolder.friendIcon.setVisibility(View.INVISIBLE);
            }

            // Side type 2 shows the cover's attach time text over the card; other types hide it
            // but keep its space.
            if (entity.getSide_type() == 2) { // 视频，显示时长
                topicHolder.videoText.setVisibility(View.VISIBLE);
                topicHolder.videoText.setText(entity.getCover().getAttach_time());
            } else {
                topicHolder.videoText.setVisibility(View.INVISIBLE);
            }

            topicHolder.likeLayout.setVisibility(View.VISIBLE);
            topicHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks stay blocked until the request's onAfter re-enables them; the
                    // logged-out and too-fast paths re-enable at once.
                    topicHolder.likeLayout.setClickable(false);
                    // Logged-out users are sent to the login screen instead, and no animation or
                    // request runs.
                    if (UserManager.getInstance().isLogin()) {
                        // A tap too soon after the last one is dropped, and the layout is made
                        // clickable again at once.
                        if (ScreenUtil.isFastClick()) {
                            topicHolder.likeLayout.setClickable(true);
                            return;
                        }
                        // Enabled goes off here and back on right after the animation is set up.
                        // It is the clickable flag cleared above that holds off further taps until
                        // the request's onAfter.
                        topicHolder.likeLayout.setEnabled(false);
                        // State before this tap. onAnimationEnd reads it to pick the direction, so
                        // the entity's state being flipped later does not change this toggle.
                        final int likeToggle = entity.getIs_liked();
                        AnimatorInflater animatorInflater = new AnimatorInflater();
                        // The loaded set runs on the like icon; the count and state change only
                        // once it ends.
                        final AnimatorSet animatorSet = (AnimatorSet) animatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        animatorSet.setTarget(topicHolder.likeIcon);
                        animatorSet.start();
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Kept so a failed request can put back the count text shown
                                // before this tap.
                                String oldLikeCount = entity.getLike_num();
                                try {
                                    // A count containing "w" keeps its text; a null or unparsable
                                    // count ends in the catch, and the icon still flips below.
                                    // Example: liked with "12" becomes "11", and not liked with
                                    // "12" becomes "13".
                                    if (!entity.getLike_num().contains("w")) { // 点赞数量的处理
                                        int likeCount = Integer.parseInt(entity.getLike_num());
                                        if (likeToggle == 1) {// 喜欢
                                            likeCount = likeCount - 1;
                                        } else if (likeToggle == 0) {
                                            likeCount = likeCount + 1;
                                        }
                                        entity.setLike_num(likeCount + "");
                                        topicHolder.likeCountText.setText(likeCount + "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Flips icon and is_liked from the saved state; a saved value
                                // other than 0 or 1 changes neither.
                                if (likeToggle == 1) {
                                    topicHolder.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
                                    entity.setIs_liked(0);
                                } else if (likeToggle == 0) {
                                    topicHolder.likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    entity.setIs_liked(1);
                                }
                                // 点赞和取消赞的接口
                                requestLikeToggle(entity.getId(), topicHolder.likeLayout, topicHolder.likeCountText, oldLikeCount, position);
                            }
                        });
                        topicHolder.likeLayout.setEnabled(true);
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        topicHolder.likeLayout.setClickable(true);
                    }
                }
            });
            topicHolder.coverImage.setClickable(true);
            // Cover taps open the same detail screen that content rows open.
            topicHolder.coverImage.setOnClickListener(new View.OnClickListener() { // 点击详情
                @Override
                public void onClick(View v) {
                    openDetail(entity.getId(),position);
                }
            });
        } else if (holder instanceof FooterHolder) {
            final FooterHolder footerHolder = (FooterHolder) holder;
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);

                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // Retry only posts what = 1; the Handler's owner decides what to reload.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }
    /**
     * Starts PaiDetailActivity with the post id as the string extra "id" and the adapter position
     * as the int extra "position".
     */
    private void openDetail(int pai_id,int position){

        Intent intent = new Intent(context, PaiDetailActivity.class); // 进入拍详情页面
        intent.putExtra("id", pai_id + ""); // 拍一拍ID
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
    /**
     * Footer modes as read at bind time: 1 loading, 2 no more, 3 retry.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        // The footer sits at getItemCount() - 1.
        notifyItemChanged(getItemCount() - 1);
    }


    /**
     * Views of the cover card, looked up once per holder and rebound for each entry it shows.
     */
    static class TopicHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImage;  // 封面
        SimpleDraweeView avatarImage; // 头像
        TextView        nameText; // 昵称
        LinearLayout    likeLayout; // 点赞
        ImageView friendIcon; // 参加交友活动
        ImageView likeIcon; // 点赞
        TextView        likeCountText; //点赞数量
        TextView videoText; // 显示视频时间
        public TopicHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            likeIcon = (ImageView) itemView.findViewById(R.id.imv_zan);
            friendIcon = (ImageView) itemView.findViewById(R.id.iv_friend);
            videoText=(TextView) itemView.findViewById(R.id.tv_video);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_zan_num);
        }
    }

    /**
     * Extends the cover-card holder, so its constructor also looks up every cover-card id in the
     * content layout; contentView is the whole row and takes taps.
     */
    static class TopicContentHolder extends TopicHolder {
        View contentView;
        TextView contentText;
        public TopicContentHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Views for the three footer modes, whose visibility onBindViewHolder swaps.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText; // 没有更多
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Sends the like toggle for the post id with the fixed argument 2. The callback disables the
     * like area while the request runs; onAfter re-enables both enabled and clickable, which lifts
     * the block set at tap time.
     */
    private void requestLikeToggle(int id,
                                   final LinearLayout likeLayout,
                                   final TextView likeCountText,
                                   final String likeNum, final int position) {
        replyRequest.reportSidePosition(id + "", 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleReply(response);
            }

            // 请求开始前运行
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                likeLayout.setEnabled(false);
            }

            // 请求结束后运行
            @Override
            public void onAfter() {
                super.onAfter();
                likeLayout.setEnabled(true);
                likeLayout.setClickable(true);
            }

            public void handleReply(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                // A non-zero ret means the toggle failed. The count text returns to its pre-tap
                // value, and is_liked of the entry at the bind-time position flips back.
                if (entity.getRet() != 0) {
                    likeCountText.setText(likeNum);
                    if (items.get(position).getIs_liked() == 1) {
                        items.get(position).setIs_liked(0);
                    } else {
                        items.get(position).setIs_liked(1);
                    }
                }
            }
        });
    }

    /**
     * Sets is_liked to the given value and moves the count with it: 1 adds one, 0 takes one. The
     * count moves on every call, so two calls with 1 on "9" give "11". Counts containing "w" or
     * that fail to parse keep their text.
     */
    public void updateLikeState(int position, int likeToggle) {
        DataEntity entity = items.get(position);
        entity.setIs_liked(likeToggle);
        try {
            if (!entity.getLike_num().contains("w")) {
                int likeCount = Integer.parseInt(entity.getLike_num());
                if (likeToggle == 1) {// 喜欢
                    likeCount = likeCount + 1;
                } else if (likeToggle == 0) {
                    likeCount = likeCount - 1;
                }
                entity.setLike_num(likeCount + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebinding the row shows the new icon and count.
        notifyItemChanged(position);
    }


    private ForumApi2<SimpleReplyEntity> replyRequest;

    /**
     * A staggered grid gives each row one column unless told otherwise, so the footer is marked
     * full span as it attaches.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredItem(holder)) {
            setFullSpan(holder, holder.getLayoutPosition());
        }
    }

    /**
     * 是否是瀑布流item
     *
     * @param holder
     * @return
     */
    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        return layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    /**
     * Only the footer type gets full span. The layout params are cast without a check, so callers
     * first confirm with isStaggeredItem.
     */
    protected void setFullSpan(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager
                    .LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }
}
