/*
 * Feeds a staggered RecyclerView with feed posts: cover-only cards, cards with rich text above the
 * cover, and a trailing footer that spans every column. getItemViewType picks the card type from
 * whether the post has content. onBindViewHolder fills each card with a cover at a clamped aspect
 * ratio, the author, the like state and a video duration. A like tap flips the count and icon
 * locally when its animation ends, then toggleLike reports it and rolls the count and flag back on
 * a nonzero ret. The footer mirrors footerState set by the owner, and its retry text posts message
 * 1 to the owner's Handler.
 */
package com.melveto.forum.fragment.adapter;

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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.home.HomePaiListEntity;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomePaiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Placeholder colours shown while a cover loads; binding picks one with nextInt(7), so only
     * indexes 0 to 6 are drawn.
     */
    private static final int[] colors = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    private Context context;

    private LayoutInflater inflater;

    private List<HomePaiListEntity> items;

    private Handler handler;

    //1:正在加载 2:没更多数据了 3:加载失败
    private int footerState = 1;

    /**
     * Created on the first like toggle and reused for every later one.
     */
    private ForumApi2<SimpleReplyEntity> requestHelper;

    public HomePaiListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is a post with text and 0 a cover-only post; anything else, in practice footer
        // type 1, gets the footer layout.
        if (viewType == 2) {//带文字内容
            return new ContentViewHolder(inflater.inflate(R.layout.item_home_fragment_topic_content, parent, false));
        } else if (viewType == 0) {
            return new TopicViewHolder(inflater.inflate(R.layout.item_home_fragment_topic, parent, false));
        } else {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // ContentViewHolder extends TopicViewHolder and these are two separate ifs. So a content
        // row gets its text here and then its cover, author and like state in the block below.
        if (holder instanceof ContentViewHolder) {
            final ContentViewHolder contentHolder = (ContentViewHolder) holder;
            final HomePaiListEntity entity = items.get(position);
            contentHolder.contentText.setText(RichTextUtils.applyRichTextWithAt(context, contentHolder.contentText, items.get(position).getContent(), items.get(position).getContent(), false, null, 0, 0, false));

            contentHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPaiDetail(entity, position);
                }
            });
        }

        if (holder instanceof TopicViewHolder) {
            final TopicViewHolder topicHolder = (TopicViewHolder) holder;
            final HomePaiListEntity entity = items.get(position);
            HomePaiListEntity.CoverEntity cover = items.get(position).getCover();
            GenericDraweeHierarchy hierarchy = topicHolder.cover.getHierarchy();
            // A new colour is drawn on every bind, so a recycled card can show a different
            // placeholder each time.
            int index = new Random().nextInt(7);
            hierarchy.setPlaceholderImage(colors[index]);
            // Width over height in float. A zero height with a positive width gives Infinity
            // instead of an exception, and the next clamp brings that down to screenRadio.
            float coverRadio = cover.getWidth() * 1.0f / cover.getHeight();
            // Column width: the screen width less 35 dp, halved for two columns.
            float videoWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 35.0f)) / 2 * 1.0f;
            // The widest ratio allowed, the one that keeps a cover at least 116 dp tall in that
            // column.
            float screenRadio = videoWidth / ScreenUtil.dpToPx(context, 116.0f);
            // For example, a 487 px column with 116 dp at 348 px gives screenRadio about 1.40. A
            // 1920x1080 cover (1.78) is drawn at 1.40, and a 300x1200 cover (0.25) is raised to
            // 0.33 below, so height stays within about three times the width.
            if (coverRadio > screenRadio) {
                coverRadio = screenRadio;
            }
            if (coverRadio < 0.33f) {
                coverRadio = 0.33f;
            }

            topicHolder.cover.setAspectRatio(coverRadio);

            // Concatenating with "" turns a null URL into the text "null", so Uri.parse never
            // receives null.
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + entity.getCover().getUrl()));
            // Decodes at the displayed size, column width by column width over the clamped ratio
            // (about 487 by 348 px in the example above), not at the source size.
            ImageRequest request = builder.setResizeOptions(new ResizeOptions((int) videoWidth, (int) (videoWidth / coverRadio)))
                    .setImageDecodeOptions(new ImageDecodeOptionsBuilder()
                            .setDecodePreviewFrame(true).build())
                    .build();

            AbstractDraweeController controller = Fresco.getDraweeControllerBuilderSupplier()
                    .get()
                    .setImageRequest(request)
                    .build();

            topicHolder.cover.setController(controller);
            ImageUtil.loadImage(topicHolder.avatar, Uri.parse("" + entity.getAvatar()));

            topicHolder.avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The author id travels as a string extra named uid.
                    intent.putExtra("uid", "" + entity.getUser_id());
                    context.startActivity(intent);
                }
            });
            topicHolder.nameText.setText("" + entity.getNickname());
            topicHolder.zanNumText.setText(entity.getLike_num());
            // Flag 0 shows the plain white heart; any other value shows the pressed icon tinted
            // with color_pai_zan_tint. These are the same two images the like toggle switches
            // between.
            if (entity.getIs_liked() == 0) {
                topicHolder.zanIcon.setImageResource(R.mipmap.icon_home_like_white);
            } else {
                topicHolder.zanIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                        ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }
            if (entity.getIs_join_meet() == 1) {
                topicHolder.friendIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the card.
                topicHolder.friendIcon.setVisibility(View.INVISIBLE);
            }
            // Side type 2 marks a video, whose duration text comes from the cover's attach_time.
            if (entity.getSide_type() == 2) {//视频
                topicHolder.videoText.setVisibility(View.VISIBLE);
                topicHolder.videoText.setText(entity.getCover().getAttach_time());
            } else {
                topicHolder.videoText.setVisibility(View.INVISIBLE);
            }

            topicHolder.zanLayout.setVisibility(View.VISIBLE);
            topicHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing clickable first blocks more taps on this card until toggleLike's
                    // onAfter restores it, or until the logged-out branch below does.
                    topicHolder.zanLayout.setClickable(false);
                    if (UserManager.getInstance().isLogin()) {
                        if (ScreenUtil.isFastClick()) {
                            return;
                        }
                        topicHolder.zanLayout.setEnabled(false);
                        // The flag is captured at tap time so the end callback turns the like on
                        // or off from the state the user saw.
                        final int is_liked = entity.getIs_liked();
                        AnimatorInflater animatorInflater = new AnimatorInflater();
                        AnimatorSet set = (AnimatorSet) animatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        set.setTarget(topicHolder.zanIcon);
                        set.start();
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The count before this toggle, handed to toggleLike so a rejected
                                // request can restore the text.
                                String oldLike = entity.getLike_num();
                                try {
                                    // Counts containing w are left as they are. A plain number
                                    // moves by one: "12" becomes "13" on like and "11" on unlike.
                                    // Text that isn't a number throws, is caught, and is also left
                                    // unchanged.
                                    if (!entity.getLike_num().contains("w")) {
                                        int zanNum = Integer.parseInt(entity.getLike_num());
                                        if (is_liked == 1) {
                                            zanNum--;
                                        } else if (is_liked == 0) {
                                            zanNum++;
                                        }
                                        entity.setLike_num("" + zanNum);

                                        topicHolder.zanNumText.setText(zanNum + "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Icon and flag flip even when the count could not be updated.
                                if (is_liked == 1) {

                                    topicHolder.zanIcon.setImageResource(R.mipmap.icon_home_like_white);
                                    entity.setIs_liked(0);
                                } else if (is_liked == 0) {

                                    topicHolder.zanIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                                            ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    entity.setIs_liked(1);
                                }
                                // The report is sent after the local update, with this post's id
                                // and the position captured at bind time.
                                toggleLike(entity.getId(), topicHolder.zanLayout, topicHolder.zanNumText, oldLike, position);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);

                            }
                        });

                        // This re-enables the layout at once, before the animation ends;
                        // toggleLike disables it again in onBefore.
                        topicHolder.zanLayout.setEnabled(true);
                    } else {
                        // A logged-out user is sent to login and the card becomes clickable again
                        // at once.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        topicHolder.zanLayout.setClickable(true);
                    }
                }
            });

            topicHolder.cover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openPaiDetail(entity, position);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Shows one of progress, retry or no-more text to match footerState; any other value
            // leaves them as they were.
            switch (footerState) {
                case 1://正在加载
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.tvAgain.setVisibility(View.GONE);
                    footerHolder.tvNoMore.setVisibility(View.GONE);
                    break;
                case 2://没更多数据了
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.tvAgain.setVisibility(View.GONE);
                    footerHolder.tvNoMore.setVisibility(View.VISIBLE);
                    break;
                case 3://加载失败
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.tvAgain.setVisibility(View.VISIBLE);
                    footerHolder.tvNoMore.setVisibility(View.GONE);
                    break;
            }
            // The listener is set whatever the state, but its text is visible only in state 3. It
            // posts message 1 and leaves footerState unchanged.
            footerHolder.tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * The detail screen gets the post id as a string and the adapter position from bind time.
     */
    private void openPaiDetail(HomePaiListEntity entity, int position) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", "" + entity.getId());
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Keeps every topic field and adds the text view; the whole row is the click target for
     * opening the post.
     */
    static class ContentViewHolder extends TopicViewHolder {

        public ContentViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
            this.contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }

        View contentView;
        TextView contentText;
    }

    /**
     * ContentViewHolder runs this constructor on the content layout too, so both card layouts are
     * expected to carry these ids.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        public TopicViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            zanLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            zanIcon = (ImageView) itemView.findViewById(R.id.imv_zan);
            friendIcon = (ImageView) itemView.findViewById(R.id.iv_friend);
            videoText = (TextView) itemView.findViewById(R.id.tv_video);
            zanNumText = (TextView) itemView.findViewById(R.id.tv_zan_num);
        }

        SimpleDraweeView cover;
        SimpleDraweeView avatar;
        TextView nameText;
        LinearLayout zanLayout;
        ImageView zanIcon;
        ImageView friendIcon;
        TextView videoText;
        TextView zanNumText;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvNoMore;
        TextView tvAgain;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            tvNoMore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tvAgain = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (1). Other positions are 2 when the post has text and 0
        // otherwise, so with 3 posts, positions 0 to 2 are cards and 3 is the footer.
        if (position + 1 == getItemCount()) {
            return 1;//尾部
        } else {
            if (!TextUtils.isEmpty(items.get(position).getContent())) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the posts, for the footer, even when there are no posts.
        return items.size() + 1;
    }

    /**
     * 添加数据
     */
    public void addItems(List<HomePaiListEntity> newItems) {
        // Appends, then redraws every row, footer included.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * 设置Footer的状态
     */
    public void setFooterState(int state) {
        this.footerState = state;
        // The footer is the last row, at getItemCount() - 1.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clear() {
        // Does not notify the RecyclerView, so rows stay drawn until a later notification such as
        // addItems.
        items.clear();
    }

    /**
     * 点赞/取消点赞
     */
    private void toggleLike(int url_id, final LinearLayout ll_zan, final TextView zanNumText, final String likeNum, final int position) {
        // Lazy creation; one helper serves every later toggle.
        if (requestHelper == null) {
            requestHelper = new ForumApi2<SimpleReplyEntity>();
        }
        // Sends the post id as a string with a fixed 2. The callback disables the button in
        // onBefore and re-enables it in onAfter.
        requestHelper.reportSidePosition(url_id + "", 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                ll_zan.setEnabled(false);
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // A nonzero ret counts as failure: the count text goes back to the old value and
                // the liked flag of the item at the bound position is flipped back.
                if (response.getRet() != 0) {
                    zanNumText.setText(likeNum);
                    if (items.get(position).getIs_liked() == 1) {
                        items.get(position).setIs_liked(0);
                    } else {
                        items.get(position).setIs_liked(1);
                    }
                }
            }


            @Override
            public void onAfter() {
                super.onAfter();
                // Restores both the enabled flag cleared in onBefore and the clickable flag
                // cleared on tap.
                ll_zan.setEnabled(true);
                ll_zan.setClickable(true);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Under a staggered grid the footer is stretched across all spans as it attaches.
        if (isStaggeredItem(holder)) {//if staggereditem,set full span
            final int position = holder.getLayoutPosition();
            setFullSpan(holder, position);
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    /**
     * Only footer type 1 gets full span; cards stay in their single column.
     */
    protected void setFullSpan(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            final StaggeredGridLayoutManager.LayoutParams params;
            params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);//尾布局独自占领一行
        }
    }
}
