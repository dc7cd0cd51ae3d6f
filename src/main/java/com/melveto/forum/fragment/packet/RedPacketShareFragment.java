/*
 * Shows a paged list of share red packets from ForumApi4, chosen by listType, which can be 1 or 2.
 * Handler message 1 from the adapter switches listType and reloads from page 1, while message 1103
 * reloads the current page. loadData sends listType and page; handleResult replaces the data on
 * page 1 or appends the list on later pages, and sets hasMore from the page size. The scroll
 * listener loads more only when a request is not running (requestIdle), hasMore is set and the
 * last scroll moved downward. The fragment is registered on the application bus, and a ScrollState
 * event restarts at page 1.
 */
package com.melveto.forum.fragment.packet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.packet.RedPacketShareEntity;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.fragment.adapter.RedPacketShareAdapter;
import com.melveto.forum.request.ForumApi4;
import com.squareup.okhttp.Request;

/***
 * 分享红包
 */

public class RedPacketShareFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private RedPacketShareAdapter adapter;

    private int page = 1;
    /**
     * Starts false, so load-more stays off until some page returns more than 5 items.
     */
    private boolean hasMore = false;
    /**
     * Sent as the first request argument and passed to setData. Only 1 and 2 are ever assigned.
     */
    private int listType = 1;
    /**
     * False from onBefore until onAfter. Its default is false, so scroll loads are blocked until
     * the first request finishes.
     */
    private boolean requestIdle;

    /**
     * Message 1 flips listType and restarts at page 1; message 1103 reloads the current page and
     * type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    /* 更换红包 */
                    if (listType == 1) {
                        // Example: 1 becomes 2, and 2 (or any other value) becomes 1.
                        listType = 2;
                    } else {
                        listType = 1;
                    }
                    page = 1;
                    loadData();
                    break;
                case 1103:
                    // the adapter asks to load again
                    loadData();
                    break;
            }
        }
    };

    private ForumApi4<RedPacketShareEntity> loader;

    public static RedPacketShareFragment newInstance() {
        Bundle args = new Bundle();
        RedPacketShareFragment fragment = new RedPacketShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void prepareView() {

        initRecycler();
        setListeners();

        if (statusView != null)
            statusView.showLoadingWithTitle(false);

        // Registered after the loading view is shown and before the first request, and
        // unregistered in onDestroy.
        MyApplication.getBus().register(this);

        loadData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    private void initRecycler() {
        adapter = new RedPacketShareAdapter(activity, handler);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1 with the current listType. requestIdle is not checked here.
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            // The dy of the latest scroll step. A positive value means the last movement went
            // toward the end of the list.
            private int lastDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: the list holds 7 items including the footer, scrolling stops on
                // position 6 after a downward step, and the last page had more than 5 items, so
                // the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && requestIdle && hasMore && lastDy > 0) {
                    // footer state: loading more
                    adapter.setFooterState(1103);
                    // Advanced before the request. A failed load-more therefore retries the higher
                    // page.
                    page++;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                lastDy = dy;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        if (loader == null) {
            loader = new ForumApi4<>();
        }
        loader.fetchListByType(listType, page, new ResultCallback2<RedPacketShareEntity>() {
            @Override
            public void onSuccess(RedPacketShareEntity result) {
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                requestIdle = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                requestIdle = true;
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                // The spinner is stopped on both failure and success, because onAfter does not
                // handle it.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (statusView != null) {
                    statusView.showFailedWithCodeAndTitle(false, errCode);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries with the current listType and page.
                            loadData();
                        }
                    });
                } else adapter.setFooterState(1106); // footer state: failed
            }

            public void handleResult(RedPacketShareEntity result) {
                super.onSuccess(result);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // ret 0 means success. Any other value is shown as a failure code below.
                if (result.getRet() == 0) {
                    if (statusView != null) {
                        statusView.hide();
                    }

                    // Page 1 hands the whole data object and listType to the adapter, while later
                    // pages append only the list.
                    if (page == 1) adapter.setData(listType, result.getData());
                    else adapter.appendItems(result.getData().getList());

                    // 1104: more can be loaded, 1105: nothing more to load
                    if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 5) {
                        adapter.setFooterState(1104);
                        hasMore = true;
                    } else {
                        adapter.setFooterState(1105);
                        hasMore = false;
                    }
                } else {
                    if (statusView != null) {
                        statusView.showFailedWithCodeAndTitle(false, result.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else adapter.setFooterState(1106);
                }
            }
        });
    }

    /**
     * Reloads from page 1, keeping the current listType.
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
