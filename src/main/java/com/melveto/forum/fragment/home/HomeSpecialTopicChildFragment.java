/*
 * Shows one tag's feed of a special topic as a vertical list and pages through it as the user
 * scrolls. The fragment reads its tag and its ids from arguments in onPreInit, then builds the
 * list in onFirstUserVisible. It takes its first page from one of three places: state saved before
 * recreation, its own network request, or the parent's cache entry. Later pages are requested from
 * the scroll listener, and each response goes to responseCallback, which fills the adapter. The
 * parent fragment can also push a first page at any time through setData.
 */
package com.melveto.forum.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.home.HomeSpecialTopicEntity;
import com.melveto.forum.entity.home.InfoFlowEntity;
import com.melveto.forum.fragment.adapter.InfoFlowAdapter;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.CacheManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.wedgit.scrollablelayoutlib.helper.ScrollableHelperTarget;

import java.util.List;

public class HomeSpecialTopicChildFragment extends BaseFragment3 implements ScrollableHelperTarget {

    /**
     * Created lazily by loadData and reused for every later page and retry.
     */
    private FeedApi<HomeSpecialTopicEntity> dataRequest;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InfoFlowAdapter adapter;
    /**
     * Works as a load gate: the scroll listener asks for another page only while this is false. It
     * is set to true just before each request and back to false when a non-empty page arrives, so
     * an empty page leaves paging stopped.
     */
    private boolean hasMore = true;
    /**
     * Page number and the last_time value from the latest response, both sent with the next
     * request. They are reset to 1 and 0, or to the saved last_time, whenever a first page is
     * loaded or restored.
     */
    private int page = 1;
    private int lastTime;

    private int hid;
    private int sid;
    private int tid;
    /**
     * When true, the first visible call requests page 1 itself instead of reading the parent's
     * cache. The parent sets it for every tab except the first.
     */
    private boolean needGetFirstData = false;
    /**
     * Holds only the first page (last_time and list), so onSaveInstanceState can store it and a
     * recreated fragment can show it again without a request.
     */
    private HomeSpecialTopicEntity.HomeSpecialTopicData topicData;
    /**
     * True only after onSaveInstanceState has run; it selects the restore branch once in
     * onFirstUserVisible and is then cleared.
     */
    private boolean reopen = false;
    private CacheManager cacheManager;
    private String cacheKey = null;

    /**
     * Has no error override, so a failed request leaves hasMore true and the adapter in its
     * current mode until the retry callback calls loadData again.
     */
    private ResultCallback2<HomeSpecialTopicEntity> responseCallback = new ResultCallback2<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess(HomeSpecialTopicEntity response) {
            handleSuccess(response);
        }

