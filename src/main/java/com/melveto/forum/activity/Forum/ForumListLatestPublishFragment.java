/*
 * Shows one forum's latest threads in a paged RecyclerView, with the current user's locally saved
 * posts placed at the head of the list. onDataReady reads the forum id and publish flag, rebuilds
 * the shared saved-post list from the local database, then requests page 1; handleResponse fills
 * the adapter with topped threads, saved posts and normal threads and sets the footer state. Swipe
 * refresh and the filter, cursor, rank and sort bus events all reset to page 1 and reload the same
 * way. Publish events change a saved post's state and tid by its index in the shared list.
 * Scrolling to the last item while idle fetches the next page, and a failure rolls the page number
 * back so a retry asks for the same page again.
 */
package com.melveto.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.ForumListAdapter;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.forumdata.ForumCursor;
import com.melveto.forum.d.forumdata.ForumFilter;
import com.melveto.forum.d.forumdata.ForumRank;
import com.melveto.forum.d.forumdata.ForumSelection;
import com.melveto.forum.d.forumdata.ForumSortItem;
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.entity.forum.ForumListActivityEntity;
import com.melveto.forum.entity.forum.Forum_PublishEntity;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumListLatestPublishFragment extends BaseFragment3 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    //版块fid
    private String forumId = null;
    /**
     * Read from the arguments; while true and no upload is running, the newest saved post is built
     * with state 1 instead of 2. Only swipe refresh clears it.
     */
    private boolean enterAfterPublish = false;

    /**
     * 1-based page number; the request always sends this field, not the page argument of
     * loadLatestThreads.
     */
    private int page = 1;
    private int sortType = 1;
    private int filterType = 0;
    /**
     * Set from a confirmed filter's total; while it is 0, every successful response posts the
     * server's sort list.
     */
    private int filterSort = 0; //筛选参数：默认为0
    /**
     * Count returned by setToppedThreads on page 1, used to turn a thread index into an on-screen
     * row (topped rows come first).
     */
    private int toppedCount = 0;
    /**
     * True between a LimitHolder event and the next publish event; while true, rebuilt saved posts
     * all get state 2.
     */
    private boolean uploadInProgress = false;
    /**
     * -1 until a ForumSortItem event supplies a sort order.
     */
    private int categoryId = -1;
    /**
     * True from the start of a request until onAfter; stops scroll-triggered page loads from
     * overlapping.
     */
    private boolean loadingThreads = false;
    /**
     * Set when a page returns fewer than 20 threads; only a page-1 request clears it.
     */
    private boolean noMoreThreads = false;

    private ForumListAdapter adapter;
    private String filterKeyword;
    private LinearLayoutManager layoutManager;

    private ThreadApi<ForumListActivityEntity> threadListRequest;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forums = new ArrayList<>();

    /**
     * 主线程Handler
     */
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 from the adapter's retry footer reloads the failed page, which a failure
            // has taken back off page, with the current filters.
            if (msg.what == 1) {
                page++;
                loadLatestThreads(page, categoryId, forumId, sortType, filterType, filterSort, filterKeyword);
            }
        }
    };
    /**
     * True once the shared saved-post list has been prepended to the adapter; it stops a second
     * prepend and keeps page 1 from clearing the adapter. Every reload path sets it back to false
     * first.
     */
    private boolean uploadItemsAdded = false;
    private boolean tidAssigned = false;
    /**
     * Tid parsed from the last publish event's title, -1 when none; reload paths reset it only
     * while tidAssigned is true.
     */
    private int publishedTid = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    public void onDataReady() {
        Bundle bundle = getArguments();
        // The arguments must carry "fid" as a numeric string, since loadUploadFailedItems parses
        // it with Integer.valueOf.
        forumId = bundle.getString("fid");
        enterAfterPublish = bundle.getBoolean("enter_after_publish_forum", false);
        ButterKnife.bind(getActivity());
        initViews();
        stateView.setLoading(false);
        // Saved posts are rebuilt before the first request so the page-1 response can prepend
        // them.
        loadUploadFailedItems();
        loadLatestThreads(page, categoryId, forumId, sortType, filterType, filterSort, filterKeyword);
        LogUtil.d("fragment初始化了");
    }

    /**
     * Rebuilds the shared MyApplication list of saved posts for this forum and user as placeholder
     * ThreadEntity rows, newest database id first. The index of a row in that list is the position
     * that publish, delete and LimitHolder events refer to. A logged-out user leaves the list
     * untouched, and no matching rows leave it empty.
     */
    private void loadUploadFailedItems() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        MyApplication.getUploadFailedList().clear();
        List<Forum_PublishEntity.ForumImagePathEntity> imagePaths;
        String uid = "" + UserManager.getInstance().getUid2();
        //从本地数据库读取当前用户在该版块保存的发帖记录
        List<Forum_PublishEntity> uploadFailItemList = new Select()
                .from(Forum_PublishEntity.class)
                .where(" fid =  ? and uid = ? ", this.forumId, "" + uid)
                .orderBy(" id desc ")
                .execute();
        // The list was already cleared above, so an empty query result leaves no saved posts to
        // show.
        if (uploadFailItemList == null || uploadFailItemList.size() == 0) {
            LogUtil.d("getUploadFailItemList", " uploadFailItemList is null");
            return;
        }

        LogUtil.d("getUploadFailItemList", "uploadFailItemList not null; uploadFailItemList size: " + uploadFailItemList.size());

        MyApplication.getUploadFailedList().clear();

        for (int i = 0; i < uploadFailItemList.size(); i++) {
            Forum_PublishEntity uploadFailPublishItem = uploadFailItemList.get(i);

            imagePaths = uploadFailPublishItem.imagePaths();

            ForumListActivityEntity.DataEntity.ThreadEntity entity = new ForumListActivityEntity.DataEntity.ThreadEntity();
            entity.setUploadItemDBId(uploadFailPublishItem.getId());
            // The query is ordered by id descending, so i == 0 is the most recently saved post.
            if (!uploadInProgress && enterAfterPublish && i == 0) {
                entity.setState(1);
            } else {
                entity.setState(2);
            }
            // Tid 0 marks a post with no server thread yet; a publish event replaces it.
            entity.setTid(0);
            // Integer.valueOf throws NumberFormatException for a non-numeric forum id.
            entity.setFid(Integer.valueOf(this.forumId));
            // Concatenation turns a null title into the text "null", so the fallback to the
            // content is taken only for blank titles.
            String subject = "" + uploadFailPublishItem.getForumTitle();
            if (StringUtils.isEmpty(subject.trim())) {
                subject = "" + uploadFailPublishItem.getForumContent();
            }
            // Removes every token of the form [s:digits] before the length rules are applied.
            Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
            Matcher matcher = pattern.matcher(subject);
            while (matcher.find()) {
                subject = subject.replace(matcher.group(), "");
            }
            subject = subject.trim();
            // After stripping, an empty subject or one under 6 characters becomes
            // "来自<username>的帖子", and one over 25 characters is cut to its first 25. For example,
            // "hi[s:12]" strips to "hi", which is 2 characters long, so the fallback text is used.
            if (StringUtils.isEmpty(subject)) {
                subject = "来自" + UserManager.getInstance().getUsername2() + "的帖子";
            } else if (subject.length() > 25) {
                subject = subject.substring(0, 25);
            } else if (subject.length() < 6) {
                subject = "来自" + UserManager.getInstance().getUsername2() + "的帖子";
            }
            entity.setSubject(subject);
            entity.setAuthorid(UserManager.getInstance().getUid2());
            entity.setAuthor("" + UserManager.getInstance().getUsername2());
            // Fixed display values for a post that the server has not listed yet.
            entity.setPostdate("刚刚");
            entity.setHits(0);
            entity.setReplies("0阅读");
            entity.setIcon("");
            entity.setFname("");
            entity.setThreadtype(0);
            entity.setLastdate("");
            entity.setAttnum("0");

            //列表中展示的图片
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgsList = new ArrayList<>();

            //过滤掉视频文件
            List<Forum_PublishEntity.ForumImagePathEntity> imagePathsFilter = new ArrayList<>();
            if (imagePaths != null && imagePaths.size() > 0) {
                for (int j = 0; j < imagePaths.size(); j++) {
                    Forum_PublishEntity.ForumImagePathEntity entity1 = imagePaths.get(j);
                    // Paths ending in ".mp4" are left out of both the attachment count and the
                    // thumbnails.
                    if (!entity1.getLocalImagePath().endsWith(".mp4")) {
                        imagePathsFilter.add(entity1);
                    }
                }
            }

            // Attnum counts all remaining images but only the first three become thumbnails; for
            // example, 5 images plus 1 video give attnum "5" and 3 thumbnails.
            if (imagePathsFilter.size() > 0) {
                int imagePathSize = imagePathsFilter.size();
                entity.setAttnum("" + imagePathSize);
                LogUtil.d("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                int min = 3;
                min = imagePathSize <= min ? imagePathSize : min;
                for (int j = 0; j < min; j++) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity entity1 = new
                            ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    // Thumbnails point at local file paths rather than server URLs.
                    entity1.setAttachurl(imagePathsFilter.get(j).getLocalImagePath());
                    imgsList.add(entity1);
                }
            }
            entity.setImgs(imgsList);//设置imgs
            MyApplication.getUploadFailedList().add(entity);
        }

    }


    @Override
    protected void registerBus() {
        // Receives the onEvent handlers below; onDestroy unregisters.
        MyApplication.getBus().register(this);
    }

    /**
     * 找控件和初始化
     */
    private void initViews() {
        Log.e("LUYS", "initViews");
        // Created before the first load, which uses it.
        this.threadListRequest = new ThreadApi<>();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh resets paging and the publish state, rebuilds the saved posts and
        // reloads page 1.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (tidAssigned) {
                    publishedTid = -1;
                    tidAssigned = false;
                }
                enterAfterPublish = false;
                uploadItemsAdded = false;
                loadUploadFailedItems();
                loadLatestThreads(page, categoryId, forumId, sortType, filterType, filterSort, filterKeyword);
            }
        });
        recyclerView.setHasFixedSize(true);
        /*设置布局管理器为LinearLayoutManager*/
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true); //平滑滚动条
        layoutManager.setRecycleChildrenOnDetach(true); //自动回收
        recyclerView.setLayoutManager(layoutManager);
        /*关闭嵌套滚动*/
        recyclerView.setNestedScrollingEnabled(false);
        /*设置Item增加、移除动画*/
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        /*添加滚动监听*/
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /*最后一个可见的item*/
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so the idle check in onScrollStateChanged can compare
                // it with the item count.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
                // A ForumSelection is posted on every scroll, with position 0 when the scroll
                // moved vertically; position 1 is posted once scrolling stops.
                ForumSelection filter = new ForumSelection();
                if (dy != 0) {
                    filter.setPosition(0);
                }
                MyApplication.getBus().post(filter);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /* 滑动停止且最后一项可见时加载下一页 */
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingThreads && !noMoreThreads
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    page++;
                    loadLatestThreads(page, categoryId, forumId, sortType, filterType, filterSort, filterKeyword);
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
                // State 0 is SCROLL_STATE_IDLE.
                if (newState == 0) {
                    ForumSelection filter = new ForumSelection();
                    filter.setPosition(1);
                    MyApplication.getBus().post(filter);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        /*设置Adapter*/
        adapter = new ForumListAdapter(getActivity(), threads, refreshHandler, 1);
        recyclerView.setAdapter(adapter);

        // Removes the same position from the shared saved-post list so later publish events index
        // the shortened list; an empty list returns early, and errors such as an out-of-range
        // position are caught and printed.
        adapter.setItemDeleteListener(new ForumListAdapter.ItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                try {
                    if (MyApplication.getUploadFailedList() == null || MyApplication.getUploadFailedList().size() == 0) {
                        return;
                    }


                    MyApplication.getUploadFailedList().remove(position);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取最新帖子列表
     */
    private void loadLatestThreads(int page, int categoryId, String fid, int sortType, int filterType,
                                   int filterSort, String filterKeyword) {

        Log.e("LUYS", "获取最新帖子-------");
        // Cleared in onAfter, which runs after either success or error.
        loadingThreads = true;
        if (this.page == 1) noMoreThreads = false;


        // The request sends this.page, while the callbacks compare the captured page argument to
        // decide page-1 handling and rollback; the other filters are passed through as given.
        this.threadListRequest.loadFilteredThreads(
                this.page,
                categoryId,
                fid,
                0,
                sortType,
                filterType,
                filterSort,
                filterKeyword, new ResultCallback2<ForumListActivityEntity>() {
                    @Override
                    public void onSuccess(ForumListActivityEntity object) {
                        handleResponse(object);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Stops the refresh spinner here so that both success and failure end it;
                        // the null check covers views that are no longer bound.
                        loadingThreads = false;
                        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errCode) {
                        super.onError(request, e, errCode);
                        try {
                            // A failed first page shows the full-screen error state, and its retry
                            // reloads using the current page and category.
                            if (page == 1) {
                                stateView.setLoading(false, errCode);
                                stateView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        stateView.setLoading(false);
                                        loadLatestThreads(ForumListLatestPublishFragment.this.page,
                                                ForumListLatestPublishFragment.this.categoryId, fid, sortType,
                                                filterType, filterSort, filterKeyword);
                                    }
                                });
                            } else {
                                /*设置加载状态*/
                                adapter.setFooterState(3);
                                // Rolls back only if no other load has moved the page number
                                // since. For example, if page 3 fails, page becomes 2 and a footer
                                // retry raises it to 3 again.
                                if (ForumListLatestPublishFragment.this.page == page) ForumListLatestPublishFragment.this.page--;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }



                    }

                    public void handleResponse(ForumListActivityEntity forumListActivityEntity) {
                        super.onSuccess(forumListActivityEntity);
                        stateView.showContent();
                        try {
                            // Ret 0 means success; any other value takes the error branch below
                            // with the server's text.
                            if (forumListActivityEntity.getRet() == 0) {
                                // The sort list is posted only while no filter sort is chosen;
                                // type and is_sort are posted on every success.
                                if (filterSort == 0) {
                                    ForumFilter forumFilter = new ForumFilter();
                                    forumFilter.setTitle("fliter_image");
                                    forumFilter.setSortList(forumListActivityEntity.getData().getSort());
                                    MyApplication.getBus().post(forumFilter);
                                }
                                ForumFilter forumFilter = new ForumFilter();
                                forumFilter.setTitle("is_sort");
                                forumFilter.setThemeType(forumListActivityEntity.getData().getType());
                                forumFilter.setIsSort(forumListActivityEntity.getData().getIs_sort());
                                MyApplication.getBus().post(forumFilter);

                                // 判断是否是第一页，第一页的话，需要先把置顶的帖子展示出来
                                if (page == 1) {
                                    // Saved posts already prepended by a publish event are kept,
                                    // so the adapter is cleared only when they are not there.
                                    if (!uploadItemsAdded) {
                                        adapter.clearThreads();
                                    }
                                    // 添加置顶帖子
                                    toppedCount = adapter.setToppedThreads(forumListActivityEntity.getData().getTopped(),
                                            forumListActivityEntity.getData().getTop_limit());

                                    // Prepends the saved posts once per reload; later pages skip
                                    // this because page is not 1.
                                    if (!uploadItemsAdded && MyApplication.getUploadFailedList() != null && MyApplication.getUploadFailedList().size() != 0) {
                                        LogUtil.d("onResponse_success", "add failItem success");
                                        adapter.prependThreads(MyApplication.getUploadFailedList());
                                        uploadItemsAdded = true;
                                    } else {
                                        LogUtil.d("onResponse_success", "add failItem fail; isAddUploadItemToAdapter: " + uploadItemsAdded);
                                    }
                                }

                                // 帖子列表
                                List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList = forumListActivityEntity.getData().getThread();

                                // A null thread list is counted as 0 threads, which marks the end
                                // of the list.
                                threadList = threadList == null ? new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity>() : threadList;
                                int threadSize = 0;
                                try {
                                    threadSize = threadList.size();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // 添加正常数据
                                adapter.appendThreads(forumListActivityEntity.getData().getThread());

                                /*
                                  判断是否到了底部列表：
                                  如果本次返回的条数少于20条，说明到底了
                                 */
                                noMoreThreads = threadSize < 20;
                                // Fewer than 20 threads marks the last page; for example, 12
                                // threads set footer state 2 and stop scroll loading, while
                                // exactly 20 allow another request.
                                if (threadSize >=0 && threadSize < 20) {
                                    /*设置已经到底状态*/
                                    adapter.setFooterState(2);
                                } else {
                                    /*设置未到底状态*/
                                    adapter.setFooterState(1);
                                }

                            } else {

                                // On a server error the sort data is cleared, the message is
                                // shown, and for later pages the page number is rolled back as in
                                // onError.
                                ForumFilter forumFilter = new ForumFilter();
                                forumFilter.setTitle("fliter_image");
                                forumFilter.setSortData(null);
                                MyApplication.getBus().post(forumFilter);

                                Toast.makeText(getActivity(), forumListActivityEntity.getText(), Toast.LENGTH_LONG).show();
                                /*设置加载失败状态*/
                                adapter.setFooterState(3);
                                if (page > 1 && ForumListLatestPublishFragment.this.page == page) ForumListLatestPublishFragment.this.page--;

                                // Only a failed first page replaces the list with the error view
                                // and a retry.
                                if (page == 1) {
                                    stateView.showError(forumListActivityEntity.getRet());
                                    stateView.setOnFailedClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            stateView.setLoading(false);
                                            loadLatestThreads(ForumListLatestPublishFragment.this.page,
                                                    ForumListLatestPublishFragment.this.categoryId, fid, sortType,
                                                    filterType, filterSort, filterKeyword);
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            // Any exception while applying the response, such as missing data, is
                            // printed and the sort data is cleared.
                            e.printStackTrace();
                            ForumFilter forumFilter = new ForumFilter();
                            forumFilter.setTitle("fliter_image");
                            forumFilter.setSortData(null);
                            MyApplication.getBus().post(forumFilter);
                        }
                    }
                });


    }

    /**
     * Acts only on a confirmed filter with selected index 1; the ForumFilter events this fragment
     * posts itself carry other titles and are ignored. It stores the sort and keyword and reloads
     * from page 1.
     */
    public void onEvent(ForumFilter forumFilter) {
        if ("fliter_confirm".equals(forumFilter.getTitle()) && forumFilter.getSelectedIndex() == 1) {
            filterSort = forumFilter.getTotal();
            filterKeyword = forumFilter.getKeyword();
            page = 1;
            if (tidAssigned) {
                publishedTid = -1;
                tidAssigned = false;
            }
            uploadItemsAdded = false;
            loadUploadFailedItems();
            loadLatestThreads(ForumListLatestPublishFragment.this.page, categoryId, forumId, sortType,
                    filterType, filterSort, filterKeyword);
        }
    }

    @Override
    public void scrollToTop() {
        // The view is null before binding.
        if (recyclerView == null)
            return;
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // When far down the list it jumps to row 20 first, so the smooth scroll covers at most 20
        // rows; for example, first visible 150 jumps to 20 and then glides to 0.
        if (firstItem > 20)
            recyclerView.scrollToPosition(20);
        recyclerView.smoothScrollToPosition(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Event status is the saved post's index in the shared list and title is the new tid; a
     * non-numeric title throws inside the try and is only printed.
     */
    public void onEvent(ForumPublishDraft event) {
        LogUtil.d("UploadPublishForumSuccessEvent", "publish forum success");
        int position = event.getStatus();
        // The ForumRank handler answers rank 1 by redrawing the adapter.
        MyApplication.getBus().post(new ForumRank(1));

        try {
            uploadInProgress = false;
            // If the saved posts are already shown, both the shared entry and the adapter entry
            // are updated in place; otherwise the shared entry is updated and the whole list is
            // prepended.
            if (uploadItemsAdded) {
                ForumListActivityEntity.DataEntity.ThreadEntity entity = (ForumListActivityEntity.DataEntity.ThreadEntity) MyApplication.getUploadFailedList
                        ().get(position);
                publishedTid = Integer.valueOf(event.getTitle());
                entity.setState(0);
                entity.setTid(publishedTid);
                // The saved posts lead the adapter's thread list, so the list position is their
                // thread index; on screen they sit below the topped block.
                adapter.getThread(position).setState(0);
                adapter.getThread(position).setTid(publishedTid);
                adapter.notifyItemChanged(position + toppedCount);
            } else {
                ((ForumListActivityEntity.DataEntity.ThreadEntity) MyApplication.getUploadFailedList().get(position))
                        .setState(0);
                ((ForumListActivityEntity.DataEntity.ThreadEntity) MyApplication.getUploadFailedList().get(position))
                        .setTid(Integer.valueOf(event.getTitle()));
                if (adapter != null) {
                    adapter.prependThreads(MyApplication.getUploadFailedList());
                }
                uploadItemsAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cursor 1 reloads from page 1 with the publish state reset; other cursor values are ignored.
     */
    public void onEvent(ForumCursor resetScrollPosition) {
        if (resetScrollPosition.getCursor() == 1) {
            page = 1;
            if (tidAssigned) {
                publishedTid = -1;
                tidAssigned = false;
            }
            uploadItemsAdded = false;
            loadUploadFailedItems();
            loadLatestThreads(ForumListLatestPublishFragment.this.page, categoryId, forumId, sortType,
                    filterType, filterSort, filterKeyword);
        }
    }

    public void onEvent(ForumRank forumRank) {
        // Rank 1 only redraws the rows; any other rank reloads from page 1.
        if (forumRank.getRank() == 1) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } else {
            page = 1;
            if (this.tidAssigned) {
                this.publishedTid = -1;
                this.tidAssigned = false;
            }
            this.uploadItemsAdded = false;
            this.loadUploadFailedItems();
            this.loadLatestThreads(ForumListLatestPublishFragment.this.page, categoryId, forumId, sortType,
                    filterType, filterSort, filterKeyword);
        }
    }

    public void onEvent(ForumSortItem forumSortItem) {
        page = 1;
        // The chosen sort order becomes the category for this and later requests.
        categoryId = forumSortItem.getSortOrder();
        if (tidAssigned) {
            publishedTid = -1;
            tidAssigned = false;
        }
        uploadItemsAdded = false;
        loadUploadFailedItems();
        loadLatestThreads(ForumListLatestPublishFragment.this.page, categoryId, forumId, sortType,
                filterType, filterSort, filterKeyword);
    }

    /**
     * 延迟更新发帖条目的状态
     */
    public void onEvent(final LimitHolder forumEvent) {
        // After 500 ms on the handler's thread, the saved post at index limit is set to state 2
        // and uploadInProgress is set to true; every exception is swallowed without output.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int position = forumEvent.getLimit();
                    uploadInProgress = true;
                    ((ForumListActivityEntity.DataEntity.ThreadEntity) MyApplication.getUploadFailedList().get(position))
                            .setState(2);
                    if (adapter != null) {
                        if (uploadItemsAdded) {
                            // Already-shown posts are updated in place; otherwise the whole shared
                            // list is prepended.
                            adapter.getThread(position).setState(2);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.prependThreads(MyApplication.getUploadFailedList());
                        }
                    } else {
                        Log.e("LUYS", "adapter == null");
                    }

                } catch (Exception e) {
                }

            }
        }, 500);
    }
}
