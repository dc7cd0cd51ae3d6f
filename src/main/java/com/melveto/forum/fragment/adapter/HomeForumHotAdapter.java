/*
 * Feeds a RecyclerView with forum threads, giving each one of three row layouts according to how
 * many images it carries, plus one footer row that shows the load state. getItemViewType picks the
 * layout, onCreateViewHolder inflates it, and onBindViewHolder fills titles, authors, counts, ad
 * markers and images from plateList. The owner appends pages with addData, empties the list with
 * clearData and moves the footer between modes with setState. The footer's retry text reports back
 * through the Handler given at construction. Opening a thread records its tid in readTids, and
 * that row is re-bound with a grey title.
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
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.entity.forum.ResultForumPlateEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.SpanUtils;
import com.melveto.forum.util.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows 0 to plateList.size()-1 are threads and the last row is always the footer, so a thread
 * position indexes plateList directly.
 */
public class HomeForumHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer mode read in onBindViewHolder; only the values 1 to 4 change the footer views, and
     * any other value leaves them as they were last bound.
     */
    private int state = 1;//1正在加载,2没有更多，3加载失败,4加载更多
    private Context context;
    private LayoutInflater inflater;
    /**
     * Threads in display order, where index i is adapter position i. It is created once in the
     * constructor and afterwards only cleared or appended to.
     */
    private List<ResultForumPlateEntity.ForumPlateEntity> plateList;
    private Handler handler;

    /**
     * Tids opened from this adapter. Because it is a List, reopening a thread adds a duplicate,
     * which contains still handles.
     */
    private List<Integer> readTids = new ArrayList<>();

    /**
     * The Context inflates rows, resolves colors and starts PostActivity; the Handler is used only
     * by the footer retry click.
     */
    public HomeForumHotAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        plateList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 0 for no images, 1 for one or two images or an
        // unknown list, 2 for three or more images, and 3 for the footer.
        if (viewType == 0) {//没图片
            View viewNoImg = inflater.inflate(R.layout.item_home_noimage, parent, false);
            return new PlateNoImageViewHolder(viewNoImg);
        } else if (viewType == 1) {//一张图片
            View viewOneImg = inflater.inflate(R.layout.item_home_oneimage_normal, parent, false);
            // Only the one-image layout is passed through AutoUtils.auto before it is wrapped.
            AutoUtils.auto(viewOneImg);
            return new PlateOneImageViewHolder(viewOneImg);
        } else if (viewType == 2) {//大于2张图片三张图
            View viewTwoImg = inflater.inflate(R.layout.item_home_threeimage, parent, false);
            return new PlateMoreImageViewHolder(viewTwoImg);
        } else if (viewType == 3) {//这是底部ViewHolder
            // Inflating without a parent drops the root's XML layout params, so width MATCH_PARENT
            // (-1) and height WRAP_CONTENT (-2) are set by hand.
            View footerView = inflater.inflate(R.layout.item_footer, null, false);
            footerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            return new FooterViewHolder(footerView);
        }
        // Reached only for a type that getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The catch at the end is empty, so any exception while binding a row stops that row's
        // binding silently and leaves its views as far as they got.
        try {
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                LogUtil.d("FooterViewHolder", "state" + state);
                // Each state shows exactly one of the four footer views and hides the other three;
                // for example, state 3 shows only the retry text.
                switch (state) {
                    case 1://加载中...
                        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                        footerViewHolder.againText.setVisibility(View.GONE);
                        footerViewHolder.noMoreText.setVisibility(View.GONE);
                        footerViewHolder.loadMoreText.setVisibility(View.GONE);
                        break;
                    case 2://没有更多内容...
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.againText.setVisibility(View.GONE);
                        footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                        footerViewHolder.loadMoreText.setVisibility(View.GONE);
                        break;
                    case 3://点击重试
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.againText.setVisibility(View.VISIBLE);
                        footerViewHolder.noMoreText.setVisibility(View.GONE);
                        footerViewHolder.loadMoreText.setVisibility(View.GONE);
                        break;
                    case 4://上拉加载
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.againText.setVisibility(View.GONE);
                        footerViewHolder.noMoreText.setVisibility(View.GONE);
                        footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                }
                // The listener is replaced on every bind. Tapping retry posts an empty message
                // with what = 1 to the handler, whatever the footer state is.
                footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (holder instanceof PlateNoImageViewHolder) {
                // Thread rows read plateList at the same position, which works because the footer
                // comes last.
                final ResultForumPlateEntity.ForumPlateEntity entity = plateList.get(position);
                PlateNoImageViewHolder viewHolder = (PlateNoImageViewHolder) holder;
                // Both branches set a color because a recycled holder keeps the title color of the
                // row it showed before.
                if (readTids.contains(entity.getTid())) {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }
                // This plain text is replaced by setTitleText at the end of the branch.
                viewHolder.tv_title.setText(entity.getSubject() + "");
                viewHolder.tv_comments_num.setText(entity.getHits() + "");
                viewHolder.tv_post_time.setText(entity.getPostdate() + "");
                String author = entity.getAuthor();
                // An empty author hides the source view entirely instead of leaving a blank gap.
                if (StringUtils.isEmpty(author)) {
                    viewHolder.tv_author.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_author.setVisibility(View.VISIBLE);
                    viewHolder.tv_author.setText(author);
                }
                // The spread icon shows only when show_ad equals 1.
                if (entity.getShow_ad() == 1) {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured when this row was bound.
                        openPost(entity.getTid(), position);
                    }
                });

                // Runs last, so the icon-prefixed title replaces the plain text set above.
                setTitleText(entity, viewHolder.tv_title);
            } else if (holder instanceof PlateOneImageViewHolder) {
                final ResultForumPlateEntity.ForumPlateEntity entity = plateList.get(position);
                final PlateOneImageViewHolder viewHolder = (PlateOneImageViewHolder) holder;
                boolean isReadTid = readTids.contains(entity.getTid());
                viewHolder.tv_title.setText("" + entity.getSubject());
                if (isReadTid) {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }
                // The title is set just above so that the line count refers to it. A title of up
                // to two lines centres the image vertically, while three or more clears that rule
                // by passing 0. Both branches are needed because recycled layout params keep the
                // rule from the previous row. The cast requires the image to sit in a
                // RelativeLayout.
                if (viewHolder.tv_title.getLineCount() < 3) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    viewHolder.image.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    viewHolder.image.setLayoutParams(layoutParams);
                }
                String author = entity.getAuthor();
                if (StringUtils.isEmpty(author)) {
                    viewHolder.tv_author.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_author.setVisibility(View.VISIBLE);
                    viewHolder.tv_author.setText(author);
                }
                viewHolder.tv_comments_num.setText("" + entity.getHits());
                // attnum is a string count, so attnum "5" gives the label 5图.
                viewHolder.tv_image_num.setText(entity.getAttnum() + "图");

                if (entity.getShow_ad() == 1) {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                }

                String contentImgUrl = "";
                // Only the first image is used. A URL for which StringUtils.isEmpty holds is
                // replaced with "" before the contains check and Uri.parse below.
                if (entity.getImgs() != null && entity.getImgs().size() != 0) {
                    contentImgUrl = entity.getImgs().get(0).getAttachurl();
                    if (StringUtils.isEmpty(contentImgUrl)) {
                        contentImgUrl = "";
                    }
                }
                //如果只有一张图，数量字隐藏
                if ("1".equals(entity.getAttnum())) {
                    // With attnum exactly "1" the count label is hidden and the GIF badge follows
                    // the URL; any other attnum, null included, shows the count and hides the
                    // badge.
                    viewHolder.tv_image_num.setVisibility(View.GONE);
                    if (contentImgUrl.contains(".gif")) {
                        viewHolder.icon_gif.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.icon_gif.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.icon_gif.setVisibility(View.GONE);
                    viewHolder.tv_image_num.setVisibility(View.VISIBLE);
                }
                // The image is loaded with setImageURI even for a GIF URL, unlike the three-image
                // branch, which uses playGif.
                viewHolder.image.setImageURI(Uri.parse(contentImgUrl));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPost(entity.getTid(), position);
                    }
                });

                setTitleText(entity, viewHolder.tv_title);
            } else if (holder instanceof PlateMoreImageViewHolder) {
                final ResultForumPlateEntity.ForumPlateEntity entity = plateList.get(position);
                //三张图片的
                PlateMoreImageViewHolder viewHolder = (PlateMoreImageViewHolder) holder;
                if (readTids.contains(entity.getTid())) {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }
                viewHolder.tv_title.setText("" + entity.getSubject());
                String author = entity.getAuthor();
                if (StringUtils.isEmpty(author)) {
                    viewHolder.tv_author.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_author.setVisibility(View.VISIBLE);
                    viewHolder.tv_author.setText(author);
                }
                viewHolder.tv_comments_num.setText("" + entity.getHits());
                viewHolder.tv_post_time.setText(entity.getPostdate() + "");
                if (entity.getShow_ad() == 1) {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                }
                // getItemViewType sends only threads with more than two images to this holder, so
                // the default case is the one that normally runs.
                if (entity.getImgs() != null && entity.getImgs().size() != 0) {
                    String firstImgUrl = "";
                    String secondImgUrl = "";
                    String thirdImgUrl = "";
                    // Slots beyond the image count are made INVISIBLE rather than GONE, so they
                    // still take up their space in the row. For example, two images show the first
                    // two slots and leave the third blank.
                    switch (entity.getImgs().size()) {//获取的图片的张数
                        case 1:
                            firstImgUrl = entity.getImgs().get(0).getAttachurl();
                            if (StringUtils.isEmpty(firstImgUrl)) {
                                firstImgUrl = "";
                            }
                            viewHolder.rl_first.setVisibility(View.VISIBLE);
                            viewHolder.rl_second.setVisibility(View.INVISIBLE);
                            viewHolder.rl_third.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            firstImgUrl = entity.getImgs().get(0).getAttachurl();
                            secondImgUrl = entity.getImgs().get(1).getAttachurl();
                            if (StringUtils.isEmpty(firstImgUrl)) {
                                firstImgUrl = "";
                            }
                            if (StringUtils.isEmpty(secondImgUrl)) {
                                secondImgUrl = "";
                            }
                            viewHolder.rl_first.setVisibility(View.VISIBLE);
                            viewHolder.rl_second.setVisibility(View.VISIBLE);
                            viewHolder.rl_third.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            firstImgUrl = entity.getImgs().get(0).getAttachurl();
                            secondImgUrl = entity.getImgs().get(1).getAttachurl();
                            thirdImgUrl = entity.getImgs().get(2).getAttachurl();
                            if (StringUtils.isEmpty(firstImgUrl)) {
                                firstImgUrl = "";
                            }
                            if (StringUtils.isEmpty(secondImgUrl)) {
                                secondImgUrl = "";
                            }
                            if (StringUtils.isEmpty(thirdImgUrl)) {
                                thirdImgUrl = "";
                            }
                            viewHolder.rl_first.setVisibility(View.VISIBLE);
                            viewHolder.rl_second.setVisibility(View.VISIBLE);
                            viewHolder.rl_third.setVisibility(View.VISIBLE);
                            break;
                    }
                    //图片数量
                    viewHolder.tv_image_num.setText(entity.getAttnum() + "图");
                    int imgCount = 0;
                    try {
                        // attnum "7" gives 7. A value Integer.valueOf cannot parse, null included,
                        // leaves imgCount at 0, which takes the else branch and hides the count
                        // label.
                        imgCount = Integer.valueOf(entity.getAttnum());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // More than three attachments shows the count label and hides the third GIF
                    // badge, so the two never show together. At three or fewer, the badge follows
                    // the third URL; for example, attnum "3" hides the label.
                    if (imgCount > 3) {
                        viewHolder.tv_image_num.setVisibility(View.VISIBLE);
                        viewHolder.icon_gif_third.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_image_num.setVisibility(View.GONE);
                        if (thirdImgUrl.contains(".gif")) {
                            viewHolder.icon_gif_third.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.icon_gif_third.setVisibility(View.GONE);
                        }
                    }

                    // GIF URLs get a controller with autoplay off, and other URLs load directly.
                    // An unused slot holds "" and is set through setImageURI with an empty Uri.
                    if (firstImgUrl.contains(".gif")) {
                        playGif(viewHolder.image_first, firstImgUrl);
                    } else {
                        viewHolder.image_first.setImageURI(Uri.parse(firstImgUrl));
                    }
                    if (secondImgUrl.contains(".gif")) {
                        playGif(viewHolder.image_second, secondImgUrl);
                    } else {
                        viewHolder.image_second.setImageURI(Uri.parse(secondImgUrl));
                    }
                    if (thirdImgUrl.contains(".gif")) {
                        playGif(viewHolder.image_third, thirdImgUrl);
                    } else {
                        viewHolder.image_third.setImageURI(Uri.parse(thirdImgUrl));
                    }
                    // The first two badges depend only on their own URLs; the third was already
                    // set above together with the count check.
                    if (firstImgUrl.contains(".gif")) {
                        viewHolder.icon_gif_first.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.icon_gif_first.setVisibility(View.GONE);
                    }
                    if (secondImgUrl.contains(".gif")) {
                        viewHolder.icon_gif_second.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.icon_gif_second.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.ll_image.setVisibility(View.GONE);
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPost(entity.getTid(), position);
                    }
                });
                setTitleText(entity, viewHolder.tv_title);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Gives the view a Fresco controller for url with autoplay turned off, so the animation does
     * not start by itself. A null view does nothing, and a blank URL sets an empty Uri instead of
     * a controller.
     */
    private void playGif(SimpleDraweeView simpleDraweeView, String url) {
        if (simpleDraweeView == null) {
            return;
        }
        if (StringUtils.isBlank(url)) {
            simpleDraweeView.setImageURI(Uri.parse(""));
            return;
        }
        LogUtil.d("playGifImage", "url===>" + url);
        Uri uri = Uri.parse(url);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(false).build();
        simpleDraweeView.setController(draweeController);
    }

    /**
     * Time in epoch milliseconds of the previous isFastDoubleClick call, shared by every row.
     */
    long lastClickTime = 0;

    /**
     * Returns true when this call comes within 1000 ms of the previous one. For example, calls at
     * 5000 and 5600 ms differ by 600, so the second counts as a double click. The first call ever
     * compares against 0 and returns false. The time is stored on every call, rejected ones
     * included, so taps 800 ms apart keep being rejected.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    /**
     * A tap within a second of the last one is ignored. Otherwise the tid goes into the intent as
     * a string extra, is marked read, and the row is re-bound so its title turns grey before
     * PostActivity starts.
     */
    private void openPost(int tid, int position) {
        if (!isFastDoubleClick()) {
            Intent intent = new Intent(context, PostActivity.class);
            intent.putExtra("tid", tid + "");
            readTids.add(tid);
            notifyItemChanged(position);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data count because of the footer, so even an empty list has one row.
        return plateList.size() + 1;
    }

    //得到item的类型
    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. A thread whose image list is empty is type 0 and one
        // with more than two images is type 2. Everything else is type 1, including a null entity,
        // a null list and one or two images; for example, two images use the one-image layout.
        if ((position + 1) == getItemCount()) {//底部显示状态
            return 3;
        } else if (plateList.get(position) != null && plateList.get(position).getImgs() != null && plateList.get(position).getImgs().size() == 0) {
            //显示无图
            return 0;
        } else if (plateList.get(position) != null && plateList.get(position).getImgs() != null && plateList.get(position).getImgs().size() > 2) {
            //大于两张图片
            return 2;
        } else {
            //一张图片
            return 1;
        }
    }

    /**
     * Leaves only the footer row.
     */
    public void clearData() {
        int listSize = plateList.size();
        plateList.clear();
        notifyDataSetChanged();
    }


    /**
     * 上拉加载更多
     *
     * @param lists
     */
    public synchronized void addData(List<ResultForumPlateEntity.ForumPlateEntity> lists) {

        //遍历去掉重复
        if (plateList != null && plateList.size() != 0) {
            // Removes from lists, in place, incoming threads whose tid is already shown. For each
            // existing thread, at most the first matching incoming entry is removed. The break
            // straight after remove stops the inner iterator from being used once the list has
            // changed. Duplicates within lists itself are kept.
            for (ResultForumPlateEntity.ForumPlateEntity plateEntity : plateList) {
                for (ResultForumPlateEntity.ForumPlateEntity entity : lists) {
                    if (plateEntity.getTid() == entity.getTid()) {
                        lists.remove(entity);
                        break;
                    }

                }
            }
        }
        // The old size is read before appending so that it serves as the start index of the
        // insert.
        int size = plateList.size();
        plateList.addAll(lists);
        // The new rows are announced as inserted where they went, after the old ones.
        notifyItemRangeInserted(size, lists.size());
    }

    //设置底部状态
    public void setState(int state) {
        this.state = state;

        // Re-binds only the footer, which is the last row, so the new state appears.
        notifyItemChanged(getItemCount() - 1);
    }


    //底部
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up with findViewById in the constructor, not through ButterKnife.
         */
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) view.findViewById(R.id.tv_footer_loadmore);
        }
    }


    //没有图片布局
    public class PlateNoImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by ButterKnife.bind, and the ids differ from the field names; for example,
         * tv_author comes from R.id.tv_source.
         */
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

        /**
         * Holds the same view as the base class's itemView.
         */
        View itemView;

        public PlateNoImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    //一张图片布局
    public class PlateOneImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_source)
        TextView tv_author;
        @BindView(R.id.tv_view_num)
        TextView tv_comments_num;
        /**
         * Its RelativeLayout params are edited in onBindViewHolder to switch vertical centring on
         * or off.
         */
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.rl_image)
        RelativeLayout rlImage;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;
        @BindView(R.id.icon_gif)
        ImageView icon_gif;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;

        View itemView;

        public PlateOneImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    //两张，或者三张图片布局
    public class PlateMoreImageViewHolder extends RecyclerView.ViewHolder {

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
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;
        @BindView(R.id.image_second)
        SimpleDraweeView image_second;
        @BindView(R.id.image_third)
        SimpleDraweeView image_third;
        /**
         * Declared as SimpleDraweeView, though the adapter only changes the visibility of these
         * badges.
         */
        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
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

        View itemView;

        public PlateMoreImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // This must follow bind, which fills these fields; all three GIF badges start out
            // hidden.
            icon_gif_first.setVisibility(View.GONE);
            icon_gif_second.setVisibility(View.GONE);
            icon_gif_third.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the title as a span from subject. redpkg 1 and special 4 each pass the builder
     * through SpanUtils.prependIcon with their own mipmap icon, and any other values leave the
     * subject text as it is.
     */
    private void setTitleText(ResultForumPlateEntity.ForumPlateEntity entity, TextView tv_title) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(entity.getSubject());
        int redPacket = entity.getRedpkg();
        int special = entity.getSpecial();
        if (redPacket == 1) {
            ssb = SpanUtils.prependIcon(ssb, R.mipmap.icon_title_red_packet, true);
        }
        if (special == 4) {
            ssb = SpanUtils.prependIcon(ssb, R.mipmap.icon_title_sign, false);
        }
        tv_title.setText(ssb);
    }


}
