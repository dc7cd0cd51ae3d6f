/*
 * Shows a two-column, paged feed for one column id, with a header card for a featured tag above
 * it. When the fragment becomes visible, initViews builds the views, shows any cached first page
 * at once and then posts a refresh for page 1. loadTopics always requests the current value of
 * page through FeedApi, and its callback passes the results to bindTopic. bindTopic clears the
 * list on page 1, fills the header, caches fresh first pages and appends the rows. The swipe
 * gesture, bus ScrollState events, both scroll-to-top methods, the adapter's handler message and
 * scrolling near the end all lead back to loadTopics, with canLoadMore and hasData gating the
 * paging.
 */
package com.melveto.forum.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.entity.home.HomeTopicEntity;
import com.melveto.forum.fragment.adapter.HomePaiListAdapter;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.CacheManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.wedgit.behavior.CommonBehavior;
import com.melveto.forum.wedgit.TopTwoDividerDecoration;
import com.squareup.okhttp.Request;

public class HomeTopicFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout topLayout;
    SimpleDraweeView topImage;
    TextView topNameView;
    TextView topContentView;
    TextView topGoView;

    private HomePaiListAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private CacheManager cacheManager;
    private String cacheKey = null;
    private FeedApi<HomeTopicEntity> topicLoader;

    /**
     * Read from the "col_id" argument in initViews, and 0 if no arguments were set; it picks both
     * the feed column and the cache key.
     */
    private int colId;
    /**
     * The page is 1-based; callers set it before calling loadTopics, because the callback uses it
     * to decide between replacing and appending.
     */
    private int page = 1;
    private int startIndex = 0;
    /**
     * Cleared while a request is in flight (onBefore, onRefresh, and the scroll trigger itself)
     * and set again in onAfter or onError, so scroll events cannot fire duplicate page loads.
     */
    private boolean canLoadMore = true;
    /**
     * False after an empty page, which stops further load-more requests until a later page brings
     * rows again.
     */
    private boolean hasData = false;
    private CommonBehavior behavior;
    /**
     * Holds how many rows the last page added; the scroll listener uses it as the prefetch
     * distance from the end.
     */
    private int lastListSize;

    // the adapter sends message 1 to reload the list
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Any other message code is ignored.
            if (message.what == 1) {
                loadTopics();
            }
        }
    };

    /**
     * The column id travels through the fragment arguments, so it survives recreation; initViews
     * reads it back.
     */
    public static HomeTopicFragment newInstance(int colId) {
        Bundle args = new Bundle();
        args.putInt("col_id", colId);
        HomeTopicFragment fragment = new HomeTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_topic;
    }

    /**
     * Jumps to row 20 first when the list is far down, so the smooth scroll covers at most about
     * 20 rows; for example, a first visible row of 150 becomes an instant jump to 20 and then an
     * animated scroll to 0. The refresh runs only if one is not already showing, and it is delayed
     * 500 ms, then loads page 1.
     */
    @Override
    public void scrollToTopAndRefresh() {
        try {
            if (recyclerView != null) {
                // The array has two slots, one per staggered span, and index 0 is the first
                // column.
                int[] position = layoutManager.findFirstVisibleItemPositions(new int[2]);
                if (position[0] > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (behavior != null) {
                    behavior.show();
                }
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            page = 1;
                            startIndex = 0;
                            loadTopics();
                        }
                    }, 500);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToTopAndRefresh() {
        try{
            if (recyclerView != null) {

                int[] position = layoutManager.findFirstVisibleItemPositions(new int[2]);
                if (position[0] > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.scrollToPosition(0);

                if (behavior != null) {
                    behavior.show();
                }
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            page = 1;
                            startIndex = 0;
                            loadTopics();
                        }
                    }, 500);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void clearTopicCache() {
        // This does nothing before initViews has run, since the cache manager is created there.
        if (cacheManager != null) {
            cacheManager.remove(cacheKey);
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * Setup runs here and not in onLazyLoad: show the loading state, subscribe to bus events
     * (undone in onDestroyView), then build the views.
     */
    @Override
    public void onFragmentVisible() {
        statusLayout.showLoading(false);
        MyApplication.getBus().register(this);
        initViews();
    }

    private void initViews() {

        if (getArguments() != null) {
            colId = getArguments().getInt("col_id");
        }
        refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout_topic);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerview_topic);
        topLayout = (LinearLayout) getContentView().findViewById(R.id.ll_topic_top);
        topImage = (SimpleDraweeView) getContentView().findViewById(R.id.smv_topic);
        topNameView = (TextView) getContentView().findViewById(R.id.tv_topic_name);
        topContentView = (TextView) getContentView().findViewById(R.id.tv_topic_content);
        topGoView = (TextView) getContentView().findViewById(R.id.tv_topic_go);

        adapter = new HomePaiListAdapter(getContext(), handler);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 0 is GAP_HANDLING_NONE, so the manager does not rebalance the columns by itself;
        // onScrollStateChanged calls invalidateSpanAssignments to re-lay out items instead.
        layoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.addItemDecoration(new TopTwoDividerDecoration(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            private int lastDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDy = dy;
                // Passing null lets the manager allocate an array sized to its span count, so
                // indexes 0 and 1 are both valid.
                int[] position = layoutManager.findLastVisibleItemPositions(null);
                lastVisibleItem = Math.max(position[0], position[1]);
                int[] firstPosition = layoutManager.findFirstCompletelyVisibleItemPositions(null);
                // Pull-to-refresh is allowed only while the first column's top row is fully in
                // view, so the swipe gesture does not fight normal upward scrolling.
                refreshLayout.setEnabled(firstPosition[0] == 0);
                // The prefetch distance is set once, from the first list with more than 2 items,
                // and capped at 10: 6 items give 6, 40 items give 10.
                if (lastListSize == 0 && adapter.getItemCount() > 2) {
                    lastListSize = adapter.getItemCount() < 10 ? adapter.getItemCount() : 10;
                }
                // Both bounds must hold while scrolling down. With 30 items and lastListSize 10,
                // the first needs lastVisibleItem ≥ 19 and the second needs ≥ 20, so the next page
                // loads once row 20 shows.
                if (lastVisibleItem + 1 >= adapter.getItemCount() - lastListSize
                        && (adapter.getItemCount() - lastVisibleItem) <= 10 && canLoadMore && hasData && dy > 0) {
                    LogUtil.d("onScrollStateChanged==》", "lastVisibleItem1=" + lastVisibleItem + ",totalCount=" + (adapter.getItemCount() - 1));
                    // The flag is cleared before the request so that the next onScrolled calls in
                    // the same fling cannot load again.
                    canLoadMore = false;
                    page++;
                    loadTopics();
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is SCROLL_STATE_IDLE. This is a fallback that loads more when the list
                // comes to rest exactly on its last item after a downward scroll.
                if (newState == 0 && (lastVisibleItem + 1) == adapter.getItemCount()) {
                    if (canLoadMore && hasData && lastDy > 0) {
                        LogUtil.d("onScrollStateChanged==》", "lastVisibleItem2=" + lastVisibleItem);
                        canLoadMore = false;
                        page++;
                        loadTopics();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });

        cacheManager = CacheManager.get(context);
        // Each column gets its own cache entry, holding only its first page.
        cacheKey = "topic_cache_key" + colId;
        HomeTopicEntity.DataEntity cacheTopic = (HomeTopicEntity.DataEntity) cacheManager.getAsObject(cacheKey);
        // The cached page is bound with page forced to 1, so the list is replaced and the header
        // filled; saveCache is false because the data already came from the cache.
        if (cacheTopic != null) {
            page = 1;
            bindTopic(cacheTopic, false);
            statusLayout.dismissLoading();
        }
        // The refresh is posted so that the layout is attached and the spinner is visible; page 1
        // is fetched whether or not a cached copy was shown.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        // The header card hides and shows with scrolling through this behavior; the scroll-to-top
        // methods call show() to bring it back.
        behavior = CommonBehavior.from(topLayout)
                .setScrollThreshold(80)
                .setDistanceThreshold(100)
                .setDuration(400)
                .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());

    }

    public void loadTopics() {
        // The loader is created on first use and then reused for every page.
        if (topicLoader == null) {
            topicLoader = new FeedApi<>();
        }
        topicLoader.loadTabFeedPage(colId, page, new ResultCallback2<HomeTopicEntity>() {

            @Override
            public void onSuccess(HomeTopicEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
            }

            // On page 1, a cached copy keeps the list on screen and only the footer changes to
            // state 3. Without a cache, the full failure view is shown, with a retry that reloads
            // the current page. Later pages just change the footer.
            @Override
            public void onError(Request request, Exception e, int errorType) {
                super.onError(request, e, errorType);
                canLoadMore = true;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (page == 1) {
                    HomeTopicEntity.DataEntity cacheTopic = (HomeTopicEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                    if (cacheTopic != null) {
                        adapter.setFooterState(3);
                    } else {
                        statusLayout.showFailed(false, errorType);
                        statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statusLayout.showLoading(false);
                                loadTopics();
                            }
                        });
                    }
                } else {
                    adapter.setFooterState(3);
                }
            }

            // A non-zero ret counts as failure and sets the footer to state 3 on any page; the
            // failure view appears only on page 1 with no cache. A zero ret with data is bound and
            // cached.
            public void handleResult(HomeTopicEntity event) {
                super.onSuccess(event);
                statusLayout.dismissLoading();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (event.getRet() != 0) {
                    adapter.setFooterState(3);
                    if (page == 1) {
                        HomeTopicEntity.DataEntity cacheTopic = (HomeTopicEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                        if (cacheTopic == null) {
                            statusLayout.showFailed(false, event.getRet());
                            statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    statusLayout.showLoading(false);
                                    loadTopics();
                                }
                            });
                        }
                    }
                } else {
                    if (event.getData() != null) {
                        HomeTopicEntity.DataEntity topic = event.getData();
                        bindTopic(topic, true);
                    }
                }
            }
        });
    }

    /**
     * Page 1 clears the list and refills the header from the featured tag. The cache is written
     * only when saveCache is set and a tag is present. A first page with no tag and no rows shows
     * the empty state.
     */
    private void bindTopic(HomeTopicEntity.DataEntity topic, boolean saveCache) {
        if (page == 1) {
            adapter.clear();
            if (topic.getTopic() != null) {
                final HomeTopicEntity.DataEntity.HomeTopicData topicMin = topic.getTopic();
                topImage.setImageURI(Uri.parse(topicMin.getIcon()));
                topNameView.setText(topicMin.getName());
                topContentView.setText(topicMin.getJoin_img_numStr());
                topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PaiTagActivity.class);
                        // The tag id is passed as a String extra.
                        intent.putExtra("tag_id", "" + topicMin.getId());
                        startActivity(intent);
                    }
                });

                if (saveCache)
                    cacheManager.put(cacheKey, topic);

            } else if (topic.getList().size() == 0) {
                statusLayout.showEmpty(false);
            }
        }
        // Rows are always appended; on page 1 the list was cleared above, so this replaces the
        // contents.
        adapter.addItems(topic.getList());
        lastListSize = topic.getList().size();
        if (topic.getList().size() > 0) {
            hasData = true;
        } else {
            hasData = false;
        }
        // A page with fewer than 3 rows sets footer state 2; otherwise the footer is set to state
        // 1.
        if (topic.getList().size() < 3) {
            adapter.setFooterState(2);
        } else {
            adapter.setFooterState(1);
        }
    }

    /**
     * Received through the application bus registered in onFragmentVisible, and it starts the same
     * posted page-1 refresh as initViews.
     */
    public void onEvent(ScrollState event) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

    }

    /**
     * A swipe resets to page 1 and blocks load-more until the request's onAfter or onError sets
     * canLoadMore again.
     */
    @Override
    public void onRefresh() {
        canLoadMore = false;
        page = 1;
        loadTopics();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the bus registration in onFragmentVisible, so events stop reaching the
        // fragment after its view is gone.
        MyApplication.getBus().unregister(this);
    }
}
