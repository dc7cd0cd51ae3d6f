/*
 * Shows a paged list of gift records fetched with ForumApi4.fetchPage and held in a
 * GiftDetailAdapter, with pull-to-refresh restarting at page 1 and scrolling to the last item
 * loading the next page. The fields page, hasMore and isLoading are shared by the scroll listener,
 * the refresh listener, the request callback and the handler, and together they keep at most one
 * request running at a time. The adapter is given the handler, and a message with what 1103 also
 * ends in loadGifts. initActivity must look up the views before initRecyclerView uses them, and
 * must build the adapter before loadGifts, because the request callback writes into it.
 */
package com.melveto.forum.activity.My.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.activity.My.adapter.GiftDetailAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.wallet.MyGiftDetailEntity;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class MyGiftDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private GiftDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private ForumApi4<MyGiftDetailEntity> loader;
    /**
     * Created together with the activity and handed to the adapter in initRecyclerView; it holds
     * the activity only through a WeakReference.
     */
    private MyGiftDetailActivity.GiftDetailHandler handler = new MyGiftDetailActivity.GiftDetailHandler(this);

    /**
     * Next page number to request: it starts at 1, is reset to 1 by a refresh and goes up by one
     * after each successful non-empty page, so after the first good page it is 2.
     */
    private int page = 1;
    private boolean hasMore = true;
    /**
     * Set in loadGifts and cleared only in the request's onAfter; while it is set, loadGifts, the
     * refresh listener and the scroll trigger all do nothing.
     */
    private boolean isLoading = false;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_gift_detail);
        setSlidrCanBack();
        initViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        initRecyclerView();
        loadGifts();
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(mContext);
        adapter = new GiftDetailAdapter(this, handler);

        //init recyclerview
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops on the adapter's last position: with 21
                // items and lastVisibleItem 20, 20 + 1 == 21 starts a load; at 19 it does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && hasMore && !isLoading) {
                    // The footer is put into state 1103 before the request starts, so it changes
                    // even though loadGifts may still return early.
                    adapter.setFooterState(1103);
                    loadGifts();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll event so that the idle check above compares against the
                // newest last visible position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // refresh gifts
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running load is ignored; the spinner keeps turning until that
                // load's onAfter turns it off.
                if (isLoading) {
                    return;
                }
                // Resetting to page 1 makes a successful result replace the list instead of
                // appending to it.
                page = 1;
                loadGifts();
            }
        });
    }

    private void loadGifts() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The loader is created on first use and then reused for every page.
        if (loader == null) {
            loader = new ForumApi4<>();
        }
        loader.fetchPage(page, new ResultCallback2<MyGiftDetailEntity>() {

            @Override
            public void onSuccess(MyGiftDetailEntity gifts) {
                handleEntity(gifts);
            }

            // A non-zero ret is a failure. With ret 0, non-empty data replaces the list on page 1
            // or is appended on a later page, and page then moves on. Empty data sets footer state
            // 1105 instead.
            public void handleEntity(MyGiftDetailEntity gifts) {
                super.onSuccess(gifts);
                if (gifts.getRet() != 0) {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(false, gifts.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGifts();
                            }
                        });
                    } else {
                        // Without a loading view, the failure is shown only through footer state
                        // 1106.
                        adapter.setFooterState(1106);
                    }
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                    if (gifts.getData() != null && gifts.getData().size() > 0) {
                        // page is tested before it is incremented just below, so the first page
                        // after a refresh replaces the list.
                        if (page == 1) {
                            adapter.replaceGifts(gifts.getData());
                        } else {
                            adapter.appendGifts(gifts.getData());
                        }
                        adapter.setFooterState(1104);
                        page++;
                    } else {
                        adapter.setFooterState(1105);
                        // The empty screen appears only when the adapter holds exactly one item
                        // and that item has view type 1203.
                        if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                            mLoadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clearing isLoading here is what allows the next scroll, refresh or retry to
                // start a request.
                isLoading = false;
                // Stops a pull-to-refresh spinner only if one is showing.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (mLoadingView != null) {
                    mLoadingView.showFailed(false, errorCode);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGifts();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's reference to the handler and detaches the adapter from the list as
        // the activity is destroyed.
        handler = null;
        recyclerView.setAdapter(null);
    }

    public class GiftDetailHandler extends Handler {

        private WeakReference<MyGiftDetailActivity> activityRef;

        /**
         * 构造函数
         *
         * @param activity activity实例
         */
        GiftDetailHandler(MyGiftDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected or is finishing, every pending message is removed
            // and nothing is loaded.
            MyGiftDetailActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (activityRef != null) {
                switch (msg.what) {
                    // Message 1103 starts the next page; loadGifts itself returns early if a load
                    // is already running.
                    case 1103:
                        loadGifts();
                        break;
                }
            }
        }
    }
}
