/*
 * Shows a paged list of meet entries for one type, read from the "type" argument, and loads each
 * page through ProfileApi. init registers on the application bus, shows the loading view, finds
 * and sets up the views, attaches the scroll listener and then loads page 1. That order matters:
 * initViews needs the found views, and loadData needs type. canRefresh blocks scroll loads while a
 * request is pending, and hasMore allows them only after a page with rows. A matching ResultCode
 * event from the bus reloads page 1.
 */
package com.melveto.forum.fragment.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.event.list.ResultCode;
import com.melveto.forum.request.ProfileApi;
import com.melveto.forum.entity.my.MyMeetEntity;
import com.melveto.forum.fragment.adapter.MyMeetAdapter;
import com.squareup.okhttp.Request;

public class MyMeetFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;

    private MyMeetAdapter adapter;
    private LinearLayoutManager layoutManager;

    private ProfileApi<MyMeetEntity> meetRequest;

    /**
     * False while a request is pending. onBefore, onAfter, handleResult and the refresh and scroll
     * triggers all set it.
     */
    private boolean canRefresh = true;

    private int type;
    /**
     * Starts false, so scrolling cannot load more until a successful page has returned rows.
     */
    private boolean hasMore = false;
    /**
     * Advanced by the scroll listener before the request is sent. Refresh and matching bus events
     * reset it to 1.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    /**
     * The supplied Bundle becomes the fragment arguments; initViews reads the "type" int from it.
     */
    public static MyMeetFragment newInstance(Bundle args){
        MyMeetFragment fragment = new MyMeetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // The bus delivers ResultCode events to onEvent until onDestroy unregisters the fragment.
        MyApplication.getBus().register(this);
        if (stateLayout != null) {
            stateLayout.showLoading(false);
        }
        findViews();
        initViews();
        setListeners();
        loadData();
    }

    private void findViews() {
        swipeRefresh = (SwipeRefreshLayout) getRootView().findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
    }

    private void initViews() {
        if(getArguments() != null){
            // When there are no arguments, or no "type" key, type stays 0.
            type = getArguments().getInt("type",0);
        }

        layoutManager = new LinearLayoutManager(context);
        // The adapter is given the handler and the type.
        adapter = new MyMeetAdapter(context,handler,type);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is not guarded against a pending request. It blocks scroll loads and
                // restarts from page 1.
                canRefresh = false;
                page = 1;
                loadData();
            }
        });
    }

    private void setListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            private int lastDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped with the last item visible, no
                // request is pending, the last page had rows, and the last scroll step moved down
                // (dy > 0).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && canRefresh && hasMore && lastDy > 0) {
                    canRefresh = false;
                    adapter.setFooterState(1103);
                    // Unlike the asset fragments, page is advanced before the request, so a retry
                    // after a failure asks for the advanced page.
                    page++;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                lastDy = dy;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message stops the refresh spinner; only message 1103 also reloads.
            swipeRefresh.setRefreshing(false);
            if (msg.what == 1103) {
                loadData();
            }
        }
    };

    public void loadData(){
        if(meetRequest == null){
            meetRequest = new ProfileApi<>();
        }

        meetRequest.loadMessagesByType(type,page, new ResultCallback<MyMeetEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canRefresh = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canRefresh = true;
            }

            @Override
            public void onSuccess(MyMeetEntity o) {
                handleResult(o);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                // The spinner is stopped on failure as well, so a failed refresh does not leave it
                // running.
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                if (stateLayout != null) {
                    stateLayout.showFailed(statusCode);
                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }

            }

            public void handleResult(MyMeetEntity entity){
                super.onSuccess(entity);
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }

                if (entity.getRet() == 0) {
                    if (stateLayout != null) {
                        stateLayout.dismissLoadingView();
                    }

                    // On page 1, rows replace the adapter data. An empty result shows the empty
                    // view but leaves the old adapter data in place.
                    if (page == 1) {
                        if (entity.getData() != null && entity.getData().size() > 0 ) {
                            adapter.setData(entity.getData());
                        }else {
                            if(stateLayout != null){
                                stateLayout.showEmpty();
                            }
                        }
                    } else {
                        // Later pages are appended whatever their size, including an empty or null
                        // list.
                        adapter.addData(entity.getData());
                    }

                    // Example: page 3 returns 5 rows, so the footer becomes 1104 and hasMore stays
                    // true. An empty page 4 sets 1105 and hasMore false, which stops further
                    // scroll loads.
                    if (entity.getData() != null && entity.getData() != null && entity.getData().size() > 0) {
                        adapter.setFooterState(1104);
                        hasMore = true;
                    } else {
                        adapter.setFooterState(1105);
                        hasMore = false;
                    }

                } else {
                    // A nonzero ret is shown as a failure, with ret as the code.
                    if (stateLayout != null) {
                        stateLayout.showFailed(entity.getRet());
                        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                }
                // Also set by onAfter; setting it here re-enables scroll loads as soon as the
                // result has been handled.
                canRefresh = true;
            }
        });
    }


    /**
     * Only events whose code equals this fragment's type reload it. The null check on the views
     * skips the load if init has not built them yet.
     */
    public void onEvent(ResultCode event){
        if (event != null && this.type == event.getCode()) {
            page = 1;
            if (swipeRefresh != null && adapter != null) {
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
