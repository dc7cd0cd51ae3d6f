/*
 * Shows nearby users on a radar view. After a login check it gets a position from the Baidu
 * location client, pages through nearby users from the forum API, and hands each page to the
 * radar. Control runs init, initRadar, requestLocation, the LocationHelper callback, loadNearbyAt
 * and requestNearby; the "next" button re-enters at requestLocation with the shared pageIndex
 * already advanced. The radar's loading start and stop callbacks hide and show the bottom bar.
 * Clearing the location goes through a confirm dialog and a server call, then leaves through
 * onBackPressed; a ReservedModelTen bus event closes the screen.
 */
package com.melveto.forum.activity.Chat;

import android.app.ProgressDialog;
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
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiNearActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.chat.NearbyEntity;
import com.melveto.forum.entity.chat.RadarEntity;
import com.melveto.forum.event.ReservedModelTen;
import com.melveto.forum.radar.RandomLinearlayout;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.LocationHelper;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.melveto.forum.wedgit.RadarView.RadarLoadingView;
import com.melveto.forum.wedgit.RadarView.RadarView;
import com.melveto.forum.wedgit.dialog.SingleButtonDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RadarActivity extends BaseActivity
        implements View.OnClickListener,
        RandomLinearlayout.OnRippleViewClickListener,
        RadarLoadingView.OnLoadingStateChangedListener {

    @BindView(R.id.radarView)
    RadarView radarView;
    @BindView(R.id.rl_delete_location)
    RelativeLayout rlDeleteLoacation;
    @BindView(R.id.tv_view_all)
    TextView tvViewAll;
    @BindView(R.id.tv_view_next)
    TextView tvViewNext;
    @BindView(R.id.tv_view_dynamic)
    TextView tvViewDynamic;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created lazily and shared by initRadar and the clear-location click; its button listeners
     * are bound again each time it is shown.
     */
    private ConfirmDialog4 confirmDialog;
    private ProgressDialog progressDialog;
    private ForumApi<NearbyEntity> nearbyRequester;
    private List<NearbyEntity.DataEntity> nearbyData;
    private LocationClient locationClient;
    private LocationHelper locationHelper;
    /**
     * One-based page of the nearby search. It goes up after each non-empty page and drops back to
     * 1 when a later page comes back empty, so repeated "next" presses cycle through the results.
     */
    private int pageIndex = 1;
    private SingleButtonDialog messageDialog;
    /**
     * Read by ripple position in onRippleViewClicked; Vector gives synchronized access.
     */
    private Vector<RadarEntity> radarEntities = new Vector<RadarEntity>();
    /**
     * The handler acts only on this message code and ignores every other one.
     */
    public static final int RESET_LOACTIONCLIENT = 1205;
    /**
     * True only for an ACTION_VIEW launch that made this activity the root of its task, so back
     * calls backToMain instead of finish.
     */
    private boolean isTaskRootEntry = false;

    // Replaces the location client with a fresh one after a lookup has been used
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == RESET_LOACTIONCLIENT) {
                // The old client is stopped before it is replaced so two clients never run
                // together; onDestroy removes any pending reset so this never runs after teardown.
                locationClient.stop();
                locationClient = new LocationClient(RadarActivity.this);
            }
        }
    };

    @Override
    protected void configure() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_radar);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        setSlidrCanBack();

        // The login gate applies only when the base class supplies mLoadingView. A logged-out user
        // is sent to LoginActivity, and the early return skips all radar setup.
        if (mLoadingView != null) {
            if (!UserManager.getInstance().isLogin()) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        }

        // Any other launch leaves the flag false.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                isTaskRootEntry = true;
            } else {
                isTaskRootEntry = false;
            }
        }

        initRadar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the loading view is still up and the user has logged in since, the radar setup runs
        // here instead of in init.
        if (mLoadingView != null) {
            if (mLoadingView.isShown()) {
                if (UserManager.getInstance().isLogin()) {
                    mLoadingView.hide();
                    initRadar();
                }
            }
        }
    }

    private void initRadar() {
        ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://" + getPackageName() + "/2131492975"))
                .setResizeOptions(new ResizeOptions(400, 400))
                .build();
        // Each run rebuilds the requester, list, location client and helper, so only pageIndex and
        // the dialogs carry over from an earlier run.
        this.nearbyRequester = new ForumApi<>();
        this.nearbyData = new ArrayList<>();
        this.locationClient = new LocationClient(this);
        this.locationHelper = new LocationHelper();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载中...");
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog4(mContext);
        }
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        // Listeners are bound before requestLocation starts the radar, so the first loading-start
        // callback already reaches onLoadingStart and hides the bottom bar.
        bindClickListeners();
        requestLocation();
    }


    private void bindClickListeners() {
        this.rlDeleteLoacation.setOnClickListener(this);
        tvViewAll.setOnClickListener(this);
        tvViewNext.setOnClickListener(this);
        tvViewDynamic.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        radarView.setOnLoadingStateChangedListener(this);
    }

    /**
     * Shows the spinner and calls fetchSummary. Only a ret of 0 shows the "location cleared"
     * toast, dismisses the spinner and leaves through onBackPressed, which honours
     * isTaskRootEntry.
     */
    private void clearLocation() {
        progressDialog.show();
        nearbyRequester.fetchSummary(new ResultCallback2<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity nearbyEntity) {
                super.onSuccess(nearbyEntity);
                if (nearbyEntity.getRet() == 0) {
                    Toast.makeText(mContext, "已清除地理位置", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    onBackPressed();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }


    /**
     * The radar animation starts before the permission check. When the check fails no lookup
     * starts here; the lookup runs from onRequestPermissionsResult after a grant.
     */
    private void requestLocation() {
        radarView.startLoading();
        if (PermissionUtils.checkGpsPermission(RadarActivity.this)) {
            locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity entity) {
                    // A null longitude or Double.MIN_VALUE means no fix. If GPS or Wi-Fi is
                    // available the failure is taken as a missing permission; otherwise the user
                    // is pointed to the settings to turn one on.
                    if (entity.getLongitude() == null || entity.getLongitude() == Double.MIN_VALUE) {
                        if (isGpsEnabled() || isWifiConnected(RadarActivity.this)) {
                            showPermissionDialog();
                        } else {
                            showGpsDialog();
                        }
                    } else {
                        loadNearbyAt(entity.getLongitude().toString(), entity.getLatitude().toString());
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 is handled. A grant repeats the lookup from requestLocation
        // without restarting the radar animation; a denial or an empty result shows the permission
        // dialog.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity entity) {
                        if (entity.getLongitude() == null || entity.getLongitude() == Double.MIN_VALUE) {
                            if (isGpsEnabled() || isWifiConnected(RadarActivity.this)) {
                                showPermissionDialog();
                            } else {
                                showGpsDialog();
                            }
                        } else {
                            loadNearbyAt(entity.getLongitude().toString(), entity.getLatitude().toString());
                        }
                    }
                });
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * OK opens the system settings and cancel only dismisses. The activity stays open either way.
     */
    private void showGpsDialog() {
        final ConfirmDialog dialog = createGpsDialog();
        dialog.showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }
    /**
     * The dialog cannot be cancelled, and both buttons finish the activity. OK first opens this
     * app's details page in the settings, with the package name taken from a string resource.
     */
    private void showPermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setCancelable(false);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + ScreenUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.showInfo("请检查是否打开定位权限", "去设置","取消");
    }

    /**
     * While the preference flag is set, a one-time privacy notice is shown and the flag is cleared
     * at once, and the search waits for its OK button. Otherwise the search starts at once. Both
     * paths post RESET_LOACTIONCLIENT after the request is sent.
     */
    private void loadNearbyAt(final String longitude, final String latitude) {
        if (!AppPrefs.getInstance().isShowRadarNotity()) {
            requestNearby(longitude, latitude);
            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
        } else {
            AppPrefs.getInstance().setShowRadarNotity(false);
            if (messageDialog == null) {
                messageDialog = SingleButtonDialog.create(mContext)
                        .setTitleText("请注意")
                        .setContent("你可以看到你附近使用此功能的人和TA的动态，同样你也会被他们看到。\n\n你的地理位置信息会被自动保存一定时间，你也可以手动清除位置信息。\n\n不要轻信附近的陌生人，加为好友时要谨慎核实对方身份。如果对方发布的信息对你造成了骚扰，可向我们举报。")
                        .setOkText("知道了").setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                                requestNearby(longitude, latitude);
                                handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                            }
                        });
                messageDialog.setCancelable(false);
                messageDialog.show();
            } else {
                messageDialog.show();
            }
        }
    }

    /**
     * Sends the current pageIndex together with the class's simple name.
     */
    private void requestNearby(String lon, String lat) {
        nearbyRequester.searchNearbyUsersAlt(lon, lat, 0, 0, 0, pageIndex, RadarActivity.class.getSimpleName(), new ResultCallback2<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity nearbyEntity) {
                super.onSuccess(nearbyEntity);
                Log.e("data", "data:" + nearbyEntity.getData());

                if (nearbyEntity.getRet() == 0) {

                    // Example: pages 1 and 2 return users and page 3 is empty. The else branch has
                    // left pageIndex at 3, so it is reset to 1 and a new location lookup loads
                    // page 1 again. An empty page 1 only stops the radar.
                    if (nearbyEntity.getData() == null || nearbyEntity.getData().isEmpty()) {
                        // Past the last page: start over from the first one
                        if (pageIndex != 1) {
                            pageIndex = 1;
                            requestLocation();
                            return;
                        }
                        radarView.stopLoading();
                    } else {
                        // The page number is advanced before the data is shown, so the next "next"
                        // press asks for the following page.
                        pageIndex++;
                        radarView.setUserData(nearbyEntity.getData());
                        radarView.stopLoading();
                    }

                } else {
                    // A non-zero ret only shows the bottom bar, posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rlBottom != null) {
                                rlBottom.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Stopping the radar also shows the bottom bar again through onLoadingStop.
                radarView.stopLoading();
                Toast.makeText(RadarActivity.this, "网络开小差了……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    @Override
    public void onRippleViewClicked(View v, int position) {
        Intent intent = new Intent(this, PersonHomeActivity.class);
        // The ripple position indexes radarEntities, and the uid is passed as a string extra.
        intent.putExtra("uid", "" + radarEntities.get(position).getUid());
        startActivity(intent);
    }

    private ConfirmDialog createGpsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Cancels image loads tagged with this class name and drops any pending client reset. It
        // also unregisters from the bus to match the register call in init.
        ImageLoader.cancelByTag("RadarActivity");
        handler.removeMessages(RESET_LOACTIONCLIENT);
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isTaskRootEntry) {
            backToMain();
        } else {
            finish();
        }
    }

    private static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and it is Wi-Fi; with no active network the
        // result is false.
        return !(networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI);

    }

    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, not network location.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                onBackPressed();
                break;
            // The OK listener is bound again on each click so that confirming always runs
            // clearLocation.
            case R.id.rl_delete_location:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog4(mContext);
                }
                confirmDialog.showInfo("清除位置信息并退出", "清除位置信息后，别人将不能查看到你", "确定", "取消");
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        clearLocation();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_view_all:
                startActivity(new Intent(this, PaiNearActivity.class));
                break;
            // A fresh location lookup with the current pageIndex, which loads the next page of
            // nearby users.
            case R.id.tv_view_next:
                requestLocation();
                break;
            case R.id.tv_view_dynamic:
                Intent dynamicIntent = new Intent(this, PaiNearActivity.class);
                dynamicIntent.putExtra("show_dynamic", true);
                startActivity(dynamicIntent);
                break;
        }
    }

    @Override
    public void onLoadingStart() {
        if (rlBottom != null) {
            rlBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingStop() {
        if (rlBottom != null) {
            rlBottom.setVisibility(View.VISIBLE);
            // The delete-location entry stays hidden until the first load finishes.
            rlDeleteLoacation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called through the bus registered in init; any posted ReservedModelTen closes this screen.
     */
    public void onEventMainThread(ReservedModelTen entity) {
        finish();
    }
}
