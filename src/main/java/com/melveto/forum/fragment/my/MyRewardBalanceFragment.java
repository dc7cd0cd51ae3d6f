/*
 * Shows the user's reward balance records as a paged list, with pull-to-refresh and automatic
 * loading of the next page when scrolling stops at the end. prepareView sets up the RecyclerView
 * and adapter, starts the first request and then attaches the listeners. Every load goes through
 * loadData, which requests the current page from ForumApi4 with 1 as the type argument. Its
 * callback replaces the list on page 1 or appends to it on later pages, then moves page forward.
 * The isLoading flag is shared by the refresh listener, the scroll listener and the adapter's
 * messages, and it keeps requests from overlapping.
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

public class MyRewardBalanceFragment extends BaseFragment {

    private static final String TAG = "d";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RewardBalanceAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Created on the first loadData call and reused for every later page.
     */
    ForumApi4<MyRewardBalanceEntity> loader;

    /**
     * Given to the adapter so the adapter can post message 1103 back here to ask for another load.
     */
    private RewardBalanceHandler handler = new RewardBalanceHandler(this);

    /**
     * The page the next request asks for. It is reset to 1 by pull-to-refresh and increased only
     * after a successful, non-empty page.
     */
    private int page = 1;
    /**
     * Starts true; the scroll listener asks for more only while it is true.
     */
    private boolean hasMore = true;
    /**
     * Set by loadData and cleared in onAfter. Refresh, scroll and handler requests are dropped
     * while it is set, so the same page is not requested twice at once.
     */
    private boolean isLoading = false;

    @Override
    protected void prepareView() {
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(activity);
        // The adapter receives the handler, which is how its footer can trigger loadData through
        // message 1103.
        adapter = new RewardBalanceAdapter(activity, handler, 2);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The request is asynchronous, so the loading view shown next is still on screen when the
        // result arrives, and handleResult dismisses it.
        loadData();
        if (statusView != null)
            statusView.showLoading(false);

        setListeners();
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running request is dropped. The spinner is then stopped by
                // that request's onAfter, which checks isRefreshing.
                if (isLoading) {
                    return;
                }
                // Going back to page 1 makes handleResult call setData, so the list is replaced
                // rather than appended to.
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

                // Fires when scrolling stops with the last adapter position visible, e.g.
                // lastVisibleItem 19 with getItemCount() 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && hasMore) {
                    // footer state: loading more
                    adapter.setFooterState(1103);
                    // The footer is switched to loading first. If a request is already running,
                    // loadData returns without starting a new one.
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Saved on every scroll step so onScrollStateChanged can compare it with the item
                // count once scrolling stops.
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
        // Sends the current page with 1 as the type. Results go to onSuccess, which hands them to
        // handleResult.
        loader.loadPageByType(page, 1, new ResultCallback2<MyRewardBalanceEntity>() {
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
                // This is the only place isLoading is cleared, which lets refresh and load-more
                // run again.
                isLoading = false;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                // With a status view, the failure fills the screen and tapping it retries the same
                // page. Without one, only the footer shows the failure.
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
                // onSuccess is overridden to call handleResult, so the base handling runs from
                // here.
                super.onSuccess(result);
                // A non-zero ret is treated like a request error, and the status view gets ret as
                // its code.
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

                // Example: page 1 returns 10 records, so setData runs, the footer becomes 1104 and
                // page becomes 2. The next load appends page 2.
                if (result.getData() != null && result.getData().size() > 0 ) {
                    if (page == 1) adapter.setData(result.getData());
                    else adapter.addData(result.getData());

                    // footer state: more can be loaded
                    adapter.setFooterState(1104);
                    // Page moves forward only after data arrives, so a failed or empty response
                    // leaves the same page to be requested again.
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
     * It is an inner class, so it calls the enclosing fragment's loadData directly. activityRef is
     * only checked for null and never dereferenced.
     */
    public class RewardBalanceHandler extends Handler {
        private WeakReference<MyRewardBalanceFragment> activityRef;

        RewardBalanceHandler(MyRewardBalanceFragment activity) {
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
