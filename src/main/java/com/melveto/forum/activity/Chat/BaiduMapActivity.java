/*
 * Lets the user pick a location on a Baidu map and return it to the caller, or, when opened with
 * the chat-history flag, shows a location passed in the intent and offers navigation to it.
 * initActivity binds views, reads the flag, sets up views and listeners, then posts initMap once
 * the location permission check passes. initMap starts a LocationClient whose fix goes through
 * locateMyPosition to locationHandler, which draws a marker. New fixes and map pans update
 * currentLatitude and currentLongitude and queue a reverse-geocoding request on resultHandler,
 * whose HTTP reply comes back to the same handler to fill the address row and the nearby-place
 * list. The current* fields are the shared state that list clicks, the send button and the
 * navigation dialog all read.
 */
package com.melveto.forum.activity.Chat;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.BaiduMapAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.entity.pai.PaiLocationPoiEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MapUtils;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.wedgit.dialog.MapChooseDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends BaseActivity {

    /**
     * 百度地图视图
     */
    @BindView(R.id.baidu_mapView)
    TextureMapView mBaiduMapView;

    /**
     * 地图发送按钮
     */
    @BindView(R.id.btn_location_send)
    Button sendButton;

    /**
     * 返回按钮
     */
    @BindView(R.id.imb_back)
    RelativeLayout imb_back;

    /**
     * 地图标题页
     */
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;

    /**
     * 地图缩放按钮
     */
    @BindView(R.id.btn_zoom_in)
    ImageButton btn_zoom_in;

    /**
     * 地图缩放按钮
     */
    @BindView(R.id.btn_zoom_out)
    ImageButton btn_zoom_out;

    /**
     * 重新定位按钮
     */
    @BindView(R.id.btn_reset_location)
    ImageButton btn_reset_location;

    /**
     * List of nearby places from the latest reverse-geocoding reply; hidden in chat-history mode.
     */
    @BindView(R.id.recyclerView)
    RecyclerView locationRecyclerView;

    /**
     * Row showing the current address; requestLocationData makes it visible and a tap on a nearby
     * place hides it.
     */
    @BindView(R.id.rl_mylocation)
    RelativeLayout rl_mylocation;

    @BindView(R.id.tv_mylocation_name)
    TextView tv_mylocation_name;

    /**
     * Icon beside the address row; in chat-history mode it becomes the tap target that opens the
     * map-choice dialog.
     */
    @BindView(R.id.image_selected)
    ImageView image_selected;

    /**
     * Container whose children use the scaleY transition built in initViews.
     */
    @BindView(R.id.ll_location_detail)
    LinearLayout ll_location_detail;

    /**
     * 百度地图SDK BroadcastReceiver
     */
    private BaiduSDKReceiver sdkReceiver;

    /**
     * Assigned in initMap, so it stays null until the location permission check has passed.
     */
    private BaiduMap baiduMap;
    /**
     * Created on first use and then reused, so it keeps the coordinates it was built with.
     */
    private MapChooseDialog mapDialog;
    private ProgressDialog progressDialog;

    private BaiduMapAdapter mapAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Marker for the last shown fix; locateMyPosition removes it before locationHandler adds a
     * replacement.
     */
    private Marker myLocationMarker;
    /**
     * Same entries, in the same order, as the adapter holds, so a clicked position maps straight
     * to its place.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList = new ArrayList<>();

    /**
     * 当前位置的经纬度和详细位置
     */
    private double currentLatitude;
    /**
     * A zero value counts as unset: the reverse-geocoding request, the navigation dialog and
     * sendLocation all do nothing when either coordinate is exactly 0.
     */
    private double currentLongitude;
    private String currentAddress;

    /**
     * 定位信息
     */
    private BDLocation currentLocation = null;
    /**
     * Created in initMap; stopped after a usable fix and on pause, started again on resume and by
     * the reset button.
     */
    private LocationClient locationClient;
    /**
     * Reused network-type wrapper that saveSelectedLocation fills when a nearby place is clicked.
     */
    private BDLocation selectedLocation;

    /**
     * 区分聊天发出地图和浏览地图
     * 从聊天记录界面打开地图
     */
    private boolean fromChatHistory = false;
    private LayoutTransition layoutTransition;
    /**
     * Point last shown: the intent's location in chat-history mode, otherwise the last usable fix
     * stored by locateMyPosition; onPause clears it.
     */
    private BDLocation savedLocation = null;
    /**
     * False for exactly one map-status change after a zoom button tap.
     */
    private boolean mapStatusUpdateEnabled = true;

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baidumap);
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        /**
         * 获取intent中的参数信息
         */
        fromChatHistory = getIntent().getBooleanExtra("open_from_chat_histore", false);

        // Releases the shared MapUtils instance before this screen uses it; onDestroy releases it
        // again.
        MapUtils.getInstance().release();

        if (loadingHelper != null) {
            loadingHelper.showLoadingWithTitle(false);
        }
        // initViews runs first because it loads the chat-history coordinates and creates
        // mapAdapter, both of which initMap relies on.
        initViews();
        initListeners();

        // When the check fails the map is not set up here; initMap then only runs from
        // onRequestPermissionsResult after a grant.
        if (PermissionUtils.checkGpsPermission(this)) {
            // Posting defers initMap until the current message, and with it initActivity, has
            // finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    initMap();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 定位权限请求
            case 124:
                // An empty grantResults array, as when the request is interrupted, is treated the
                // same as a denial and closes the screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            initMap();
                        }
                    });
                } else {
                    finish();
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 此Handler主要处理: 刷新周围地址列表
     */
    private Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.e("mapmapmap", "收到Handler");
            switch (msg.what) {
                // Sent by locationHandler and by map pans; both check hasMessages first, so at
                // most one request is queued and quick pans collapse into a single lookup.
                case 3012:
                    /**
                     * 根据当前经纬度请求周边地址信息
                     */
                    if (currentLatitude != 0 && currentLongitude != 0) {
                        requestLocationData(currentLatitude, currentLongitude);
                    }
                    break;
                // 周边地址请求结果
                case 3010:
                    // Clearing first means the list empties even when the reply is null.
                    mapAdapter.clearLocations();
                    PaiLocationPoiEntity locationPoiEntity = (PaiLocationPoiEntity) msg.obj;
                    if (locationPoiEntity != null && locationPoiEntity.getResult() != null) {
                        tv_mylocation_name.setText(locationPoiEntity.getResult().getFormatted_address());
                        image_selected.setVisibility(View.VISIBLE);
                        // The reply's own coordinates replace the ones that were sent, so the send
                        // button returns the point the geocoder resolved.
                        currentLatitude = locationPoiEntity.getResult().getLocation().getLat();
                        currentLongitude = locationPoiEntity.getResult().getLocation().getLng();
                        currentAddress = locationPoiEntity.getResult().getFormatted_address();
                        // With no nearby places it returns here, after the address row is updated
                        // but before the adapter and poiList are refilled.
                        if (locationPoiEntity.getResult().getPois() == null || locationPoiEntity.getResult().getPois().size() == 0) {
                            return false;
                        }
                        mapAdapter.addLocations(locationPoiEntity.getResult().getPois());
                        if (mapAdapter.getItemCount() != 0) {
                            // Scrolls back to the top so a fresh list starts at its first entry.
                            locationRecyclerView.smoothScrollToPosition(0);
                        }
                        poiList.clear();
                        poiList.addAll(locationPoiEntity.getResult().getPois());
                    } else {
                        LogUtil.d("handler", "PaiLocationPoiEntity is null");
                    }
                    break;
                // 显示地图选择弹窗
                case 3013:
                    // Without a nonzero current position the tap does nothing.
                    if (currentLatitude != 0 && currentLongitude != 0) {
                        double renLatitude = 0;
                        double renLongitude = 0;
                        String address = "";
                        // The first coordinate pair comes from the last SDK fix stored by
                        // initMap's listener; without one it stays 0,0 with an empty address.
                        if (currentLocation != null) {
                            renLatitude = currentLocation.getLatitude();
                            renLongitude = currentLocation.getLongitude();
                            address = currentLocation.getAddrStr();
                        }
                        double meLatitude = currentLatitude;
                        double meLongitude = currentLongitude;
                        String meAddress = "";
                        if (currentAddress != null) {
                            meAddress = currentAddress;
                        }
                        // Built only once, so later taps show the values captured at the first
                        // tap.
                        if (mapDialog == null) {
                            mapDialog = new MapChooseDialog(BaiduMapActivity.this, renLatitude, renLongitude, address, meLatitude, meLongitude, meAddress);
                        }
                        mapDialog.show();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 此Handler主要处理: 定位到用户当前位置
     */
    private Handler locationHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                Log.e("mapmapmap", "收到Handler");
                Bundle data = msg.getData();
                // The fix travels in the bundle under my_location, put there by locateMyPosition.
                BDLocation location = data.getParcelable("my_location");
                // "iscalculate" is expected in the bundle built by MapUtils.createLocationBundle;
                // if it is absent it reads as 0.
                int iscalculate = msg.getData().getInt("iscalculate");
                if (location != null) {
                    // The previous marker was already removed in locateMyPosition, so only one
                    // location marker is on the map.
                    myLocationMarker = MapUtils.getInstance().addLocationMarker(location, baiduMap, iscalculate);
                    currentLatitude = location.getLatitude();
                    currentLongitude = location.getLongitude();
                    if (!TextUtils.isEmpty(location.getAddrStr())) {
                        currentAddress = location.getAddrStr();
                    }
                    // In chat-history mode no nearby lookup is made; the address stays as given in
                    // the intent.
                    if (!fromChatHistory) {
                        if (!resultHandler.hasMessages(3012)) {
                            resultHandler.sendEmptyMessage(3012);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the message carried a location and whether or not adding the
                // marker threw.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return false;
        }
    });

    private void initMap() {
        // Every map listener is attached in this method because the map object only exists from
        // here on.
        baiduMap = mBaiduMapView.getMap();
        // 设置地图缩放比例
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
        // 设置地图模式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 关闭系统我的位置
        baiduMap.setMyLocationEnabled(false);
        MapUtils.configMapView(mBaiduMapView, true, true);
        // initViews already loaded the intent's coordinates and address, so they can be shown
        // before any fix arrives.
        if (fromChatHistory) {
            locationRecyclerView.setVisibility(View.GONE);
            tv_mylocation_name.setText(currentAddress);
            image_selected.setVisibility(View.VISIBLE);
            image_selected.setImageResource(R.mipmap.icon_map_go);
            image_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultHandler.sendEmptyMessage(3013);
                }
            });
            // In chat-history mode the point from the intent is wrapped as a network-type
            // BDLocation. locateMyPosition accepts only GPS, network or offline fixes, so this type
            // lets the stored point pass through.
            if (savedLocation == null) {
                savedLocation = new BDLocation();
                savedLocation.setLocType(BDLocation.TypeNetWorkLocation);
                savedLocation.setLongitude(currentLongitude);
                savedLocation.setLatitude(currentLatitude);
                savedLocation.setAddrStr(currentAddress);
            }
        }
        // A new client on each call; MapUtils starts it and reports through the listener below.
        locationClient = new LocationClient(this);
        MapUtils.getInstance().startLocation(locationClient, new MapUtils.OnLocationResultListener() {
            @Override
            public void onLocated(BDLocation bdLocation) {
                // Stored in both modes; in chat-history mode it feeds the first coordinate pair of
                // the navigation dialog.
                currentLocation = bdLocation;
                if (!fromChatHistory) {
                    // A null fix is handled like a failure: the loading view switches to an empty
                    // result and a toast is shown.
                    if (bdLocation == null) {
                        if (loadingHelper != null) {
                            loadingHelper.showEmptyResultWithImage(0, "定位失败", true);
                        }
                        Toast.makeText(activityContext, "定位失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    locateMyPosition(bdLocation);
                } else {
                    // In chat-history mode the device fix is never drawn; the saved intent point
                    // is drawn instead, also when locating fails.
                    locateMyPosition(savedLocation);
                }
            }

            @Override
            public void onLocateFailed() {
                if (!fromChatHistory) {
                    if (loadingHelper != null) {
                        loadingHelper.showEmptyResultWithImage(0, "定位失败", true);
                    }
                    Toast.makeText(activityContext, "定位失败...", Toast.LENGTH_SHORT).show();
                } else {
                    locateMyPosition(savedLocation);
                }
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng latLng = mapStatus.target;
                LogUtil.d("onMapStatusChangeFinish", "latitude===>" + latLng.latitude + "\nlongitude==>" + latLng.longitude);
                // Zoom buttons clear mapStatusUpdateEnabled, so the move they cause is skipped
                // once and then the flag is reset. Only pans made by the user or by positioning
                // change the position, and never in chat-history mode, where it is the shared
                // location that navigation goes to.
                if (mapStatusUpdateEnabled && latLng != null) {
                    if (!fromChatHistory) {
                        currentLatitude = latLng.latitude;
                        currentLongitude = latLng.longitude;
                        if (!resultHandler.hasMessages(3012)) {
                            resultHandler.sendEmptyMessage(3012);
                        }
                    }
                } else {
                    mapStatusUpdateEnabled = true;
                }
            }
        });

        mapAdapter.setOnItemClickListener(new BaiduMapAdapter.ItemClickListener() {
            @Override
            public void OnClick(int position) {
                LogUtil.d("onLocationClick", "position===>" + position);
                if (poiList.size() == 0) {
                    return;
                }
                // Positions past the end of poiList are ignored; the place point's Y is taken as
                // latitude and X as longitude, and the map itself is not moved.
                if (position < poiList.size()) {
                    currentLatitude = poiList.get(position).getPoint().getY();
                    currentLongitude = poiList.get(position).getPoint().getX();
                    currentAddress = poiList.get(position).getAddr();
                    // Hiding the address row shows that a listed place, not the map centre, is now
                    // the selected position.
                    if (rl_mylocation.getVisibility() == View.VISIBLE) {
                        rl_mylocation.setVisibility(View.GONE);
                        image_selected.setVisibility(View.INVISIBLE);
                    }
                    saveSelectedLocation();
                }
            }
        });
    }

    private void initViews() {
        tool_bar.setContentInsetsAbsolute(0, 0);
        // Children of ll_location_detail scale vertically from 0 to 1 when they appear and from 1
        // to 0 when they disappear; LayoutTransition sets each animator's target to the child it
        // animates, so the activity passed here is replaced. Change animations keep the
        // transition's defaults.
        layoutTransition = new LayoutTransition();
        layoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, layoutTransition.getAnimator(LayoutTransition.CHANGE_APPEARING));
        layoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, layoutTransition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));
        layoutTransition.setAnimator(LayoutTransition.CHANGING, layoutTransition.getAnimator(LayoutTransition.CHANGING));
        ObjectAnimator animatorDisappearing = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, animatorDisappearing);
        ObjectAnimator animatorAppearing = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.0f);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animatorAppearing);
        ll_location_detail.setLayoutTransition(layoutTransition);
        // 注册 SDK 广播监听者
        IntentFilter filter = new IntentFilter();
        // The receiver listens for these two action strings and stays registered until onDestroy.
        filter.addAction("permission check error");
        filter.addAction("network error");
        sdkReceiver = new BaiduSDKReceiver();
        registerReceiver(sdkReceiver, filter);
        /**
         * 从聊天界面打开地图
         */
        if (fromChatHistory) {
            sendButton.setVisibility(View.GONE);
            btn_reset_location.setVisibility(View.GONE);
            /**
             * 初始化经纬度信息
             */
            currentLongitude = getIntent().getDoubleExtra("longitude", 0d);
            currentLatitude = getIntent().getDoubleExtra("latitude", 0d);
            currentAddress = getIntent().getStringExtra("address");
        }
        // The adapter must exist before initMap attaches its click listener.
        mapAdapter = new BaiduMapAdapter(activityContext);
        layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        locationRecyclerView.setAdapter(mapAdapter);
        locationRecyclerView.setLayoutManager(layoutManager);
        locationRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 添加监听器
     */
    private void initListeners() {
        imb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });
        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before zooming so onMapStatusChangeFinish skips the resulting status
                // change and does not start a lookup for an unchanged centre.
                mapStatusUpdateEnabled = false;
                MapUtils.zoomIn(mBaiduMapView);
            }
        });
        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapStatusUpdateEnabled = false;
                MapUtils.zoomOut(mBaiduMapView);
            }
        });
        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until initMap has run, so the button does nothing before permission.
                // Stopping first forces a fresh start; the next usable fix redraws the marker and
                // locateMyPosition stops the client again.
                if (locationClient != null) {
                    if (locationClient.isStarted()) {
                        locationClient.stop();
                    }
                    locationClient.start();
                }
            }
        });
    }

    /**
     * Copies the current fields into selectedLocation, typed as a network fix like the
     * chat-history point.
     */
    private void saveSelectedLocation() {
        if (selectedLocation == null) {
            selectedLocation = new BDLocation();
        }

        selectedLocation.setLocType(BDLocation.TypeNetWorkLocation);
        selectedLocation.setLatitude(currentLatitude);
        selectedLocation.setLongitude(currentLongitude);
        selectedLocation.setAddrStr(currentAddress);
    }

    /**
     * Accepts GPS, network or offline fixes. Any other type just closes the progress dialog. A
     * null location only dismisses the loading view.
     */
    private void locateMyPosition(BDLocation location) {
        // The loading view is hidden on every call, including null and unusable locations.
        if (loadingHelper != null) {
            loadingHelper.hide();
        }
        if (location == null) {
            return;
        }
        // The old marker goes before the usable check, so a non-null but unusable fix leaves the
        // map with no location marker.
        if (myLocationMarker != null) {
            myLocationMarker.remove();
        }
        if (location != null && MapUtils.isUsable(location)) {
            Message msg = locationHandler.obtainMessage();
            Log.e("locateMyPosition", "longitude===>" + location.getLongitude()
                    + "\nlatitude===>" + location.getLatitude() + "\naddrStr===>" + location.getAddrStr());
            // If MapUtils returns no bundle, nothing is sent, the client keeps running and
            // savedLocation is left as it was.
            Bundle data = MapUtils.getInstance().createLocationBundle(location);
            if (data != null) {
                data.putParcelable("my_location", location);
                msg.setData(data);
                locationHandler.sendMessage(msg);

                // Stopping after a usable fix keeps later fixes from replacing the marker and the
                // position the user has panned to.
                if (locationClient != null && locationClient.isStarted()) {
                    locationClient.stop();
                }

                savedLocation = location;
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows a placeholder in the address row, then asks the reverse-geocoding endpoint for the
     * address and nearby places around the point; the reply is passed on to resultHandler.
     */
    private void requestLocationData(double latitude, double longitude) {
        tv_mylocation_name.setText("[位置]");
        image_selected.setVisibility(View.VISIBLE);

        if (rl_mylocation.getVisibility() != View.VISIBLE) {
            rl_mylocation.setVisibility(View.VISIBLE);
        }
        // Latitude comes first: for latitude 31.23 and longitude 121.47 the query ends with
        // location=31.23,121.47.
        String latlngString = String.valueOf(latitude) + "," + String.valueOf(longitude);
        String url = ApiUrls.baseUrl + "geocoder/v2/?ak="
                + getResources().getString(R.string.location_baidu_appkey) + "&output=json&pois=1&location=" + latlngString;
        LogUtil.d("requestLocationData", "latitude===>" + latitude + "\nlongitude===>" + longitude);

        ImageLoader.loadData(url, new ResultCallback<PaiLocationPoiEntity>() {
            @Override
            public void onSuccess(PaiLocationPoiEntity response) {
                PaiLocationPoiEntity poiEntity = response;
                onLocationParsed(poiEntity);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // On failure only a toast is shown; the placeholder text stays in the address row
                // and the old list stays in place.
                Toast.makeText(activityContext, "获取定位信息失败", Toast.LENGTH_SHORT).show();
            }

            /**
             * 将地址位置信息交给Handler处理
             *
             * @param poiEntity 百度位置信息实体类
             */
            public void onLocationParsed(PaiLocationPoiEntity poiEntity) {
                // Routing the reply through the handler keeps all view updates for it in the
                // what-code 3010 branch.
                Message resultMsg = resultHandler.obtainMessage(3010, poiEntity);
                resultHandler.sendMessage(resultMsg);
            }
        });
    }

    /**
     * 发送地图位置
     * <p>
     * 点击发送时，获取经纬度，地址信息，跳转聊天界面
     */
    public void sendLocation() {
        // All three values are required; otherwise the tap does nothing and the screen stays open.
        if (currentLatitude != 0 && currentLongitude != 0 && !TextUtils.isEmpty(currentAddress)) {
            // The launching intent is reused as the result, so its latitude, longitude and address
            // extras are overwritten with the chosen point.
            Intent intent = getIntent();
            intent.putExtra("latitude", currentLatitude);
            intent.putExtra("longitude", currentLongitude);
            intent.putExtra("address", currentAddress);
            LogUtil.d("sendLocation", "latitude===>" + currentLatitude + "\nlongtitude===>" + currentLongitude + "\naddress===>" + currentAddress);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onPause() {
        // Exceptions from the map SDK or client are only logged, so super.onPause still runs.
        try {
            MapView.setMapCustomEnable(false);
            mBaiduMapView.onPause();
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        // Cleared on every pause; the next usable fix sets it again.
        savedLocation = null;
    }

    @Override
    protected void onResume() {
        try {
            MapView.setMapCustomEnable(true);
            mBaiduMapView.onResume();
            // Null until initMap has run, so resuming before permission starts nothing.
            if (locationClient != null) {
                locationClient.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All cleanup steps share one try, so if one throws, the steps after it are skipped.
        try {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
            MapView.setMapCustomEnable(false);
            unregisterReceiver(sdkReceiver);
            MapUtils.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建百度位置SDK的广播接收器
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        /**
         * Reads the network-error text up front; only the two registered actions show a toast, and
         * any other action is ignored.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String s = getResources().getString(R.string.Network_error);
            if (action.equals("permission check error")) {
                String s1 = getResources().getString(R.string.please_check);
                Toast.makeText(activityContext, s1, Toast.LENGTH_SHORT).show();
            } else if (action.equals("network error")) {
                Toast.makeText(activityContext, s, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
