/*
 * Shows a paged list of MyLikeEntity data for the user id passed as the "uid" intent extra, in a
 * pull-to-refresh RecyclerView. init wires the views and listeners, then makes the first loadLikes
 * call. Later calls come from a pull refresh, which resets page to 1 and sets refreshing, or from
 * scrolling to the last row. Each successful response goes through handleResult, which changes the
 * shared entities list that the adapter renders, advances page and sets the adapter's footer
 * state. The WeakHandler given to the adapter can also start a load when it receives message 1103.
 */
package com.melveto.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.adapter.MyLikeAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.my.MyLikeEntity;
import com.melveto.forum.request.FeedApi;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyLikeStrangerActiivty extends BaseActivity {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayout finishLayout;
    private List<MyLikeEntity.MyLikeData> entities;
    private MyLikeAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FeedApi<MyLikeEntity> requester;
    /**
     * Checked by the scroll listener before it asks for another page.
     */
    private boolean hasMore = true;
    private WeakHandler handler = new WeakHandler(this);
    /**
     * One-based page number sent with each request. handleResult increments it only after a
     * non-empty page, and a pull refresh resets it to 1.
     */
    private int page = 1;
    private int userId = 0;
    /**
     * Set by a pull refresh so the next non-empty result replaces entities instead of appending to
     * them. handleResult clears it after the replace.
     */
    private boolean refreshing = false;


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like_stranger);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        finishLayout = (LinearLayout) findViewById(R.id.rl_finish);
        // A missing extra leaves userId at 0, which this code treats as no user: it shows a toast
        // and finishes.
        if (getIntent() != null) {
            userId = getIntent().getIntExtra("uid", 0);
        }
        if (userId == 0) {
            Toast.makeText(context, "uid不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // entities is the same list the adapter is built with, so handleResult changes it in place
        // and calls notifyDataSetChanged instead of making a new adapter.
        entities = new ArrayList<>();
        adapter = new MyLikeAdapter(this, entities, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        bindListeners();
        // The first page is requested before the loading view is shown. The callback later
        // dismisses that view on success or replaces it with a failure view on error.
        loadLikes();
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    protected void setAppTheme() {

    }

    private void bindListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Order matters: refreshing and page are set before the request, so the response
                // clears the old rows and the next page counts from 1 again.
                refreshing = true;
                page = 1;
                loadLikes();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll event so the idle check below knows which row was last
            // visible.
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling stops with the last adapter row visible. For example,
                // if the adapter reports 21 rows, the load fires when position 20 is the last
                // visible one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (lastVisiblePosition + 1) == adapter.getItemCount() &&
                        hasMore) {
                    // 加载更多中
                    adapter.setFooterState(1103);
                    loadLikes();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLikeStrangerActiivty.this.finish();
            }
        });
    }

    /**
     * Requests the page held in page for userId. The FeedApi is created once, on first use, and
     * reused for every later page.
     */
    private void loadLikes() {
        if (requester == null) {
            requester = new FeedApi<>();
        }
        requester.loadUserPosts(userId,page, new ResultCallback2<MyLikeEntity>() {
            @Override
            public void onError(Request request, Exception e, int id) {
                // When a loadingView exists, a failure goes to it with a retry listener that calls
                // loadLikes again for the same page. Otherwise only the footer is set to 1106.
                if (loadingView != null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadLikes();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            @Override
            public void onSuccess(MyLikeEntity myLikeEntity) {
                handleResult(myLikeEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-refresh spinner once the request has finished.
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            public void handleResult(MyLikeEntity response) {
                super.onSuccess(response);
                // A ret of 0 is the only success value. Any other ret takes the same path as
                // onError, with the ret passed as the failure code.
                if (response.getRet() == 0) {
                    if (loadingView != null && loadingView.isShown()) {
                        loadingView.dismissLoadingView();
                    }
                    // Only a non-empty page moves page forward. For example, a refresh that
                    // returns 10 items clears entities, adds the 10, and moves page from 1 to 2.
                    if (response.getData() != null && response.getData().size() > 0) {
                        if (refreshing) {
                            entities.clear();
                            refreshing = false;
                        }
                        entities.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                        page++;
                        adapter.setFooterState(1104);
                    } else {
                        // A null or empty data list leaves page unchanged and sets footer 1105.
                        // The empty view appears only when the adapter holds a single row of view
                        // type 1203.
                        adapter.setFooterState(1105);
                        // 显示空状态view
                        if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                            // 列表中没有任何数据，显示空页面
                            loadingView.showEmpty(R.mipmap.draft_empty, "成为第一次喜欢TA的人吧～", true);
                        }
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadLikes();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter on destroy drops the RecyclerView's link to it, and through it to
        // the handler and the entity list.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Receives messages sent by the adapter. A what of 1103, the same code the scroll listener
     * sets as the footer state before loading, starts loadLikes. The activity is held only through
     * a WeakReference.
     */
    public class WeakHandler extends Handler {
        private WeakReference<MyLikeStrangerActiivty> activityRef;

        WeakHandler(MyLikeStrangerActiivty context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    case 1103:
                        loadLikes();
                        break;
                }
            }
        }
    }

}
