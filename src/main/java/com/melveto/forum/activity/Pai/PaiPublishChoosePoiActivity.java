/*
 * Lets the user pick a nearby place for a post: it gets a device fix from the app-wide
 * LocationService, marks it on a Baidu map and lists the points of interest that a geocoder
 * request returns around it. A fix goes from locationListener through showLocation to the
 * main-thread handler as message 3011, which adds the marker and calls searchPoisAt. The result
 * returns to the handler as message 3 and showPois draws it. A finished map drag searches at the
 * new centre unless mapStatusChangeEnabled was cleared, which the zoom buttons and each shown fix
 * do to skip one search. The listener is registered in initMap and onRestart and removed in
 * onStop.
 */
package com.melveto.forum.activity.Pai;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.adapter.PoiChooseAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.entity.pai.PaiLocationPoiEntity;
import com.melveto.forum.service.LocationService;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.util.MapUtils;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布帖选择Poi界面
 */
public class PaiPublishChoosePoiActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.choosepoi_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.choosepoi_title)
    TextView choose_title;
    @BindView(R.id.baidu_mapView)
    TextureMapView mBaiduMapView;
    @BindView(R.id.btn_zoom_in)
    ImageButton btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    ImageButton btn_zoom_out;
    @BindView(R.id.btn_reset_location)
    ImageButton btn_reset_location;
    private LinearLayoutManager layoutManager;
    private PoiChooseAdapter poiAdapter;
    private PaiPublishChoosePoiActivity activity = this;
    /**
     * Starts empty and is the list handed to the adapter at construction; case 3 of the handler
     * later points this field at each result's own list, and showPois passes those items to the
     * adapter.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList = new ArrayList<>();
    private BaiduMap baiduMap;
    /**
     * Marker from the last 3011 message; showLocation removes it before each new fix so the old
     * position marker does not stay beside a new one.
     */
    private Marker locationMarker;
    private LocationService locationService;
    // 最近一次有效的定位结果
    private BDLocation lastLocation = null;
    private BaiduEntity baiduEntity;// 由消息传入的地理位置信息

    // 为false时跳过下一次地图状态变化后的周边搜索
    private boolean mapStatusChangeEnabled = true;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before any @BindView field is used, so
        // these two calls stay first.
        setContentView(R.layout.activity_paipublish_choosepoi);
        ButterKnife.bind(this);
        initRecyclerView();
        initFinishButton();
        // The loading view covers the screen from here until a shown fix, a POI result or a
        // failure replaces it.
        loadingView.showLoading(false);
        initMap();

    }

    private void initMap() {
        baiduMap = mBaiduMapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));// 设置默认缩放等级

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(false);
        MapUtils.configMapView(mBaiduMapView, true, true);


        // The service is shared through MyApplication; the listener is registered and the default
        // option set before start() is called below, so the listener is in place for the first
        // fix.
        locationService = ((MyApplication) this.getApplication()).locationService;
        locationService.registerListener(locationListener);
        locationService.setOption(locationService.getDefaultOption());

        // Without the permission nothing starts here; onRequestPermissionsResult starts the
        // service when request code 124 comes back granted.
        if (PermissionUtils.checkGpsPermission(this)) {
            // lastLocation is null on a fresh screen, so a fix is requested; a stored fix would be
            // redrawn without asking the service again.
            if (lastLocation == null) {
                if (locationService != null) {
                    locationService.start();
                }
            } else {
                showLocation(lastLocation);
            }
        }
        // 放大缩小
        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag makes the finish event of this zoom skip the search;
                // onMapStatusChangeFinish sets it back to true.
                mapStatusChangeEnabled = false;// 缩放后不重新搜索周边
                // 地图放大
                MapUtils.zoomIn(mBaiduMapView);
            }
        });

        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapStatusChangeEnabled = false;
                // 地图缩小
                MapUtils.zoomOut(mBaiduMapView);
            }
        });

        //复位
        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting again sends a new fix through locationListener, which stops the
                // service, redraws the marker and searches around it.
                if (locationService != null) {
                    locationService.start();
                }
            }

        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // Only the finish event acts; the start and change events do nothing, so one drag
            // gives at most one request.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // 移动地图显示地图新位置周边的信息
                if (mapStatusChangeEnabled) {
                    searchPoisAt(mapStatus.target.latitude, mapStatus.target.longitude);
                } else {
                    // The flag is single-use: a false value swallows exactly the next finish
                    // event, whatever moved the map, then turns back to true.
                    mapStatusChangeEnabled = true;
                }
            }
        });

    }

    private void initRecyclerView() {
        choose_title.setText("所在位置");
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        poiAdapter = new PoiChooseAdapter(poiList, activity, handler, this);
        recyclerView.setAdapter(poiAdapter);
    }

    private void initFinishButton() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 定位结果回调
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        // Runs for each fix the service reports. A null fix or loc type 167 counts as failure and
        // returns before stop(), so the service keeps running while the failure dialog is shown.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == 167) {
                // 定位失败
                showLocateFailedDialog();
                return;
            }
            // Stopping on the first usable callback makes each start() a one-shot request; the
            // reset button and a granted permission start it again.
            if (locationService != null) {
                locationService.stop();
            }
            // 检查定位类型和坐标是否有效
            if (location.getLocType() != 62 && location.getLongitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {
                // A fix is kept only when its type is not 62 and neither coordinate equals
                // Double.MIN_VALUE; the kept fix becomes lastLocation for initMap's redraw branch.
                lastLocation = location;
                showLocation(lastLocation);
            } else {
                // When the GPS provider is off and the active network is not Wi-Fi, the user is
                // offered the system settings; otherwise the failure dialog appears, and both of
                // its buttons close the screen.
                if (!isGpsEnabled() && !isWifiConnected()) {
                    showGpsDialog();
                } else {
                    showLocateFailedDialog();
                }
            }
        }
    };

    /**
     * Every non-null fix removes the old marker, but only types 161 and 66 post message 3011; any
     * other type leaves the map with no position marker.
     */
    private void showLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        if (locationMarker != null) {
            locationMarker.remove();
        }
        if (location != null && (location.getLocType() == 161
                || location.getLocType() == 66)) {
            Message locationMsg = handler.obtainMessage(3011);
            Log.e("locateMyPosition", "longitude===>" + location.getLongitude() + "\n" +
                    "latitude===>" + location.getLatitude() + "\n" +
                    "addrStr===>" + location.getAddrStr());
            // MapUtils builds the message bundle and the fix itself is added under my_location; if
            // the helper returns null, nothing is posted and the loading view stays up.
            Bundle bundle = MapUtils.getInstance().createLocationBundle(location);
            if (bundle != null) {
                bundle.putParcelable("my_location", location);
                locationMsg.setData(bundle);
                handler.sendMessage(locationMsg);
            }
        }
    }

    /**
     * Asks the geocoder (a path of the app's host) for POIs around a point given as "lat,lng",
     * e.g. 34.6,112.4 gives location=34.6,112.4.
     */
    private void searchPoisAt(final double latitude, final double longitude) {
        String location = latitude + "," + longitude;
        // The query asks for JSON with pois=1 and uses the key from the location_baidu_appkey
        // string resource.
        String url = ApiUrls.baseUrl + "geocoder/v2/?ak=" + getResources().getString(R.string.location_baidu_appkey) + "&output=json&pois=1&location=" + location;
        ImageLoader.get(url, new ResultCallback<PaiLocationPoiEntity>() {
            @Override
            public void onSuccess(PaiLocationPoiEntity results) {
                // Message 3 carries the result object plus both coordinates as strings, e.g. 34.6
                // becomes the string 34.6. handleMessage is called directly, so case 3 runs at
                // once on the thread that delivers this callback instead of being queued on the
                // main looper.
                Message poiMsg = handler.obtainMessage(3, results);
                Bundle data = new Bundle();
                data.putString("latitude", "" + latitude);
                data.putString("longitude", "" + longitude);
                poiMsg.setData(data);
                handler.handleMessage(poiMsg);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Shows the failure view with the error code; tapping it shows loading again and
                // repeats the search with the same captured coordinates. Exceptions from the view
                // are only printed.
                try {
                    loadingView.showFailed(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            searchPoisAt(latitude, longitude);
                        }
                    });
                } catch (Exception exs) {
                    exs.printStackTrace();
                }
            }
        });
    }

    private void showPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, String latitude, String longitude) {
        poiAdapter.clearItems();
        loadingView.dismiss();
        try {
            // A null list throws here and ends in the failure view with code 888. Zero POIs show
            // the empty view; otherwise items go in at getItemCount(), which is 0 after the clear,
            // together with the coordinate strings.
            int size = pois.size();
            if (size == 0) {
                loadingView.showEmpty(false);
            }
            if (size > 0) {
                poiAdapter.appendItems(pois, poiAdapter.getItemCount(), latitude, longitude);
                loadingView.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingView.showFailed(false, 888);
        }
    }

    /**
     * Bound to the main looper, so sent messages run on the UI thread. Code 1 repeats the search
     * at the stored baiduEntity, 2 stores a BaiduEntity from msg.obj and searches there, 3 shows
     * POI results and 3011 shows a fix; other codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // If no message 2 has stored an entity yet, baiduEntity is null; the
                        // exception is caught and no search runs.
                        double latitude = baiduEntity.getLatitude();
                        double longitude = baiduEntity.getLongitude();
                        searchPoisAt(latitude, longitude);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        baiduEntity = (BaiduEntity) msg.obj;
                        double latitude2 = baiduEntity.getLatitude();
                        double longitude2 = baiduEntity.getLongitude();
                        searchPoisAt(latitude2, longitude2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // 地理位置信息
                    try {
                        PaiLocationPoiEntity results = (PaiLocationPoiEntity) msg.obj;
                        // If getResult() is null, the exception comes before this assignment, so
                        // poiList keeps its old value.
                        poiList = results.getResult().getPois();
                        Bundle bundle = msg.getData();
                        String latitude3 = bundle.getString("latitude", "");
                        String longitude3 = bundle.getString("longitude", "");
                        showPois(poiList, latitude3, longitude3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3011:// 定位当前位置成功
                    try {
                        BDLocation location = msg.getData().getParcelable("my_location");
                        // getInt returns 0 when the bundle holds no iscalculate value; the number
                        // goes to addLocationMarker unchanged.
                        int isCalculate = msg.getData().getInt("iscalculate");
                        if (location != null) {
                            // Kept so the next showLocation can remove it. After the search below,
                            // the flag is cleared so the next map-status finish event does not
                            // repeat the search this branch already started at the fix.
                            locationMarker = MapUtils.getInstance().addLocationMarker(location, baiduMap, isCalculate);
                            // 隐藏加载视图
                            if (loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                            // 搜索当前位置周边
                            searchPoisAt(location.getLatitude(), location.getLongitude());
                            // 跳过此次移动地图引起的搜索
                            mapStatusChangeEnabled = false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 124 is the only request handled. A grant starts the service; a denial or empty
            // results show the failure view with code 6666 and the dialog, whose buttons close the
            // screen.
            case 124:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (locationService != null) {
                        locationService.start();
                    }
                } else {
                    loadingView.showFailed(false, 6666);
                    showLocateFailedDialog();
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registration alone requests no fix; a new one comes only after the reset button or a
        // granted permission starts the service.
        if (locationService != null) {
            locationService.registerListener(locationListener);
        }
    }

    @Override
    public void onStop() {
        // 停止定位
        if (locationService != null) {
            // Unregistering at onStop means fixes arriving while the screen is hidden are dropped.
            // onRestart registers again when the screen comes back.
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
        super.onStop();
    }

    /**
     * Both buttons dismiss and finish, so the screen closes whichever one is pressed.
     */
    private void showLocateFailedDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PaiPublishChoosePoiActivity.this.finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PaiPublishChoosePoiActivity.this.finish();
            }
        });
        dialog.showMessage("定位失败，请检查是否打开定位权限", "确定", "取消");
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void showGpsDialog() {
        ConfirmDialog dialog = buildGpsSettingsDialog();
        dialog.showMessage("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    private ConfirmDialog buildGpsSettingsDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.DialogTheme);
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        // Confirm opens the general system settings screen, while cancel only dismisses and leaves
        // this screen open.
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return confirmDialog;
    }

}
