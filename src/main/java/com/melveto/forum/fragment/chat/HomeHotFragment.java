/*
 * Shows a paged list of hot posts in a RecyclerView, with pull-to-refresh and load-more on scroll.
 * loadData asks FeedApi for one page. On success the first page replaces the list and later pages
 * are appended; a page with fewer than five items marks the end. The page field holds the last
 * page requested, and noMoreData gates the scroll trigger: it is set true before each load-more
 * and reset from the size of the next successful page. The Handler given to the adapter lets it
 * request the current page again.
 */
package com.melveto.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.home.HomeHotEntity;
import com.melveto.forum.fragment.adapter.HomeHotAdapter;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门
 */

public class HomeHotFragment extends BaseFragment {
    /**
     * Last page requested, starting at 1; pull-to-refresh resets it, and load-more raises it
     * before sending the request.
     */
    private int page=1;
    /**
     * Starts true, so the scroll trigger stays off until a first page of at least five items
     * arrives.
     */
    private boolean noMoreData=true;
    private LinearLayoutManager layoutManager;
    private HomeHotAdapter adapter;
    private List<HomeHotEntity.DataEntity> dataList=new ArrayList<>();
    private FeedApi<HomeHotEntity> hotRequest;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    public static HomeHotFragment newInstance(){
        Bundle bundle=new Bundle();
        HomeHotFragment fragment=new HomeHotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_homehot;
    }

    @Override
    protected void init() {
        initViews();
        loadData(page);
    }

    private void initViews() {
        swipeRefreshLayout= (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView= (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        hotRequest=new FeedApi<>();
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page; handleSuccess clears the list before adding items when
                // the page is 1.
                page=1;
                loadData(page);
            }
        });
        layoutManager= new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        //设置滚动条平滑
        layoutManager.setSmoothScrollbarEnabled(true);

        //设置是否在分离itemview的时候回收view缓存
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //关闭嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll event, so the idle check below uses the newest last visible
            // position.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //停止滑动且已到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (lastVisiblePosition + 1 == adapter.getItemCount())&&
                        !noMoreData) {
                        // Set true before the request so that further idle events at the bottom do
                        // not start another load until a successful response resets it.
                        noMoreData=true;
                        page++;
                        loadData(page);
                        LogUtil.d("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter=new HomeHotAdapter(getContext(),dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The parameter page shadows the field: inside the callback, page is the page this request was
     * made for, while retry clicks read the field.
     */
    private void loadData(final int page){
        hotRequest.loadHotPosts(page, new ResultCallback2<HomeHotEntity>() {
            @Override
            public void onSuccess(HomeHotEntity o) {
                handleSuccess(o);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
            @Override
            public void onAfter() {
                super.onAfter();
                // Turns off the pull-to-refresh indicator, skipping this when the view field is
                // null.
                if (swipeRefreshLayout!=null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onError(Request request, Exception e, int code) {
                // Only a failed first page replaces the screen with a retry view; a failed later
                // page shows the retry footer, which asks for the same page again.
                if (page==1) {
                    loadingView.showFailedWithCodeAndTitle(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(HomeHotFragment.this.page);
                        }
                    });
                } else {
                    adapter.setLoadState(3);
                }
            }

            // A ret of 0 means the list from getData is used. Any other ret shows the failed view
            // with a retry that reloads the page held in the field. Any exception thrown while
            // handling the response is caught and only printed.
            public void handleSuccess(HomeHotEntity homeHotList) {
                super.onSuccess(homeHotList);
                try {
                    loadingView.hide();
                    if (homeHotList.getRet() == 0) {
                        int size=homeHotList.getData().size();
                        // For the first page the old items are cleared, and an empty first page
                        // shows the empty view.
                        if (page==1) {
                            adapter.clearList();
                            if (size==0)
                            {
                                loadingView.showEmptyWithTitle(false);
                            }
                        }
                        // New items go at the adapter's current end, so each later page follows
                        // the earlier ones.
                        adapter.insertItems(homeHotList.getData(),adapter.getItemCount());
                        showLoadState(homeHotList.getData().size());
                        // A short page ends paging: 3 items set noMoreData and stop load-more,
                        // while 10 items allow the next page.
                        if (size<5) {
                            noMoreData=true;
                        }else{
                            noMoreData=false;
                        }
                    } else {
                        adapter.setLoadState(3);
                        loadingView.showFailed(homeHotList.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData(HomeHotFragment.this.page);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Uses the same threshold of five as noMoreData: 12 items give state 1, and 0 to 4 items give
     * state 2. A list size cannot be negative, so one branch is always taken.
     */
    private void showLoadState(int size){
        if (size>=5)
        {
            adapter.setLoadState(1);
        }else if (size>=0&&size<5){
            adapter.setLoadState(2);
        }
    }
    /**
     * Passed to the adapter in initViews; a message with what 1 reloads the page held in the
     * field, and any other message is ignored.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1)
            {
                loadData(page);
            }
        }
    };
}
