/*
 * Shows the user's private messages in a pull-to-refresh list and fetches the next page when
 * scrolling reaches the last row. Pages are 1-based, and page 1 replaces the list. The loading
 * flag blocks a load-more while a request is in flight. loadFailed keeps a failed page number from
 * being skipped. The adapter can ask for a reload through the handler's TRYAGAIN message.
 */
package com.melveto.forum.activity.My.privateMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.PrivateMsgAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.my.ResultPrivateMsgEntity;
import com.melveto.forum.request.ForumApi3;
import com.squareup.okhttp.Request;

public class MyPrivateMsgActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public static final int TRYAGAIN = 1;

    private PrivateMsgAdapter messageAdapter;
    private ForumApi3<ResultPrivateMsgEntity> privateMsgApi;
    /**
     * Page number sent to loadRecords. Refresh resets it to 1, and load-more raises it.
     */
    private int page = 1;
    private boolean firstLoad = true;
    /**
     * Set when a request starts and cleared in onAfter. Only the scroll trigger checks it, so a
     * refresh can still start during a load.
     */
    private boolean loading = false;
    /**
     * Set on either failure path and cleared only by a response with ret 0.
     */
    private boolean loadFailed = false;

    /**
     * Lets the adapter retry the current page, including a page that failed.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                loadMessages();
            }
            return false;
        }
    });


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_private_msg);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        // The first request runs only after initView has wired the adapter and listeners.
        loadMessages();
    }

    private void initView() {
        privateMsgApi = new ForumApi3<>();
        messageAdapter = new PrivateMsgAdapter(mContext, handler);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadMessages();
            }
        });
        recyclerView.setAdapter(messageAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: 21 items, the last visible position is 20, and no request is
                    // running. Then 20 + 1 == 21 triggers a load of the next page.
                    if (lastVisiblePosition + 1 == messageAdapter.getItemCount() && !loading){
                        // 加载更多
                        messageAdapter.setFooterState(1);
                        // Page advances before the request; a failed page is asked for again on
                        // the next scroll.
                        if (!loadFailed) {
                            // Example: page 2 fails, so the next scroll asks for 2 again. After it
                            // succeeds, the following scroll asks for 3.
                            page++;
                        }
                        loadMessages();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void loadMessages() {
        // Set before the call, so scroll events that arrive while this request is pending cannot
        // start another one.
        loading = true;
        privateMsgApi.loadRecords(page, new ResultCallback2<ResultPrivateMsgEntity>() {
            @Override
            public void onSuccess(ResultPrivateMsgEntity result) {
                super.onSuccess(result);
                loadingView.dismissLoading();
                int responseCode = result.getRet();
                if (responseCode == 0) {
                    int size = result.getData().size();
                    loadFailed = false;
                    if (page == 1) {
                        messageAdapter.clear();
                        // An empty first page shows the empty view. The empty list still goes to
                        // addItems, and the footer is set to state 2.
                        if (size == 0){
                            loadingView.showEmpty(true);
                        }
                    }
                    messageAdapter.addItems(result.getData());
                    // A full page of 10 sets footer state 1. Fewer rows sets state 2.
                    updateFooterState(size);
                } else {
                    messageAdapter.setFooterState(3);
                    loadFailed = true;
                    // firstLoad is already cleared in onBefore, so the first page is checked instead
                    if (page == 1) {
                        loadingView.showFailed(true, responseCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry keeps the current page, which is 1 here.
                                loadMessages();
                            }
                        });
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading(true);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                swipeRefreshLayout.setRefreshing(false);
                // Cleared last, so the next scroll-to-end can start a request.
                loading = false;
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                Toast.makeText(mContext, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                messageAdapter.setFooterState(3);
                // Marks the page as failed, so the next load-more repeats this page instead of
                // advancing.
                loadFailed = true;
                if (page == 1) {
                    loadingView.showFailed(true, statusCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMessages();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same thresholds as the tip-message screen: 10 or more rows gives state 1, and 0 to 9 rows
     * gives state 2.
     */
    private void updateFooterState(int size) {
        if (size >= 10) {
            messageAdapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            messageAdapter.setFooterState(2);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initData() {

    }
}
