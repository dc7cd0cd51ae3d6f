/*
 * Shows one forum board's thread feed in a RecyclerView laid out by a VirtualLayoutManager and
 * filled by an InfoFlowAdapter, fetching pages through ThreadApi with tab value 3 and no keyword.
 * init registers on the app bus, reads the board id, builds the list, requests page 1 and attaches
 * a scroll listener that requests the next page when the list settles on its last item. Bus events
 * reload from page 1, change the sort order or scroll to the top. page, sortId and loadingMore are
 * shared between the request callback, the scroll listener and these handlers.
 */
package com.melveto.forum.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.adapter.InfoFlowAdapter;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.forumdata.ForumCounter;
import com.melveto.forum.d.forumdata.ForumPosition;
import com.melveto.forum.d.forumdata.ForumSortItem;
import com.melveto.forum.d.forumdata.ModuleItemCache;
import com.melveto.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.melveto.forum.request.ThreadApi;
import com.squareup.okhttp.Request;

/**
 * 热点
 */
public class ForumPlateHotFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private ThreadApi<ModuleDataEntity> threadApi;
    private InfoFlowAdapter adapter;
    private VirtualLayoutManager layoutManager;

    /**
     * Board id read from the arguments in init and sent unchanged with every request.
     */
    private String fid;
    /**
     * Page of the next request, starting at 1; when a response arrives, page 1 replaces the list
     * and higher pages append to it.
     */
    private int page = 1;
    /**
     * Sort order sent with each request; stays -1 until a ForumSortItem event sets it.
     */
    private int sortId = -1;
    /**
     * Set when a load-more starts and cleared when its request finishes; bottom hits while it
     * is set only show footer state 1105.
     */
    private boolean loadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    /**
     * Registration is guarded because the sort event runs init again while the fragment is usually
     * still registered.
     */
    @Override
    protected void init() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // and this line throws.
        fid = getArguments().getString("fid");

        // The adapter must exist before loadData runs, since the response callback writes into it.
        initRecyclerView();
        loadData();
        initScrollListener();
    }

    private void initRecyclerView() {
        threadApi = new ThreadApi<>();

        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);

        adapter = new InfoFlowAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(adapter);
        adapter.setTopOffset(2);
    }

    /**
     * Requests the current page with sortId and fid, passing 3, 0 and a null keyword as the
     * remaining filter values; handleResult reads page when the response arrives, not when the
     * request was sent.
     */
    private void loadData() {
        threadApi.loadFilteredThreadsByTab(page, sortId, fid, 3, 0, null, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Cleared in onAfter so it resets after failures as well as successes, letting the
                // next bottom hit start a new request.
                loadingMore = false;
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                // The retry click repeats loadData with the same page, so a failed later page is
                // retried rather than skipped.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            // A non-empty feed sets footer 1104 and then replaces the modules on page 1 or appends
            // them on later pages. An empty or missing feed sets footer 1105, and a non-zero ret
            // or null data sets footer 3. ModuleItemCache is posted unless an exception is thrown,
            // and exceptions are only printed.
            public void handleResult(ModuleDataEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        if (entity.getData().getFeed() != null && entity.getData().getFeed().size() > 0) {
                            adapter.setFooterState(1104);

                            if (page == 1) {
                                adapter.clearModules();
                                adapter.appendModules(entity.getData().getFeed());
                            } else {
                                adapter.appendModules(entity.getData().getFeed());
                            }
                        } else {
                            adapter.setFooterState(1105);
                        }
                    } else {
                        adapter.setFooterState(3);
                    }

                    ModuleItemCache cacheMsg = new ModuleItemCache();
                    MyApplication.getBus().post(cacheMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 21 adapter items, lastVisiblePosition 20 gives 20 + 1 == 21, so an
                // idle stop there starts a load if the adapter also reports load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.isLoadMoreState()) {
                    if (!loadingMore) {
                        loadingMore = true;
                        // page is raised before the request, so the callback sees a value above 1
                        // and appends.
                        page++;
                        adapter.setFooterState(1103);
                        loadData();
                    } else {
                        adapter.setFooterState(1105);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll step so the idle check has the latest last-visible
                // position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void scrollToTop() {
        // rv_content is null before binding and after unbind.
        if (rv_content == null) {
            return;
        }

        // Example: with first visible row 150, the list jumps to 20 and then animates only from 20
        // to 0.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            rv_content.scrollToPosition(20);
        }


        rv_content.smoothScrollToPosition(0);
    }

    /**
     * Only position 2 is handled; other positions are ignored.
     */
    public void onEvent(ForumPosition pos) {
        if (pos.getPosition() != 2) return;

        scrollToTop();
    }

    /**
     * Only count 2 triggers a reload; resetting page to 1 makes the callback replace the list.
     */
    public void onEvent(ForumCounter c) {
        if (c.getCount() != 2) return;

        page = 1;
        loadData();
    }

    /**
     * Runs all of init again with the new sort order, rebuilding the layout manager and adapter
     * before loading page 1.
     */
    public void onEvent(ForumSortItem sortItem) {
        page = 1;
        sortId = sortItem.getSortOrder();
        init();
    }

    /**
     * Unregistered on pause, stop and destroy and registered again in onResume, so bus events
     * arrive only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getBus().unregister(this);
    }

    /**
     * True once the first fully visible item is past position 0; false when the view or layout
     * manager is not set up or the lookup throws.
     */
    public boolean isScrolled() {
        try {
            if (rv_content != null && layoutManager != null) {
                return layoutManager.findFirstCompletelyVisibleItemPosition() > 0;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
