/*
 * Shows the forum posts the user has replied to as a paged list with pull-to-refresh and
 * load-on-scroll. prepareView binds the views, wires the refresh and scroll listeners and sends
 * the first request. The refresh and scroll listeners, the handler and the failure view's retry
 * click all call loadData, which asks ForumApi3 for page pageIndex. onSuccess fills the adapter
 * and passes the item count to onPageLoaded, which advances pageIndex and sets the adapter footer
 * state that the scroll listener reads. The loading flag is set in loadData and cleared in
 * onAfter, so scroll loads never overlap.
 */
package com.melveto.forum.activity.My.myforums;

import android.content.Context;
import android.content.res.Resources;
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
import com.melveto.forum.activity.adapter.MyForumAdapter;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.entity.my.ResultMyForumEntity;
import com.squareup.okhttp.Request;

/**
 * 我回复的帖子
 */

public class MyReplyForumListFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    ForumApi3<ResultMyForumEntity> forumLoader;
    MyForumAdapter adapter;
    Context context;
    /**
     * 1-based page to request next; refresh resets it to 1 and only onPageLoaded advances it,
     * after a full page.
     */
    int pageIndex = 1;
    /**
     * Only the first request shows the full-screen loading view; later requests show only the
     * refresh spinner or the footer.
     */
    private boolean firstLoad = true;
    private boolean loading;


    /**
     * Bound to the looper of the thread that builds the fragment and handed to the adapter in
     * prepareView; a message with what == 1 reloads the current pageIndex. Returning false lets
     * the Handler's own handleMessage run after this callback.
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
        // Must come first: swipeRefreshLayout and recyclerView stay null until ButterKnife fills
        // them.
        ButterKnife.bind(this, getRootView());
        forumLoader = new ForumApi3<ResultMyForumEntity>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, which makes onSuccess clear the adapter before
                // adding the new items.
                pageIndex = 1;
                loadData();
            }
        });
        context = getContext();
        adapter = new MyForumAdapter(mContext, handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page once scrolling stops with the last adapter position (the
                // footer row) visible, unless the last page came short (footer 2) or a load is
                // still running. It uses the position recorded in onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && adapter.getFooterState() != 2 && !loading) {
                    adapter.setFooterState(1);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible adapter position on every scroll, so the idle check in
                // onScrollStateChanged compares against the position where scrolling ended.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The first load goes out right after setup, and with firstLoad still true its onBefore
        // shows the loading view.
        loadData();
    }


    public void loadData() {
        // Set before the request is queued and cleared in onAfter, so a second stop at the bottom
        // during this request starts no duplicate load.
        loading = true;
        forumLoader.loadFeedPage(pageIndex, new ResultCallback2<ResultMyForumEntity>() {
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
                // onAfter clears loading after both success and failure, and stops the refresh
                // spinner; the null check covers a layout that is no longer bound.
                loading = false;
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                try {
                    // The toast is skipped while the fragment is detached, because getActivity()
                    // would then be null.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loading_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                    // Footer state 3 marks the failure; the scroll listener only skips state 2, so
                    // scrolling to the end again retries the same pageIndex.
                    adapter.setFooterState(3);
                    // Only a failed first page swaps the list for the failure view, whose click
                    // retries with pageIndex still 1.
                    if (pageIndex == 1) {
                        loadingView.showFailed(false, i);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ResultMyForumEntity resultForumEntity) {
                super.onSuccess(resultForumEntity);
                loadingView.dismissLoadingView();
                int ret = resultForumEntity.getRet();
                // ret 0 is a usable answer; any other value is handled like an error and passed to
                // showFailed as the code.
                if (ret == 0) {
                    int size = 0;
                    // If the data list can't be read, size stays 0, so onPageLoaded marks the list
                    // as ended.
                    try {
                        size = resultForumEntity.getData().size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // On page 1 the old rows are dropped, so a refresh replaces rather than
                    // appends; an empty first page also shows the empty view.
                    if (pageIndex == 1) {
                        adapter.clear();
                        if (size == 0) {
                            loadingView.showEmpty(R.mipmap.icon_empty, "空空如也~还没有回过贴哦~");
                        }
                    }
                    adapter.addItems(resultForumEntity.getData());
                    onPageLoaded(size);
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
                }
            }
        });
    }


    /**
     * Uses the size of the page just received to decide whether more may follow. For example, 10
     * items move pageIndex from 1 to 2 with footer state 1. A page of 7, or of 0, sets state 2,
     * and the scroll listener then stops loading.
     */
    private void onPageLoaded(int size) {
        if (size >= 10) {
            pageIndex++;
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_forum_list;
    }
}
