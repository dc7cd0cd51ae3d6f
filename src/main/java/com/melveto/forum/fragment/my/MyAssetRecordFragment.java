/*
 * Shows a paged list of asset records in a RecyclerView. It loads pages from ForumApi4 with a
 * fixed second argument of 2 and reuses the balance layout and AssetBalanceAdapter. init builds
 * the views, sends the first request and then attaches the listeners. Pull-to-refresh,
 * scroll-to-end, retry clicks and handler messages all call loadData. Because loadData is guarded
 * by isLoading, only one page request runs at a time. page is incremented only after a successful
 * page that has rows.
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

public class MyAssetRecordFragment extends BaseFragment {

    /**
     * Created lazily by the first loadData call and reused afterwards.
     */
    ForumApi4<MyAssetBalanceEntity> assetRequest;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private AssetBalanceAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page number sent with the next request. It is reset to 1 by refresh and advanced after a
     * successful page with rows.
     */
    private int page = 1;
    /**
     * Read by the scroll listener before loading more; it starts true.
     */
    private boolean canLoadMore = true;
    /**
     * True from the start of a request until onAfter. Triggers that arrive in between are ignored.
     */
    private boolean isLoading = false;

    private static final String TAG = PaiFriendRecommendFragment.class.getSimpleName();

    /**
     * Initialised with the fragment, so it is ready when init hands it to the adapter.
     */
    private RecordRefreshHandler refreshHandler = new RecordRefreshHandler(this);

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

        // The request starts first and the loading view is shown next. Without a stateLayout,
        // failures go to the adapter state.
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
                // A refresh is skipped while a request is pending. The pending request's onAfter
                // stops the spinner it started.
                if (isLoading) {
                    return;
                }
                // Page 1 makes the next success replace the adapter items instead of appending.
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped with the last item visible. With 15 items,
                // lastVisiblePosition must be 14.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && canLoadMore) {
                    // Set before the request; the response later replaces it with 1104, 1105 or
                    // 1106.
                    adapter.setState(1103);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on each scroll event for the idle check above.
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
        // The fixed second argument 2 distinguishes this request from the balance fragment's,
        // which passes 1.
        assetRequest.loadPage(page, 2, new ResultCallback<MyAssetBalanceEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Releasing the guard here lets later triggers start a new request once this one
                // has finished.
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
                // page is not changed on failure, so the retry click asks for the same page again.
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

            // A nonzero ret is shown as a failure, using ret as the code.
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
                    // Example: page 2 returns rows, so they are appended and page becomes 3. An
                    // empty page leaves page at its current value.
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        if (page == 1) {
                            adapter.setItems(entity.getData());
                        } else {
                            adapter.addItems(entity.getData());
                        }

                        adapter.setState(1104);
                        page++;
                    } else {
                        // With a null or empty data list, the list keeps its items and the state
                        // becomes 1105.
                        adapter.setState(1105);
                        // The empty view is shown only when the adapter's single remaining item
                        // has view type 1203.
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
        // Clears the fragment's own reference to the handler.
        refreshHandler = null;
    }

    /**
     * Inner handler given to the adapter. On message 1103 it reloads through the enclosing
     * fragment's loadData.
     */
    public class RecordRefreshHandler extends Handler {
        /**
         * Weak reference to the fragment supplied at construction.
         */
        private WeakReference<MyAssetRecordFragment> outerRef;

        RecordRefreshHandler(MyAssetRecordFragment myAssetRecordFragment) {
            outerRef = new WeakReference<>(myAssetRecordFragment);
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
