/*
 * Shows the user's reward records as a paged list, with pull-to-refresh and automatic loading when
 * scrolling stops at the last item. prepareView sets up the RecyclerView and adapter, starts the
 * first request and then attaches the listeners. loadData is the only path to the server: it
 * requests the current page from ForumApi4 with 2 as the type argument. handleResult then either
 * replaces the adapter's data (page 1) or appends to it, and advances page. The shared isLoading
 * flag is checked by refresh, scroll and adapter-triggered loads so that only one request runs at
 * a time.
 */
package com.melveto.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.my.MyRewardBalanceEntity;
import com.melveto.forum.fragment.adapter.RewardBalanceAdapter;
import com.melveto.forum.request.ForumApi4;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class MyRewardRecordFragment extends BaseFragment {

    private static final String TAG = "e";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RewardBalanceAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Created lazily by loadData and reused for all later requests.
     */
    ForumApi4<MyRewardBalanceEntity> loader;

    /**
     * Passed to the adapter, which posts message 1103 to it to ask this fragment to load again.
     */
    private RewardRecordHandler handler = new RewardRecordHandler(this);

    /**
     * The page to request next. Pull-to-refresh resets it to 1, and it increases only after a
     * successful page that contained records.
     */
    private int page = 1;
    /**
     * Starts true; load-more on scroll happens only while it is true.
     */
    private boolean hasMore = true;
    /**
     * True from loadData until onAfter. Any load attempted meanwhile returns at once, which
     * prevents duplicate requests for the same page.
     */
    private boolean isLoading = false;

    @Override
    protected void prepareView() {
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(activity);
        // Handing the handler to the adapter lets the footer start another loadData through
        // message 1103.
        adapter = new RewardBalanceAdapter(activity, handler, 2);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Starts the asynchronous first request; handleResult later hides the loading view shown
        // on the following line.
        loadData();
        if (statusView != null)
            statusView.showLoading(false);

        setListeners();
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running request is dropped, and that request's onAfter stops
                // the spinner because it checks isRefreshing.
                if (isLoading) {
                    return;
                }
                // With page back at 1, the result replaces the list through setData instead of
                // being appended.
                page = 1;
                loadData();
            }
        });

        /** 滑动到最后一项时，自动加载更多 */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Example: scrolling stops with lastVisibleItem 29 while getItemCount() is 30, so
                // the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && hasMore) {
                    // footer state: loading more
                    adapter.setFooterState(1103);
                    // The footer is set to loading before the call. loadData itself returns early
                    // if a request is still running.
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll step for the end-of-list check in onScrollStateChanged.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (loader == null) {
            loader = new ForumApi4<>();
        }
        // Requests the current page with 2 as the type. onSuccess forwards the result to
        // handleResult.
        loader.loadPageByType(page, 2, new ResultCallback2<MyRewardBalanceEntity>() {
            @Override
            public void onSuccess(MyRewardBalanceEntity result) {
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // isLoading is cleared only here, which re-enables every load path.
                isLoading = false;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                // The full-screen failure view retries the same page on tap. Without a status
                // view, only the footer reports the failure.
                if (statusView != null) {
                    statusView.showFailed(false, errCode);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else adapter.setFooterState(1106); // footer state: failed
            }

            public void handleResult(MyRewardBalanceEntity result) {
                // Since onSuccess is overridden to delegate here, the base onSuccess handling is
                // invoked from handleResult.
                super.onSuccess(result);
                // A non-zero ret is handled like a request error, and ret is shown as the code.
                if (result.getRet() != 0) {
                    if (statusView != null) {
                        statusView.showFailed(false, result.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else adapter.setFooterState(1106);
                    return;
                }

                if (statusView != null) {
                    statusView.dismissLoadingView();
                }

                // Example: page 2 returns 10 records, so addData appends them, the footer becomes
                // 1104 and page becomes 3.
                if (result.getData() != null && result.getData().size() > 0 ) {
                    if (page == 1) adapter.setData(result.getData());
                    else adapter.addData(result.getData());

                    // footer state: more can be loaded
                    adapter.setFooterState(1104);
                    // page only moves forward after records arrive, so a retry after failure asks
                    // for the same page.
                    page++;
                } else {
                    // footer state: nothing more to load
                    adapter.setFooterState(1105);
                    // only the empty item is left
                    if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                        statusView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    /**
     * An inner class that calls the enclosing fragment's loadData directly. activityRef is only
     * checked for null and never dereferenced.
     */
    public class RewardRecordHandler extends Handler {
        private WeakReference<MyRewardRecordFragment> activityRef;

        RewardRecordHandler(MyRewardRecordFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) return;

            // the adapter asks to load the next page
            if (msg.what == 1103) {
                loadData();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }
}
