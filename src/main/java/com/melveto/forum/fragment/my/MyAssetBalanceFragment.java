/*
 * Shows a paged list of asset balance entries in a RecyclerView, loading pages from ForumApi4 with
 * a fixed second argument of 1. init wires the views, starts the first load, and installs the
 * pull-to-refresh and scroll-to-end listeners. Those listeners, the retry clicks and the handler
 * all lead into loadData. The fields page and isLoading are shared by every path: isLoading allows
 * one request at a time, and page advances only after a successful page that has rows, so a failed
 * page is requested again on retry.
 */
package com.melveto.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.entity.my.MyAssetBalanceEntity;
import com.melveto.forum.fragment.adapter.AssetBalanceAdapter;
import com.melveto.forum.fragment.pai.PaiFriendRecommendFragment;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class MyAssetBalanceFragment extends BaseFragment {

    /**
     * Created lazily on the first loadData call and reused for every later page.
     */
    ForumApi4<MyAssetBalanceEntity> assetRequest;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private AssetBalanceAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and each successful page with
     * rows increments it.
     */
    private int page = 1;
    /**
     * The scroll listener checks this before it loads another page; it starts true.
     */
    private boolean canLoadMore = true;
    /**
     * Set when a request starts and cleared in onAfter, so refresh, scroll and retry triggers that
     * arrive while a request is pending are dropped.
     */
    private boolean isLoading = false;

    private static final String TAG = PaiFriendRecommendFragment.class.getSimpleName();

    /**
     * Built during field initialisation, so it already exists when init passes it to the adapter.
     */
    private BalanceRefreshHandler refreshHandler = new BalanceRefreshHandler(this);

    @Override
    protected void init() {
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(context);
        adapter = new AssetBalanceAdapter(context, refreshHandler);
        //不允许嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The first request starts before the loading view is shown. When stateLayout is null,
        // failures are shown through the adapter state instead.
        loadData();

        if (stateLayout != null) {
            stateLayout.showLoading(false);
        }

        setListeners();

    }

    private void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a pending request is ignored. That request's onAfter still
                // stops the spinner, because it checks isRefreshing.
                if (isLoading) {
                    return;
                }
                // Resetting to page 1 makes the next success replace the list instead of appending
                // to it.
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More is loaded only when scrolling has stopped with the last adapter item
                // visible. With 21 items, that means lastVisiblePosition must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && canLoadMore) {
                    // This state is set before the request. A later success or failure overwrites
                    // it with 1104, 1105 or 1106.
                    adapter.setState(1103);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached on every scroll so the idle check can compare it with the item count.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }


    private void loadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (assetRequest == null) {
            assetRequest = new ForumApi4<>();
        }
        // The second argument 1 is the only difference from the record fragment's request, which
        // passes 2.
        assetRequest.loadPage(page, 1, new ResultCallback<MyAssetBalanceEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clearing the guard here re-enables refresh, scroll loads and retries once the
                // request has finished.
                isLoading = false;
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(MyAssetBalanceEntity o) {
                handleResult(o);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // page is left unchanged on failure, so the retry click requests the same page
                // again.
                if (stateLayout != null) {
                    stateLayout.showFailed(false, statusCode);
                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setState(1106);
                }
            }

            // A nonzero ret is handled like a network failure, with ret passed as the code to
            // display.
            public void handleResult(MyAssetBalanceEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    if (stateLayout != null) {
                        stateLayout.showFailed(false, entity.getRet());
                        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setState(1106);
                    }
                } else {

                    if (stateLayout != null) {
                        stateLayout.dismissLoadingView();
                    }
                    // Example: page 1 returns rows, so the list is replaced and page becomes 2.
                    // The next scroll load appends page 2 and moves page to 3.
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        if (page == 1) {
                            adapter.setItems(entity.getData());
                        } else {
                            adapter.addItems(entity.getData());
                        }

                        adapter.setState(1104);
                        page++;
                    } else {
                        // A null or empty data list leaves page unchanged.
                        adapter.setState(1105);
                        // The empty view appears only when the adapter holds a single item and its
                        // view type is 1203.
                        if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                            stateLayout.showEmpty(R.mipmap.draft_empty,"还没有任何记录哦～",false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment's own reference to the handler.
        refreshHandler = null;
    }

    /**
     * Inner handler given to the adapter. On message 1103 it calls the enclosing fragment's
     * loadData, which is guarded by isLoading.
     */
    public class BalanceRefreshHandler extends Handler {
        private WeakReference<MyAssetBalanceFragment> outerRef;

        BalanceRefreshHandler(MyAssetBalanceFragment myAssetBalanceFragment) {
            outerRef = new WeakReference<>(myAssetBalanceFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (outerRef != null) {
                if (msg.what == 1103) {
                    loadData();
                }
            }

        }
    }
}
