/*
 * Locates the device and pages through nearby users from the server, filtered by sex, time and age
 * values that arrive through the application event bus. initPage wires the list, registers on the
 * bus and starts the first location request; each location answer calls loadNearby, which records
 * the page it asked for so the reply is handled for that page. The loading flag gates load-more at
 * the last row: it is set when a scroll load-more starts and cleared after a page with users or
 * after any failure. A filter event resets to page 1 and reloads with the stored coordinates;
 * onDestroy unregisters from the bus.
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
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.chat.NearbyEntity;
import com.melveto.forum.entity.pai.PaiNearbyDiaogEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.LocationHelper;
import com.squareup.okhttp.Request;

/**
 * The "nearby people" tab of PaiNearActivity: locates the user and lists the users near that
 * place page by page, filtered by the choices of the screen's filter dialog (PaiNearbyDiaogEntity
 * on the bus).
 */
public class PaiNearPersonFragment extends BaseFragment {

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChatNearbyAdapter adapter;
    private ForumApi<NearbyEntity> dataLoader;
    private LocationHelper locator;
    /**
     * Empty until a fix reports both coordinates; a fix without them keeps the previous values.
     */
    private String latitude = "";
    private String longitude = "";
    private int page = 1;
    /**
     * Filter values from the last filter event; all three are 0 until one arrives and are sent
     * with every request.
     */
    private int sex;
    private int time;
    private int age;
    /**
     * Starts true so no load-more fires before the first reply.
     */
    private boolean loading = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1204: the footer's retry
            if (msg.what == 1204) {
                // Shows footer state 5, the same state the scroll load-more sets, before reloading
                // the current page.
                adapter.setFooterState(5);
                loadNearby();
            }
        }
    };

    @Override
    protected void initPage() {
        swiperefreshlayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        dataLoader = new ForumApi<>();
        locator = new LocationHelper();
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the reply replace the list; locating again first lets the list
                // follow the user's new position.
                page = 1;
                startLocation();
            }
        });
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks the last visible position when scrolling stops, so load-more needs the
                // adapter's last position in view and no pending request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loading = true;
                    adapter.setFooterState(5);
                    loadNearby();
                }
            }
        });
        adapter = new ChatNearbyAdapter(context, handler);
        recyclerView.setAdapter(adapter);
        // Registered before the first load so filter events are received; the matching unregister
        // is in onDestroy.
        MyApplication.getBus().register(this);
        loadingView.showLoading(false);
        startLocation();
    }

    private void startLocation() {
        locator.requestLocation(new LocationClient(context), new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity data) {
                if (data.getLatitude() != null && data.getLongitude() != null) {
                    latitude = data.getLatitude() + "";
                    longitude = data.getLongitude() + "";
                }
                loadNearby();
            }
        });
    }

    private void loadNearby() {
        // Captured at send time so the reply is treated as a first or a later page by what it
        // asked for.
        final int requestPage = page;
        // Longitude goes before latitude in this call, and the class name is passed along with the
        // filters and page.
        dataLoader.searchNearbyUsers(longitude, latitude, sex, time, age, requestPage, getClass().getName(), new ResultCallback2<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity response) {
                super.onSuccess(response);
                // A non-zero ret returns before the loading view is dismissed; showFailed decides
                // what the screen shows.
                if (response.getRet() != 0) {
                    showFailed(requestPage, response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                int size = response.getData() == null ? 0 : response.getData().size();
                // Page 1 clears the list; an empty first page shows the empty-state image and
                // message.
                if (requestPage == 1) {
                    adapter.clearData();
                    if (size == 0) {
                        loadingView.showEmptyResultWithImage(R.mipmap.icon_empty, "附近咋一个人都没有呢", false);
                    }
                }
                // Only a page with users advances the counter and reopens load-more; an empty page
                // sets footer 7 and leaves loading as it was.
                if (size > 0) {
                    adapter.addData(response.getData());
                    adapter.setFooterState(6);
                    page++;
                    loading = false;
                } else {
                    adapter.setFooterState(7);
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
                    swiperefreshlayout.setRefreshing(false);
                }
            }
        });
    }

    private void showFailed(int requestPage, int code) {
        // Clearing loading lets the next scroll to the end ask for the same page again.
        loading = false;
        // A first-page failure takes over the screen with a retry that locates again; a later-page
        // failure only switches the footer to state 8.
        if (requestPage == 1) {
            loadingView.showFailed(false, code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    startLocation();
                }
            });
        } else {
            adapter.setFooterState(8);
        }
    }

    /**
     * The filter dialog's choices: reloads from page 1 with them.
     */
    public void onEvent(PaiNearbyDiaogEntity filter) {
        // Replaces all three filter values at once; the stored coordinates are reused, so no new
        // location is requested.
        sex = filter.getSex_target();
        time = filter.getTime_target();
        age = filter.getAge_target();
        // Page 1 makes the reply clear the current list before showing the filtered users.
        page = 1;
        loadingView.showLoading(false);
        loadNearby();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the bus from delivering filter events to this fragment after it is destroyed.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_topicrank;
    }
}
