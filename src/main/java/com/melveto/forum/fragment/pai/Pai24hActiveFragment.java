/*
 * Shows a paged list of recent activity items with pull-to-refresh and load-more on scroll.
 * onDataReady sets up the request object, registers on the event bus, builds the list and requests
 * page 1. Each load goes through loadData, whose callback passes the reply to showEntity;
 * showEntity fills the adapter and advances pageIndex. Swipe, the scroll listener, the handler
 * message, refresh and the retry button all re-enter loadData. They share pageIndex, firstLoad and
 * loading. firstLoad chooses between the full-screen status view and the list footer for progress
 * and errors.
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
import com.melveto.forum.entity.pai.Pai24hActiveEntity;
import com.melveto.forum.event.ListLoadState;
import com.melveto.forum.fragment.pai.adapter.Pai24hActiveAdapter;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class Pai24hActiveFragment extends BaseFragment3 {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Pai24hActiveAdapter adapter;
    private List<Pai24hActiveEntity.DataEntity> dataList;
    private LinearLayoutManager layoutManager;
    /**
     * Passed to every loadTypedList call unchanged.
     */
    private int requestType = 1;
    /**
     * Stays true until the first successful reply; it chooses full-screen status views over footer
     * states.
     */
    private boolean firstLoad = true;

    private ForumApi2<Pai24hActiveEntity> entityRequest;
    /**
     * Next page to request; it starts at 1 and goes back to 1 on every refresh.
     */
    private int pageIndex = 1;
    private String className;
    /**
     * False only while a request is in flight: onBefore clears it and onAfter sets it again.
     */
    private boolean loading = true;

    @Override
    public void onDataReady() {
        entityRequest = new ForumApi2<>();
        // Used as the request tag and as the image-load tag cancelled in onDestroy.
        className = getClass().getName();
        MyApplication.getBus().register(this);
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the handler below, so it can ask the fragment to load again.
        adapter = new Pai24hActiveAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    private void initListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting pageIndex to 1 makes showEntity clear the adapter before adding the new
                // rows.
                adapter.setFooterState(5);
                pageIndex = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a fully visible last row counts, so a partly shown footer does not trigger
                // a load.
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // 判断是否划到底部并且已停止滑动
                if ((lastVisibleItem + 1) == adapter.getItemCount()
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否有数据正在加载
                    if (!loading)
                        return;
                    // Footer state 5 is set before every load started from the list.
                    adapter.setFooterState(5);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On message 1204 the page in pageIndex is requested again.
                case 1204:
                    loadData();
                    adapter.setFooterState(5);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    private void loadData() {
        // An answer for another page than pageIndex now asks for (a refresh came meanwhile) is dropped.
        final int requestedPage = pageIndex;
        entityRequest.loadTypedList(pageIndex, requestType, className,  new ResultCallback2<Pai24hActiveEntity>() {

            @Override
            public void onSuccess(Pai24hActiveEntity object) {
                // This unqualified call resolves to the callback's own showEntity below, not
                // straight to the fragment's.
                if (requestedPage == pageIndex)
                    showEntity(object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks the scroll listener from starting a second request until onAfter runs.
                loading = false;
                if (firstLoad)
                    statusView.showLoadingView(false);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    if (firstLoad) {
                        // The retry listener re-requests the current pageIndex.
                        statusView.showFailedView(code);
                        // 失败,显示重新加载
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(8);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Runs the base onSuccess first and then hands the entity to the fragment's
            // showEntity.
            public void showEntity(Pai24hActiveEntity entity) {
                super.onSuccess(entity);
                Pai24hActiveFragment.this.showEntity(entity);
            }

            ;

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Re-enables load-more whether the request succeeded or failed.
                    loading = true;
                    // Null check because the bound view can be cleared before a late reply
                    // arrives.
                    if (swiperefreshlayout != null) {
                        if (swiperefreshlayout.isRefreshing())
                            swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            ;
        });
    }

    private void showEntity(Pai24hActiveEntity entity) {
        // A nonzero ret is treated as failure. It goes to the full-screen failed view before the
        // first success and to footer state 8 after it.
        if (entity.getRet() != 0) {
            if (firstLoad) {
                statusView.showFailedView(entity.getRet());
                statusView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }
            return;
        } else {
            if (firstLoad) {
                statusView.dismissLoadingView();
                firstLoad = false;
            }
            if (entity.getData().size() != 0) {
                // onDestroy sets adapter to null, so a reply that arrives afterward builds a new
                // one here.
                if (adapter == null) {
                    adapter = new Pai24hActiveAdapter(context, handler);
                }
                // Worked case: after a refresh, pageIndex is 1, so the old rows are cleared and
                // the new ones added, and pageIndex becomes 2. The next bottom scroll then asks
                // for page 2 and appends.
                if (pageIndex == 1) {
                    adapter.clearData();
                    adapter.addData(entity.getData());
                    pageIndex++;
                } else {
                    adapter.addData(entity.getData());
                    pageIndex++;
                }
                adapter.setFooterState(6);
            } else {
                // An empty page sets footer state 7 and still advances pageIndex.
                adapter.setFooterState(7);
                pageIndex++;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai24hactive;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels image loads tagged with this class name. The handler's pending 1204 messages are
        // removed before the handler is dropped.
        ImageLoader.cancelByTag(className);
        handler.removeMessages(1204);
        handler = null;
        entityRequest = null;
        adapter = null;
        dataList = null;
        layoutManager = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Called on the main thread for ListLoadState events while registered. Only events reporting
     * more items pass their loaded and total counts to the adapter.
     */
    public void onEventMainThread(ListLoadState event) {
        LogUtil.d("onEventMainThread", "24 active: " + event.isHasMore());
        if (event.isHasMore()) {
            adapter.updateFollowState(event.getLoadedCount(), event.getTotalCount());
        }
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void refresh() {
        if (recyclerView != null) {
            //大于20条数据先取消回到20条再回到顶部
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                //模拟一次刷新操作
                new android.os.Handler().postDelayed(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) return;
                        adapter.setFooterState(5);
                        pageIndex = 1;
                        loadData();
                    }
                }, 1000);
            }
        }
    }
}
