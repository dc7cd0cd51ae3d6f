/*
 * Lists the blocked users page by page through ForumApi3.loadNotifications, and lets the adapter
 * act on each row. init() sets up the list, the refresh and scroll listeners, and the first
 * request. The adapter reports a footer retry through handler, which reloads. page holds the next
 * page to ask for and advances only after a non-empty page arrives. The loading flag stops
 * load-more while a request is in flight.
 */
package com.melveto.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.adapter.BlackListAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.my.BlackListEntity;
import com.melveto.forum.request.ForumApi3;
import com.squareup.okhttp.Request;

/**
 * 黑名单: the users I blocked (user/badman-list, page by page, opened from the privacy settings);
 * each row's button takes the user off the list or puts him back.
 */
public class BlackListActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private BlackListAdapter adapter;
    private ForumApi3<BlackListEntity> blackListApi;
    private int page = 1;
    private boolean loading;

    /**
     * Given to the adapter as its channel back to the activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1204: the footer's retry was pressed.
            if (msg.what == 1204) {
                // Sets footer state 5, as load-more does, then asks again for the same page
                // number, since a failure never advanced it.
                adapter.setFooterState(5);
                loadData();
            }
            return false;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        setSlidrCanBack();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Removes the toolbar's default start inset so its content sits at the edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        blackListApi = new ForumApi3<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BlackListAdapter(this, handler);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes onSuccess() clear the list before adding rows.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // There is no end-of-list flag, so after an empty page a later idle scroll at the
                // bottom asks for the same page number again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(5);
                    loadData();
                }
            }
        });
        // loadingView may be absent, so each use of it is null-checked.
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        loadData();
    }

    private void loadData() {
        // Set before sending and cleared in onAfter().
        loading = true;
        blackListApi.loadNotifications(page, new ResultCallback2<BlackListEntity>() {
            @Override
            public void onAfter() {
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(8);
            }

            @Override
            public void onSuccess(BlackListEntity result) {
                // A non-zero ret or missing data gives footer state 8, the same as a network
                // error, and leaves page unchanged so a retry asks for it again.
                if (result.getRet() != 0 || result.getData() == null) {
                    adapter.setFooterState(8);
                    return;
                }
                if (page == 1) {
                    adapter.clear();
                }
                // Only a non-empty page moves page forward: once page 1 has returned users, the
                // next load asks for page 2, while an empty answer keeps page and sets footer
                // state 7.
                if (result.getData().size() > 0) {
                    adapter.addBadMen(result.getData());
                    page++;
                    adapter.setFooterState(6);
                } else {
                    adapter.setFooterState(7);
                }
            }
        });
    }
}
