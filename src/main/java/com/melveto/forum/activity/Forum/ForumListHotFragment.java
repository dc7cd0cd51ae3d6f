/*
 * Shows one forum's hot thread list in a RecyclerView and loads it one page at a time through
 * ThreadApi. The field page holds the page to ask for next. A pull to refresh sets it to 1, while
 * reaching the list end or a what 1 message on refreshHandler raises it by one, and each path then
 * calls loadHotThreads. Page 1 replaces the adapter's threads and topped threads, later pages are
 * appended, and a failed later page moves page back.
 */
package com.melveto.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.ForumListAdapter;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.forum.ForumListActivityEntity;
import com.melveto.forum.request.ThreadApi;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot threads of one forum (ordertype 2), 20 a page; page 1 shows the topped threads first.
 */
public class ForumListHotFragment extends BaseFragment3 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Read from the "fid" argument in onDataReady and passed as is to every request; it is null
     * when the fragment has no arguments.
     */
    private String forumId;
    private int page = 1;
    private ForumListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ThreadApi<ForumListActivityEntity> threadListRequest;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();

    /**
     * The adapter is given this handler in onDataReady; a message with what 1 loads the next page,
     * and other messages are ignored.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                page++;
                loadHotThreads();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    public void onDataReady() {
        Bundle bundle = getArguments();
        forumId = bundle == null ? null : bundle.getString("fid");
        threadListRequest = new ThreadApi<>();
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1, so the success callback sees requestPage 1
                // and clears the adapter before adding the new threads.
                page = 1;
                loadHotThreads();
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ForumListAdapter(getActivity(), threads, refreshHandler, 2);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll, so the idle check below uses the position where
                // scrolling stopped.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only once scrolling has stopped with the last adapter item in view:
                // with 21 items, last visible position 20 gives 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    page++;
                    loadHotThreads();
                }
            }
        });
        stateView.setLoading(false);
        loadHotThreads();
    }

    private void loadHotThreads() {
        // Kept so the callbacks know which page they answer, even if page has moved on by the time
        // they run.
        final int requestPage = page;
        threadListRequest.loadFilteredThreads(requestPage, -1, forumId, 0, 2, 0, 0, "",
                new ResultCallback2<ForumListActivityEntity>() {
                    @Override
                    public void onSuccess(ForumListActivityEntity response) {
                        super.onSuccess(response);
                        stateView.showContent();
                        if (response.getRet() == 0 && response.getData() != null) {
                            // Only page 1 replaces the list, and the topped threads and their
                            // limit are taken from that page alone.
                            if (requestPage == 1) {
                                adapter.clearThreads();
                                adapter.setToppedThreads(response.getData().getTopped(), response.getData().getTop_limit());
                            }
                            List<ForumListActivityEntity.DataEntity.ThreadEntity> list = response.getData().getThread();
                            // A missing thread list counts as an empty page, so the footer below
                            // becomes state 2.
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            adapter.appendThreads(list);
                            // Fewer than 20 threads marks the last page: 13 threads give state 2,
                            // while a full 20 gives state 1.
                            adapter.setFooterState(list.size() < 20 ? 2 : 1);
                        } else {
                            Toast.makeText(getActivity(), response.getText(), Toast.LENGTH_LONG).show();
                            adapter.setFooterState(3);
                            // Steps back only if no later load has changed page: a page 3 request
                            // that fails while page is still 3 leaves page 2, so the next scroll
                            // asks for page 3 again.
                            if (page == requestPage) page--;
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs after both success and error; the null check covers a view that is
                        // no longer bound.
                        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errCode) {
                        super.onError(request, e, errCode);
                        // A failed first page shows the error state with a retry that reloads at
                        // the current page; later pages report the failure in the footer instead.
                        if (requestPage == 1) {
                            stateView.setLoading(false, errCode);
                            stateView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stateView.setLoading(false);
                                    loadHotThreads();
                                }
                            });
                        } else {
                            adapter.setFooterState(3);
                            if (page == requestPage) page--;
                        }
                    }
                });
    }

    @Override
    public void scrollToTop() {
        if (recyclerView == null) {
            return;
        }
        // Far down the list, it jumps to row 20 first so the smooth scroll covers at most 20 rows:
        // from row 150 it jumps to 20 and then glides to the top.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(20);
        }
        recyclerView.smoothScrollToPosition(0);
    }
}
