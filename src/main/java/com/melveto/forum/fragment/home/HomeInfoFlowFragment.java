/*
 * Shows one channel's module feed, made of top, head and feed sections, in a VirtualLayoutManager
 * list with pull-to-refresh and paging by page number plus cursor. Setup waits for
 * onFirstUserVisible, which runs initData, initView and initListeners in that order: initView
 * needs the cache, and initListeners needs flowAdapter, and both are created in initData. Every
 * request goes through loadFeed. On success, page 1 replaces the adapter content and is saved per
 * channel in the cache, while later pages append; the cursor comes from each response. If page 1
 * fails, that saved data is shown instead of the failed view when it exists. onDestroy saves a
 * list and scroll snapshot under cacheKey, which initView reads back and releaseExtras removes.
 */
package com.melveto.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.adapter.InfoFlowAdapter4;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.home.HomeInfoFlowEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.melveto.forum.fragment.adapter.InfoFlowAdapter;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.CacheManager;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

public class HomeInfoFlowFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FeedApi<ModuleDataEntity> dataLoader;
    private InfoFlowAdapter flowAdapter;
    private InfoFlowAdapter4 adapter;
    private VirtualLayoutManager layoutManager;
    /**
     * page and cursor are sent together in each request; resetPaging puts them back to 1 and 0,
     * and every successful response replaces cursor.
     */
    private int page=1;
    private int cursor = 0;
    /**
     * Set at the start of every loadFeed and cleared in onAfter; the scroll listener checks it so
     * only one next-page request runs at a time.
     */
    private boolean loading = false;
    /**
     * Read from the arguments in onCreate; stays 0 when there are none.
     */
    private int channelId;
    private CacheManager cache;
    /**
     * Last page-1 data read back from the cache when a page-1 request fails.
     */
    private ModuleDataEntity.DataEntity cachedData;

    /**
     * Key of the onDestroy snapshot, built in onCreate from the channel: channel 7 gives
     * "homeInfo7". It stays null when there are no arguments.
     */
    private String cacheKey;
    private static final String ARG_PARAM1 = "param1";

    public HomeInfoFlowFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param channelId Parameter 1.
     * @return A new instance of fragment HomeInfoFlowFragment.
     */
    public static HomeInfoFlowFragment newInstance(int channelId) {
        HomeInfoFlowFragment fragment = new HomeInfoFlowFragment();
        Bundle args = new Bundle();
        // The channel id lives in the arguments so onCreate can read it back and derive cacheKey
        // from it.
        args.putInt(ARG_PARAM1, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_info_flow;
    }

    @Override
    protected void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelId = getArguments().getInt(ARG_PARAM1);
            cacheKey = "homeInfo" + channelId;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.log("initiald setUserVisibleHint ===>" + System.currentTimeMillis()+" "+getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onFirstUserVisible() {
        // The loading view covers the list until a response, or a cached snapshot in renderFeed,
        // dismisses it.
        loadingView.showLoading(false);
        LogUtil.log("initiald onFirstUserVisible start===>" + System.currentTimeMillis()+" "+getClass().getName());
        initData();
        initView();
        initListeners();
        LogUtil.log("initiald onFirstUserVisible end===>" + System.currentTimeMillis()+" "+getClass().getName());
    }


    private void initData() {

        resetPaging();
        dataLoader = new FeedApi<>();
        flowAdapter                  = new InfoFlowAdapter(context);

        // The cache must exist before initView, which reads the snapshot from it.
        cache = CacheManager.get(context);
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);


        // The adapter shares the RecyclerView's recycled view pool and the VirtualLayoutManager
        // created just above.
        adapter= new InfoFlowAdapter4(context, recyclerView.getRecycledViewPool(), layoutManager, true);

        recyclerView.setAdapter(adapter);

        // Reads the snapshot that onDestroy stored under cacheKey for this channel.
        HomeInfoFlowEntity.DataEntity dataEntity= (HomeInfoFlowEntity.DataEntity) cache.getAsObject(cacheKey);
        if(dataEntity!=null&&dataEntity.getList().size()>0){
            LogUtil.log("ycc===>使用本地缓存");
            renderFeed(dataEntity, true);

            // After the snapshot is rendered, the spinner is shown and paging is reset to page 1
            // with cursor 0 for the fresh request; onAfter hides the spinner.
            swipeRefreshLayout.setRefreshing(true);
            resetPaging();
            loadFeed();
        }else {
            LogUtil.log("ycc===>请求网络数据");
            loadFeed();
        }
    }

    private void initListeners() {

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // All four must hold: the list is idle, the last row is visible, the footer
                // reports loading, and no request is in flight. Then page grows by one, while
                // cursor keeps the value from the last response.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount() && adapter.isFooterLoading() && !loading) {
                    loading = true;
                    page = page+1;
                    adapter.setFooterState(1103);
                    loadFeed();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        // The failed and empty views retry with the current page and cursor.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadFeed();
            }
        });

        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadFeed();
            }
        });

        // The flowAdapter retry also reloads with the current page and cursor.
        flowAdapter.setCallback(new InfoFlowAdapter.RetryListener() {
            @Override
            public void onRetry() {
                loadFeed();
            }
        });
    }

    private void loadFeed() {
        // Set for every request, including refreshes and retries, so the scroll listener cannot
        // start another one alongside it.
        loading       = true;
        dataLoader.loadTabFeedCursor(channelId, page, cursor, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleResult(response);
            }

            public void handleResult(ModuleDataEntity response) {
                super.onSuccess(response);

                try {
                    if(response.getRet()==0){
                        if(loadingView.isShowing()){
                            loadingView.dismissLoadingView();
                        }

                        // The footer gets 1104 if any of top, head or feed has items, and 1105 if
                        // all three are null or empty. For example, top empty, head null and feed
                        // with 10 entries gives 1104.
                        if((response.getData().getTop()!=null&&response.getData().getTop().size() > 0)||
                                (response.getData().getHead()!=null&&response.getData().getHead().size() > 0)||
                                (response.getData().getFeed()!=null&&response.getData().getFeed().size() > 0)){
                            adapter.setFooterState(1104);
                        } else {
                            adapter.setFooterState(1105);
                        }

                        // Page 1 resets the adapter before adding, so a refresh replaces the
                        // content; other pages are appended.
                        if (page == 1) {
                            adapter.reset();
                            adapter.addModuleData(response.getData());
                            // Page 1 is kept per channel for the failure paths below; cacheKey
                            // holds the list snapshot of onDestroy.
                            cache.put("home_fragment_cache_key" + channelId, response.getData());

                        } else {
                            adapter.addModuleData(response.getData());
                        }
                        // The next request sends this cursor together with the page number.
                        cursor = response.getData().getCursor();
                    }else {
                        // A nonzero ret sets footer 3. Page 1 then shows the cached page-1 data if
                        // there is any, or else the failed view with ret. Later pages override the
                        // footer with 1106.
                        adapter.setFooterState(3);
                        if (page == 1) {
                            cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject("home_fragment_cache_key" + channelId);
                            if(cachedData!=null){
                                adapter.addModuleData(cachedData);
                                LogUtil.d("HomeFragment","onResponse===>ACache get ASObjet");
                            }else{
                                loadingView.showFailed(false,response.getRet());
                            }
                        } else {
                            adapter.setFooterState(1106);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Clears the spinner and the loading flag so the scroll listener can request
                // again.
                try {
                    if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    // Every error sets footer 1106. On page 1 the loading view is dismissed and
                    // the adapter is reset and filled from the cached page-1 data; with no cached
                    // data, the failed view shows the error code.
                    adapter.setFooterState(1106);

                    if ( page == 1) {
                        cachedData = (ModuleDataEntity.DataEntity)
                                cache.getAsObject("home_fragment_cache_key" + channelId);
                        if(cachedData!=null){
                            loadingView.dismissLoadingView();
                            adapter.reset();
                            adapter.addModuleData(cachedData);
                            LogUtil.d("HomeFragment","onError===>ACache get ASObjet");
                        }else{
                            loadingView.showFailed(code);
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        });
    }

    /**
     * Puts paging back to the first page; used by refresh, scroll-to-top reloads and setup.
     */
    private void resetPaging() {
        page = 1;
        cursor = 0;
    }

    /**
     * Loads the snapshot list into flowAdapter with mode 4, restores cursor from last_time and
     * page from the saved page, and optionally scrolls to row 0 with zero offset before dismissing
     * the loading view.
     */
    private void renderFeed(HomeInfoFlowEntity.DataEntity data, boolean needUpdateScrollPosition) {
        flowAdapter.setEntities(data.getList());
        flowAdapter.setMode(4);
        if (needUpdateScrollPosition) {
            layoutManager.scrollToPositionWithOffset(0,0);
        }
        cursor = data.getLast_time();
        page = data.getPage();
        if(loadingView.isShowing()){
            loadingView.dismissLoadingView();
        }
    }

    /**
     * When the first visible row is past 20, the list jumps to 20 first so the smooth scroll stays
     * short. If no refresh is running, the spinner is shown and a reload of page 1 starts after
     * 1000 ms. The isRefreshing check keeps a second delayed reload from being queued.
     */
    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);

            if(!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadFeed();
                    }
                }, 1000);

            }
        }
    }

    @Override
    public void smoothScrollToTop() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.scrollToPosition(0);

            if(!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadFeed();
                    }
                }, 1000);

            }
        }
    }

    @Override
    public void releaseExtras() {
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }

    /**
     * Pull-to-refresh restarts at page 1 with cursor 0, so the response replaces the list.
     */
    @Override
    public void onRefresh() {
        resetPaging();
        loadFeed();
    }

    @Override
    public void onDestroy() {
        LogUtil.log("HomeInfoFlowFragment===>ondestory");
        if(flowAdapter!=null){
            HomeInfoFlowEntity.DataEntity data=new HomeInfoFlowEntity.DataEntity();
            data.setLast_time(cursor);
            data.setPage(page);
            data.setTimeStamp(System.currentTimeMillis());
            data.setList(flowAdapter.getEntities());
            LogUtil.log("set====>position"+layoutManager.findFirstVisibleItemPosition());

            data.setPosition(layoutManager.findFirstVisibleItemPosition());
            // findViewByPosition returns null when that position has no laid-out view, for example
            // -1 on an empty list; the offset is then left unset.
            if(layoutManager.findViewByPosition(data.getPosition())!=null){
                data.setOffset(layoutManager.findViewByPosition(data.getPosition()).getTop());
            }

            LogUtil.log("recyclerView scroll===>"+ recyclerView.getScrollY());
            cache.put(cacheKey,data);
        }
        super.onDestroy();
    }
}