        public void handleSuccess(HomeSpecialTopicEntity response) {
            super.onSuccess(response);
            // Any non-zero ret puts the adapter in mode 3 and changes neither the list nor the
            // paging state.
            if (response.getRet() != 0) {
                adapter.setMode(3);
            } else {
                if (response.getData() != null) {
                    // Only page 1 replaces topicData, so the saved state never includes appended
                    // pages.
                    if (page == 1) {
                        topicData = response.getData();
                    }
                    // Taken from every successful response so that the next page request continues
                    // from where this one ended.
                    lastTime = response.getData().getLast_time();
                    if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                        List<InfoFlowEntity> list = response.getData().getList();
                        if (page == 1) {
                            adapter.setEntities(list);
                        } else {
                            adapter.appendEntities(list);
                        }
                        // Re-arms the scroll trigger now that this page is in the adapter.
                        hasMore = false;
                        // Fewer than five items selects mode 2 and five or more selects mode 1.
                        // For example, a page of 3 items gives mode 2, and a page of 10 gives mode
                        // 1.
                        if (list.size() < 5) {
                            adapter.setMode(2);
                        } else {
                            adapter.setMode(1);
                        }
                    } else {
                        // An empty or missing list keeps the gate closed, so scrolling to the end
                        // triggers no further requests.
                        hasMore = true;
                        adapter.setMode(2);
                    }
                } else {
                    adapter.setMode(2);
                }
            }
        }
    };

    /**
     * Packs the three ids and the self-load flag into arguments so that they survive fragment
     * recreation; onPreInit reads them back.
     */
    public static HomeSpecialTopicChildFragment newInstance(int hid, int sid, int tid, boolean needGetFirstData) {
        Bundle bundle = new Bundle();
        bundle.putInt("hid", hid);
        bundle.putInt("sid", sid);
        bundle.putInt("tid", tid);
        bundle.putBoolean("needGetFirstData", needGetFirstData);
        HomeSpecialTopicChildFragment fragment = new HomeSpecialTopicChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the flag and the first page written by onSaveInstanceState before the base
        // class builds the view.
        if (savedInstanceState != null) {
            reopen = savedInstanceState.getBoolean("reopen", false);
            if (savedInstanceState.getSerializable("data") != null) {
                topicData = (HomeSpecialTopicEntity.HomeSpecialTopicData) savedInstanceState.getSerializable("data");
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Always stored as true, so any recreated instance takes the restore branch on its first
        // visible call.
        bundle.putBoolean("reopen", true);
        bundle.putSerializable("data", topicData);
    }

    @Override
    protected void onPreInit() {
        // Without arguments the ids stay 0 and needGetFirstData stays false, so the fragment falls
        // through to the cache branch.
        if (getArguments() != null) {
            hid = getArguments().getInt("hid");
            sid = getArguments().getInt("sid");
            tid = getArguments().getInt("tid");
            needGetFirstData = getArguments().getBoolean("needGetFirstData");
        }
        LogUtil.d("HomeSpecialTopicChildFragment", "init" + tid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_topic_child;
    }

    @Override
    public void onFirstUserVisible() {
        LogUtil.d("HomeSpecialTopicChildFragment", "onFirstUserVisible" + tid);
        // The view, layout manager and adapter are created here and not in onCreateView, so
        // scrollToTop, loadData and setData have to cope with them not existing yet.
        recyclerView = getRootView().findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Records the last visible position on every scroll and checks it only when scrolling
        // stops, so one fling produces at most one request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires when the last adapter item is visible. For example, with 20 items,
                    // position 19 matches; the gate closes, page goes from 1 to 2, and the next
                    // page is requested.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && !hasMore) {
                        hasMore = true;
                        page++;
                        loadData();
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
            }
        });
        adapter = new InfoFlowAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The restore branch shows the saved first page without a request; it falls back to a
        // fresh page-1 load when nothing was saved.
        if (reopen) {
            reopen = false;
            if (topicData != null) {
                page = 1;
                lastTime = topicData.getLast_time();
                if (topicData.getList() == null) {
                    adapter.setMode(2);
                    hasMore = true;
                } else {
                    hasMore = false;
                    adapter.setEntities(topicData.getList());
                    if (topicData.getList().size() < 5) {
                        adapter.setMode(2);
                    } else {
                        adapter.setMode(1);
                    }
                }
            } else {
                page = 1;
                lastTime = 0;
                loadData();
            }
        } else if (needGetFirstData) {
            needGetFirstData = false;
            page = 1;
            lastTime = 0;
            adapter.setMode(1);
            loadData();
        } else {
            // Reads the entry the parent writes under the same key prefix; the parent passes its
            // col_id as hid, so both build the same key.
            cacheManager = CacheManager.get(context);
            cacheKey = "special_topic_cache_key" + hid;
            HomeSpecialTopicEntity.HomeSpecialTopicData data = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);
            if (data != null) {
                LogUtil.d("HomeSpecialTopicChildFragment", "onFirstUserVisible setData" + tid);
                setData(data.getLast_time(), data.getList());
            }
        }
        // Retrying repeats the request with the current page and lastTime, so a failed later page
        // is retried rather than restarting at page 1.
        adapter.setCallback(new InfoFlowAdapter.RetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        LogUtil.d("HomeSpecialTopicChildFragment", "onFirstUserVisible end" + tid);
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            // Jumps to position 20 first when the list is far down, so the smooth scroll animates
            // over at most about 20 items.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * A positive hid selects the tab-tag feed; otherwise the sid feed is used. Both receive the
     * same tid, page and lastTime.
     */
    private void loadData() {
        if (dataRequest == null) {
            dataRequest = new FeedApi<>();
        }
        if (hid > 0) {
            dataRequest.loadTabTagFeed(hid, tid, page, lastTime, responseCallback);
        } else {
            dataRequest.loadSidTagFeed(sid, tid, page, lastTime, responseCallback);
        }
    }


    /**
     * Called by the parent with a first page. It always updates paging state and topicData, but it
     * touches the list only once onFirstUserVisible has created the adapter.
     */
    public void setData(int last_time, List<InfoFlowEntity> list) {
        LogUtil.d("HomeSpecialTopicChildFragment", "setData" + tid);
        page = 1;
        lastTime = last_time;
        if (topicData == null) {
            topicData = new HomeSpecialTopicEntity.HomeSpecialTopicData();
        }
        topicData.setLast_time(last_time);
        topicData.setList(list);
        // Applies the same rules as a page-1 response: a null list selects mode 2 and closes the
        // gate, and a list gets mode 1 or 2 by the five-item threshold.
        if (adapter != null) {
            if (list == null) {
                adapter.setMode(2);
                hasMore = true;
            } else {
                hasMore = false;
                adapter.setEntities(list);
                if (list.size() < 5) {
                    adapter.setMode(2);
                } else {
                    adapter.setMode(1);
                }
            }
        }
    }
}
