/*
 * Shows a list of hot posts with pull-to-refresh, loading one page at a time through
 * FeedApi.loadHotPosts. init builds the views and then asks for page 1. A pull resets page to 1,
 * and reaching the last item while idle asks for the next page. Each response goes to
 * handleResult: page 1 clears the adapter, the items are appended, and the footer state and
 * loadingMore are set from how many items came back. A failed page 1 shows the failed view with a
 * retry click. A failed later page rolls page back, and onAfter stops the refresh spinner.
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
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.home.HomeHotEntity;
import com.melveto.forum.fragment.adapter.HomeHotAdapter;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class HomeHotFragment extends BaseFragment {


    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Handler handler;
    private HomeHotAdapter adapter;
    private FeedApi<HomeHotEntity> dataLoader;
    private LinearLayoutManager layoutManager;
    private List<HomeHotEntity.DataEntity> dataList;
    /**
     * Guards the scroll listener from starting a second page load; cleared after a page with
     * at least 5 items arrives or a next-page load fails.
     */
    private boolean loadingMore = false;
    /**
     * Number of the most recent page requested, starting at 1; page 1 is the only one that clears
     * the list and can show the empty view.
     */
    private int page = 1;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_homehot;
    }

    @Override
    protected void init() {
        initViews();
        loadData(page);
    }

    private void initViews() {

        dataLoader = new FeedApi<HomeHotEntity>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes handleResult clear the adapter before inserting, so a
                // refresh replaces the list instead of appending to it.
                page = 1;
                loadData(page);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle-state check below can tell whether the last row
            // is on screen.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The last visible index plus one equals the item count only when the final row is
                // visible. With 20 items, position 19 triggers a load and position 18 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount()) {

                    //设置正在加载更多
                    if (!loadingMore) {
                        loadingMore = true;
                        // Page is incremented before the request; a failed next-page load
                        // steps it back so the same page is asked for again.
                        page++;
                        loadData(page);
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new HomeHotAdapter(getActivity(), dataList, handler);
        recyclerView.setAdapter(adapter);

    }


    /**
     * pageIndex is captured by the callbacks, so each response is handled for the page it asked
     * for even if page changes while the request is in flight.
     */
    private void loadData(final int pageIndex) {


        dataLoader.loadHotPosts(pageIndex, new ResultCallback2<HomeHotEntity>() {


            @Override
            public void onSuccess(HomeHotEntity response) {
                handleResult(response);
            }

            public void handleResult(HomeHotEntity response) {
                super.onSuccess(response);
                // Any exception while handling the response is printed and swallowed, leaving the
                // list and flags as they were.
                try {

                    loadingView.dismissLoadingView();
                    if (response.getRet() == 0) {


                        int size = response.getData().size();
                        // Page 1 clears the list first, and the empty view appears only when page
                        // 1 returns no items; later empty pages just leave the list as is.
                        if (pageIndex == 1) {
                            adapter.clearList();
                            if (size == 0) {
                                loadingView.showEmpty();
                            }
                        }

                        // Inserting at the current item count appends the new items after the
                        // existing ones.
                        adapter.insertItems(response.getData(), adapter.getItemCount());
                        updateLoadMoreState(response.getData().size());

                        // A page with fewer than 5 items is treated as the last one. With 3 items,
                        // loadingMore stays true and the footer state becomes 2, so scrolling to
                        // the bottom requests nothing more until a refresh brings a full page.
                        if (size < 5) {
                            loadingMore = true;
                        } else {
                            loadingMore = false;
                        }


                    } else {
                        // Any nonzero ret sets footer state 3 and shows the failed view with that
                        // ret value.
                        adapter.setLoadState(3);
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry reads the page field when clicked, not the pageIndex
                                // of the failed request.
                                loadData(page);
                            }
                        });
                    }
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
                // unbind in the view binding sets this field to null, so the check covers a
                // response that arrives after the views were released.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {

                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {

                // Failures on later pages show the failed footer and allow another attempt.
                if (pageIndex == 1) {
                    loadingView.showFailed(code);

                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(page);
                        }
                    });


                } else {
                    // Rolling back from pageIndex rather than decrementing page: if a request for
                    // page 3 fails, page becomes 2 and the next scroll to the bottom asks for 3
                    // again.
                    page = pageIndex - 1;
                    adapter.setLoadState(3);
                    loadingMore = false;
                }
            }

        });
    }


    /**
     * Maps a page size to a footer state: 5 or more gives 1, and 0 to 4 gives 2. A list size is
     * never negative, so every page sets one of the two.
     */
    private void updateLoadMoreState(int size) {

        if (size >= 5) {
            adapter.setLoadState(1);
        } else if (size >= 0 && size < 5) {
            adapter.setLoadState(2);
        }


    }


    /**
     * When the first visible row is past index 5, the list jumps to row 5 first so the smooth
     * scroll only travels a few rows. From row 40, it jumps to 5 and then animates to 0.
     */
    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 5) {
                recyclerView.scrollToPosition(5);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }


}
