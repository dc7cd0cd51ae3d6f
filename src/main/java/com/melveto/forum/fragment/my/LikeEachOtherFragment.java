/*
 * Shows a pull-to-refresh list of MyLikeEntity records that loads more as it scrolls, fetched page
 * by page through FeedApi with feed type 2. prepareView builds the adapter over likeData, wires
 * the listeners and requests page 1. Each non-empty page is appended and advances page, while a
 * refresh rewinds page to 1 and sets refreshing so that the next good reply replaces the list. The
 * callbacks keep isLoading and hasMore, which gate scroll loads, and errors go to the base class's
 * statusView or, when it is null, to the list footer.
 */
package com.melveto.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.activity.My.adapter.MyLikeAdapter;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.entity.my.MyLikeEntity;
import com.melveto.forum.callback.ResultCallback2;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 相互喜欢
 */

public class LikeEachOtherFragment extends BaseFragment3{

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    /**
     * Built over likeData itself, so the callbacks change that list in place and then notify the
     * adapter.
     */
    private MyLikeAdapter adapter;
    private List<MyLikeEntity.MyLikeData> likeData;
    /**
     * Created by the first loadData and reused for every later page.
     */
    private FeedApi<MyLikeEntity> request;

    /**
     * Cleared once a page comes back null or empty, and only a pull-to-refresh sets it again;
     * while it is false, scrolling requests nothing.
     */
    private boolean hasMore = true;
    /**
     * True while a page is being requested, so the scroll does not ask for the same page again.
     */
    private boolean isLoading = false;
    /**
     * Given to the adapter; a message whose what is 1103 makes it call loadData. A Handler built
     * without a Looper binds to the Looper of the thread that constructs the fragment.
     */
    private LikeEachOtherHandler handler = new LikeEachOtherHandler(this);

    /**
     * Next page to request, starting at 1; it rises by one after each non-empty page, so after
     * pages 1 and 2 load it holds 3.
     */
    private int page = 1;
    /**
     * Set by a pull-to-refresh and cleared by the first successful reply after it, which empties
     * likeData before adding rows.
     */
    private boolean refreshing = false;

    @Override
    protected void onDataReady() {

    }

    @Override
    public void prepareView() {

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        // One list object shared with the adapter for the fragment's life; it is cleared and
        // refilled, never replaced.
        likeData = new ArrayList<>();
        adapter = new MyLikeAdapter(context, likeData,handler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);


        initListeners();
        loadData();

        // statusView comes from the base class and may be null; the callbacks below fall back to
        // footer codes in that case.
        if (statusView != null)
            statusView.setLoading(false);

    }

    private void initListeners() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh leaves the current rows on screen until a reply arrives; it only
                // rewinds page and hasMore and marks refreshing.
                refreshing = true;
                page = 1;
                hasMore = true;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops on the footer
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // lastVisiblePosition is the value from the latest onScrolled, so with 21
                    // items the load fires only if position 20 was last visible.
                    if (hasMore && !isLoading) {
                        // Footer code 1103 is set before the request goes out; a successful page
                        // then replaces it with 1104 or 1105.
                        adapter.setFooterState(1103);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void loadData() {
        if (request == null) {
            request = new FeedApi<>();
        }
        // page is read when the call is made, so a refresh that reset it asks for page 1.
        request.loadTypedFeed(2, page, new ResultCallback2<MyLikeEntity>() {

            @Override
            public void onSuccess(MyLikeEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                isLoading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs whatever the outcome, and also stops the pull-to-refresh spinner if it is
                // showing.
                isLoading = false;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {

                if (statusView != null) {
                    statusView.showError(false, errorCode);
                    // The retry click runs loadData with page unchanged, so the same page is
                    // requested again.
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);

                }
            }

            public void handleResult(MyLikeEntity response) {
                // The base callback's onSuccess runs first; then result code 0 handles data, 1 is
                // shown as an error, and any other code is ignored.
                super.onSuccess(response);

                switch (response.getRet()) {
                    case 0:
                        if (statusView != null) {
                            if (statusView.isShown()) {
                                statusView.hideStatus();
                            }
                        }
                        // A null or empty page leaves the list and the page number as they were,
                        // unless it answers a refresh: then the list is emptied.
                        if (response.getData() != null && response.getData().size() > 0) {

                            // On a refresh the old rows are dropped only now, once new rows are in
                            // hand.
                            if (refreshing) {
                                likeData.clear();
                                refreshing = false;
                            }
                            likeData.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                            // Advanced only after rows were added, so an empty reply never skips a
                            // page.
                            page++;

                            adapter.setFooterState(1104);

                        } else {
                            // An empty reply to a refresh still clears the old rows, so stale data
                            // is not kept.
                            if (refreshing) {
                                likeData.clear();
                                refreshing = false;
                                adapter.notifyDataSetChanged();
                            }
                            // Footer code 1105 and hasMore false stay until the next refresh.
                            adapter.setFooterState(1105);
                            hasMore = false;
                            // The empty view is shown only when the adapter holds one item and its
                            // view type is 1203.
                            if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                                statusView.showEmpty(R.mipmap.draft_empty, "\u7a7a\u7a7a\u5982\u4e5f\uff5e", false);
                            }
                        }
                        break;
                    case 1:
                        if (statusView != null) {
                            // The result code itself is passed to showError, with the same retry
                            // as in onError.
                            statusView.showError(false, response.getRet());
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                        break;

                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter so the RecyclerView stops holding it once the fragment is
        // destroyed.
        recyclerView.setAdapter(null);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the swipeRefreshLayout and recyclerView ids bound above.
        return R.layout.fragment_like_each_other;
    }

    public class LikeEachOtherHandler extends Handler {

        private WeakReference<LikeEachOtherFragment> fragmentRef;

        LikeEachOtherHandler(LikeEachOtherFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    case 1103:
                        // Calls the enclosing fragment's loadData for the current page, without
                        // checking hasMore or isLoading.
                        loadData();
                        break;
                }
            }
        }

    }
}
