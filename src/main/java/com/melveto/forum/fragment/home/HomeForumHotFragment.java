/*
 * Shows a column's hot forum plates in a paged list, kept in the disk cache under a key per
 * column. onDataReady reads the column id, builds the views, binds any cached result and then
 * calls loadHotPage. Each response clears the adapter on page 1, appends the data, sets the
 * adapter state through updateFooterState and sets noMorePages, which the scroll listener checks
 * before loading the next page. Failures on page 1 fall back to the cached result or to a failed
 * view that retries.
 */
package com.melveto.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.forum.ResultForumPlateEntity;
import com.melveto.forum.fragment.adapter.HomeForumHotAdapter;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.CacheManager;
import com.squareup.okhttp.Request;

/**
 * Package-private bound views are assigned by HomeForumHotFragment_ViewBinding.
 */
public class HomeForumHotFragment extends BaseFragment2 {
    private FeedApi<ResultForumPlateEntity> hotApi;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;

    private HomeForumHotAdapter hotAdapter;

    private CacheManager cacheManager;
    private ResultForumPlateEntity cachedResult;

    /**
     * Its first idle scroll event dismisses the status layout, and it is then cleared so this
     * happens once.
     */
    private boolean searchBarPending = true;
    /**
     * Starts true, so no load-more happens until a response with at least 10 items sets it false.
     */
    private boolean noMorePages = true;
    private int page = 1;
    private int colId;

    /**
     * onDataReady replaces this with the key plus the column id.
     */
    public String cacheKey = "forum_hot_cache_key";

    /**
     * Puts the column id into the arguments under "col_id".
     */
    public static HomeForumHotFragment newInstance(int colId) {
        Bundle bundle = new Bundle();
        bundle.putInt("col_id",colId);
        HomeForumHotFragment fragment = new HomeForumHotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum_hot;
    }

    @Override
    protected void onPreInit() {

    }

    @Override
    public void onDataReady() {
        // Without arguments colId stays 0.
        if (getArguments()!=null){
            colId = getArguments().getInt("col_id");
        }
        // For example, colId 3 gives "forum_hot_cache_key3".
        cacheKey = "forum_hot_cache_key"+colId;

        statusLayout.showLoading(false);

        this.hotApi = new FeedApi<>();
        cacheManager = CacheManager.get(context);

        // 初始化bar和recyclerview和adapter
        initViews();

        // 初始化FeedList缓存
        cachedResult = (ResultForumPlateEntity) cacheManager.getAsObject(cacheKey);
        // The whole cached result is kept, and its data list is appended directly. The spinner
        // stays on until onAfter of the network request.
        if (cachedResult!=null) {
            swipeRefreshLayout.setRefreshing(true);
            hotAdapter.addData(cachedResult.getData());
            updateFooterState(cachedResult.getData().size());
            statusLayout.dismiss();
        }

        // 网络加载板块列表数据
        loadHotPage();
    }

