/*
 * Finds the device's location, then pages through nearby posts from the server into a list with
 * pull-to-refresh and load-more at the last row. initPage wires the views, the scroll listener and
 * the adapter, then starts the first location request; each location answer triggers loadData.
 * loadData captures the page number at send time, so each reply is judged by the page it asked
 * for. The loading flag gates load-more: it starts true and becomes false only after a reply that
 * returned items. Page 1 replies replace the list, later ones append and advance the page counter.
 */
package com.melveto.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.LocationClient;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.adapter.InfoFlowPaiAdapter;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.pai.Pai_NearDynamicEntity;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.LocationHelper;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The "nearby posts" tab of PaiNearActivity: locates the user, then lists the posts near that
 * place page by page (the list of Pai_NearDynamicActivity without its toolbar).
 */
public class PaiNearDynamicFragment extends BaseFragment {

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InfoFlowPaiAdapter dynamicAdapter;
    private List<InfoFlowPaiEntity> dynamicList = new ArrayList<>();
    private ForumApi2<Pai_NearDynamicEntity> dataApi;
    private LocationHelper locator;
    /**
     * Empty until a location fix reports both coordinates; a fix without them keeps the previous
     * values, so a request can go out with empty strings.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Next page to request; reset to 1 by pull-to-refresh and advanced only after a reply with
     * items.
     */
    private int page = 1;
    /**
     * Starts true so scrolling cannot request more before the first page arrives.
     */
    private boolean loading = true;

    /**
     * The adapter is given this handler; what 1 reloads the current page and other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadData();
            }
        }
    };

    @Override
    protected void initPage() {
        swiperefreshlayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        dataApi = new ForumApi2<>();
        locator = new LocationHelper();
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the reply replaces the list instead of appending to it.
                page = 1;
                // A refresh locates again before loading, so the list follows the user's new
                // position.
                startLocation();
            }
        });
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle check below sees the last row shown when
            // scrolling stopped.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped with the adapter's last position in
                // view and no request pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == dynamicAdapter.getItemCount() && !loading) {
                    loading = true;
                    loadData();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        dynamicAdapter = new InfoFlowPaiAdapter(context, dynamicList, handler, getChildFragmentManager());
        recyclerView.setAdapter(dynamicAdapter);
        loadingView.showLoading(false);
        startLocation();
    }

    private void startLocation() {
        // A new LocationClient is built for each location request.
        locator.requestLocation(new LocationClient(context), new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity data) {
                if (data.getLatitude() != null && data.getLongitude() != null) {
                    latitude = data.getLatitude() + "";
                    longitude = data.getLongitude() + "";
                }
                // Loads even when the fix lacked coordinates, using whatever values are stored.
                loadData();
            }
        });
    }

    private void loadData() {
        // Copied so the callbacks compare against the page this request asked for, even if page
        // changes before the reply.
        final int requestPage = page;
        dataApi.loadNearbySide(0, requestPage, latitude, longitude, new ResultCallback2<Pai_NearDynamicEntity>() {
            @Override
            public void onSuccess(Pai_NearDynamicEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                // A non-zero ret is handled like a network error.
                if (entity.getRet() == 0) {
                    int size = entity.getData() == null ? 0 : entity.getData().size();
                    if (requestPage == 1) {
                        dynamicAdapter.clear();
                        if (size == 0) {
                            loadingView.showEmpty(false);
                        }
                    }
                    // An empty page keeps load-more shut and any items reopen it. Example: 12
                    // items give loading false and a LOADING footer; 3 items give loading false
                    // but a LOADING_END footer; 0 items give loading true.
                    loading = size == 0;
                    dynamicAdapter.setFooterState(size < 5 ? InfoFlowPaiAdapter.LOADING_END : InfoFlowPaiAdapter.LOADING);
                    if (size > 0) {
                        // Inserts at the current item count, after the existing rows, then
                        // advances page so the next load asks for the following page.
                        dynamicAdapter.addData(entity.getData(), dynamicAdapter.getItemCount());
                        page++;
                    }
                } else {
                    showFailed(requestPage, entity.getRet());
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                showFailed(requestPage, code);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null) {
                    // Stops the pull-to-refresh spinner once the request has finished, whether it
                    // succeeded or failed.
                    swiperefreshlayout.setRefreshing(false);
                }
            }
        });
    }

    private void showFailed(int requestPage, int code) {
        // Footer state 3 is set on every failure, for page 1 as well as later pages.
        dynamicAdapter.setFooterState(3);
        // Only a first-page failure replaces the screen with the failed view; its tap locates
        // again and reloads from scratch.
        if (requestPage == 1) {
            loadingView.showFailed(false, code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    startLocation();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_topicrank;
    }
}
