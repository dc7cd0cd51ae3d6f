/*
 * Lists nearby pai posts for one side ID around the device's position, loads more pages on scroll,
 * and offers ways to record a video or publish a post. On start it starts the Baidu location
 * client, and a location fix reaches the handler as BAIDU_LBS. The handler stores latitude and
 * longitude and calls loadData, and pull-to-refresh follows the same path. loadData's callback
 * fills the shared dynamicList through the adapter, with mPage, firstPage and loading deciding
 * between replace and append and when scrolling may fetch more. An event bus, registered in init
 * and unregistered in onDestroy, delivers like updates and deletions to the adapter.
 */
package com.melveto.forum.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.adapter.InfoFlowPaiAdapter;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.PanelLayout;
import com.melveto.forum.event.SizeState;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.pai.Pai_NearDynamicEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.LocationHelper;
import com.melveto.forum.wedgit.ChooseDialog;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 发拍附近动态
 */
public class Pai_NearDynamicActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;//完成
    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;//发拍

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;//拍集合
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;//刷新

    @BindView(R.id.tv_name)
    TextView tv_name;//动态名称

    /**
     * Read from the "side_id" extra; it is 0 when the intent has no extras or lacks the key.
     */
    private int sideId;//动态ID
    private ForumApi2<Pai_NearDynamicEntity> dataAdapter;//获取服务器数据
    private InfoFlowPaiAdapter dynamicAdapter;//适配器
    private LinearLayoutManager layoutManager;//线性布局器
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh or a new intent, and goes up
     * by one only after a successful page that returned items.
     */
    public int mPage = 1;//分页
    /**
     * True when the next response should replace the list rather than add to it. It also decides
     * whether an error shows the full-screen failure view or only the footer.
     */
    private boolean firstPage = true;//第一页
    /**
     * Blocks scroll-triggered loads while true. It starts true and only a successful page with
     * items clears it, so no load-more can fire before the first filled page arrives.
     */
    private boolean loading = true;//是否正在加载 默认正在加载
    private List<InfoFlowPaiEntity> dynamicList = new ArrayList<>();
    /**
     * Both stay null until the handler stores the first location fix as strings.
     */
    private String latitude;
    private String longitude;

    public static final int TRYAGAIN = 0x01;
    public static final int BAIDU_LBS = 0x02;//百度GPS
    public static final String SIDE_ID = "side_id";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String ADDRESS = "address";
    private LocationClient locationClient;
    private LocationHelper locator;

    /**
     * Created on the activity's thread, so messages run there. BAIDU_LBS stops the current
     * location client and swaps in a fresh, unstarted one, which is why startLocation calls
     * start() before each request. TRYAGAIN reloads with the stored position, and the handler is
     * also given to the list adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadData(sideId, latitude, longitude);
                    break;
                case BAIDU_LBS://百度GPS
                    Bundle bundle = msg.getData();
                    // These keys match LATITUDE and LONGITUDE, which are used when the bundle is
                    // filled; a missing key yields an empty string.
                    latitude = bundle.getString("latitude", "");
                    longitude = bundle.getString("longitude", "");
                    LogUtil.d("baiduHandler", "latitude: " + latitude + ";longitude: " + longitude);
                    locationClient.stop();
                    locationClient = new LocationClient(mContext);
                    loadData(sideId, latitude, longitude);
                    break;
                default:
                    break;
            }
        }
    };
    private String address;
    /**
     * Needed to record video. requestRecordPermissions asks only for those not yet granted, which
     * it collects in pendingPermissions.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> pendingPermissions = new ArrayList<>();

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A reused instance gets the new intent here. setIntent makes getIntent return it, then paging
     * is reset and the list is rebuilt. Unlike init, this loads straight away with the last stored
     * coordinates instead of waiting for a new fix.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mLoadingView.showLoading(false);
        firstPage = true;
        mPage = 1;
        try{
            // getExtras() returns null for an intent without extras, so this call throws and the
            // catch falls back to 0.
            sideId = getIntent().getExtras().getInt("side_id",0);
        }catch(Exception e){
            sideId = 0;
        }

        try{
            // Same fallback: with no extras the default title is used.
            address = getIntent().getExtras().getString("address","附近动态");
        }catch(Exception e){
            address = "附近动态";
        }
        initRecyclerView();
        initClickListeners();
        loadData(sideId, latitude, longitude);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_neardynamic);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the onEventMainThread methods receive
        // events only while the activity exists.
        MyApplication.getBus().register(this);

        setSlidrCanBack();

        // The client is started here and again inside startLocation. The first list load waits for
        // a location fix rather than running from init.
        locationClient = new LocationClient(mContext);
        locationClient.start();
        locator = new LocationHelper();

        firstPage = true;
        try{
            sideId = getIntent().getExtras().getInt("side_id",0);
        }catch(Exception e){
            sideId = 0;
        }

        try{
            address = getIntent().getExtras().getString("address","附近动态");
        }catch(Exception e){
            address = "附近动态";
        }
        initRecyclerView();
        initClickListeners();
        mLoadingView.showLoading(false);
        startLocation();
    }

    /**
     * Requests one fix only when the location permission check passes; otherwise nothing more
     * happens here. The 124 branch of onRequestPermissionsResult repeats the same request after a
     * grant. A result with error code 62 opens the settings dialog and loads nothing. Any other
     * result goes through the handler, so loadData runs on the handler's thread.
     */
    private void startLocation() {
        locationClient.start();
        if (PermissionUtils.checkGpsPermission(this)) {
            locator.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity data) {
                    if (data.getErrorCode() == 62) {
                        showLocationErrorDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    } else {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        // The coordinates become strings by concatenation, since loadData takes
                        // them as strings.
                        bundle.putString(LATITUDE, data.getLatitude() + "");
                        bundle.putString(LONGITUDE, data.getLongitude() + "");
                        msg.setData(bundle);
                        msg.what = BAIDU_LBS;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same location request as in startLocation; a denial closes the screen and shows a toast.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locator.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity data) {
                        if (data.getErrorCode() == 62) {
                            showLocationErrorDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        } else {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString(LATITUDE, data.getLatitude() + "");
                            bundle.putString(LONGITUDE, data.getLongitude() + "");
                            msg.setData(bundle);
                            msg.what = BAIDU_LBS;
                            handler.sendMessage(msg);
                        }
                    }
                });
            } else {
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 0) {
            // Starting from length > 0 treats an empty result as not granted. One denied
            // permission out of the three is enough to refuse opening the recorder.
            boolean grantAll = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    grantAll = false;
                    break;
                }
            }
            if (grantAll) {
                startActivity(new Intent(Pai_NearDynamicActivity.this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(Pai_NearDynamicActivity.this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Builds a fresh request helper and adapter over dynamicList on each call, so onNewIntent gets
     * a new adapter bound to the same list.
     */
    private void initRecyclerView() {
        tv_name.setText(address);
        toolbar.setContentInsetsAbsolute(0, 0);
        dataAdapter = new ForumApi2<Pai_NearDynamicEntity>();
        /**---------------------------------------------------刷新-----------------------------------------------------------**/
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not reload directly. It resets paging and takes a new fix, and the
                // load follows from the handler's BAIDU_LBS case; the load's callbacks stop the
                // spinner.
                mPage = 1;
                firstPage = true;
                startLocation();
            }
        });

        //线性布局器
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        //关闭RecycleView的嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);
        //监听滑动来判断是否加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll step, so the idle check below sees the latest last visible
            // row.
            private int lastVisiblePosition;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling stops with the last adapter item visible
                // and no load running. For example, with 20 items a last visible position of 19
                // triggers a load and 18 does not. Setting loading first keeps a second idle event
                // from requesting the same page again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == dynamicAdapter.getItemCount() && !loading) {
                    loading = true;
                    loadData(sideId, latitude, longitude);
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter works on dynamicList itself and also receives the handler and the fragment
        // manager.
        dynamicAdapter = new InfoFlowPaiAdapter(this, dynamicList, handler,getSupportFragmentManager());

        recyclerView.setAdapter(dynamicAdapter);
    }


    private void initClickListeners() {
        //结束
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //发拍
        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user gets a choice between the two listeners: the first checks
                // recording permissions and opens the recorder, the second opens
                // PaiPublishActivity. Anyone else is sent to login.
                if (UserManager.getInstance().isLogin()) {
                    final ChooseDialog chooseDialog = new ChooseDialog(Pai_NearDynamicActivity.this);
                    chooseDialog.setOnClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestRecordPermissions();
                            chooseDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Pai_NearDynamicActivity.this, PaiPublishActivity.class);
                            startActivity(intent);
                            chooseDialog.dismiss();
                        }
                    });
                    chooseDialog.show();
                } else {
                    Intent intent = new Intent(Pai_NearDynamicActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        //长按事件
        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, PaiPublishActivity.class);
                    // Opens the publish screen with the long-click flag on and the photo selector
                    // flag off.
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtil.d("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                // Returning true consumes the long press, so the view does not also handle it as a
                // click.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /** 获取服务器数据 **/
    private void loadData(int sideId, String latitude, String longitude) {
        // Requests page mPage for the given side and position. The parameters shadow the fields,
        // so the retry listeners below read the fields through Pai_NearDynamicActivity.this to
        // pick up their values at click time.
        dataAdapter.loadNearbySide(sideId, mPage, latitude, longitude, new ResultCallback2<Pai_NearDynamicEntity>() {
            public void handleEntity(Pai_NearDynamicEntity entity) {
                super.onSuccess(entity);
                try {
                    mLoadingView.dismissLoadingView();
                    // A ret of 0 is the success case. For example, a first page with 10 items
                    // clears the list, sets loading false and footer state 1, appends the items,
                    // raises mPage from 1 to 2 and turns firstPage false. With 3 items the footer
                    // is then set to 2, since size is under 5. With 0 items the empty view shows,
                    // loading stays true and mPage stays 1.
                    if (entity.getRet() == 0) {
                        int size = entity.getData().size();
                        if (firstPage) {
                            dynamicAdapter.clear();
                            if (size == 0) {//第一页且数据为空
                                mLoadingView.showEmpty();
                            }
                        }
                        if (size > 0) {//数据不为空
                            loading = false;
                            dynamicAdapter.setFooterState(1);
                        } else {//数据为空
                            loading = true;
                            dynamicAdapter.setFooterState(2);
                        }

                        //加载数据
                        dynamicAdapter.addData(entity.getData(), dynamicAdapter.getItemCount());
                        if (size < 5) {//全部加载
                            dynamicAdapter.setFooterState(2);
                        }
                        if (size > 0) {
                            mPage++;

                        }
                        firstPage = false;
                    } else {
                        // For any nonzero ret the footer shows state 3. On the first page, the
                        // full failure view also shows the ret with a retry that reloads the same
                        // page.
                        dynamicAdapter.setFooterState(3);
                        if (firstPage) {
                            mLoadingView.showFailed(entity.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoadingView.showLoading();
                                    loadData(Pai_NearDynamicActivity.this.sideId, Pai_NearDynamicActivity.this.latitude,
                                            Pai_NearDynamicActivity.this.longitude);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(Pai_NearDynamicEntity entity) {
                handleEntity(entity);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    if (firstPage) {
                        mLoadingView.showFailed(id);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadingView.showLoading();
                                loadData(Pai_NearDynamicActivity.this.sideId, Pai_NearDynamicActivity.this.latitude,
                                        Pai_NearDynamicActivity.this.longitude);
                            }
                        });
                    } else {
                        dynamicAdapter.setFooterState(3);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false); // 关闭刷新动画
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }


    /**
     * Builds the dialog without showing it; callers fill it in and display it with showInfo.
     * Confirm opens the system settings screen and leaves the dialog open, while cancel only
     * dismisses it.
     */
    private ConfirmDialog showLocationErrorDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.DialogTheme);
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return confirmDialog;
    }

    /**
     * Bus event: passes the event's position and size to the adapter's like update and redraws
     * only that row.
     */
    public void onEventMainThread(SizeState info) {
        int position = info.getPosition();
        int size = info.getSize();
        dynamicAdapter.updateLike(position, size);
        dynamicAdapter.notifyItemChanged(position);
    }

    /**
     * A pai was deleted on its detail page: the event's top field carries its list position.
     */
    public void onEventMainThread(PanelLayout event) {
        int top = event.getTop();
        dynamicAdapter.removeItem(top);
    }

    /**
     * On API 23 and up, only permissions not yet granted are requested, with request code 0, which
     * onRequestPermissionsResult handles. If all three are already granted, the recorder opens at
     * once. Older versions open it directly, since permissions there are granted at install.
     */
    private void requestRecordPermissions() {
        pendingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(permissions[i]);
                }
            }
            if (pendingPermissions.size() == 0) {
                startActivity(new Intent(Pai_NearDynamicActivity.this, RecordVideoActivity.class));
                // Slides the recorder in from the bottom, with no exit animation for this screen.
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 0);
            }
        } else {

            startActivity(new Intent(Pai_NearDynamicActivity.this, RecordVideoActivity.class));
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }
}
