/*
 * Shows a paged list of friends of type 1 fetched through ForumApi3.loadListByType. The initial
 * call in init, pull to refresh (after resetting page to 1), a scroll that stops at the last
 * position, and the adapter's message 1 all go through the same loadData. They share page and
 * loading. page advances only when 10 or more rows arrive, and loading stops the scroll listener
 * from firing while a request is pending.
 */
package com.melveto.forum.activity.My.myFriends;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.FollowsAdapter;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.my.ResultFriendsEntity;
import com.melveto.forum.request.ForumApi3;
import com.squareup.okhttp.Request;

/**
 * The users I follow (user/friends, type 1), with pull to refresh and a next page when the list's end shows.
 */
public class MyFollowsFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FollowsAdapter adapter;
    private ForumApi3<ResultFriendsEntity> friendsApi;
    /**
     * Page number for the next request; 1 at start and after each refresh.
     */
    private int page = 1;
    /**
     * Set in onBefore and cleared in onAfter; the scroll listener is the only reader.
     */
    private boolean loading;

    /**
     * Passed to the adapter so message 1 can reload the current page. Returning false lets the
     * Handler's own handleMessage see the message too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                loadData();
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_reply_forum_list;
    }

    @Override
    protected void init() {
        swipeRefreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        friendsApi = new ForumApi3<>();
        adapter = new FollowsAdapter(mContext, handler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Needs an idle list whose last visible position is the adapter's last; for
                // example, 21 items and position 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadData();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page back to 1 makes onSuccess clear the list before adding rows.
                page = 1;
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        friendsApi.loadListByType(1, page, new ResultCallback2<ResultFriendsEntity>() {
            @Override
            public void onBefore(Request request) {
                loading = true;
            }

            @Override
            public void onAfter() {
                loading = false;
                // Ends the loading state and stops the refresh spinner when the request is over.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(3);
            }

            @Override
            public void onSuccess(ResultFriendsEntity result) {
                // A bad ret or null data gets the same footer state 3 as a failed request, and
                // nothing else changes.
                if (result.getRet() != 0 || result.getData() == null) {
                    adapter.setFooterState(3);
                    return;
                }
                // The first page replaces the rows, and any later page is added after them.
                if (page == 1) {
                    adapter.clearFriends();
                }
                adapter.addFriends(result.getData());
                // A page of at least 10 rows means more may exist, so page goes up by one and the
                // footer goes to 1. A shorter page, such as 3 rows, sets footer 2 and keeps page.
                if (result.getData().size() >= 10) {
                    page++;
                    adapter.setFooterState(1);
                } else {
                    adapter.setFooterState(2);
                }
            }
        });
    }
}
