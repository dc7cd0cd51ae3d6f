/*
 * Lists nearby users for a signed-in user. init closes the activity when no user is logged in;
 * otherwise it binds the views and calls requestLocation, which asks LocationHelper for a fix
 * through the Baidu LocationClient and, with valid coordinates, runs loadNearby for the current
 * page and filter options. loadNearby's callback hands results to showEntities, which fills the
 * adapter, advances page and sets the footer or full-screen loading state. Refresh, a filter
 * choice, a retry tap and reaching the list's end each rerun the whole location-then-search chain.
 */
package com.melveto.forum.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.chat.NearbyEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.LocationHelper;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.dialog.NearbyDialog;
import com.squareup.okhttp.Request;

/**
 * 聊天 - 附近的人
 */

public class NearbyActivity extends BaseActivity {

    /**
     * Handler message that restarts the location-then-search chain and puts the adapter footer in
     * state 5.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;
    /**
     * Handler message that stops the current LocationClient and replaces it with a new one.
     */
    public static final int RESET_LOACTIONCLIENT = 1205;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_select)
    RelativeLayout rl_select;
    @BindView(R.id.nearby_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout_nearby)
    SwipeRefreshLayout swiperefreshlayout;

    private LinearLayoutManager layoutManager;
    private ChatNearbyAdapter adapter;
    private NearbyDialog filterDialog;
    private String longitude;
    private String latitude;
    /**
     * While true, loading and failures use the full-screen loadingView; after a non-empty first
     * page they go to the adapter footer instead. An empty first page sets it back to true.
     */
    private boolean isFirstLoad = true;
    /**
     * Next page to request; showEntities advances it after each successful response.
     */
    private int page = 1;
    private boolean autoLoad = true;
    /**
     * The class name, used both as the request tag and as the log tag.
     */
    private String requestTag;
    /**
     * Filter choices from NearbyDialog, sent with every search; all start at 0.
     */
    private int filterOptionA = 0;
    private int filterOptionB = 0;
    private int filterOptionC = 0;
    /**
     * The scroll listener only loads more while this is false. It starts true, and every response,
     * success or error, sets it false, so no scroll-triggered load happens before the first
     * response arrives.
     */
    private boolean canLoadMore = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:
                    requestLocation();
                    adapter.setFooterState(5);
                    break;
                case RESET_LOACTIONCLIENT:
                    // onDestroy nulls the client; this guard skips the reset when no client is
                    // left.
                    if (locationClient == null) break;
                    // Stopping and recreating the client gives the next requestLocation a fresh
                    // one.
                    locationClient.stop();
                    locationClient = new LocationClient(NearbyActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    private ForumApi<NearbyEntity> dataLoader;
    private LocationHelper locator;
    private LocationClient locationClient;

    @Override
    protected void initData() {

    }
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby);
        // Binding has to happen before the bound toolbar and layouts are used below.
        ButterKnife.bind(this);

        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);
        requestTag = getClass().getName();

        // Without a logged-in user the activity closes and none of the loaders, views or listeners
        // are set up.
        if (!UserManager.getInstance().isLogin()) {
            finish();
        } else {
            initViews();
            loadingView.showLoadingWithTitle(true);
            dataLoader = new ForumApi<>();
            locator = new LocationHelper();
            locationClient = new LocationClient(this);
            requestLocation();
        }



    }

    private void initViews() {

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatNearbyAdapter(this, handler);
        recyclerView.setAdapter(adapter);

        filterDialog = new NearbyDialog(this);

        initListeners();
    }

    private void initListeners() {

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh also goes through requestLocation, so each refresh takes a new fix
                // before searching page 1.
                adapter.setFooterState(5);
                page = 1;
                requestLocation();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Fires when scrolling stops with the last adapter position visible. Since
                // responses leave canLoadMore false, the first such event sets it true and
                // requests; later events are ignored until that response sets it false again.
                if (lastVisiblePosition + 1 == adapter.getItemCount()
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!canLoadMore) {
                        adapter.setFooterState(5);
                        canLoadMore = true;
                        requestLocation();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }
        });


        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter dialog is not offered while a refresh is running.
                if (!swiperefreshlayout.isRefreshing()) {
                    filterDialog.show();
                }
            }
        });

        filterDialog.setFilterListener(new NearbyDialog.FilterListener() {
            @Override
            public void onFilterSelected(int optionA, int optionB, int optionC) {
                filterOptionA = optionA;
                filterOptionB = optionB;
                filterOptionC = optionC;

                // A new filter restarts from page 1 with the list cleared and the spinner shown
                // until the request's onAfter.
                page = 1;
                swiperefreshlayout.setRefreshing(true);
                adapter.clearData();
                requestLocation();
            }
        });
    }

    private void showLocationPermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        // Confirm opens this app's system details page, where location permission can be granted;
        // the package name comes from a string resource.
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + ScreenUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.showConfirm("请检查是否打开定位权限", "去设置", "取消");
    }

    private void requestLocation() {
        // When the permission check fails nothing more happens here; otherwise the fix is handled
        // only in onRequestPermissionsResult for request code 124.
        if (PermissionUtils.checkGpsPermission(this)) {
            locator.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity entity) {

                    // A null longitude or one equal to Double.MIN_VALUE counts as no fix. Then GPS
                    // off with no Wi-Fi leads to the settings dialog, and anything else to the
                    // permission dialog.
                    if (entity.getLongitude() != null && entity.getLongitude() != Double.MIN_VALUE) {
                        longitude = entity.getLongitude().toString();
                        latitude = entity.getLatitude().toString();
                        if (StringUtils.isEmpty(longitude)) {
                            longitude = "";
                        }
                        if (StringUtils.isEmpty(latitude)) {
                            latitude = "";
                        }
                        loadNearby(longitude, latitude);
                        // Queued rather than run inline, so the client is stopped and replaced
                        // only after this callback returns.
                        handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                    } else {
                        if (!isGpsEnabled() && !isWifiConnected(NearbyActivity.this)) {
                            showGpsDialog();
                        } else {
                            showLocationPermissionDialog();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A granted result runs the same fix-then-search handling as requestLocation; a denial
        // closes the activity with a toast.
        if (requestCode == 124) { //请求  gps 权限
            //查看权限返回结果
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                locator.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity entity) {

                        if (entity.getLongitude() != null && entity.getLongitude() != Double.MIN_VALUE) {
                            longitude = entity.getLongitude().toString();
                            latitude = entity.getLatitude().toString();
                            if (StringUtils.isEmpty(longitude)) {
                                longitude = "";
                            }
                            if (StringUtils.isEmpty(latitude)) {
                                latitude = "";
                            }
                            loadNearby(longitude, latitude);
                            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                        } else {
                            if (!isGpsEnabled() && !isWifiConnected(NearbyActivity.this)) {
                                showGpsDialog();
                            } else {
                                showLocationPermissionDialog();
                            }
                        }
                    }
                });
            } else {
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void showGpsDialog() {
        ConfirmDialog dialog = buildGpsDialog();
        dialog.showConfirm("请检查是否开启GPS或Wifi", "去设置", "取消");


    }

    private void loadNearby(String longitude, String latitude) {
        if (dataLoader == null) {
            dataLoader = new ForumApi<>();
        }


        // Sends the coordinates, the three filter options, the current page and requestTag; page
        // itself is advanced later, in showEntities.
        dataLoader.searchNearbyUsers(longitude, latitude, filterOptionA, filterOptionB, filterOptionC, page, requestTag, new ResultCallback2<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity response) {
                super.onSuccess(response);
                canLoadMore = false;
                showEntities(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                LogUtil.log(requestTag, longitude + "," + latitude + "," +
                        filterOptionA + "," + filterOptionB + "," + filterOptionC + "," + page);
                // The full-screen loading view is shown only until the first page has loaded.
                if (isFirstLoad) {
                    loadingView.showLoadingWithTitle(true);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner once the request has finished.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Clearing canLoadMore lets the next scroll to the end retry. On a first load the
                // failure covers the screen with a retry that restarts from location; later
                // failures set footer state 8.
                canLoadMore = false;
                if (isFirstLoad) {
                    loadingView.showFailedWithCodeAndTitle(true, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLocation();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
            }
        });
    }

    private void showEntities(NearbyEntity response) {
        // A non-zero ret is reported like a network error, with ret as the code.
        if (response.getRet() != 0) {
            if (isFirstLoad) {
                loadingView.showFailedWithCodeAndTitle(true, response.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLocation();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }

        } else {
            if (isFirstLoad) {
                loadingView.hide();
                isFirstLoad = false;
            }
            // Empty page 1 shows the empty view and makes the next load a first load again; page--
            // then page++ leaves page at 1 (1 to 0 to 1). An empty later page sets footer state 7
            // and still advances page, for example 3 to 4.
            if (response.getData().size() == 0) {
                if (page == 1) {
                    isFirstLoad = true;
                    loadingView.showEmptyResultWithImage(R.mipmap.icon_empty, "附近咋一个人都没有呢", false);
                    page--;
                    loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoadingWithTitle(true);
                            requestLocation();
                        }
                    });
                } else {
                    adapter.setFooterState(7);
                }
                page++;
            } else {
                // Page 1 clears before adding, so a refresh replaces the list; every non-empty
                // page moves page on by one, for example 1 to 2.
                if (page == 1) {
                    adapter.clearData();
                    adapter.addData(response.getData());
                    page++;
                } else {
                    adapter.addData(response.getData());
                    page++;
                }
                adapter.setFooterState(6);
            }

        }
    }

    private ConfirmDialog buildGpsDialog() {

        // Confirm opens the general system settings screen.
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
            }
        });
        return dialog;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping queued messages keeps the handler from acting after destroy on fields cleared
        // below.
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        handler.removeMessages(RESET_LOACTIONCLIENT);
        layoutManager = null;
        dataLoader = null;
        locationClient = null;
        locator = null;
        filterDialog = null;

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * True only when an active network exists and it is Wi-Fi; with no active network the result
     * is false.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Checks only the GPS provider, not network-based location.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager
                = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }



}
