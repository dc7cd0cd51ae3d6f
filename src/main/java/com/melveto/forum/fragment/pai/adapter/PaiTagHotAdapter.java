/*
 * Shows a topic's hottest posts as a two-column card list backed by a caller-owned list of
 * entries, followed by one footer row. An entry with no text content is drawn as a cover card. An
 * entry with text is drawn as a content card, and because ContentHolder extends TopicHolder it
 * also runs the cover binding. Tapping like plays an animation, changes the count and liked flag
 * locally, then reports to the server and flips the flag back if the server rejects it. The owner
 * pages through addData and setFooterState and gets footer retry taps as message 1 on the supplied
 * Handler.
 */
package com.melveto.forum.fragment.pai.adapter;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

/**
 * 话题的最热里面的帖子列表
 */

public class PaiTagHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference, so clearData and addData change the caller's list as well.
     */
    private List<Pai_Tag_HotFragmentEntity.DataEntity> dataList;
    /**
     * Footer mode read when the footer is bound: 1 shows the spinner, 2 the no-more text, 3 the
     * retry text; it starts at 1.
     */
    private int footerState = 1;
    /**
     * One instance sends every like report made from this adapter.
     */
    private ForumApi2<SimpleReplyEntity> requestHelper;
    /**
     * Receives message 1 when the footer retry text is tapped.
     */
    private Handler handler;

    /**
     * Placeholder colours for covers still loading; the bind code picks an index with nextInt(7),
     * so only the first seven are drawn.
     */
    private static final int[] colors = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    public PaiTagHotAdapter(Context context, List<Pai_Tag_HotFragmentEntity.DataEntity> list, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        dataList = list;
        this.handler = handler;
        requestHelper = new ForumApi2<>();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still yields a single footer row.
        return dataList.size() + 1;
    }

    /**
     * Empties the shared list and redraws everything, leaving only the footer row.
     */
    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    //0话题,2带文字的帖子
    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (type 1); a data row is type 0 when its content is null
        // or empty and type 2 otherwise.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            if (TextUtils.isEmpty(dataList.get(position).getContent())) {
                return 0;
            }
        }
        return 2;
    }

    /**
     * The index is one-based: the entries go in at data index index - 1, so with 10 entries index
     * 11 puts them after the last one and index 1 at the front; index 0 makes addAll throw
     * IndexOutOfBoundsException.
     */
    public void addData(List<Pai_Tag_HotFragmentEntity.DataEntity> addList, int index) {
        dataList.addAll(index - 1, addList);
        notifyItemRangeInserted(index - 1, addList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the cover card, type 2 the card with text, and anything else, in practice
        // the footer type 1, the footer layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_home_fragment_topic, parent, false);
            return new TopicHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_home_fragment_topic_content, parent, false);
            return new ContentHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Content cards only get their text and a tap on the whole item here; their cover, avatar
        // and like button are bound by the TopicHolder branch below.
        if (holder instanceof ContentHolder) {
            ContentHolder mHolder = (ContentHolder) holder;
            final Pai_Tag_HotFragmentEntity.DataEntity entity = dataList.get(position);
            mHolder.contentText.setText(RichTextUtils.applyTopicAndEmoji(context, mHolder.contentText, dataList.get(position).getContent()));
            mHolder.contentText.setText(RichTextUtils.applyRichTextWithAt(context, mHolder.contentText, dataList.get(position).getContent() + "", dataList.get(position).getContent() + "", false, null, 0, 0, false));

            mHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time goes to the detail page with the id.
                    openDetail(entity.getId(), position);
                }
            });
        }
        // Not an else-if, so a ContentHolder, being a TopicHolder, runs this branch as well.
        if (holder instanceof TopicHolder) {
            final TopicHolder mHolder = (TopicHolder) holder;
            final Pai_Tag_HotFragmentEntity.DataEntity entity = dataList.get(position);
            final Pai_Tag_HotFragmentEntity.DataEntity.CoverEntity cover = dataList.get(position).getCover();
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = mHolder.coverImage.getHierarchy();
            //随机选取颜色
            int backgroundColorIndex = new Random().nextInt(7);
            // A new random colour is picked on every bind, so a rebound row can show a different
            // placeholder.
            hierarchy.setPlaceholderImage(colors[backgroundColorIndex]);

            int cover_height = cover.getHeight();
            // Floors the height used for the ratio at 130, so very short covers cannot give an
            // extreme width-to-height value.
            if (cover_height < 130) {
                cover_height = 130;
            }
            // Width over floored height; for example a 300 x 100 cover uses height 130 and gives
            // about 2.31.
            float aspect_ratio = (cover.getWidth() * 1.0f) / cover_height;
            // Column width in pixels: screen width minus 35dp of margins, halved for two columns.
            int width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 35f)) / 2;

            // Caps the ratio so a card is at least 116dp tall; on a 1080px screen where 35dp and
            // 116dp are 105 and 348px, width is 487 and the cap is about 1.40, so the 2.31 above
            // becomes 1.40.
            float max_aspect_ratio = width * 1.0f / ScreenUtil.dp2px(context, 116);
            aspect_ratio = aspect_ratio > max_aspect_ratio ? max_aspect_ratio : aspect_ratio;
            // The 0.33 floor keeps a tall cover no more than about three times as tall as it is
            // wide.
            float min_aspect_ratio = 33f / 100.00f;
            aspect_ratio = aspect_ratio < min_aspect_ratio ? min_aspect_ratio : aspect_ratio;
            mHolder.coverImage.setAspectRatio(aspect_ratio);
            // Appending "" turns a null URL into the text "null" instead of passing null to
            // Uri.parse.
            mHolder.coverImage.setImageURI(Uri.parse(entity.getCover().getUrl() + ""));

            ImageUtil.loadImage(mHolder.avatarImage, Uri.parse(entity.getAvatar() + ""));
            mHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The user id is sent as a string extra named uid.
                    intent.putExtra("uid", entity.getUser_id() + "");
                    context.startActivity(intent);
                }
            });
            mHolder.nicknameText.setText(entity.getNickname() + "");
            mHolder.likeCountText.setText( entity.getLike_num() + "");
            // is_liked 0 shows the white icon; any other value shows the pressed icon tinted with
            // color_pai_zan_tint.
            if (entity.getIs_liked() == 0) {
                mHolder.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
            } else {
                mHolder.likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }
            if (entity.getIs_join_meet() == 1) { //是否参加聚会
                mHolder.meetIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so the row layout does not shift between
                // members and non-members.
                mHolder.meetIcon.setVisibility(View.INVISIBLE);
            }
            if (entity.getSide_type() == 2) {//视频
                mHolder.videoText.setVisibility(View.VISIBLE);
                // For video entries the text shows the cover's attach_time.
                mHolder.videoText.setText(entity.getCover().getAttach_time());
            } else {
                mHolder.videoText.setVisibility(View.INVISIBLE);
            }

                mHolder.likeLayout.setVisibility(View.VISIBLE);
                mHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clickable is turned off at the start of each tap and turned back on when
                        // the tap is dropped as a double click, when the user is sent to log in,
                        // or in the request's onAfter.
                        mHolder.likeLayout.setClickable(false);
                        if (UserManager.getInstance().isLogin()) {
                            // A tap too soon after the previous one is dropped and changes
                            // nothing.
                            if (ScreenUtil.isFastDoubleClick()) {
                                mHolder.likeLayout.setClickable(true);
                                return;
                            } else {
                                //防抖动
                                mHolder.likeLayout.setEnabled(false);
                                // The state before the tap is kept here because the
                                // end-of-animation code flips the entity's flag and must still
                                // know which way to move the count.
                                final int isLiked = entity.getIs_liked();
                                AnimatorInflater mAnimatorInflater = new AnimatorInflater();
                                AnimatorSet likeAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                                likeAnimatorSet.setTarget(mHolder.likeIcon);
                                // The count, icon and server call all wait until the animation
                                // ends.
                                likeAnimatorSet.start();
                                likeAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        //点赞数含"w"时不改变数量,只变化图标
                                        final String countTemp = entity.getLike_num();
                                        try {
                                            if (!entity.getLike_num().contains("w")) {
                                                // For example "12" becomes 11 when unliking and 13
                                                // when liking; a count that is not a number makes
                                                // parseInt throw, the catch prints it, the count
                                                // stays as it was and the icon still flips.
                                                int zan_number = Integer.parseInt(entity.getLike_num());
                                                if (isLiked == 1) {
                                                    zan_number--;
                                                } else if (isLiked == 0) {
                                                    zan_number++;
                                                }
                                                //保存点赞数
                                                entity.setLike_num(zan_number + "");
                                                mHolder.likeCountText.setText(zan_number + "");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The liked flag is flipped locally before the server has
                                        // answered.
                                        if (isLiked == 1) {
                                            mHolder.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
                                            entity.setIs_liked(0);
                                        } else if (isLiked == 0) {
                                            mHolder.likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                            entity.setIs_liked(1);
                                        }
                                        // Passes the old count text and the bind-time position,
                                        // which likeTopic uses to undo the change if the server
                                        // rejects it.
                                        likeTopic(entity.getId(), mHolder.likeLayout, mHolder.likeCountText, countTemp, position);
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        // Keeps the button disabled while the animation runs.
                                        mHolder.likeLayout.setEnabled(false);
                                    }
                                });
                                mHolder.likeLayout.setEnabled(true);
                            }
                        } else {
                            // Not logged in: opens the login screen and restores clickable, since
                            // no request is made.
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            mHolder.likeLayout.setClickable(true);
                        }
                    }
                });
            mHolder.coverImage.setClickable(true);
            // Tapping the cover opens the same detail page as tapping a content card.
            mHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(entity.getId(), position);
                }
            });
        } else if (holder instanceof FooterHolder) {
            FooterHolder mHolder = (FooterHolder) holder;
            // Any other state leaves the three views as last set, which may come from a recycled
            // footer.
            switch (footerState) {
                case 1:
                    mHolder.progressBar.setVisibility(View.VISIBLE);
                    mHolder.retryText.setVisibility(View.GONE);
                    mHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    mHolder.progressBar.setVisibility(View.GONE);
                    mHolder.retryText.setVisibility(View.GONE);
                    mHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mHolder.progressBar.setVisibility(View.GONE);
                    mHolder.retryText.setVisibility(View.VISIBLE);
                    mHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            mHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Message 1 asks the owner to retry loading the next page.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * The id travels as a string extra "id" and the list position as an int extra "position".
     */
    private void openDetail(int id, int mPosition) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", id + "");
        intent.putExtra("position", mPosition);
        context.startActivity(intent);
    }

    /**
     * Stores the state and rebinds only the last row, which is the footer.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    private void likeTopic(int topicId, final LinearLayout likeLayout, final TextView likeCountText, final String count, final int position){
        // The id is sent as a string with the constant 2; the callback keeps the like button
        // disabled from before the request until it finishes.
        requestHelper.reportSidePosition(topicId + "", 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                handleLikeResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                likeLayout.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Restores both enabled and clickable so the button takes taps again once the
                // request is done.
                likeLayout.setEnabled(true);
                likeLayout.setClickable(true);
            }

            // A ret of 0 keeps the local change; any other value puts back the old count text and
            // flips is_liked on the entry at the captured position.
            public void handleLikeResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    //点赞成功保持
                } else {
                    //点赞失败，修复点赞数目
                    likeCountText.setText(count);
                    // Uses the bind-time position, so the list must still hold the same entry
                    // there when the reply arrives.
                    if (dataList.get(position).getIs_liked() == 1) {
                        dataList.get(position).setIs_liked(0);
                    } else {
                        dataList.get(position).setIs_liked(1);
                    }
                }
            }
        });
    }


    // 话题
    static class TopicHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImage, avatarImage;
        TextView nicknameText, videoText, likeCountText;
        ImageView likeIcon, meetIcon;
        LinearLayout likeLayout;

        /**
         * ContentHolder runs this lookup on its own layout, so that layout needs the same view ids
         * for the cover binding to work.
         */
        public TopicHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_name);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            likeIcon = (ImageView) itemView.findViewById(R.id.imv_zan);
            meetIcon = (ImageView) itemView.findViewById(R.id.iv_friend);
            videoText = (TextView) itemView.findViewById(R.id.tv_video);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_zan_num);
        }
    }

    //带文字的帖子
    static class ContentHolder extends TopicHolder {
        View contentView;
        TextView contentText;

        public ContentHolder(View itemView) {
            super(itemView);
            // The whole item view takes taps, so touching a content card outside child views with
            // their own listeners opens the detail page.
            contentView = itemView;
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    //footer
    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText, retryText;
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

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only matters in a StaggeredGridLayoutManager; in other layouts the params type check
        // fails and nothing changes.
        if (isStaggeredItem(holder)) {
            setFullSpan(holder, holder.getLayoutPosition());
        }
    }

    /**
     * 判断是否是StaggeredGridLayout Item
     *
     * @param holder 当前ViewHolder
     * @return if true 当前Item为StaggeredGridLayoutItem
     */
    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    /**
     * 是否占据全部列
     *
     * @param holder   当前ViewHolder
     * @param position ViewHolder Position
     */
    protected void setFullSpan(RecyclerView.ViewHolder holder, int position) {
        // Only the footer spans all columns; the caller has already checked the params type before
        // this cast.
        if (getItemViewType(position) == 1) {
            StaggeredGridLayoutManager.LayoutParams params
                    = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }
}
