/*
 * Shows a paged, pull-to-refresh list of topic ranking entries. initPage builds the views and
 * requests page 1. A swipe resets page to 1, and an idle scroll that leaves the last adapter item
 * on screen increments page, but only when loading is false. Every request goes through loadPage,
 * whose callback either fills the adapter or shows a failure view with a retry. The loading flag
 * and the page field are shared by the scroll listener, the handler and the request callbacks.
 */
package com.melveto.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.pai.PaiTopicRankEntity;
import com.melveto.forum.fragment.pai.adapter.PaiTopicRankAdapter;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiTopicRankFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PaiTopicRankAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String topicType;
    private int page = 1;
    private ForumApi2<PaiTopicRankEntity> pageLoader;
    /**
     * Starts true so no scroll-triggered request can go out before the first page answers; only a
     * successful response with at least one item sets it false.
     */
    private boolean loading = true;
    private List<PaiTopicRankEntity.DataEntity> topics = new ArrayList<>();
    /**
     * Message 1 arrives through the handler given to the adapter and re-requests the current page
     * without changing it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadPage(page);
                    break;
            }
        }
    };

    @Override
    protected void initPage() {
        initViews();
        loadPage(page);
    }

    private void initViews() {
        pageLoader = new ForumApi2<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1; the old rows are cleared only when that
                // answer arrives with ret 0.
                page = 1;
                loadPage(page);
            }
        });

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Cached in onScrolled so that onScrollStateChanged can check, once scrolling settles,
            // whether the end of the list is visible.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check holds only when the final adapter item is on screen. For example, with
                // 20 items, position 19 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!loading) {
                        // Set before the request so that further idle events at the end do not
                        // advance page again until a response with data clears it.
                        loading = true;
                        page++;
                        loadPage(page);
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new PaiTopicRankAdapter(getActivity(), topics, topicType, handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The request itself sends the page field. The parameter only decides, inside the callbacks,
     * whether first-page handling (clearing, the empty view, the failure view) applies.
     */
    private void loadPage(final int page) {
        pageLoader.loadFollowing(PaiTopicRankFragment.this.page, new ResultCallback2<PaiTopicRankEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and error, so the refresh spinner stops either way.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                // On page 1 the whole screen switches to a failure view whose click repeats the
                // request for the current page; later pages only change the footer.
                adapter.setFooterState(3);
                if (page == 1) {
                    stateLayout.showFailed(ret);
                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadPage(PaiTopicRankFragment.this.page);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(PaiTopicRankEntity response) {
                handleResult(response);
            }

            public void handleResult(PaiTopicRankEntity response) {
                super.onSuccess(response);
                try {
                    stateLayout.showContent();
                    // ret 0 marks a usable answer; any other value takes the same failure handling
                    // as a request error.
                    if (response.getRet() == 0) {
                        int dataSize = response.getData().size();
                        //第一页时清空旧数据,无数据则显示空视图
                        if (page == 1) {
                            adapter.clearData();
                            if (dataSize == 0)
                                stateLayout.showEmpty();
                        }
                        // Example: a page of 3 items sets loading false and footer state 1, and
                        // then, being under 5 items, footer state 2. Loading stays false, so
                        // reaching the end again still asks for the next page. An empty page sets
                        // loading true, which stops scroll loads until a later answer with data.
                        if (dataSize > 0) {
                            loading = false;
                            adapter.setFooterState(1);
                        } else {
                            loading = true;
                            adapter.setFooterState(2);
                        }
                        // Appends at the current item count, after any rows from earlier pages.
                        adapter.appendData(response.getData(), adapter.getItemCount());
                        if (dataSize < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {
                        adapter.setFooterState(3);
                        if (page == 1) {
                            stateLayout.showFailed(response.getRet());
                            stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadPage(PaiTopicRankFragment.this.page);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_topicrank;
    }
}
