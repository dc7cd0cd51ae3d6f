/*
 * Feeds a RecyclerView with forum post rows followed by a single footer row. addPlates() appends
 * posts and drops incoming entries whose tid is already listed; clearPlates() removes all posts.
 * getItemViewType() picks a no-image, one-image or three-image layout from each post's image
 * count, and the last position is always the footer. onBindViewHolder() fills rows from the plates
 * list, greys titles whose tid is in readTids, and routes taps through openPost(), which
 * debounces, marks the post read, redraws the row and starts PostActivity. The footer's look
 * follows footerState, set from outside through setFooterState(), and its retry text sends message
 * 1 to the Handler given at construction.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.entity.forum.ResultForumHotPlatEntity;
import com.melveto.forum.entity.forum.ResultForumPlateEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.SpanUtils;
import com.melveto.forum.util.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 论坛 版块 列表 adapter
 */

public class ForumHomePlateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType(). THREE_PICTURE_COUNT covers any post with
     * three or more images, and TYPE_FOOTER is used only for the last position.
     */
    private final static int NO_PICTURE_COUNT = 0;
    private final static int ONE_PICTURE_COUNT = 1;
    private final static int THREE_PICTURE_COUNT = 2;
    private final static int TYPE_FOOTER = 3;
    private Context context;
    private MainTabActivity mainActivity;

    /**
     * Post rows in display order. Adapter position i maps to plates.get(i) for every position
     * except the last.
     */
    private List<ResultForumPlateEntity.ForumPlateEntity> plates;
    private String formattedDate;

    private LayoutInflater inflater;

    private ForumHotPlatPagerAdapter plateHelper;
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> hotPlates;
    // 1 loading, 2 no more, 3 load error, 4 load more
    private int footerState = 1;
    /**
     * Tids opened through openPost() during this adapter's life; rows whose tid is listed get the
     * grey title colour. Entries are never removed, and the same tid can be added more than once,
     * since contains() only needs one copy.
     */
    private List<Integer> readTids = new ArrayList<Integer>();
    /**
     * Supplied by the caller. A tap on the footer's retry view sends it an empty message with what
     * == 1.
     */
    private Handler handler;
    private int unusedCount = 0;

    /**
     * context must be a MainTabActivity, or the cast below throws ClassCastException. It is also
     * used to inflate rows, resolve colours and start PostActivity.
     */
    public ForumHomePlateAdapter(Context context, Handler handler) {
        this.context = context;
        this.mainActivity = (MainTabActivity) context;
        this.inflater = LayoutInflater.from(context);
        plates = new ArrayList<>();
        this.handler = handler;
        plateHelper = new ForumHotPlatPagerAdapter(context);
        hotPlates = new ArrayList<>();
        updateDateText();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The literal 0 is the same code as NO_PICTURE_COUNT.
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_home_noimage, parent, false);
            return new PlateNoImageViewHolder(itemView);
        } else if (viewType == ONE_PICTURE_COUNT) {//PlateOneImageViewHolder
            View itemView = inflater.inflate(R.layout.item_home_oneimage_normal, parent, false);
            AutoUtils.auto(itemView);
            return new PlateOneImageViewHolder(itemView);
        } else if (viewType == THREE_PICTURE_COUNT) {
            View itemView = inflater.inflate(R.layout.item_home_threeimage, parent, false);
            return new PlateMoreImageViewHolder(itemView);

        } else if (viewType == TYPE_FOOTER) {
// footer
            View view02 = inflater.inflate(R.layout.item_footer, null, false);
            // The footer is inflated with a null parent, so its root gets no layout params from a
            // parent. Full-width, wrap-height params are set here instead.
            view02.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view02);
        }

        // Reached only for a viewType other than the four codes above.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are matched by class rather than by view type. Each branch relies on
        // onCreateViewHolder() having built the matching class.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder03 = (FooterViewHolder) holder;
            LogUtil.d("FooterViewHolder", "state" + footerState);
            // Each of states 1 to 4 shows exactly one of the four footer views. Any other value
            // leaves the visibilities as the recycled view last had them.
            switch (footerState) {

                case 1:
                    viewHolder03.progressBar.setVisibility(View.VISIBLE);
                    viewHolder03.retryView.setVisibility(View.GONE);
                    viewHolder03.noMoreView.setVisibility(View.GONE);
                    viewHolder03.loadMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder03.progressBar.setVisibility(View.GONE);
                    viewHolder03.retryView.setVisibility(View.GONE);
                    viewHolder03.noMoreView.setVisibility(View.VISIBLE);
                    viewHolder03.loadMoreView.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder03.progressBar.setVisibility(View.GONE);
                    viewHolder03.retryView.setVisibility(View.VISIBLE);
                    viewHolder03.noMoreView.setVisibility(View.GONE);
                    viewHolder03.loadMoreView.setVisibility(View.GONE);
                    break;
                case 4:
                    viewHolder03.progressBar.setVisibility(View.GONE);
                    viewHolder03.retryView.setVisibility(View.GONE);
                    viewHolder03.noMoreView.setVisibility(View.GONE);
                    viewHolder03.loadMoreView.setVisibility(View.VISIBLE);
                    break;
            }

            // The listener is set again on every bind. The handler's owner decides what message 1
            // does.
            viewHolder03.retryView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });

        } else if (holder instanceof PlateNoImageViewHolder) {
            // position is always below plates.size() here, because the last position is the footer
            // and is handled by the branch above.
            final ResultForumPlateEntity.ForumPlateEntity entity = plates.get(position);
            PlateNoImageViewHolder viewHolder0 = (PlateNoImageViewHolder) holder;
            // Both branches set a colour, because a recycled holder keeps the colour of the row it
            // showed before.
            boolean beRead = readTids.contains(entity.getTid());
            if (beRead) {
                viewHolder0.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
            } else {
                viewHolder0.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
            }

            // The "" prefix turns a null subject into the text "null". setTitleWithBadges() at the
            // end of this branch replaces this text anyway.
            viewHolder0.tv_title.setText("" + entity.getSubject());
            viewHolder0.tv_comments_num.setText("" + entity.getReplies());
            viewHolder0.tv_post_time.setText("" + entity.getPostdate());

            // An empty author hides the view. The else branch restores visibility for a holder
            // recycled from such a row.
            String authorStr = entity.getAuthor();
            if (StringUtils.isEmpty(authorStr)) {
                viewHolder0.tv_author.setVisibility(View.GONE);
            } else {
                viewHolder0.tv_author.setVisibility(View.VISIBLE);
                viewHolder0.tv_author.setText(authorStr);
            }

            // Only show_ad == 1 shows the icon; any other value hides it.
            if (entity.getShow_ad() == 1) {
                viewHolder0.icon_spread.setVisibility(View.VISIBLE);
            } else {
                viewHolder0.icon_spread.setVisibility(View.GONE);
            }

            viewHolder0.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The bind-time position is passed so openPost() can redraw just this row.
                    openPost(entity.getTid(), position);
                }
            });
            // Replaces the plain title set above with a spannable that may carry badge icons. The
            // text colour chosen earlier is kept.
            setTitleWithBadges(entity, viewHolder0.tv_title);

        } else if (holder instanceof PlateOneImageViewHolder) {
            final ResultForumPlateEntity.ForumPlateEntity entity = plates.get(position);
            PlateOneImageViewHolder viewHolder1 = (PlateOneImageViewHolder) holder;
            boolean beRead = readTids.contains(entity.getTid());

            viewHolder1.tv_title.setText("" + entity.getSubject());
            if (beRead) {
                viewHolder1.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
            } else {
                viewHolder1.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
            }

            // getLineCount() reads the TextView's current layout. Under three lines the image is
            // vertically centred; otherwise the rule is removed.
            if (viewHolder1.tv_title.getLineCount() < 3) {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewHolder1.image.getLayoutParams();
                rl.addRule(RelativeLayout.CENTER_VERTICAL);
                viewHolder1.image.setLayoutParams(rl);
            } else {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewHolder1.image.getLayoutParams();
                // Passing 0 as the anchor clears CENTER_VERTICAL, which a recycled holder may
                // still carry from an earlier row.
                rl.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                viewHolder1.image.setLayoutParams(rl);
            }

            String authorStr = entity.getAuthor();
            if (StringUtils.isEmpty(authorStr)) {
                viewHolder1.tv_author.setVisibility(View.GONE);
            } else {
                viewHolder1.tv_author.setVisibility(View.VISIBLE);
                viewHolder1.tv_author.setText(authorStr);
            }

            viewHolder1.tv_comments_num.setText("" + entity.getReplies());
            // getAttnum() is a String, and the label appends a suffix character to it. For
            // example, "5" is shown as 5 followed by that character.
            viewHolder1.tv_image_num.setText(entity.getAttnum() + "\u56FE");

            if (entity.getShow_ad() == 1) {
                viewHolder1.icon_spread.setVisibility(View.VISIBLE);
            } else {
                viewHolder1.icon_spread.setVisibility(View.GONE);
            }

            // Defaults to "" so the contains() check and Uri.parse() below never get null. A
            // missing or empty first URL gives an empty Uri.
            String imgUrl = "";
            if (null != entity.getImgs() && entity.getImgs().size() != 0) {
                imgUrl = entity.getImgs().get(0).getAttachurl();
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = "";
                }
            }

            // When attnum is exactly "1", the count label is hidden and the GIF badge shows if the
            // URL contains ".gif". Any other attnum string, such as "2" or a non-number, shows the
            // count label and hides the badge.
            if ("1".equals(entity.getAttnum())) {
                viewHolder1.tv_image_num.setVisibility(View.GONE);
                if (imgUrl.contains(".gif")) {
                    viewHolder1.icon_gif.setVisibility(View.VISIBLE);
                } else {
                    viewHolder1.icon_gif.setVisibility(View.GONE);
                }
            } else {
                viewHolder1.icon_gif.setVisibility(View.GONE);
                viewHolder1.tv_image_num.setVisibility(View.VISIBLE);
            }

            // A GIF URL is loaded here as a plain image URI; loadGif() is used only by the
            // three-image row.
            viewHolder1.image.setImageURI(Uri.parse(imgUrl));
            viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openPost(entity.getTid(), position);
                }
            });
            setTitleWithBadges(entity, viewHolder1.tv_title);
        } else if (holder instanceof PlateMoreImageViewHolder) {
            final ResultForumPlateEntity.ForumPlateEntity entity = plates.get(position);
            PlateMoreImageViewHolder viewHolder3 = (PlateMoreImageViewHolder) holder;

            // Both colour branches are needed for the same recycling reason as in the other rows.
            boolean beRead = readTids.contains(entity.getTid());
            if (beRead) {
                viewHolder3.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
            } else {
                viewHolder3.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
            }

            viewHolder3.tv_title.setText("" + entity.getSubject());

            String authorStr = entity.getAuthor();
            if (StringUtils.isEmpty(authorStr)) {
                viewHolder3.tv_author.setVisibility(View.GONE);
            } else {
                viewHolder3.tv_author.setVisibility(View.VISIBLE);
                viewHolder3.tv_author.setText(authorStr);
            }

            viewHolder3.tv_comments_num.setText("" + entity.getReplies());
            viewHolder3.tv_post_time.setText("" + entity.getPostdate());

            if (entity.getShow_ad() == 1) {
                viewHolder3.icon_spread.setVisibility(View.VISIBLE);
            } else {
                viewHolder3.icon_spread.setVisibility(View.GONE);
            }

            // Only a post with a non-null, non-empty image list reaches the switch. Otherwise the
            // whole image strip is hidden.
            if (null != entity.getImgs() && entity.getImgs().size() != 0) {
                String imgUrlFirst = "";
                String imgUrlSecond = "";
                String imgUrlThird = "";

                // The list size decides how many slots get URLs: 1 fills the first slot, 2 the
                // first two, and 3 or more the first three, with later images ignored. Unused
                // slots keep "" and are set INVISIBLE, which keeps their space in the layout.
                switch (entity.getImgs().size()) {
                    case 1:
                        imgUrlFirst = entity.getImgs().get(0).getAttachurl();
                        if (StringUtils.isEmpty(imgUrlFirst)) {
                            imgUrlFirst = "";
                        }
                        viewHolder3.rl_first.setVisibility(View.VISIBLE);
                        viewHolder3.rl_second.setVisibility(View.INVISIBLE);
                        viewHolder3.rl_third.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        imgUrlFirst = entity.getImgs().get(0).getAttachurl();
                        imgUrlSecond = entity.getImgs().get(1).getAttachurl();

                        if (StringUtils.isEmpty(imgUrlFirst)) {
                            imgUrlFirst = "";
                        }
                        if (StringUtils.isEmpty(imgUrlSecond)) {
                            imgUrlSecond = "";
                        }

                        viewHolder3.rl_first.setVisibility(View.VISIBLE);
                        viewHolder3.rl_second.setVisibility(View.VISIBLE);
                        viewHolder3.rl_third.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        imgUrlFirst = entity.getImgs().get(0).getAttachurl();
                        imgUrlSecond = entity.getImgs().get(1).getAttachurl();
                        imgUrlThird = entity.getImgs().get(2).getAttachurl();

                        if (StringUtils.isEmpty(imgUrlFirst)) {
                            imgUrlFirst = "";
                        }
                        if (StringUtils.isEmpty(imgUrlSecond)) {
                            imgUrlSecond = "";
                        }
                        if (StringUtils.isEmpty(imgUrlThird)) {
                            imgUrlThird = "";
                        }
                        viewHolder3.rl_first.setVisibility(View.VISIBLE);
                        viewHolder3.rl_second.setVisibility(View.VISIBLE);
                        viewHolder3.rl_third.setVisibility(View.VISIBLE);
                        break;
                }
                viewHolder3.tv_image_num.setText(entity.getAttnum() + "\u56FE");

                // A non-numeric attnum leaves imageNumber at 0, which takes the else branch and
                // hides the count label.
                int imageNumber = 0;
                try {
                    imageNumber = Integer.valueOf(entity.getAttnum());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // With more than three attachments, e.g. attnum "7", the count label shows and the
                // third GIF badge is hidden. At three or fewer, the third badge follows the third
                // URL.
                if (imageNumber > 3) {
                    viewHolder3.tv_image_num.setVisibility(View.VISIBLE);
                    viewHolder3.icon_gif_third.setVisibility(View.GONE);
                } else {
                    viewHolder3.tv_image_num.setVisibility(View.GONE);
                    if (imgUrlThird.contains(".gif")) {
                        viewHolder3.icon_gif_third.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder3.icon_gif_third.setVisibility(View.GONE);
                    }
                }

                // GIF URLs go through loadGif(), which sets a controller without autoplay. Other
                // URLs, including "", go through setImageURI().
                if (imgUrlFirst.contains(".gif")) {
                    loadGif(viewHolder3.image_first, imgUrlFirst);
                } else {
                    viewHolder3.image_first.setImageURI(Uri.parse(imgUrlFirst));// SimpleDraweeView
                }

                if (imgUrlSecond.contains(".gif")) {
                    loadGif(viewHolder3.image_second, imgUrlSecond);
                } else {
                    viewHolder3.image_second.setImageURI(Uri.parse(imgUrlSecond));
                }

                if (imgUrlThird.contains(".gif")) {
                    loadGif(viewHolder3.image_third, imgUrlThird);
                } else {
                    viewHolder3.image_third.setImageURI(Uri.parse(imgUrlThird));
                }

                // The first two badges depend only on their own URLs, unlike the third badge
                // above.
                if (imgUrlFirst.contains(".gif")) {
                    viewHolder3.icon_gif_first.setVisibility(View.VISIBLE);
                } else {
                    viewHolder3.icon_gif_first.setVisibility(View.GONE);

                }
                if (imgUrlSecond.contains(".gif")) {
                    viewHolder3.icon_gif_second.setVisibility(View.VISIBLE);
                } else {
                    viewHolder3.icon_gif_second.setVisibility(View.GONE);
                }

            } else {
                viewHolder3.ll_image.setVisibility(View.GONE);
            }

            viewHolder3.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openPost(entity.getTid(), position);
                }
            });

            // Adds the same badge icons to the title as the other two row types.
            setTitleWithBadges(entity, viewHolder3.tv_title);
        }

    }

    /**
     * PlateOneImageViewHolder
     */
    public class PlateOneImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the ViewHolder superclass's own itemView field; the constructor sets this field to
         * the same view the superclass receives.
         */
        View itemView;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_source)
        TextView tv_author;

        @BindView(R.id.tv_view_num)
        TextView tv_comments_num;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.rl_image)
        RelativeLayout rlImage;
        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        /**
         * icon_gif is an ImageView here, while the three-image holder declares its badges as
         * SimpleDraweeView.
         */
        @BindView(R.id.icon_gif)
        ImageView icon_gif;

        public PlateOneImageViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields; any use of them before this call would find null.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Shows an image through a Fresco controller with autoplay turned off, so an animated GIF is
     * not started automatically. A null view does nothing, and a blank path sets an empty Uri
     * instead.
     */
    private void loadGif(final SimpleDraweeView imageView, String imagePath) {
        if (imageView == null) {
            return;
        }
        if (StringUtils.isBlank(imagePath)) {
            imageView.setImageURI(Uri.parse(""));
            return;
        }
        LogUtil.d("playGifImage", "url===>" + imagePath);
        Uri uri = Uri.parse(imagePath);
        imageView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(false).build());
    }

    /**
     * PlateNoImageViewHolder
     */
    public class PlateNoImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Layout for posts with no images. The constructor sets this field and the superclass's
         * itemView to the same view.
         */
        View itemView;

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_source)
        TextView tv_author;
        @BindView(R.id.tv_view_num)
        TextView tv_comments_num;

        @BindView(R.id.tv_time)
        TextView tv_post_time;

        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        public PlateNoImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

    }

    /**
     * Time of the previous isRapidClick() call in milliseconds; 0 before the first call.
     */
    long lastClickTime = 0;

    /**
     * Returns true when called within 1000 ms of the previous call, and records the time on every
     * call, rapid or not. Example: after a first call, calls 600 ms and then 900 ms later both
     * return true, because each gap is measured from the call just before, not from the last
     * accepted one.
     */
    public boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeDis = currentTime - lastClickTime;
        lastClickTime = currentTime;
        return timeDis <= 1000;
    }

    /**
     * PlateMoreImageViewHolder
     */
    public class PlateMoreImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for the three-image layout, which getItemViewType() picks when a post has three
         * or more images.
         */
        View itemView;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_source)
        TextView tv_author;
        @BindView(R.id.tv_view_num)
        TextView tv_comments_num;
        @BindView(R.id.tv_time)
        TextView tv_post_time;

        @BindView(R.id.image_first)
        SimpleDraweeView image_first;

        @BindView(R.id.image_second)
        SimpleDraweeView image_second;

        @BindView(R.id.image_third)
        SimpleDraweeView image_third;

        @BindView(R.id.tv_image_num)
        TextView tv_image_num;

        @BindView(R.id.rl_first)
        RelativeLayout rl_first;
        @BindView(R.id.rl_second)
        RelativeLayout rl_second;
        @BindView(R.id.rl_third)
        RelativeLayout rl_third;

        @BindView(R.id.ll_image)
        LinearLayout ll_image;

        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;

        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;

        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;

        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        public PlateMoreImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // The badges start hidden. For a post with images, onBindViewHolder() sets each badge
            // again on every bind.
            icon_gif_first.setVisibility(View.GONE);
            icon_gif_second.setVisibility(View.GONE);
            icon_gif_third.setVisibility(View.GONE);

        }
    }

    /**
     * Does nothing when isRapidClick() reports a tap within a second of the previous call.
     * Otherwise the activity receives the tid as a String extra named "tid".
     */
    private void openPost(int tid, int position) {
        if (isRapidClick()) {
            return;
        }
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("tid", "" + tid);
        readTids.add(tid);
        // Must follow the add() above; redrawing before it would keep the unread colour.
        notifyItemChanged(position);
        context.startActivity(intent);
    }

    /**
     * FooterViewHolder
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found with findViewById rather than ButterKnife, so each field is null if the footer
         * layout lacks its id.
         */
        ProgressBar progressBar;
        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;

        public FooterViewHolder(View view03) {
            super(view03);
            progressBar = (ProgressBar) view03.findViewById(R.id.pro_footer);
            noMoreView = (TextView) view03.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) view03.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) view03.findViewById(R.id.tv_footer_loadmore);
        }
    }

    /**
     * Example: with 4 posts getItemCount() is 5, so position 4 is the footer. A post with 0 images
     * maps to NO_PICTURE_COUNT, 1 or 2 to ONE_PICTURE_COUNT, and 3 or more to THREE_PICTURE_COUNT.
     */
    @Override
    public int getItemViewType(int position) {
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        }

        // getImgs() must be non-null for every post here, or this line throws
        // NullPointerException.
        if (plates.get(position).getImgs().size() == 0) {// 无图
            return NO_PICTURE_COUNT;

        } else if (plates.get(position).getImgs().size() > 2) {
            return THREE_PICTURE_COUNT;// 3图
        } else {
            return ONE_PICTURE_COUNT;// 1图
        }
    }

    /**
     * Never below 1: with no posts, only the footer is shown.
     */
    @Override
    public int getItemCount() {
        // posts plus the footer
        return plates.size() + 1;
    }


    /**
     * The size is read before clear() so the removal notice covers every former post row. The
     * footer then sits at position 0.
     */
    public void clearPlates() {
        int beforeLength = plates.size();
        this.plates.clear();
        notifyItemRangeRemoved(0, beforeLength);
    }

    /**
     * Mutates the caller's list, which must support remove(). Example: existing tids 10 and 11,
     * incoming 11 and 12. 11 is removed from the incoming list, leaving 12, which is appended at
     * position 2 with a one-item insert notice.
     */
    public synchronized void addPlates(List<ResultForumPlateEntity.ForumPlateEntity> plates) {
        // For each existing post, at most one incoming entry with the same tid is removed. The
        // break leaves the inner loop right after remove(), before its iterator is used again.
        // Incoming entries that duplicate each other are kept.
        if (this.plates != null && this.plates.size() != 0) {
            for (ResultForumPlateEntity.ForumPlateEntity forumPlateEntity01 : this.plates) {
                for (ResultForumPlateEntity.ForumPlateEntity forumPlateEntity02 : plates) {
                    if (forumPlateEntity01.getTid() == forumPlateEntity02.getTid()) {
                        plates.remove(forumPlateEntity02);
                        break;
                    }
                }
            }
        }
        // New rows start at the old post count, which was the footer's position, so the footer
        // moves down by the number of rows added.
        int start = this.plates.size();
        this.plates.addAll(plates);
        notifyItemRangeInserted(start, plates.size());
    }

    /**
     * Builds a spannable title from the subject. A red-packet icon is prepended when getRedpkg()
     * is 1, then a sign icon when getSpecial() is 4. Both are prepended, so when both flags are
     * set the sign icon comes first.
     */
    private void setTitleWithBadges(ResultForumPlateEntity.ForumPlateEntity plate, TextView text) {
        SpannableStringBuilder title = new SpannableStringBuilder(plate.getSubject());
        if (plate.getRedpkg() == 1) {
            title = SpanUtils.prependIcon(title, R.mipmap.icon_title_red_packet, true);
        }

        if (plate.getSpecial() == 4) {
            title = SpanUtils.prependIcon(title, R.mipmap.icon_title_sign, false);
        }

        text.setText(title);
    }

    /**
     * True only in state 4, the "load more" footer: not while a page loads, after the last page or
     * after a failure.
     */
    public boolean isLoadMoreState() {
        return footerState == 4;
    }

    /**
     * The footer is always the last position, so getItemCount() - 1 redraws only the footer.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Recomputes formattedDate and then redraws position 1 only.
     */
    public void refresh() {
        updateDateText();
        notifyItemChanged(1);
    }

    /**
     * formattedDate holds the current time as month-day hour:minute in the default locale. It is
     * recomputed only here, by the constructor's call and by refresh().
     */
    public void updateDateText() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        formattedDate = format.format(date);
    }
}
