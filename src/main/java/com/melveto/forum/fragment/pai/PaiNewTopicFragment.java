/*
 * Loads the newest topics page by page into a list with pull-to-refresh and load-more at the last
 * row, and keeps follow buttons in step with follow events from the application bus. pageIndex is
 * the page most recently asked for: the scroll listener advances it before a request,
 * pull-to-refresh resets it to 1, and the handler and the failed view's retry both reload it.
 * isLastPage blocks load-more while a request is out and after a short page; each reply with ret 0
 * sets it from the page size. Page 1 replies replace the list and later ones append.
 */
package com.melveto.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.pai.PaiNewTopicEntity;
import com.melveto.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.melveto.forum.redpacket.RefreshEvent;
import com.melveto.forum.request.ForumApi2;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The "newest topics" page of the topic square: newest topics, paged, with pull-to-refresh,
 * load-more at the last row and follow buttons (the page of PaiNewTopicActivity as a tab).
 */
public class PaiNewTopicFragment extends BaseFragment {

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter; onEvent bounds its position check by this list's size.
     */
    private List<PaiNewTopicEntity.DataEntity> dataList = new ArrayList<>();
    private ForumApi2<PaiNewTopicEntity> requestHelper;
    private PaiNewTopicAdapter adapter;
    /**
     * Advanced before a load-more request rather than after the reply, so after a failed later
     * page it still names the page that failed.
     */
    private int pageIndex = 1;
    // 为true时不再触发上拉加载更多
    private boolean isLastPage = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The adapter is given this handler; what 1 reloads pageIndex, which after a failed
            // load-more is the page that failed.
            if (message.what == 1) {
                loadData(pageIndex);
            }
        }
    };

    /**
     * Sets the page up for its first load, from page 1.
     */
    public void prepare() {
        pageIndex = 1;
        // Starting blocked keeps load-more off until the first reply reports a full page.
        isLastPage = true;
    }

    @Override
    protected void initPage() {
        swiperefreshlayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        requestHelper = new ForumApi2<>();
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets only the index; isLastPage stays as it was until the reply sets it.
                pageIndex = 1;
                loadData(pageIndex);
            }
        });
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // lastVisiblePosition is refreshed on every scroll, so this compares the last row
                // shown when scrolling stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !isLastPage) {
                    // Set before the request so further idle events cannot send another page while
                    // this one is out.
                    isLastPage = true;
                    pageIndex++;
                    loadData(pageIndex);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new PaiNewTopicAdapter(context, dataList, handler);
        recyclerView.setAdapter(adapter);
        MyApplication.getBus().register(this);
        loadingView.showLoading(false);
        loadData(pageIndex);
    }

    /**
     * page is the number this request asked for, so the reply is judged by it and not by the
     * current pageIndex.
     */
    private void loadData(final int page) {
        requestHelper.loadPosts(page, new ResultCallback2<PaiNewTopicEntity>() {
            @Override
            public void onSuccess(PaiNewTopicEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                if (entity.getRet() == 0) {
                    int size = entity.getData() == null ? 0 : entity.getData().size();
                    if (page == 1) {
                        adapter.clearTopics();
                        if (size == 0) {
                            loadingView.showEmpty(false);
                        }
                    }
                    // Fewer than 20 rows means no further page. Example: 20 rows give footer 1 and
                    // leave load-more open; 7 rows, or 0, give footer 2 and block it.
                    isLastPage = size < 20;
                    adapter.setFooterState(isLastPage ? 2 : 1);
                    if (size > 0) {
                        // Appends at the current item count, after the existing rows.
                        adapter.addTopics(entity.getData(), adapter.getItemCount());
                    }
                } else {
                    // A later-page failure only changes the footer; isLastPage stays true, so
                    // load-more stays off until a reload succeeds.
                    adapter.setFooterState(3);
                    if (page == 1) {
                        showFailed(entity.getRet());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int what) {
                adapter.setFooterState(3);
                if (page == 1) {
                    showFailed(what);
                }
            }
        });
    }

    private void showFailed(int code) {
        // The failed view's tap reloads pageIndex directly, without showing the loading view
        // first.
        loadingView.showFailed(false, code);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(pageIndex);
            }
        });
    }

    /**
     * A follow changed on a topic's page: keeps this list's button in step.
     */
    public void onEvent(RefreshEvent event) {
        // Ignores a null event, events arriving before initPage built the adapter, and positions
        // past the end of the list.
        if (event != null && adapter != null && event.getPosition() < dataList.size()) {
            adapter.setFollowState(event.getPosition(), event.getFollowState());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initPage so follow events stop reaching a destroyed fragment.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_topicrank;
    }
}
