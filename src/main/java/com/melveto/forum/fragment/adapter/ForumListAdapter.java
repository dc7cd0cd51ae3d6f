/*
 * Feeds a RecyclerView with forum threads and always ends it with one footer row. getItemViewType
 * picks a layout for each thread from its image count: none, one or two, or three or more.
 * onCreateViewHolder inflates the matching holder and onBindViewHolder fills in the title, author,
 * hits, time, images and badges. The thread list is the caller's own list, which addThreads grows
 * and clearList empties, and setLoadState switches the footer between progress, retry and no-more.
 * Tapping a row opens PostActivity, records its tid in clickedTids and rebinds the row so the
 * title takes the clicked color; tapping retry posts message 1 to the supplied Handler.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.entity.home.HomeForumEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; any other value, including the -1 error code,
     * makes onCreateViewHolder inflate the footer layout.
     */
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_NO_PIC = 3;
    private static final int TYPE_ONE_PIC = 4;
    private static final int TYPE_THREE_PIC = 5;

    /**
     * Footer states, matching the 1/2/3 codes documented on setLoadState.
     */
    private static final int LOAD_STATE_LOADING = 1;
    private static final int LOAD_STATE_COMPLETE = 2;
    private static final int LOAD_STATE_RETRY = 3;

    private Context context;
    /**
     * This is the very list object the caller passed in, not a copy, so addThreads and clearList
     * change the caller's list as well.
     */
    private List<HomeForumEntity.DataEntity.ThreadEntity> threads;
    private LayoutInflater inflater;
    private int loadState = LOAD_STATE_LOADING;// 加载状态
    private Handler handler;
    /**
     * Tids of threads opened from this adapter, kept only as long as the adapter lives; on each
     * bind it decides the title color, and openPost keeps duplicates out of it.
     */
    private List<Integer> clickedTids = new ArrayList<>();

    public ForumListAdapter(Context context, List<HomeForumEntity.DataEntity.ThreadEntity> threads,
                            Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.threads = threads;
    }

    /**
     * Starts PostActivity with the tid as a string extra, then records the tid as an int. The
     * activity is started before the parse, so a non-numeric tid still opens the post but throws
     * NumberFormatException before it is recorded; the click listeners catch that exception, which
     * also skips their notifyItemChanged.
     */
    private void openPost(String tid) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("tid", tid + "");
        context.startActivity(intent);
        if(!clickedTids.contains(Integer.parseInt(tid))) {
            clickedTids.add(Integer.parseInt(tid));
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still gives a count of 1, with the footer
        // at position 0.
        return threads.size() + 1;// 多加一个Footer
    }

    @Override
    public int getItemViewType(final int position) {// 根据当前位置选择类型

        try {
            // The last position is always the footer, so threads.get is only reached for positions
            // below threads.size().
            if (position + 1 == getItemCount()) {// 最后一个
                return TYPE_FOOTER;
            } else {
                if (threads.get(position).getImgs() == null) {
                    return TYPE_NO_PIC;
                } else {
                    // Example: 0 images gives TYPE_NO_PIC, 1 or 2 give TYPE_ONE_PIC (only the
                    // first is shown), and 3 or more give TYPE_THREE_PIC, which guarantees that
                    // indexes 0..2 read on bind exist.
                    int picNum = threads.get(position).getImgs().size();
                    if (picNum == 0) {
                        return TYPE_NO_PIC;
                    } else if (picNum > 2) {
                        return TYPE_THREE_PIC;
                    } else {
                        return TYPE_ONE_PIC;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception above; -1 falls into the footer branch of
        // onCreateViewHolder.
        return -1;// 出错
    }

    /**
     * Clears the shared list; the footer row remains, so the count drops to 1.
     */
    public void clearList() {
        threads.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends new threads but skips any whose tid matches a thread already in the list. Example:
     * shown tids 10 and 11 with incoming 11 and 12 appends only 12. A null argument is treated as
     * empty, and the argument list itself is modified. Any exception is printed and swallowed, and
     * then notifyDataSetChanged may not run.
     */
    public synchronized void addThreads(List<HomeForumEntity.DataEntity.ThreadEntity> datas) {
        try {
            if (datas == null) {
                datas = new ArrayList<HomeForumEntity.DataEntity.ThreadEntity>();
            }
            if (!(threads == null || threads.size() == 0)) {
                // For each existing thread, at most the first incoming item with the same tid is
                // removed. The break right after the remove keeps the inner for-each iterator from
                // advancing over the changed list.
                for (HomeForumEntity.DataEntity.ThreadEntity datas_thread : threads) {
                    for (HomeForumEntity.DataEntity.ThreadEntity item : datas) {
                        if (datas_thread.getTid() == item.getTid()) {
                            datas.remove(item);
                            break;
                        }
                    }
                }
            }
            // Logs the size before the append, which is the position the first new thread will
            // take.
            LogUtil.d("ForumListFragmentAdapter", "startposition===>" + threads.size());
            threads.addAll(datas);
            // This is a full refresh rather than a range insert, so every visible row and the
            // footer are rebound.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NO_PIC) {
            View view = inflater.inflate(R.layout.item_plate_noimage, parent, false);
            return new NoImageViewHolder(view);
        } else if (viewType == TYPE_ONE_PIC) {
            View view = inflater.inflate(R.layout.item_plate_oneimage, parent, false);
            return new OneImageViewHolder(view);
        } else if (viewType == TYPE_THREE_PIC) {
            View view = inflater.inflate(R.layout.item_plate_moreimage, parent, false);
            return new MoreImageViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new ForumFooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer shows exactly one of progress, retry and no-more for the current loadState. A
        // value outside 1..3 matches no case and leaves the recycled visibilities as they were.
        if (holder instanceof ForumFooterViewHolder) {// 脚部局
            ForumFooterViewHolder footerViewHolder = (ForumFooterViewHolder) holder;

            switch (loadState) {

                case LOAD_STATE_COMPLETE:// 完成
                    footerViewHolder.progressView.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_STATE_LOADING:// 加载
                    footerViewHolder.progressView.setVisibility(View.VISIBLE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case LOAD_STATE_RETRY:// 加载失败
                    footerViewHolder.progressView.setVisibility(View.GONE);

                    footerViewHolder.retryView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            // The listener is reattached on every bind. Retry sends a what=1 message to the
            // Handler given to the constructor, and nothing in this adapter changes loadState on
            // the tap.
            footerViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else {
            if (holder instanceof NoImageViewHolder) {//无图

                // position is always below threads.size() here, because the footer holder takes
                // the last slot.
                final HomeForumEntity.DataEntity.ThreadEntity thread = threads.get(position);
                NoImageViewHolder noImageViewHolder = (NoImageViewHolder) holder;

                // Concatenating with "" turns a null field into the text "null" instead of
                // throwing.
                noImageViewHolder.titleView.setText(thread.getSubject() + "");
                noImageViewHolder.commentsView.setText(thread.getHits() + "");
                noImageViewHolder.timeView.setText(thread.getPostdate() + "");
                noImageViewHolder.authorView.setText(thread.getAuthor() + "");
                // The color is set in both branches because holders are recycled and would
                // otherwise keep the previous row's color.
                boolean mItemHasClicked = clickedTids.contains(thread.getTid());
                LogUtil.d("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedTids.toString());
                if (mItemHasClicked) {
                    noImageViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
                } else {
                    noImageViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                }

                // The listener captures this bind's thread and position. notifyItemChanged rebinds
                // the row, so the tid just added to clickedTids turns the title to the clicked
                // color.
                noImageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            openPost(thread.getTid() + "");
                            notifyItemChanged(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                updateBadges(thread, noImageViewHolder.enrollBadge, noImageViewHolder.redPacketBadge);

            } else if (holder instanceof OneImageViewHolder) {

                //一张图
                final HomeForumEntity.DataEntity.ThreadEntity thread = threads.get(position);
                OneImageViewHolder oneImageViewHolder = (OneImageViewHolder) holder;

                // attnum is shown with a 图 suffix, so "5" gives "5图", and it also decides below
                // whether that count is visible.
                String attachment = thread.getAttnum();

                oneImageViewHolder.authorView.setText(thread.getAuthor() + "");
                oneImageViewHolder.titleView.setText(thread.getSubject() + "");
                oneImageViewHolder.commentsView.setText(thread.getHits() + "");
                oneImageViewHolder.imageCountView.setText(attachment + "图");

                boolean mItemHasClicked = clickedTids.contains(thread.getTid());
                LogUtil.d("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedTids.toString());
                if (mItemHasClicked) {
                    oneImageViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
                } else {
                    oneImageViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                }

                // Centers the image vertically beside titles of under three lines and clears the
                // rule (value 0) otherwise; the clear is needed because the params belong to a
                // recycled view. The line count is read right after setText, and a TextView not
                // yet laid out reports 0 lines, which takes the centering branch.
                if (oneImageViewHolder.titleView.getLineCount() < 3) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oneImageViewHolder.imageView.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    oneImageViewHolder.imageView.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oneImageViewHolder.imageView.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    oneImageViewHolder.imageView.setLayoutParams(params);
                }
                // An empty attnum or exactly "1" hides the count; any other value shows it.
                if (StringUtils.isEmpty(attachment) || thread.getAttnum().equals("1")) {
                    oneImageViewHolder.imageCountView.setVisibility(View.GONE);
                } else {
                    oneImageViewHolder.imageCountView.setVisibility(View.VISIBLE);
                }

                // Only the first image is used, even when the thread has two.
                String imageUrlPath = thread.getImgs().get(0).getUrl() + "";
                LogUtil.d("ForumListFragmentAdapter", "imageUrlPath===>" + imageUrlPath);
                if (!imageUrlPath.startsWith("http")) {
                    imageUrlPath = "file://" + context.getPackageName() + "/" + imageUrlPath;
                }

                oneImageViewHolder.imageView.setImageURI(Uri.parse(imageUrlPath + ""));

                // The GIF marker depends on ".gif" appearing anywhere in the final URL, not only
                // at its end.
                if (imageUrlPath.contains(".gif")) {
                    oneImageViewHolder.gifIcon.setVisibility(View.VISIBLE);
                } else {
                    oneImageViewHolder.gifIcon.setVisibility(View.GONE);
                }

                oneImageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            openPost(thread.getTid() + "");
                            notifyItemChanged(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                updateBadges(thread, oneImageViewHolder.enrollBadge, oneImageViewHolder.redPacketBadge);

            } else if (holder instanceof MoreImageViewHolder) {// 多张图
                // getItemViewType sends a row here only when it has three or more images, so
                // indexes 0, 1 and 2 below exist; any further images are ignored.
                final HomeForumEntity.DataEntity.ThreadEntity thread = threads.get(position);
                MoreImageViewHolder threeImageViewHolder = (MoreImageViewHolder) holder;
                String attachment = thread.getAttnum();
                threeImageViewHolder.titleView.setText(thread.getSubject() + "");
                threeImageViewHolder.authorView.setText(thread.getAuthor() + "");
                threeImageViewHolder.commentsView.setText(thread.getHits() + "");
                threeImageViewHolder.timeView.setText(thread.getPostdate() + "");
                threeImageViewHolder.imageCountView.setText(attachment + "图");

                boolean mItemHasClicked = clickedTids.contains(thread.getTid());
                LogUtil.d("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedTids.toString());
                if (mItemHasClicked) {
                    threeImageViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
                } else {
                    threeImageViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                }

                // The count is hidden when attnum is empty or exactly "3" and shown otherwise, so
                // "7" shows "7图".
                if (!StringUtils.isEmpty(attachment) && !thread.getAttnum().equals("3")) {
                    threeImageViewHolder.imageCountView.setVisibility(View.VISIBLE);
                } else {
                    threeImageViewHolder.imageCountView.setVisibility(View.GONE);
                }

                String first_img_url = thread.getImgs().get(0).getUrl() + "";
                String second_img_url = thread.getImgs().get(1).getUrl() + "";
                String third_img_url = thread.getImgs().get(2).getUrl() + "";

                LogUtil.d("ForumListFragmentAdapter",
                        "firsg_img_url===>" + first_img_url + "\n" +
                        "second_img_url===>" + second_img_url + "\n" +
                        "third_img_url===>" + third_img_url);

                // Same http/file prefixing as the one-image case, applied to each URL on its own.
                if (!first_img_url.startsWith("http")) {
                    first_img_url = "file://" + context.getPackageName() + "/" + first_img_url;
                }
                if (!second_img_url.startsWith("http")) {
                    second_img_url = "file://" + context.getPackageName() + "/" + second_img_url;
                }
                if (!third_img_url.startsWith("http")) {
                    third_img_url = "file://" + context.getPackageName() + "/" + third_img_url;
                }

                threeImageViewHolder.imageFirst.setImageURI(Uri.parse(first_img_url + ""));
                threeImageViewHolder.imageSecond.setImageURI(Uri.parse(second_img_url + ""));
                threeImageViewHolder.imageThird.setImageURI(Uri.parse(third_img_url + ""));

                // Each GIF marker is set or cleared on its own, so a recycled holder never keeps a
                // stale marker.
                if (first_img_url.contains(".gif")) {
                    threeImageViewHolder.gifIconFirst.setVisibility(View.VISIBLE);
                } else {
                    threeImageViewHolder.gifIconFirst.setVisibility(View.GONE);
                }
                if (second_img_url.contains(".gif")) {
                    threeImageViewHolder.gifIconSecond.setVisibility(View.VISIBLE);
                } else {
                    threeImageViewHolder.gifIconSecond.setVisibility(View.GONE);
                }
                if (third_img_url.contains(".gif")) {
                    threeImageViewHolder.gifIconThird.setVisibility(View.VISIBLE);
                } else {
                    threeImageViewHolder.gifIconThird.setVisibility(View.GONE);
                }

                threeImageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            openPost(thread.getTid() + "");
                            notifyItemChanged(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                updateBadges(thread, threeImageViewHolder.enrollBadge, threeImageViewHolder.redPacketBadge);
            }
        }
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完全部数据 3.加载失败
     */
    public void setLoadState(int loadState) {
        // Only the footer row (last position) is rebound; thread rows are left untouched.
        this.loadState = loadState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Sets both badges either way on every bind, so a recycled holder never keeps the previous
     * thread's badge. special 4 shows the enroll badge and redpkg 1 shows the red-packet badge.
     */
    private void updateBadges(HomeForumEntity.DataEntity.ThreadEntity thread, ImageView enrollBadge, ImageView redPacketBadge) {
        if (thread.getSpecial() == 4) {
            enrollBadge.setVisibility(View.VISIBLE);
        } else {
            enrollBadge.setVisibility(View.GONE);
        }

        if (thread.getRedpkg() == 1) {
            redPacketBadge.setVisibility(View.VISIBLE);
        } else {
            redPacketBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Views are looked up once in the constructor and reused on every bind. The itemView field
     * hides RecyclerView.ViewHolder.itemView but is given the same view.
     */
    public class MoreImageViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView authorView;
        TextView titleView;
        TextView commentsView;
        TextView timeView;
        TextView imageCountView;
        ImageView enrollBadge;
        ImageView redPacketBadge;
        SimpleDraweeView imageFirst;
        SimpleDraweeView imageSecond;
        SimpleDraweeView imageThird;
        SimpleDraweeView gifIconFirst;
        SimpleDraweeView gifIconSecond;
        SimpleDraweeView gifIconThird;

        public MoreImageViewHolder(View view) {
            super(view);
            this.itemView = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            commentsView = (TextView) view.findViewById(R.id.tv_comments_num);
            timeView = (TextView) view.findViewById(R.id.tv_post_time);
            enrollBadge = (ImageView) view.findViewById(R.id.iv_title_enroll);
            redPacketBadge = (ImageView) view.findViewById(R.id.iv_title_red_packet);
            imageFirst = (SimpleDraweeView) view.findViewById(R.id.image_first);
            imageSecond = (SimpleDraweeView) view.findViewById(R.id.image_second);
            imageThird = (SimpleDraweeView) view.findViewById(R.id.image_third);
            gifIconFirst = (SimpleDraweeView) view.findViewById(R.id.icon_gif_first);
            gifIconSecond = (SimpleDraweeView) view.findViewById(R.id.icon_gif_second);
            gifIconThird = (SimpleDraweeView) view.findViewById(R.id.icon_gif_third);
            imageCountView = (TextView) view.findViewById(R.id.tv_image_num);
        }
    }

    public class OneImageViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView titleView;
        TextView authorView;
        TextView commentsView;
        TextView imageCountView;
        ImageView enrollBadge;
        ImageView redPacketBadge;
        SimpleDraweeView gifIcon;
        SimpleDraweeView imageView;

        public OneImageViewHolder(View view) {
            super(view);
            itemView = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            commentsView = (TextView) view.findViewById(R.id.tv_comments_num);
            imageView = (SimpleDraweeView) view.findViewById(R.id.image);
            imageCountView = (TextView) view.findViewById(R.id.tv_image_num);
            gifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif);
            enrollBadge = (ImageView) view.findViewById(R.id.iv_title_enroll);
            redPacketBadge = (ImageView) view.findViewById(R.id.iv_title_red_packet);
        }
    }

    public class NoImageViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleView;
        TextView authorView;
        TextView commentsView;
        TextView timeView;
        ImageView enrollBadge;
        ImageView redPacketBadge;

        public NoImageViewHolder(View view) {
            super(view);
            itemView = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            commentsView = (TextView) view.findViewById(R.id.tv_comments_num);
            timeView = (TextView) view.findViewById(R.id.tv_post_time);
            enrollBadge = (ImageView) view.findViewById(R.id.iv_title_enroll);
            redPacketBadge = (ImageView) view.findViewById(R.id.iv_title_red_packet);
        }
    }

    /**
     * Static because it reads no adapter state; the footer holds three views, and onBindViewHolder
     * shows exactly one of them for each valid loadState.
     */
    static class ForumFooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressView;
        LinearLayout footerLayout;
        TextView retryView, noMoreView;

        public ForumFooterViewHolder(View view) {
            super(view);
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) view.findViewById(R.id.tv_footer_again);
            progressView = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

}
