/*
 * Lists the current user's published threads from ForumApi3.loadPage, ten to a page. One loadData
 * serves the first load, pull to refresh (pageIndex back to 1), the footer retry message and
 * reaching the list's end. pageIndex and the adapter's footer state carry the paging from one call
 * to the next. The shared loadingView appears only for the first request. If page 1 fails, a
 * failure view with a retry replaces it; if page 1 comes back with no threads, an empty view does.
 */
package com.melveto.forum.activity.My.myforums;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.MyPublishForumAdapter;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.my.ResultMyForumEntity;
import com.melveto.forum.request.ForumApi3;
import com.squareup.okhttp.Request;

/**
 * 我发表的帖子: the threads I published (user/user-threads), 10 a page; pull to refresh, the next
 * page when the footer shows.
 */
public class MyPublishForumListFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private MyPublishForumAdapter adapter;
    private ForumApi3<ResultMyForumEntity> forumLoader;
    /**
     * Page to fetch next; grows by one after each full page.
     */
    private int pageIndex = 1;
    /**
     * Lets the full-screen loading view appear for the very first request only, not for refreshes
     * or later pages.
     */
    private boolean firstLoad = true;

    /** Message 1 from the adapter's footer retries the current page. */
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
    protected void prepareView() {
        forumLoader = new ForumApi3<>();
        swipeRefreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadData();
            }
        });
        adapter = new MyPublishForumAdapter(mContext, handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This check also needs footer state 1, which is set only after a full page. So
                // once a short page has arrived, scrolling to the end requests nothing more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getFooterState() == 1
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadData();
                }
            }
        });
        // Called after the listeners and the adapter are in place.
        loadData();
    }

    private void loadData() {
        forumLoader.loadPage(pageIndex, new ResultCallback2<ResultMyForumEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoadingView(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the spinner only when a pull to refresh had started it.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(3);
                // Only a failure on page 1 takes over the screen with a retry view. A failed later
                // page shows just footer 3 under the rows already loaded.
                if (pageIndex == 1) {
                    loadingView.showFailed(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(ResultMyForumEntity result) {
                super.onSuccess(result);
                // The loading view is dismissed before the ret check, so a nonzero ret leaves the
                // list with footer 3 and shows no failure view.
                loadingView.dismissLoadingView();
                if (result.getRet() != 0) {
                    adapter.setFooterState(3);
                    return;
                }
                // Null data counts as an empty page, not as an error.
                int size = result.getData() == null ? 0 : result.getData().size();
                // Page 1 clears the old rows so that a refresh replaces them. If nothing came
                // back, the empty notice is shown.
                if (pageIndex == 1) {
                    adapter.clear();
                    if (size == 0) {
                        loadingView.showEmpty(R.mipmap.icon_empty, "空空如也~还没有发过帖哦~");
                    }
                }
                if (size > 0) {
                    adapter.addItems(result.getData());
                }
                // For example, 10 rows move pageIndex from 1 to 2 and set footer 1, which allows
                // the next scroll load. 4 rows set footer 2 and leave pageIndex as it is.
                if (size >= 10) {
                    pageIndex++;
                    adapter.setFooterState(1);
                } else {
                    adapter.setFooterState(2);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_forum_list;
    }
}
