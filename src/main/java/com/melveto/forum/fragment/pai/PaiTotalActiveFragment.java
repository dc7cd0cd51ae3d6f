/*
 * Shows a paged, pull-to-refresh list of overall activity entries and keeps it in step with
 * follow-progress events from the application bus. onDataReady registers for events, sets up the
 * list and requests the first page. Scrolling to the end, a swipe refresh, scrollToTop and adapter
 * message 1204 all lead to loadData. handleResult replaces or appends rows and advances page after
 * each ret 0 answer. The full-screen state layout is used only until the first good answer; after
 * that, errors show only in the footer.
 */
package com.melveto.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.pai.PaiTotalActiveEntity;
import com.melveto.forum.event.ListLoadState;
import com.melveto.forum.fragment.pai.adapter.PaiTotalActiveAdapter;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiTotalActiveFragment extends BaseFragment3 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PaiTotalActiveAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ForumApi2<PaiTotalActiveEntity> requestHelper;
    private String tag;
    private List<PaiTotalActiveEntity.DataEntity> dataList;
    /**
     * True until the first ret 0 response. While it is true, loading and failures use the
     * full-screen state layout instead of the list footer.
     */
    private boolean firstLoad = true;
    private int page = 1;
    /**
     * Cleared in onBefore and set again in onAfter, so scrolling to the end while a request is in
     * flight does not start a second one.
     */
    private boolean canLoadMore = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1204 arrives through the handler given to the adapter; it retries the
            // current page and puts the footer into state 5.
            if (msg.what == 1204) {
                loadData();
                adapter.setFooterState(5);
            }
        }
    };

    @Override
    public void onDataReady() {
        MyApplication.getBus().register(this);
        requestHelper = new ForumApi2<>();
        // The class name serves both as the request tag and as the image-load tag cancelled in
        // onDestroy.
        tag = this.getClass().getName();
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true); //设置固定大小
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PaiTotalActiveAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);
        setListeners();
    }

    private void setListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                adapter.setFooterState(5);
                // Only page is reset here; the existing rows stay until the page-1 answer clears
                // them in handleResult.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Example: with 30 adapter items, a scroll that settles with position 29 visible
                // passes this check and loads the current page.
                if (lastVisiblePosition + 1 == adapter.getItemCount()
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (canLoadMore) {
                        adapter.setFooterState(5);
                        loadData();
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
         // An answer for another page than page now asks for (a refresh came meanwhile) is dropped.
         final int requestedPage = page;
         // page is not advanced here. handleResult advances it only after a good answer, so a
         // failed request leaves the same page for the retry.
         requestHelper.loadTypedList(page, 0, tag, new ResultCallback2<PaiTotalActiveEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (firstLoad) stateLayout.showLoading(false);
            }
            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
                if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
            }
            @Override
            public void onError(Request request, Exception e, int ret) {
                try {
                    if (firstLoad) {
                        stateLayout.showFailed(ret);
                        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                    } else {
                        // The null check covers an error that arrives after onDestroy has cleared
                        // the adapter.
                        if (adapter != null) adapter.setFooterState(8);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            @Override
            public void onSuccess(PaiTotalActiveEntity response) {
                super.onSuccess(response);
                if (requestedPage == page)
                    handleResult(response);
            }
        });
    }

    private void handleResult(PaiTotalActiveEntity response) {
        if (response.getRet() != 0) { //返回错误，提示
            if (firstLoad) {
                stateLayout.showFailed(response.getRet());
                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        loadData();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }
        } else {
            if (firstLoad) {
                stateLayout.showContent();
                firstLoad = false;
            }
            // Example: a first answer with 10 items on page 1 clears the list, adds the items,
            // sets page to 2 and the footer to state 6. An empty answer sets footer state 7 and
            // still advances page, so the next scroll asks for the page after it.
            if (response.getData().size() != 0) {
                if (page == 1) {
                    adapter.clearData();
                    adapter.addData(response.getData());
                    page ++;
                } else {
                    adapter.addData(response.getData());
                    page ++;
                }
                adapter.setFooterState(6);
            } else {
                adapter.setFooterState(7);
                page ++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.cancel(tag);
        handler.removeMessages(1204);
        // Messages are removed before the handler is dropped, so no queued 1204 can reach loadData
        // after destruction.
        handler = null;
        requestHelper = null;
        adapter = null;
        dataList = null;
        layoutManager = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    @Override
    protected void prepareView() {

    }

    /**
     * Bus callback, registered in onDataReady. Only refreshing events pass their loaded and total
     * counts on to the adapter.
     */
    public void onEventMainThread(ListLoadState listLoadState){
        LogUtil.d("onEventMainThread", "total active: " +  listLoadState.isRefreshing());
        if (listLoadState.isRefreshing()){
            adapter.updateFollowState(listLoadState.getLoadedCount(),listLoadState.getTotalCount());
        }
    }

    @Override
    public void scrollToTop(){
        if (null != recyclerView) {
            // If the first visible position is past 20, the list first jumps to 20, so the smooth
            // scroll back to 0 covers at most 20 rows.
            if (layoutManager.findFirstVisibleItemPosition() > 20){
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                // The reload starts one second later while the spinner shows. If onDestroy has
                // cleared the adapter in the meantime, the runnable returns without loading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) return;
                        adapter.setFooterState(5);
                        page = 1;
                        loadData();
                    }
                },1000);

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paitotalhactive;
    }

}