    private void initViews() {

        // emptyHandler is given to the adapter.
        hotAdapter = new HomeForumHotAdapter(getActivity(),emptyHandler);
        recyclerView.setAdapter(hotAdapter);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadHotPage reads the page field directly, so the page is reset before the call.
                page = 1;
                loadHotPage();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The gesture is enabled unless the horizontal scroll delta is positive.
                if (dx <= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dismisses the status layout the first time the list comes to rest.
                if (searchBarPending && newState==RecyclerView.SCROLL_STATE_IDLE){
                    statusLayout.dismiss();
                    searchBarPending = false;
                }
                // Loads more only when the list is idle, the last adapter position is visible and
                // another page is allowed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == hotAdapter.getItemCount() && !noMorePages) {
                    // Set before the request so that more idle events at the end cannot send the
                    // same page twice; a full page clears it again.
                    noMorePages = true;
                    page++;
                    loadHotPage();
                }
            }
        });
    }

    /**
     * Requests the current page field for this column through FeedApi and handles the result in
     * the callback below.
     */
    private void loadHotPage() {
        hotApi.loadTabCityFeed(colId, null, page, 0, new ResultCallback2<ResultForumPlateEntity>() {
            @Override
            public void onSuccess(ResultForumPlateEntity o) {
                handleResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Before each request the adapter is put in state 1; failures inside the
                    // adapter are caught and printed.
                    hotAdapter.setState(1);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            public void handleResult(ResultForumPlateEntity result) {
                // Calls the superclass onSuccess first. Exceptions in the handling below are
                // caught and printed.
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0 && result.getData()!=null) {
                        // 读取数据成功
                        final int datasSize = result.getData().size();
                        // Page 1 replaces the adapter data, and later pages append.
                        if (HomeForumHotFragment.this.page == 1) {
                            hotAdapter.clearData();// 下拉刷新，需要先清空数据
                            // An empty page 1 shows the empty view and is not cached, so older
                            // cached data survives.
                            if (datasSize == 0) {// 数据为空，显示空白页
                                statusLayout.showEmpty(false);
                            } else {
                                // 读取数据非空，缓存数据
                                cacheManager.put(cacheKey, result);
                            }
                        }
                        // Appends in both cases, so page 1 ends with only the new items because
                        // clearData ran just before.
                        hotAdapter.addData(result.getData());
                        updateFooterState(datasSize);
                        // 数据量小于10视为结束状态，无法进行上拉刷新操作，结束上拉
                        if (datasSize<10){
                            // For example, 9 items stop paging, while 10 or more allow the next
                            // page.
                            noMorePages = true;
                        } else {
                            noMorePages = false;
                        }

                        // The status layout is dismissed only when data arrived, so an empty view
                        // shown on page 1 stays.
                        if (datasSize != 0 && statusLayout != null && statusLayout.isShowing()){
                            statusLayout.dismiss();
                        }
                    } else {
                        // 读取数据错误
                        hotAdapter.setState(3);
                        // On a later page only state 3 is set, and noMorePages stays true, which
                        // blocks more paging until a refresh.
                        if (HomeForumHotFragment.this.page == 1) {

                            cachedResult = (ResultForumPlateEntity) cacheManager.getAsObject(cacheKey);
                            if (cachedResult == null) {
                                statusLayout.showFailed(false, result.getRet());
                                statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        statusLayout.showLoading(false);
                                        loadHotPage();
                                    }
                                });
                            } else {
                                // The cached data is appended to whatever the adapter already
                                // holds.
                                hotAdapter.addData(cachedResult.getData());
                                updateFooterState(cachedResult.getData().size());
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
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, final int errorCode) {
                try {
                    // Every network error shows a short toast, whatever the page.
                    String msg = getString(R.string.http_request_failed);
                    Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();

                    // Reads the page field, so only a failed first page falls back to the cache or
                    // the failed view.
                    if (HomeForumHotFragment.this.page == 1) {

                        cachedResult = (ResultForumPlateEntity) cacheManager.getAsObject(cacheKey);
                        if (cachedResult == null) {
                            statusLayout.showFailed(false, errorCode);
                            statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    statusLayout.showLoading(false);
                                    loadHotPage();
                                }
                            });
                        } else {
                            // As in handleResult, cached items are appended without clearing the
                            // adapter.
                            hotAdapter.addData(cachedResult.getData());
                            updateFooterState(cachedResult.getData().size());
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same threshold of 10 as noMorePages. For example, 15 items set state 4 and 3 items
     * set state 2, while negative sizes change nothing.
     */
    private void updateFooterState(int size) {
        if (size >= 10) {
            hotAdapter.setState(4);
        } else if (size >=0 && size<10){
            hotAdapter.setState(2);
        }
    }

    /**
     * Its callback returns false for every message, so Handler.handleMessage runs next, and it is
     * not overridden here.
     */
    private Handler emptyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });

    /**
     * Scrolls back to the top, shows the spinner at once and requests page 1 after 1000 ms, unless
     * a refresh is already showing.
     */
    @Override
    public void resetAndRefresh() {
        try {
            if (recyclerView != null) {
                // A jump to item 20 first keeps the smooth scroll short when the list is far down.
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (!swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            loadHotPage();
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
                // Unlike resetAndRefresh, this jumps to the top without animation.
                recyclerView.scrollToPosition(0);
                if (!swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            loadHotPage();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the cache entry for this column, so a later onDataReady starts with no cached
     * result.
     */
    @Override
    public void releaseExtras() {
        if (cacheManager!=null){
            cacheManager.remove(cacheKey);
        }
    }
}
