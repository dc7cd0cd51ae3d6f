/*
 * Shows a paged list of red packets from ForumApi3, with pull-to-refresh, load-more on scroll and
 * updates from application bus events. prepareView registers on the bus, shows the loading view,
 * sets up the recycler and listeners, and loads page 1. The scroll listener increments page before
 * calling loadData, while refresh and ScrollState events reset it to 1. handleResult therefore
 * treats page 1 through the full-screen status view and later pages through the adapter footer.
 * The loading flag lives from onBefore to onAfter, and only the scroll listener reads it.
 * RedPacketState events patch single items without a reload.
 */
package com.melveto.forum.fragment.packet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.adapter.RedPacketAdapter;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.my.OpenRedPacketEntity;
import com.melveto.forum.entity.my.RedPacketListEntity;
import com.melveto.forum.event.RedPacketState;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.request.ForumApi3;
import com.squareup.okhttp.Request;

/***
 * 活动红包
 */

public class RedPacketActivitiesFragment extends BaseFragment {

    /**
     * Assigned by RedPacketActivitiesFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private RedPacketAdapter adapter;

    /**
     * Already advanced when a load-more request is sent, so handleResult sees the number of the
     * page it asked for.
     */
    private int page = 1;
    /**
     * True between onBefore and onAfter. Refresh and bus events do not check it, so they can start
     * a request while another is running.
     */
    private boolean loading = false;

    /**
     * Message 1103 from the adapter reloads the current page; page is not changed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // the adapter asks to load again
            if (msg.what == 1103) {
                loadData();
            }
        }
    };

    private ForumApi3<RedPacketListEntity> loader;

    public static RedPacketActivitiesFragment newInstance() {
        Bundle args = new Bundle();
        RedPacketActivitiesFragment fragment = new RedPacketActivitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void prepareView() {
        // Registered before the first load and unregistered in onDestroy, so onEvent can run from
        // then until destruction.
        MyApplication.getBus().register(this);

        if (statusView != null)
            statusView.showLoadingWithTitle(false);

        initRecycler();
        setListeners();

        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    private void initRecycler() {
        adapter = new RedPacketAdapter(activity, handler);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void setListeners() {
        // Retrying from the failure view reloads whatever page is current.
        statusView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is not blocked by loading, and it always restarts from page 1.
                page = 1;
                loadData();
            }
        });

        // Returning false leaves touch handling to the RecyclerView itself.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 1104: more can be loaded, 1103: loading more
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !loading && adapter.getFooterState() == 1104) {
                    adapter.setFooterState(1103);
                    // page is incremented before the request, so a failed load-more keeps the
                    // higher page for the next attempt.
                    page++;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        if (loader == null) {
            loader = new ForumApi3<>();
        }
        loader.loadEnvelopePage(page, new ResultCallback2<RedPacketListEntity>() {

            @Override
            public void onSuccess(RedPacketListEntity result) {
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // loading is set only once the request actually begins, not when loadData is
                // called.
                loading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                // Stops the refresh spinner after every request.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                // Errors are shown on the full-screen status view whether or not the failed page
                // was the first.
                statusView.showFailedWithCodeAndTitle(false, errCode);
            }

            public void handleResult(RedPacketListEntity result) {
                super.onSuccess(result);
                // Example: page 1 with 3 records calls setData, sets footer 1104 and then 1105
                // because 3 < 5. Page 2 with 8 records is appended, leaving footer 1104.
                if (result != null && result.getData() != null) {
                    if (result.getData().size() > 0) {
                        adapter.setFooterState(1104);
                        statusView.hide();
                        if (page == 1) {
                            adapter.setData(result.getData());
                            if (result.getData().size() < 5) {
                                // footer state: nothing more to load
                                adapter.setFooterState(1105);
                            }
                        } else {
                            adapter.addData(result.getData());
                        }
                    } else {
                        // An empty first page shows the empty view; an empty later page just ends
                        // the list with footer 1105.
                        if (page == 1) {
                            statusView.showEmptyWithTitle(false);
                        } else {
                            adapter.setFooterState(1105);
                        }
                    }
                } else {
                    // A null result or null data is shown as a failure with code 0 on page 1; on
                    // later pages the footer is set to 1103.
                    if (page == 1) {
                        statusView.showFailedWithCodeAndTitle(false, 0);
                    } else {
                        adapter.setFooterState(1103);
                    }
                }

            }

        });

    }

    /**
     * Null content means only a packet's state changed: the senders put the packet's
     * user_envelope_id in status and its new state in position. Otherwise the opened packet's
     * content is applied.
     */
    public void onEvent(RedPacketState redPacketState) {
        if (redPacketState.getContent() == null) {
            adapter.updateStatus(redPacketState.getStatus(), redPacketState.getPosition());
        } else {
            OpenRedPacketEntity.RedPacketContentEntity entity = redPacketState.getContent();
            adapter.updateContent(entity);
        }
    }

    /**
     * Any ScrollState event, whatever it contains, shows the loading view and reloads from page 1.
     */
    public void onEvent(ScrollState scrollState) {
        if (statusView != null) {
            statusView.showLoadingWithTitle(false);
        }

        page = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in prepareView.
        MyApplication.getBus().unregister(this);
    }

}
