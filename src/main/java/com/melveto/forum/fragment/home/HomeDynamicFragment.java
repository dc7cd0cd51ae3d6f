/*
 * Shows a paged, pull-to-refresh timeline fetched through FeedApi.loadTimelinePosts. Each request
 * sends the page number plus four cursor strings taken from the previous reply. initPage builds
 * the views, shows the loading view and requests page 1. Pull-to-refresh blanks the cursors and
 * restarts at page 1, and the scroll listener requests the next page when the list settles on its
 * last item. The shared callback clears the adapter on page 1, appends the rows, sets the footer
 * and noMoreData, and stores the cursors for the next request.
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
import com.melveto.forum.entity.home.HomeDynamicEntity;
import com.melveto.forum.fragment.adapter.HomeDynamicAdapter;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class HomeDynamicFragment extends BaseFragment {
    /**
     * Both views are assigned directly by HomeDynamicFragment_ViewBinding, so these fields must
     * stay visible within the package.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private FeedApi<HomeDynamicEntity> request;
    private Handler handler;
    private int page;
    private HomeDynamicAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean noMoreData;
    /**
     * These cursor strings are sent with every request and replaced after each successful reply.
     * firstSort and lastSort hold the sort values of the first and last rows whose type is not
     * 401, and lastPostId and lastSideId come from the reply's data. They are null before the
     * first reply and empty strings after a refresh.
     */
    private String firstSort;
    private String lastSort;
    private String lastPostId;
    private String lastSideId;

    @Override
    protected void initPage() {
        initViews();
        loadingView.showLoading(false);
        // page starts at 1 here, as on refresh, and the cursor strings are null. The page-1
        // handling (clear, empty view, error view) applies to this first load.
        page = 1;
        loadPage(page);
    }

    private void initViews() {
        request = new FeedApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until onSuccess or onAfter turns it off.
                swiperefreshlayout.setRefreshing(true);
                page = 1;
                // The cursors are blanked so the page-1 request does not carry the previous list's
                // position.
                firstSort = "";
                lastSort = "";
                lastPostId = "";
                lastSideId = "";
                loadPage(page);
            }
        });
        recyclerView.setHasFixedSize(true);//列表可以固定大小
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);//不支持嵌套滑动
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置动画效果
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            // lastVisiblePosition is updated on every scroll and read when scrolling stops. With
            // 21 items and last visible position 20, 20 + 1 == 21 triggers the next load.
            // noMoreData is set before the request so later idle events don't start another while
            // it is pending.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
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
        adapter = new HomeDynamicAdapter(getActivity(), handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The request is built from the page field and the four cursor fields, while pageNum only
     * picks the page-1 handling in the callback. Success needs ret 0. A non-zero ret shows the
     * failure view for any page, but a transport error shows it only for page 1.
     */
    private void loadPage(final int pageNum) {
        request.loadTimelinePosts(page, lastSort, lastSideId, lastPostId, firstSort, new ResultCallback2<HomeDynamicEntity>() {
            @Override
            public void onSuccess(HomeDynamicEntity response) {
                super.onSuccess((response));
                try {
                    loadingView.dismissLoading();
                    if (((HomeDynamicEntity) response).getRet() == 0) {
                        final int size = ((HomeDynamicEntity) response).getData().getList().size();
                        // Page 1 replaces the list, and an empty first page shows the empty view.
                        if (pageNum == 1) {
                            adapter.clearItems();//刷新列表
                            if (size == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        adapter.addItems(((HomeDynamicEntity) response).getData().getList(), adapter.getItemCount());

                        // Any non-empty page keeps loading enabled: 3 rows leave noMoreData false
                        // with footer 1. Only an empty page sets it true, with footer 2.
                        if (size > 0) {
                            noMoreData = false;
                            adapter.setFooterState(1);
                        } else {
                            noMoreData = true;
                            adapter.setFooterState(2);
                        }
                        // The cursors are replaced from this reply, so the next request sends its
                        // values. The + "" concatenation turns the ids into their string form.
                        if (((HomeDynamicEntity) response).getData() != null) {
                            lastSideId = ((HomeDynamicEntity) response).getData().getLast_side_id() + "";
                            lastPostId = ((HomeDynamicEntity) response).getData().getLast_post_id() + "";
                            lastSort = getLastSort(((HomeDynamicEntity) response).getData().getList());
                            firstSort = getFirstSort(((HomeDynamicEntity) response).getData().getList());
                        }
                    } else {
                        adapter.setFooterState(3);
                        loadingView.showFailed(((HomeDynamicEntity) response).getRet());
                        // The retry reloads the current page field with the cursors as they stand.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage(page);
                            }
                        });
                    }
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
                // The spinner is stopped here as well, since onError does not stop it.
                super.onAfter();
                try {
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A transport error changes the view only for page 1, where the retry first shows
                // the loading view again. For later pages the footer and noMoreData stay as they
                // were.
                if (pageNum == 1) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            loadPage(page);
                        }
                    });
                }
            }
        });
    }

    //跳过类型为401的条目
    private String getFirstSort(List<HomeDynamicEntity.DataEntity.ListEntity> list) {
        // Scans from the front and returns the sort of the first row whose type is not 401. For
        // types 401, 402, 401 it returns the second row's sort. An empty list, or one with only
        // 401 rows, gives an empty string.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getType().equals("401"))
                return list.get(i).getSort();
        }
        return "";
    }

    //跳过类型为401的条目
    private String getLastSort(List<HomeDynamicEntity.DataEntity.ListEntity> list) {
        // Applies the same rule from the back. For types 402, 403, 401 the trailing 401 is skipped
        // and the second row's sort is returned.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).getType().equals("401"))
                return list.get(i).getSort();
        }
        return "";
    }

    @Override
    public void scrollToTop() {
        // A first visible row past 20 is first moved to 20 without animation, so the smooth scroll
        // to 0 stays short however deep the list is.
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
        return R.layout.fragment_homedynamic;
    }
}
