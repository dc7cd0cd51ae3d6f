/*
 * Shows the user's replied items as a paged list with pull-to-refresh and load-on-scroll.
 * prepareView binds the views, wires the listeners, gives MyPaiReplyAdapter the handler and starts
 * the first load. loadData requests pageIndex through loadPageByKey. onSuccess clears the adapter
 * on page 1, adds the items and calls onPageLoaded, which advances pageIndex and sets the footer
 * state that the scroll listener reads. isLoading is set in loadData and cleared in onError and
 * onSuccess, which keeps scroll loads from overlapping.
 */
package com.melveto.forum.activity.My.mypai;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.activity.adapter.MyPaiReplyAdapter;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.entity.my.ResultMyReplyPaiEntity;
import com.squareup.okhttp.Request;

/**
 * 我回复的帖子
 */

public class MyReplyPaiFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ForumApi3<ResultMyReplyPaiEntity> dataLoader;
    private MyPaiReplyAdapter adapter;
    Context context;
    /**
     * 1-based page to request next; refresh resets it to 1 and onPageLoaded advances it.
     */
    int pageIndex = 1;
    private boolean firstLoad = true;
    private boolean isLoading = false;

    /**
     * A message with what == 1 reloads the current pageIndex; returning false lets the Handler's
     * own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                loadData();
            }
            return false;
        }
    });

    @Override
    protected void prepareView() {
        ButterKnife.bind(this, getRootView());
        dataLoader = new ForumApi3<ResultMyReplyPaiEntity>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so onSuccess clears the adapter before adding.
                pageIndex = 1;
                loadData();
            }
        });

        context = getContext();
        adapter = new MyPaiReplyAdapter(context, handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page once scrolling stops at the last adapter position, unless
                // the footer is in state 2 (set after an empty page) or a load is running. State
                // 3, set after a failure, still lets this retry the same page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.getFooterState() != 2 && !isLoading) {
                    adapter.setFooterState(1);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stores the last visible position so the idle check sees where scrolling ended.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadData();
    }


    private void loadData() {
        // No onAfter is overridden here, so onError and onSuccess must both clear this flag, or
        // scroll loading stays blocked.
        isLoading = true;
        dataLoader.loadPageByKey(pageIndex + "",new ResultCallback2<ResultMyReplyPaiEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    // Only the first request shows the loading view.
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                // Cleared before the try block, so an exception inside it still leaves scroll
                // loads possible.
                isLoading = false;
                try {
                    Toast.makeText(context, getResources().getString(R.string.loading_failed),
                            Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    if (pageIndex == 1) {
                        loadingView.showFailed(false, i);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                    // This callback has no onAfter, so the refresh spinner is stopped here;
                    // onSuccess stops it in both of its branches.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ResultMyReplyPaiEntity resultPaiEntity) {
                super.onSuccess(resultPaiEntity);
                // Cleared before the try block, so an exception while reading the response, such
                // as from missing data, does not block later loads.
                isLoading = false;
                try {

                    loadingView.dismissLoadingView();
                    int ret = resultPaiEntity.getRet();
                    // ret 0 is a usable answer; any other value gets footer state 3 and, on page
                    // 1, the failure view with ret as the code.
                    if (ret == 0) {
                        int size = resultPaiEntity.getData().size();
                        // Page 1 drops the old rows, so a refresh replaces the list; an empty
                        // first page shows the empty view.
                        if (pageIndex == 1) {
                            adapter.clear();
                            if (size == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "空空如也，暂时还没有回复哦~");
                            }
                        }
                        adapter.addItems(resultPaiEntity.getData());
                        onPageLoaded(size);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        adapter.setFooterState(3);
                        if (pageIndex == 1) {
                            loadingView.showFailed(false, ret);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Any non-empty page advances. For example, 4 items move pageIndex from 1 to 2 with footer
     * state 1. An empty page sets state 2, which stops further scroll loads.
     */
    private void onPageLoaded(int size) {
        if (size > 0) {
            pageIndex++;
            adapter.setFooterState(1);
        } else if (size == 0) {
            adapter.setFooterState(2);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_pai_list;
    }
}
