/*
 * Shows a forum thread list in a RecyclerView. Position 0 can hold one pinned block that nests its
 * own list, then come the threads, and the last position is always a footer showing loading,
 * no-more or retry. toppedCount (0 or 1) is the shared offset that turns every adapter position
 * into an index into threads. Rows for posts still publishing or failed locally get their own
 * layout with retry, edit and delete actions. Callers feed data through setToppedThreads,
 * appendThreads, prependThreads and setFooterState. A footer retry tap sends message 1 to the
 * supplied handler, and deleting a local post reports to an optional ItemDeleteListener.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPublishActivity;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.d.forumdata.ForumRank;
import com.melveto.forum.entity.forum.ForumListActivityEntity;
import com.melveto.forum.entity.forum.Forum_PublishEntity;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.SpanUtils;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ForumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads;
    private List<ForumListActivityEntity.DataEntity.Topped> toppedList;
    private Handler handler;
    /**
     * Number of leading rows before the first thread: 0 or 1, set only by setToppedThreads. Every
     * conversion from adapter position to thread index subtracts it.
     */
    private int toppedCount = 0;
    /**
     * Display mode passed to TopPostsAdapter with the pinned list. A value of -1 is stored as 3.
     */
    private int topMode;
    /**
     * Tab index given to the publish screen on edit and carried in the ForumRank event after a
     * delete.
     */
    private int tagIndex = 0;
    /**
     * Ids of threads opened through openPost in this adapter instance. Their titles are drawn in
     * the grey color_949494. The list is kept in memory only and holds each tid once.
     */
    private List<Integer> clickedTids = new ArrayList<Integer>();
    private ItemDeleteListener itemDeleteListener;

    /**
     * The threads list is stored by reference, not copied. clearThreads, appendThreads,
     * prependThreads and delete all change the caller's list too. toppedList is created here so
     * setToppedThreads can clear and refill it.
     */
    public ForumListAdapter(Context context, List<ForumListActivityEntity.DataEntity.ThreadEntity> threads, Handler handler, int tagIndex) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.threads = threads;
        this.tagIndex = tagIndex;
        toppedList = new ArrayList<ForumListActivityEntity.DataEntity.Topped>();
    }

    @Override
    public int getItemCount() {
        // Footer plus optional pinned row plus threads. With one pinned row and 10 threads the
        // count is 12. With null or empty threads it is just 1 + toppedCount.
        int count = 1 + toppedCount; //+1for footer
        return (threads != null && threads.size() != 0) ? count + threads.size() : count;
    }

    /*
     * 视图类型：0 置顶，2 底部，3 无图，4 单图，5 多图，6 本地发布中/失败
     */
    @Override
    public int getItemViewType(int position) {
        // The pinned block is returned only when position 0 and a pinned row exists. With
        // toppedCount 0, position 0 is the first thread.
        if (position == 0 && toppedCount == 1) return 0;
        int lastFooterPosition = getItemCount();
        // The footer is the last position. With a count of 12, position 11 returns 2.
        if ((position + 1) == lastFooterPosition) return 2;
        else {
            // Every remaining position is a thread at position - toppedCount.
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = threads.get(position - toppedCount).getImgs();
            // State is checked before images, so any local post with a non-zero state uses the
            // sending layout, whatever its image count. Otherwise 0 images gives 3, 1 or 2 gives
            // 4, and 3 or more gives 5. A thread with 2 images uses the one-image layout and shows
            // only the first.
            if (threads.get(position - toppedCount).getState() != 0) return 6;
            else if (imgs == null) return 3;
            else if (imgs.size() == 0) return 3;
            else if (imgs.size() > 2) return 5;
            else return 4;
        }
    }

    /**
     * Only the thread list is emptied. The pinned row and toppedCount stay, so the count drops to
     * 1 + toppedCount.
     */
    public void clearThreads() {
        threads.clear();
        notifyDataSetChanged();
    }

    /*
     * 追加更多帖子
     */
    public synchronized void appendThreads(List<ForumListActivityEntity.DataEntity.ThreadEntity> list) {
        // A null page is treated as empty, so the insert notification covers zero rows.
        if (list == null) list = new ArrayList<>();
        // Drops from the incoming list, which belongs to the caller, any entry whose tid is
        // already shown. The break right after remove stops the inner for-each before it can
        // advance over the changed list. It also means at most one incoming entry is removed per
        // existing thread.
        if (threads != null && threads.size() != 0) {
            for (ForumListActivityEntity.DataEntity.ThreadEntity thread : threads) {
                for (ForumListActivityEntity.DataEntity.ThreadEntity thread_ : list) {
                    if (thread.getTid() == thread_.getTid()) {
                        list.remove(thread_);
                        break;
                    }
                }
            }
        }
        // The start position is taken before addAll. With one pinned row and 5 threads, new rows
        // go in at position 6, the old footer position, and the footer moves down after them.
        int startposition = threads.size() + toppedCount;
        LogUtil.d("ForumListFragmentAdapter", "startposition===>" + startposition);
        this.threads.addAll(list);
        notifyItemRangeInserted(startposition, list.size());
    }

    /**
     * New threads go right after the pinned row, at position toppedCount. Unlike appendThreads, no
     * duplicate tids are filtered out here.
     */
    public void prependThreads(List<ForumListActivityEntity.DataEntity.ThreadEntity> list) {
        this.threads.addAll(0, list);
        notifyItemRangeInserted(toppedCount, list.size());
    }

    /**
     * Returns the resulting toppedCount. The emptiness test reads the parameter topMode, not the
     * field, so -1 still shows the pinned row, now with mode 3. Mode 0 hides it even when the list
     * has items. A full refresh is used because changing toppedCount shifts every position.
     */
    public int setToppedThreads(List<ForumListActivityEntity.DataEntity.Topped> list, int topMode) {
        toppedList.clear();
        toppedList.addAll(list);
        this.topMode = topMode;
        if (this.topMode == -1) this.topMode = 3;
        //会有0的状态码，所以这里要判断topMode是否为0
        if (toppedList.size() == 0 || topMode == 0) toppedCount = 0;
        else toppedCount = 1;
        notifyDataSetChanged();
        return toppedCount;
    }

    /**
     * position is an index into threads, not an adapter position. An adapter position must be
     * reduced by toppedCount first.
     */
    public ForumListActivityEntity.DataEntity.ThreadEntity getThread(int position) {
        return threads.get(position);
    }

    // 底部状态：1 加载中，2 没有更多，3 重新加载
    private int footerState = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The final else covers type 2 and any other value, so unknown types fall back to the
        // footer layout.
        if (viewType == 0) {
            LogUtil.d("ForumListFragmetnAdapter", "topForumViewHolder");
            View view = inflater.inflate(R.layout.item_forumlist_top_recyclerview, parent, false);
            return new TopForumViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.item_plate_noimage, parent, false);
            return new NoImageViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_plate_oneimage, parent, false);
            return new OneImageViewHolder(view);
        } else if (viewType == 5) {
            View view = inflater.inflate(R.layout.item_plate_moreimage, parent, false);
            return new MoreImageViewHolder(view);
        } else if (viewType == 6) {
            View view = inflater.inflate(R.layout.item_plate_moreimage_sending, parent, false);
            return new SendingViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each bind builds a fresh layout manager and TopPostsAdapter for the nested list. It then
        // fills them from toppedList and topMode as they are at bind time.
        if (holder instanceof TopForumViewHolder) {
            TopForumViewHolder h = (TopForumViewHolder) holder;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            h.list.setLayoutManager(linearLayoutManager);
            h.list.setItemAnimator(new DefaultItemAnimator());
            TopPostsAdapter topPostsAdapter = new TopPostsAdapter(context);
            h.list.setAdapter(topPostsAdapter);
            topPostsAdapter.appendToppedList(toppedList, topMode);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder h = (FooterViewHolder) holder;
            // State 1 shows the spinner, 2 shows the no-more text, and 3 shows the retry text. Any
            // other value leaves the visibilities from the holder's previous bind.
            switch (footerState) {
                case 1:
                    h.progressBar.setVisibility(View.VISIBLE);
                    h.againText.setVisibility(View.GONE);
                    h.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    h.progressBar.setVisibility(View.GONE);
                    h.againText.setVisibility(View.GONE);
                    h.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    h.progressBar.setVisibility(View.GONE);
                    h.againText.setVisibility(View.VISIBLE);
                    h.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The tap only sends what=1 to the constructor's handler. footerState is not changed
            // here, so the retry text stays until setFooterState is called.
            h.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else {
            // position > toppedCount - 1 means position >= toppedCount, which keeps the pinned row
            // out of thread lookup.
            if (position > toppedCount - 1 && holder instanceof NoImageViewHolder) {
                final ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(position - toppedCount);
                final NoImageViewHolder h = (NoImageViewHolder) holder;
                h.title.setText(thread.getSubject() + "");
                h.commentsNum.setText(thread.getReplies() + "");
                h.postTime.setText(thread.getPostdate() + "");
                h.author.setText(thread.getAuthor() + "");
                // Both colour branches are set because holders are recycled. Without the else, a
                // grey title from an earlier row would carry over.
                boolean mItemHasClicked = clickedTids.contains(thread.getTid());
                LogUtil.d("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedTids.toString());
                if (mItemHasClicked)
                    h.title.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
                else
                    h.title.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                // openPost records the tid first, then notifyItemChanged rebinds the row so its
                // title turns grey. The position used is the bind-time value captured by the
                // listener.
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPost(thread.getTid() + "");
                        notifyItemChanged(position);
                    }
                });

                // Replaces the plain subject set above with a spanned copy that can carry leading
                // icons.
                setTitleWithIcons(thread, h.title);
            } else if (position > toppedCount - 1 && holder instanceof OneImageViewHolder) {
                final ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(position - toppedCount);
                final OneImageViewHolder h = (OneImageViewHolder) holder;
                String attnum = thread.getAttnum();
                h.author.setText(thread.getAuthor() + "");
                h.title.setText(thread.getSubject() + "");
                h.commentsNum.setText(thread.getReplies() + "");
                h.imageNum.setText(attnum + "图");
                boolean mItemHasClicked = clickedTids.contains(thread.getTid());
                LogUtil.d("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedTids.toString());
                if (mItemHasClicked)
                    h.title.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
                else
                    h.title.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                // Titles under 3 lines centre the image vertically. Otherwise addRule with 0
                // clears the rule, which a recycled holder may still carry from an earlier bind.
                if (h.title.getLineCount() < 3) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.image.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    h.image.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.image.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    h.image.setLayoutParams(layoutParams);
                }
                // The count badge is hidden when attnum is empty or exactly "1". Any other string,
                // even a non-number, shows it.
                if (StringUtils.isEmpty(attnum) || thread.getAttnum().equals("1"))
                    h.imageNum.setVisibility(View.GONE);
                else h.imageNum.setVisibility(View.VISIBLE);

                String imageUrlPath = thread.getImgs().get(0).getAttachurl() + "";
                LogUtil.d("ForumListFragmentAdapter", "imageUrlPath===>" + imageUrlPath);
                if (!imageUrlPath.startsWith("http"))
                    imageUrlPath = "file://" + context.getPackageName() + "/" + imageUrlPath;
                h.image.setImageURI(Uri.parse("" + imageUrlPath));
                // The GIF marker depends only on ".gif" appearing anywhere in the url.
                if (imageUrlPath.contains(".gif")) h.gifIcon.setVisibility(View.VISIBLE);
                else h.gifIcon.setVisibility(View.GONE);

                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPost(thread.getTid() + "");
                        notifyItemChanged(position);
                    }
                });
                setTitleWithIcons(thread, h.title);
            } else if (position > toppedCount - 1 && holder instanceof MoreImageViewHolder) {
                final ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(position - toppedCount);
                final MoreImageViewHolder h = (MoreImageViewHolder) holder;
                String attnum = thread.getAttnum();
                h.title.setText(thread.getSubject() + "");
                h.author.setText(thread.getAuthor() + "");
                h.commentsNum.setText(thread.getReplies() + "");
                h.postTime.setText(thread.getPostdate() + "");
                h.imageNum.setText(attnum + "图");
                boolean mItemHasClicked = clickedTids.contains(thread.getTid());
                LogUtil.d("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedTids.toString());
                if (mItemHasClicked)
                    h.title.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
                else
                    h.title.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                // Here the badge is hidden for "3", since three pictures are already on screen. It
                // shows for larger counts.
                if (StringUtils.isEmpty(attnum) || thread.getAttnum().equals("3"))
                    h.imageNum.setVisibility(View.GONE);
                else h.imageNum.setVisibility(View.VISIBLE);

                // Type 5 is chosen only when imgs.size() > 2, so index 2 exists. Images past the
                // third are not shown.
                String first_img_url = thread.getImgs().get(0).getAttachurl() + "";
                String second_img_url = thread.getImgs().get(1).getAttachurl() + "";
                String third_img_url = thread.getImgs().get(2).getAttachurl() + "";
                LogUtil.d("ForumListFragmentAdapter", "firsg_img_url===>" + first_img_url + "\nsecond_img_url===>" + second_img_url + "\nthird_img_url===>" + third_img_url);
                if (!first_img_url.startsWith("http"))
                    first_img_url = "file://" + context.getPackageName() + "/" + first_img_url;
                if (!second_img_url.startsWith("http"))
                    second_img_url = "file://" + context.getPackageName() + "/" + second_img_url;
                if (!third_img_url.startsWith("http"))
                    third_img_url = "file://" + context.getPackageName() + "/" + third_img_url;

                h.imageFirst.setImageURI(Uri.parse("" + first_img_url));
                h.imageSecond.setImageURI(Uri.parse("" + second_img_url));
                h.imageThird.setImageURI(Uri.parse("" + third_img_url));

                if (first_img_url.contains(".gif")) h.gifFirst.setVisibility(View.VISIBLE);
                else h.gifFirst.setVisibility(View.GONE);
                if (second_img_url.contains(".gif")) h.gifSecond.setVisibility(View.VISIBLE);
                else h.gifSecond.setVisibility(View.GONE);
                if (third_img_url.contains(".gif")) h.gifThird.setVisibility(View.VISIBLE);
                else h.gifThird.setVisibility(View.GONE);

                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPost(thread.getTid() + "");
                        notifyItemChanged(position);
                    }
                });

                setTitleWithIcons(thread, h.title);
            } else if (position > toppedCount - 1 && holder instanceof SendingViewHolder) {
                // The three urls start empty so slots with no image still receive a value when the
                // images are set below.
                final ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(position - toppedCount);
                String first_img_url = "";
                String second_img_url = "";
                String third_img_url = "";
                final SendingViewHolder h = (SendingViewHolder) holder;
                // State 1 shows author, replies and date with the failure bar hidden. State 2
                // shows only the failure bar. Any other non-zero state keeps the visibilities from
                // the previous bind.
                h.title.setText(thread.getSubject() + "");

                /**
                 * 根据本地的发布状态处理本地数据显示
                 */
                if (thread.getState() == 1) {
                    h.llSendFailure.setVisibility(View.GONE);
                    h.author.setVisibility(View.VISIBLE);
                    h.commentsNum.setVisibility(View.VISIBLE);
                    h.postTime.setVisibility(View.VISIBLE);
                    h.author.setText(thread.getAuthor());
                    h.commentsNum.setText(thread.getReplies() + "");
                    h.postTime.setText(thread.getPostdate() + "");
                } else if (thread.getState() == 2) {
                    h.llSendFailure.setVisibility(View.VISIBLE);
                    h.author.setVisibility(View.GONE);
                    h.commentsNum.setVisibility(View.GONE);
                    h.postTime.setVisibility(View.GONE);
                }

                /**
                 * 处理图片
                 */
                if (thread.getImgs() == null || thread.getImgs().size() == 0) {
                    h.llImage.setVisibility(View.GONE);
                } else if (thread.getImgs().size() == 1) {
                    h.llImage.setVisibility(View.VISIBLE);
                    h.imageFirst.setVisibility(View.VISIBLE);
                    h.imageSecond.setVisibility(View.INVISIBLE);
                    h.rlImageThird.setVisibility(View.INVISIBLE);
                    first_img_url = thread.getImgs().get(0).getAttachurl() + "";
                    if (!thread.getImgs().get(0).getAttachurl().startsWith("http"))
                        first_img_url = "file://" + context.getPackageName() + "/" + first_img_url;
                } else if (thread.getImgs().size() == 2) {
                    h.llImage.setVisibility(View.VISIBLE);
                    h.imageFirst.setVisibility(View.VISIBLE);
                    h.imageSecond.setVisibility(View.VISIBLE);
                    h.rlImageThird.setVisibility(View.INVISIBLE);
                    first_img_url = thread.getImgs().get(0).getAttachurl() + "";
                    second_img_url = thread.getImgs().get(1).getAttachurl() + "";
                    if (!first_img_url.startsWith("http"))
                        first_img_url = "file://" + context.getPackageName() + "/" + first_img_url;
                    if (!second_img_url.startsWith("http"))
                        second_img_url = "file://" + context.getPackageName() + "/" + second_img_url;
                } else if (thread.getImgs().size() >= 3) {
                    h.llImage.setVisibility(View.VISIBLE);
                    h.imageFirst.setVisibility(View.VISIBLE);
                    h.imageSecond.setVisibility(View.VISIBLE);
                    h.rlImageThird.setVisibility(View.VISIBLE);
                    first_img_url = thread.getImgs().get(0).getAttachurl() + "";
                    second_img_url = thread.getImgs().get(1).getAttachurl() + "";
                    third_img_url = thread.getImgs().get(2).getAttachurl() + "";
                    if (!first_img_url.startsWith("http"))
                        first_img_url = "file://" + context.getPackageName() + "/" + first_img_url;
                    if (!second_img_url.startsWith("http"))
                        second_img_url = "file://" + context.getPackageName() + "/" + second_img_url;
                    if (!third_img_url.startsWith("http"))
                        third_img_url = "file://" + context.getPackageName() + "/" + third_img_url;
                }

                LogUtil.d("ForumListFragmentAdapter", "first_img_url: " + first_img_url + "\n second_img_url: " + second_img_url + "\n third_img_url: " + third_img_url);

                h.imageFirst.setImageURI(Uri.parse(first_img_url));
                h.imageSecond.setImageURI(Uri.parse(second_img_url));
                h.imageThird.setImageURI(Uri.parse(third_img_url));

                // The badge shows only when attnum parses to more than 3. A null or non-numeric
                // attnum throws NumberFormatException, which hides and clears the badge.
                try {
                    if (Integer.valueOf(thread.getAttnum()) > 3) {
                        h.imageNum.setVisibility(View.VISIBLE);
                        h.imageNum.setText(thread.getAttnum() + "图");
                    } else h.imageNum.setVisibility(View.GONE);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    h.imageNum.setText("");
                    h.imageNum.setVisibility(View.GONE);
                }

                /**
                 * 再次发送失败的信息
                 */
                h.llSendFailure.setOnClickListener(new View.OnClickListener() {
                    // Retry sends the stored post to UpLoadService as type 9, with its database id
                    // and its index into threads.
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UpLoadService.class);
                        intent.putExtra("editPublishFailedForum", true);
                        intent.putExtra("type", 9);
                        intent.putExtra("postid", thread.getUploadItemDBId());
                        intent.putExtra("publish_item_sending_index", position - toppedCount);
                        // The state is set to publishing and the row rebound before the service
                        // starts. The row switches at once to author and date, and the failure bar
                        // hides.
                        thread.setState(1);
                        notifyItemChanged(position);
                        context.startService(intent);
                    }
                });

                /**
                 * 编辑发布失败的信息
                 */
                h.editButton.setOnClickListener(new View.OnClickListener() {
                    // Edit opens the publish screen with the database id as a String, while retry
                    // passes the raw value. The same thread index and the tab index go along with
                    // it.
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("editPublishFailedForum", true);
                        intent.putExtra("edit_item_database_id", "" + thread.getUploadItemDBId());
                        intent.putExtra("publish_item_sending_index", position - toppedCount);
                        intent.putExtra("tag_tab", tagIndex);
                        context.startActivity(intent);
                    }
                });

                /**
                 * 删除发布失败或etc.
                 */
                h.deleteButton.setOnClickListener(new View.OnClickListener() {
                    // Nothing is deleted until the dialog's confirm button is pressed. Cancel only
                    // dismisses the dialog.
                    @Override
                    public void onClick(View v) {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                        confirmDialog.showInfo("确定删除该帖子？", "确定", "取消");
                        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the matching Forum_PublishEntity row by id through
                                // ActiveAndroid, so the post is gone from local storage as well as
                                // from the list.
                                long tid = thread.getUploadItemDBId();
                                new com.activeandroid.query.Delete()
                                        .from(Forum_PublishEntity.class)
                                        .where(" id = ? ", tid)
                                        .execute();
                                // The adapter removes the thread but does not notify the
                                // RecyclerView itself. The visible update is left to
                                // itemDeleteListener, which gets the same bind-time thread index.
                                threads.remove(position - toppedCount);
                                // Posts a ForumRank event for this tab on the application bus and
                                // resets the stored classify JSON in AppPrefs.
                                MyApplication.getBus().post(new ForumRank(tagIndex));
                                AppPrefs.getInstance().setClassifyJson("");
                                confirmDialog.dismiss();
                                if (itemDeleteListener != null)
                                    itemDeleteListener.onItemDelete(position - toppedCount);
                            }
                        });
                        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                    }
                });

                // A tap on the local row only shows the publishing toast while state is 1. In
                // other states it does nothing.
                h.rlLocalData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (thread.getState() == 1)
                            Toast.makeText(context, "发布中，稍等片刻", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * tid arrives as the decimal text of getTid() and is parsed back to an Integer, so it matches
     * the clickedTids.contains checks made during bind. The contains test keeps each id once.
     */
    private void openPost(String tid) {
        Intent i = new Intent(context, PostActivity.class);
        i.putExtra("tid", "" + tid);
        context.startActivity(i);
        if (!clickedTids.contains(Integer.parseInt(tid)))
            clickedTids.add(Integer.parseInt(tid));
    }

    /**
     * The footer is always the last position, so only that row is rebound. Accepted values are 1
     * loading, 2 no more and 3 retry.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Holds the three-image row. The itemView field hides ViewHolder.itemView but refers to the
     * same view.
     */
    public class MoreImageViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView title;
        TextView author;
        TextView commentsNum;
        TextView postTime;
        SimpleDraweeView imageFirst;
        SimpleDraweeView imageSecond;
        SimpleDraweeView imageThird;
        SimpleDraweeView gifFirst;
        SimpleDraweeView gifSecond;
        SimpleDraweeView gifThird;
        TextView imageNum;

        public MoreImageViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.author = (TextView) view.findViewById(R.id.tv_author);
            this.commentsNum = (TextView) view.findViewById(R.id.tv_comments_num);
            this.postTime = (TextView) view.findViewById(R.id.tv_post_time);
            this.imageFirst = (SimpleDraweeView) view.findViewById(R.id.image_first);
            this.imageSecond = (SimpleDraweeView) view.findViewById(R.id.image_second);
            this.imageThird = (SimpleDraweeView) view.findViewById(R.id.image_third);
            this.gifFirst = (SimpleDraweeView) view.findViewById(R.id.icon_gif_first);
            this.gifSecond = (SimpleDraweeView) view.findViewById(R.id.icon_gif_second);
            this.gifThird = (SimpleDraweeView) view.findViewById(R.id.icon_gif_third);
            this.imageNum = (TextView) view.findViewById(R.id.tv_image_num);
        }
    }

    /**
     * Holds the text-only row: title, author, reply count and post date.
     */
    public class NoImageViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView title;
        TextView author;
        TextView commentsNum;
        TextView postTime;

        public NoImageViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.author = (TextView) view.findViewById(R.id.tv_author);
            this.commentsNum = (TextView) view.findViewById(R.id.tv_comments_num);
            this.postTime = (TextView) view.findViewById(R.id.tv_post_time);
        }
    }

    /**
     * Holds the single-image row. This layout has no post date view.
     */
    public class OneImageViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView title;
        TextView author;
        TextView commentsNum;
        SimpleDraweeView image;
        TextView imageNum;
        SimpleDraweeView gifIcon;

        public OneImageViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.author = (TextView) view.findViewById(R.id.tv_author);
            this.commentsNum = (TextView) view.findViewById(R.id.tv_comments_num);
            this.image = (SimpleDraweeView) view.findViewById(R.id.image);
            this.imageNum = (TextView) view.findViewById(R.id.tv_image_num);
            this.gifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif);
        }
    }

    /**
     * Holds the row for a local post. llSendFailure holds the retry area shown on failure, with
     * separate edit and delete buttons. rlImageThird wraps the third image, which also carries the
     * count badge.
     */
    public class SendingViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView author;
        TextView title;
        TextView commentsNum;
        TextView postTime;
        SimpleDraweeView imageFirst;
        SimpleDraweeView imageSecond;
        SimpleDraweeView imageThird;
        RelativeLayout rlImageThird;
        TextView imageNum;

        LinearLayout llImage;
        RelativeLayout rlLocalData;
        SimpleDraweeView deleteButton;
        SimpleDraweeView editButton;
        LinearLayout llSendFailure;

        public SendingViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.imageFirst = (SimpleDraweeView) view.findViewById(R.id.image_first);
            this.imageSecond = (SimpleDraweeView) view.findViewById(R.id.image_second);
            this.imageThird = (SimpleDraweeView) view.findViewById(R.id.image_third);
            this.rlImageThird = (RelativeLayout) view.findViewById(R.id.rl_image_third);
            this.llImage = (LinearLayout) view.findViewById(R.id.ll_image);
            this.imageNum = (TextView) view.findViewById(R.id.tv_image_num);
            this.rlLocalData = (RelativeLayout) view.findViewById(R.id.rl_local_data);
            this.deleteButton = (SimpleDraweeView) view.findViewById(R.id.btn_send_failure_delete);
            this.editButton = (SimpleDraweeView) view.findViewById(R.id.btn_send_failure_edit);
            this.llSendFailure = (LinearLayout) view.findViewById(R.id.ll_send_failure);
            this.author = (TextView) view.findViewById(R.id.tv_author);
            this.commentsNum = (TextView) view.findViewById(R.id.tv_comments_num);
            this.postTime = (TextView) view.findViewById(R.id.tv_post_time);
        }

    }

    /**
     * Holds the footer. The spinner, no-more text and retry text are switched by footerState.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            this.noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            this.againText = (TextView) view.findViewById(R.id.tv_footer_again);
            this.progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            this.footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Holds the pinned block. It is a nested RecyclerView filled by a new TopPostsAdapter on each
     * bind.
     */
    public class TopForumViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;

        public TopForumViewHolder(View view) {
            super(view);
            this.list = (RecyclerView) view.findViewById(R.id.recyclerView);

        }
    }

    /**
     * Told the index into threads of a local post after it has been removed from the list and from
     * the database.
     */
    public interface ItemDeleteListener {
        void onItemDelete(int position);
    }

    /**
     * Passing null turns the callback off. Deletes still change the list and the database.
     */
    public void setItemDeleteListener(ItemDeleteListener listener) {
        itemDeleteListener = listener;
    }

    /**
     * Builds the title from the subject. A red packet icon is added when redpkg is 1, and a sign
     * icon when special is 4. Each icon goes through SpanUtils.prependIcon with a different flag,
     * and when both apply the sign icon call runs second.
     */
    private void setTitleWithIcons(ForumListActivityEntity.DataEntity.ThreadEntity thread, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(thread.getSubject());
        if (thread.getRedpkg() == 1) {
            builder = SpanUtils.prependIcon(builder, R.mipmap.icon_title_red_packet, true);
        }
        if (thread.getSpecial() == 4) {
            builder = SpanUtils.prependIcon(builder, R.mipmap.icon_title_sign, false);
        }
        textView.setText(builder);
    }
}
