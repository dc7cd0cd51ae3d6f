/*
 * Loads pages of home activities through FeedApi.loadLatestPosts into an ActivityListAdapter.
 * setup() binds the views with ButterKnife, wires the back button and the refresh and scroll
 * listeners, and loads page 1. loadPage() requests the current page, and its callback clears or
 * appends rows and sets the footer. The loading flag is set in loadPage() and cleared in
 * onAfter(), and it stops scrolling from starting a second request while one is running.
 */
package com.melveto.forum.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.home.HomeActivitysEntity;
import com.melveto.forum.fragment.adapter.ActivityListAdapter;
import com.melveto.forum.request.FeedApi;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * The home activities list on a screen of its own: pages of home/activities, pull to refresh
 * restarts at page 1 and scrolling to the end loads the next page.
 */
public class HomeActivityActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private FeedApi<HomeActivitysEntity> request;
    private ActivityListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int page = 1;
    private boolean loading;
    private boolean noMoreData;

    @Override
    protected void setup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homeactivity);
        ButterKnife.bind(this);
        request = new FeedApi<>();
        // The list starts empty; rows arrive only through addActivities().
        adapter = new ActivityListAdapter(this, new ArrayList<HomeActivitysEntity.DataEntity>(), new Handler());
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(this);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs an idle scroll, the last item in view, no request in flight, and
                // a previous page of at least 10 rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !noMoreData
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // The counter is advanced before the request, so page always names the page
                    // being loaded.
                    page++;
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        loading = true;
        // Captured so the callback acts on the page this request asked for, even if a refresh
        // changes page before the answer arrives.
        final int pageNum = page;
        request.loadLatestPosts(pageNum, new ResultCallback2<HomeActivitysEntity>() {
            @Override
            public void onSuccess(HomeActivitysEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setFooterState(3);
                    return;
                }
                if (pageNum == 1) {
                    // Page 1 replaces the list, which is how a refresh drops the old rows.
                    adapter.clearActivities();
                }
                // New rows are inserted at the current item count, after the rows already shown.
                adapter.addActivities(response.getData(), adapter.getItemCount());
                // Fewer than 10 rows marks the end: 6 rows gives footer state 2 and stops
                // load-more, while 10 rows gives state 1.
                noMoreData = response.getData().size() < 10;
                adapter.setFooterState(noMoreData ? 2 : 1);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(3);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears the in-flight flag and stops the refresh spinner once the request has
                // finished.
                loading = false;
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage();
    }
}
