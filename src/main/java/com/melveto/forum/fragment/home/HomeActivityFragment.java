/*
 * Shows a paged, pull-to-refresh list of activities fetched through FeedApi.loadLatestPosts.
 * initPage builds the views and requests page 1. The swipe listener restarts at page 1, and the
 * scroll listener moves to the next page when the list stops on its last item. Every load ends in
 * the shared callback, which clears the adapter on page 1, appends the rows, and sets the footer
 * state and the noMoreData flag that gates the next scroll load. page and noMoreData are shared
 * between the listeners and the callback.
 */
package com.melveto.forum.fragment.home;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.home.HomeActivitysEntity;
import com.melveto.forum.fragment.adapter.ActivityListAdapter;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class HomeActivityFragment extends BaseFragment {

    /**
     * recyclerView and swiperefreshlayout are assigned directly by
     * HomeActivityFragment_ViewBinding from the layout's ids, which is why they are
     * package-private rather than private.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private ActivityListAdapter adapter;
    private Handler handler;
    private List<HomeActivitysEntity.DataEntity> activities;
    private LinearLayoutManager layoutManager;
    /**
     * Current page number: set to 1 by initPage and pull-to-refresh, raised by the scroll
     * listener, and read again by the retry click handlers.
     */
    private int page;
    /**
     * True when the latest page held fewer than 10 rows. The scroll listener also sets it just
     * before requesting the next page, so further idle-at-bottom events don't start a second load
     * while one is pending.
     */
    private boolean noMoreData;
    private FeedApi<HomeActivitysEntity> request;

    @Override
    protected void initPage() {
        initViews();
        // Paging starts from page 1, so the pageNum == 1 branches (clear, empty view, failure
        // view) also run for this first load.
        page = 1;
        loadPage(page);
    }

    /**
     * Requests one page and handles the reply, with pageNum deciding whether the page-1 handling
     * applies. Only ret 0 counts as success. Any other ret, like a transport error, sets footer
     * state 3 and, for page 1 only, shows the failure view with a retry.
     */
    private void loadPage(final int pageNum) {
        request.loadLatestPosts(pageNum, new ResultCallback2<HomeActivitysEntity>() {
            @Override
            public void onSuccess(HomeActivitysEntity response) {
                super.onSuccess((response));
                try {
                    loadingView.dismissLoading();
                    if (((HomeActivitysEntity) response).getRet() == 0) {
                        final int size = ((HomeActivitysEntity) response).getData().size();
                        // On page 1 the old rows are cleared before the new ones are added, so a
                        // refresh replaces the list instead of extending it. The empty view
                        // appears only when that first page has no rows.
                        if (pageNum == 1) {
                            adapter.clearActivities();//刷新列表
                            if (size == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "这两天没有活动安排哦，敬请期待~");
                            }
                        }
                        // Inserting at the current item count puts the new rows after those
                        // already shown.
                        adapter.addActivities(((HomeActivitysEntity) response).getData(), adapter.getItemCount());
                        updateLoadState(((HomeActivitysEntity) response).getData().size());
                        // A page with fewer than 10 rows is taken as the last. For example, 7 rows
                        // sets noMoreData, so reaching the bottom no longer loads. Exactly 10 rows
                        // clears it, and the next idle-at-bottom scroll requests page + 1.
                        if (((HomeActivitysEntity) response).getData().size() < 10) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                    } else {
                        adapter.setFooterState(3);
                        if (pageNum == 1) {
                            loadingView.showFailed(((HomeActivitysEntity) response).getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retries with the page field, which on a first load is still
                                    // 1.
                                    loadPage(page);
                                }
                            });
                        }
                    }
                    // The field is null once unbind has run, so a reply that arrives after that
                    // must not touch the spinner.
                    if (swiperefreshlayout != null)
                        swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Handled like a non-zero ret: footer state 3 and the spinner stopped, plus the
                // failure view with retry only for page 1. Rows from earlier pages stay shown.
                adapter.setFooterState(3);
                if (swiperefreshlayout != null)
                    swiperefreshlayout.setRefreshing(false);
                if (pageNum == 1) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage(page);
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps the latest page's row count to a footer state: 10 or more gives 1, and 0 to 9 gives 2.
     * A list size can't be negative, so one of the two branches always runs.
     */
    private void updateLoadState(int size) {
        try {
            if (size >= 10) {
                adapter.setFooterState(1);//显示正在加载更多
            } else if (size >= 0 && size < 10) {
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        request = new FeedApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 下拉刷新
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage(page);
            }
        });
        recyclerView.setHasFixedSize(true);//true视图不会改变大小
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // Loads the next page when scrolling stops with the last adapter position visible. With 11
        // items and last visible position 10, 10 + 1 == 11 triggers the load. Setting noMoreData
        // first makes this fire once per page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!noMoreData) {//还有更多数据可加载
                        noMoreData = true;
                        page += 1;
                        loadPage(page);
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The listeners and callbacks only read adapter when events fire, so creating it after
        // registering them still works.
        adapter = new ActivityListAdapter(getActivity(), activities, handler);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            int mCurrentPosition = layoutManager.findFirstVisibleItemPosition();
            if (mCurrentPosition > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homeactivity;
    }
}
