/*
 * Shows one forum column: a header with the forum's name, description and logo, and a paged list
 * of its threads, with a disk cache as a fallback. onDataReady reads the column id, builds the
 * views and shows any cached page before loadForumPage asks FeedApi for page 1. Each response
 * clears the list on page 1, updates the header, appends threads and calls updateFooterState.
 * updateFooterState sets canLoadMore, which gates the next-page load in the scroll listener. On
 * page-1 failures the code falls back to cachedData, or shows a failed view whose click retries
 * the request.
 */
package com.melveto.forum.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPlateActivity;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.home.HomeForumEntity;
import com.melveto.forum.fragment.adapter.ForumListAdapter;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.CacheManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.TopDividerDecoration;
import com.melveto.forum.wedgit.behavior.CommonBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * The views marked with BindView are package-private because HomeForumFragment_ViewBinding assigns
 * them directly.
 */
public class HomeForumFragment extends BaseFragment2 {
    /**
     * Created in onDataReady, so every load path must run after onDataReady.
     */
    private FeedApi<HomeForumEntity> forumApi;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_top_forum)
    RelativeLayout rl_top_forum;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.img_forum)
    SimpleDraweeView img_forum;

    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;

    @BindView(R.id.tv_describe)
    TextView tv_describe;

    private CommonBehavior topBehavior;

    private LinearLayoutManager layoutManager;

    private ForumListAdapter threadAdapter;

    private CacheManager cacheManager;
    /**
     * The last DataEntity read from cacheManager under cacheKey. bindCachedData reads this field,
     * so each caller assigns it first.
     */
    private HomeForumEntity.DataEntity cachedData;

    /**
     * Starts true and is cleared the first time the list goes idle, so that first idle event
     * dismisses the status layout only once.
     */
    private boolean searchBarPending = true;
    /**
     * The page the next request asks for. A swipe refresh or a reset sets it to 1, and each
     * load-more adds one.
     */
    private int page = 1;
    /**
     * Set false when a request starts and true again only when updateFooterState sees at least 20
     * threads. It therefore blocks duplicate and further loads while a request is pending, after a
     * short page and after a failure.
     */
    private boolean canLoadMore = false;
    /**
     * Stays -1 until a forum entity arrives, and the header click does nothing until then.
     */
    private int forumId = -1;
    private int colId;
    /**
     * The adapter receives this list in initViews.
     */
    private List<HomeForumEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();

    /**
     * Built in onDataReady from the column id, so each column has its own cache entry.
     */
    public String cacheKey = null;

    /**
     * Stores the column id under "col_id", which onDataReady reads back.
     */
    public static HomeForumFragment newInstance(int colId) {
        Bundle bundle = new Bundle();
        bundle.putInt("col_id",colId);
        HomeForumFragment fragment = new HomeForumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum;
    }

    @Override
    protected void onPreInit() {
    }

    @Override
    public void onDataReady() {
        // Without arguments colId keeps its default of 0.
        if (getArguments()!=null){
            colId = getArguments().getInt("col_id");
        }
        // For example, colId 5 gives the key "forum_cache_key5".
        cacheKey = "forum_cache_key"+colId ;

        // The loading view stays up until cached data binds, the list first goes idle, or 200 ms
        // after a successful response.
        statusLayout.showLoading(false);

        this.forumApi = new FeedApi<>();
        // initViews must run before the cache is read, because bindCachedData needs threadAdapter.
        cacheManager = CacheManager.get(context);

        // 初始化bar和recyclerview和adapter
        initViews();

        // 初始化FeedList缓存
        cachedData = (HomeForumEntity.DataEntity) cacheManager.getAsObject(cacheKey);
        if (cachedData!=null) {
            // Shows the spinner while the network request runs; onAfter turns it off.
            swipeRefreshLayout.setRefreshing(true);
            bindCachedData();
        }

        // 网络加载板块列表数据
        loadForumPage(page);
    }

    private void initViews() {
        // Attaches the scroll-driven behavior to the forum header with thresholds of 80 and 100, a
        // 400 ms duration and a decelerating interpolator; resetAndRefresh later calls show on it.
        topBehavior = CommonBehavior.from(rl_top_forum)
                .setScrollThreshold(80)
                .setDistanceThreshold(100)
                .setDuration(400)
                .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());

        // The adapter gets retryHandler, so it can post message 1 to reload the current page.
        threadAdapter = new ForumListAdapter(getActivity(),threads,retryHandler);
        recyclerView.setAdapter(threadAdapter);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Adds the divider decoration built with the value 70f.
        recyclerView.addItemDecoration(new TopDividerDecoration(context, 70f));

        swipeRefreshLayout.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from page 1.
                page = 1;

                // 加载缓存列表数据
                cachedData = (HomeForumEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                // Binding the cache here appends cached threads to the list on screen; a
                // successful page-1 response clears the list before it adds fresh threads.
                if (cachedData!=null) {
                    bindCachedData();
                }
                loadForumPage(page);
            }
        });

        // Handles both enabling the pull-to-refresh gesture and paging on reaching the end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Saved for onScrollStateChanged, which compares it with the adapter's item count.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh works only while item 0 is fully visible, so pulling down in
                // mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The first time scrolling stops, the status layout is dismissed.
                if (searchBarPending && newState==RecyclerView.SCROLL_STATE_IDLE){
                    statusLayout.dismiss();
                    searchBarPending = false;
                    LogUtil.d("ForumFragment","hideSearchBar"+"ScrollStateChanged");
                }
                // Reaching the last adapter item while idle loads the next page, unless a request
                // is in flight, the last page was reached or the previous page failed.
                if (canLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == threadAdapter.getItemCount()) {
                    // The field is incremented before the call, and loadForumPage requests
                    // this.page. For example, going from page 1 to page 2 requests 2.
                    page++;
                    loadForumPage(page);
                }
            }
        });

        // Opens the forum's plate screen with its fid passed as a String, but only after a
        // response or the cache has set forumId.
        rl_top_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forumId!=-1){
                    Intent intent = new Intent(context, ForumPlateActivity.class);
                    intent.putExtra("fid",String.valueOf(forumId));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The request is sent with the field this.page. In onError below, the name page refers to this
     * parameter, while handleResult reads the field.
     */
    private void loadForumPage(final int page) {
        // Cleared before the request so that scroll events cannot start a second load while this
        // one is pending.
        canLoadMore = false;
        forumApi.loadTabCityFeed(colId, null, this.page, 0, new ResultCallback2<HomeForumEntity>() {
            @Override
            public void onSuccess(HomeForumEntity o) {
                handleResult(o);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            // Any exception inside is caught and printed, so a malformed response leaves the
            // current list as it is.
            public void handleResult(HomeForumEntity result) {
                // Calls the superclass onSuccess before the fragment handles the data.
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0 && result.getData()!=null) {
                        List<HomeForumEntity.DataEntity.ThreadEntity> datas = result.getData().getThreads();
                        HomeForumEntity.DataEntity.ForumEntity forum = result.getData().getForum();

                        // Page 1 replaces the list, and later pages append to it.
                        if (HomeForumFragment.this.page == 1) {
                            threadAdapter.clearList();// 下拉刷新，需要先清空数据
                            // A null list counts as empty here.
                            if ((datas == null || datas.size() == 0) && forum==null) {// 数据为空，显示空白页
                                // The empty view is shown only when there are no threads and no
                                // forum header.
                                statusLayout.showEmpty(false);
                            } else {// 数据非空，缓存数据
                                // Only a non-empty page 1 is written to the cache, so an empty
                                // response never overwrites good cached data.
                                cacheManager.put(cacheKey, result.getData());
                            }
                        }

                        // The header is refreshed on every page that carries a forum entity, not
                        // only on page 1.
                        if (forum!=null){
                            tv_forum_name.setText(forum.getFname());
                            tv_describe.setText(forum.getDescrip());
                            if (!StringUtils.isEmpty(forum.getLogo())) {
                                img_forum.setImageURI(forum.getLogo());
                            }
                            forumId = forum.getFid();
                        }

                        // A null list is turned into an empty one, so addThreads and
                        // updateFooterState see size 0.
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        int datasSize;
                        try {
                            datasSize = datas.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                            datasSize = 0;
                        }
                        threadAdapter.addThreads(datas);
                        // For example, 20 threads set load state 1 and allow another page, while 7
                        // threads set state 2 and stop paging.
                        updateFooterState(datasSize);

                        // Runs after every successful response, 200 ms later, and dismisses the
                        // status layout even on the branch that just called showEmpty.
                        retryHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.dismiss();
                            }
                        },200L);
                    } else {
                        // 数据读取错误
                        threadAdapter.setLoadState(3);
                        // For later pages only load state 3 changes, and canLoadMore stays false.
                        if (HomeForumFragment.this.page == 1) {
                            cachedData = (HomeForumEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                            if (cachedData==null) {
                                statusLayout.showFailed(false, result.getRet());
                                // Retrying shows the loading view again and requests the current
                                // page.
                                statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    statusLayout.showLoading(false);
                                    loadForumPage(HomeForumFragment.this.page);
                                    }
                                });
                            } else {
                                bindCachedData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Runs after the request ends, whatever the outcome. The null check covers
                    // views that have already been cleared by unbind.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, final int errorCode) {
                try {
                    // The page value captured when this request was sent, not the field.
                    if (page == 1){
                        cachedData = (HomeForumEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                        if (cachedData==null) {
                            statusLayout.showFailed(false, errorCode);
                            statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    statusLayout.showLoading(false);
                                    loadForumPage(HomeForumFragment.this.page);
                                }
                            });
                        } else {
                            bindCachedData();
                        }
                    } else {// 上拉加载时数据错误
                        // Load state 3 on a failed load-more; canLoadMore stays false until a
                        // later request succeeds.
                        threadAdapter.setLoadState(3);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs cachedData to be set first. Copies the cached forum into the header, appends the
     * cached threads and sets the footer from their count.
     */
    private void bindCachedData() {
        List<HomeForumEntity.DataEntity.ThreadEntity> datas = cachedData.getThreads();
        HomeForumEntity.DataEntity.ForumEntity forum = cachedData.getForum();

        if (forum!=null){
            tv_forum_name.setText(forum.getFname());
            tv_describe.setText(forum.getDescrip());
            if (!StringUtils.isEmpty(forum.getLogo())) {
                img_forum.setImageURI(forum.getLogo());
            }
            forumId = forum.getFid();
        }
        statusLayout.dismiss();
        threadAdapter.addThreads(datas);
        updateFooterState(datas.size());
    }

    private void updateFooterState(int size) {
        // The threshold of 20 decides whether scrolling to the end may load another page.
        canLoadMore = size >= 20;
        // Negative sizes match neither branch and leave the load state unchanged.
        if (size >= 20) {
            threadAdapter.setLoadState(1);
        } else if (size >=0 && size<20){
            threadAdapter.setLoadState(2);
        }
    }

    /**
     * Handles messages on the main thread. The adapter uses it to ask for a reload, and
     * handleResult uses it to post the delayed dismiss.
     */
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 triggers a reload, of the page currently in the field.
            if (msg.what == 1) {
                loadForumPage(page);
            }
        }
    };

    @Override
    public void resetAndRefresh() {
        try {
            if (recyclerView != null) {
                // From far down the list it jumps to item 20 first, so the smooth scroll to 0
                // animates over at most about 20 rows.
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (topBehavior != null)
                    topBehavior.show();
                // When a refresh is already running, it starts no second request.
                if (!swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(true);
                    // The spinner appears at once, and page 1 is requested 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            loadForumPage(page);
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetAndRefreshList() {
        try {
            if (recyclerView != null) {
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (topBehavior != null)
                    topBehavior.show();
                if (!swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            loadForumPage(page);
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseExtras() {
        // Removes this column's cache entry, so the next onDataReady finds no cached data for it.
        if (cacheManager!=null){
            cacheManager.remove(cacheKey);
        }
    }
}
