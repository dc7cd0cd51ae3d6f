/*
 * Shows a single web page inside a WebView and answers requests from that page with native
 * features such as sharing, location, photo picking, posting and payment results. The target
 * address comes either from a deep link whose query carries an http(s) address or from intent
 * extras. initViews and initWebSettings build the screen, set the JS bridges and clients, and then
 * start loadPageData, which may fetch base settings before loadUrlWithCookies syncs cookies and
 * loads the page. Replies reach the page when onEvent handlers call FunctionCallback with a
 * status, a JSON payload and the JS function name the page supplied. Most handlers drop any event
 * whose tag is not this instance's webviewTag, so several open pages can share one event bus. The
 * fields url, the share fields, the pending file-chooser callbacks and the stored forum, pai,
 * location and order values are shared between the clients, the handlers and the reload path.
 */
package com.melveto.forum.webviewlibrary;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.activity.photo.CaptureActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.TextInfo;
import com.melveto.forum.event.ReservedModelEleven;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.KeyValueHolder;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.event.list.RedPacketListData;
import com.melveto.forum.event.reward.PaiPostStats;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.event.webevent.HideMenuEvent;
import com.melveto.forum.event.webevent.CancelPostEvent;
import com.melveto.forum.event.webevent.OpenShareEvent;
import com.melveto.forum.event.webevent.OpenShareEvent2;
import com.melveto.forum.event.webevent.RefreshEvent;
import com.melveto.forum.event.webevent.RefreshEvent2;
import com.melveto.forum.event.webevent.OutOpenEvent;
import com.melveto.forum.event.webevent.SetSharableEvent;
import com.melveto.forum.event.webevent.SetShareInfoEvent;
import com.melveto.forum.event.webevent.TitleEvent;
import com.melveto.forum.event.webevent.ShareFailedEvent;
import com.melveto.forum.event.webevent.ShareSuccessEvent;
import com.melveto.forum.event.webevent.CloseEvent;
import com.melveto.forum.event.webevent.CloseEvent2;
import com.melveto.forum.event.webevent.ForumCallbackEvent;
import com.melveto.forum.event.webevent.ForumSuccessEvent;
import com.melveto.forum.event.webevent.BindMobileEvent;
import com.melveto.forum.event.webevent.PaiCallbackEvent;
import com.melveto.forum.event.webevent.location.CookieEvent;
import com.melveto.forum.event.webevent.location.LocationEvent;
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.WxParams;
import com.melveto.forum.entity.forum.DiscoverViewStateEntity;
import com.melveto.forum.entity.home.BaseSettingEntity;
import com.melveto.forum.entity.reward.AddressCancelEvent;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.entity.webview.WebviewTitleEntity;
import com.melveto.forum.js.AndroidJsUtil;
import com.melveto.forum.js.FunctionCallback;
import com.melveto.forum.js.WebAppInterface;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.service.LocationService;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ShareHelper;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.webviewvideo.VideoEnabledChromeClient;
import com.melveto.forum.webviewvideo.VideoEnabledWebView;
import com.melveto.forum.wedgit.share.WebviewShareDialog;
import com.melveto.forum.wedgit.dialog.PhotoDialog;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both JavaScript and the addJavascriptInterface bridges are turned on in initWebSettings, and the
 * lint checks for those calls are silenced here at class level.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "NewApi"})
public class SystemWebviewActivity extends BaseActivity {

    // rel_novideo and video_fullView are passed to FullscreenChromeClient as the normal content
    // container and the container used for fullscreen video.
    @BindView(R.id.rel_novideo)
    RelativeLayout rel_novideo;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;
    @BindView(R.id.rel_root)
    RelativeLayout rel_root;
    // The address of the current page. It is set from the launch intent, replaced by in-page
    // http(s) navigation and by onPageFinished after redirects, and read by loadUrlWithCookies,
    // which loads any value that does not start with http or file as raw HTML instead of as a URL.
    private String url = null;
    private String title;
    private boolean findPasswordFlag = false;
    // When true, closing the page or backing out of its history calls backToMain instead of
    // finish. A deep-link launch takes the real task-root state, and other launches take the
    // isGoToMain extra.
    private boolean isTaskRoot = false;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    @BindView(R.id.imv_close)
    ImageButton imv_close;
    @BindView(R.id.rel_top_refresh)
    RelativeLayout rel_top_refresh;
    VideoEnabledWebView webView;
    Toolbar toolbar;
    private boolean needRefresh = false;
    private boolean firstLoad = true;

    private boolean fromMianze = false;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    // Time of the last accepted tap on the refresh button, used for the one-second debounce in
    // bindListeners.
    private long lastClickTime;
    private FeedApi<BaseSettingEntity> settingRequest;
    // Single-Uri callback from the legacy openFileChooser overloads, answered under request code
    // 1. The WebView waits for every chooser callback to be invoked, so each one is nulled after
    // its answer.
    private ValueCallback<Uri> uploadCallback;
    // Multi-Uri callback from onShowFileChooser. It is answered by onActivityResult for request
    // codes 2 and 3, or with null by the dialog's cancel button or dismiss listener.
    private ValueCallback<Uri[]> uploadCallbacks;
    // When non-empty, a CloseEvent2 carrying this name is posted before the activity finishes by
    // any close path.
    private String newFunctionName;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    private String fromType;
    private String webviewTag;
    // Tells the file dialog's dismiss listener whether it still has to answer uploadCallbacks with
    // null. The dialog buttons set it to false because they answer the callback themselves or
    // leave the answer to onActivityResult.
    private boolean needNullCallback = true;

    // Set to false when a load starts and to true in onPageFinished. The toolbar share button
    // refuses to open until it is true.
    private boolean pageLoaded = false;
    private boolean reloading = false;
    // Set from SetShareInfoEvent. Share success and failure results go back to shareFunctionName
    // only when this is true.
    private boolean fromNewJs = false;
    // A title pushed by TitleEvent that onPageFinished has not yet recorded against the page's
    // URL. It is cleared after use.
    private String jsTitle;
    private WebviewShareDialog shareDialog;
    // Titles cached per URL and searched by findTitleIndex with a linear scan. Entries are only
    // ever added, so the list grows by one for each distinct URL that receives a title.
    private List<WebviewTitleEntity> titleEntries = new ArrayList<>();
    private FullscreenChromeClient chromeClient;
    // Runs on the main looper so that the javascript: URL built by the location listener is loaded
    // into the WebView from the main thread. Only messages with what 3 are handled.
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                String script = (String) msg.obj;
                LogUtil.d("location_handler", "locationUrl; " + script);
                webView.loadUrl(script);
            }
            super.handleMessage(msg);
        }
    };

    private String shareTitle;
    private String shareLink;
    private String shareImageUrl;
    // Share style handed to WebviewShareDialog. Unlike the other share fields, it is not reset on
    // each load.
    private int shareStyle = 3;
    private String shareDesc;
    private String shareDirectUrl;
    private Bitmap shareBitmap;
    private String shareFunctionName;
    private WxParams wxParams;
    // Reset to 1 on every load and overwritten by SetShareInfoEvent.
    private int shareType;
    private PhotoDialog photoDialog;
    // orderId, orderCash and orderDesc are cached by PaiPostStats at step 3. They are consumed and
    // reset to zero or empty by the ShareInfo event whose order id matches.
    private int orderId;
    private String orderDesc;
    private float orderCash;
    // JS function names registered by ForumCallbackEvent and PaiCallbackEvent. While a name is
    // empty, the matching publish result events are ignored.
    private String forumCallback;
    private String paiCallback;
    private ImageLongClickDialog longPressDialog;
    // JS function under the QF object that receives the next location result. It is set by
    // LocationEvent.
    private String locationCallback;
    private LocationService locationService;
    @BindView(R.id.tv_title)
    TextView tv_title;
    // Handles one location fix for the page. A null fix or a server-error fix is ignored entirely,
    // and the page then gets no answer for that request.
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes and server-error fixes skip every step below, including stopping the
            // service and replying to the page.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = (Poi) location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度 单位：km/h
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度 单位：米
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 单位：米
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                // The service is stopped after the first usable fix, so each LocationEvent
                // produces at most one reply. A later LocationEvent calls start again.
                if (locationService != null) {
                    locationService.stop();
                }
                JSONObject data = new JSONObject();
                JSONObject result = new JSONObject();
                // A longitude of exactly 0 or Double.MIN_VALUE counts as a failed fix. The reply
                // is then ret "0" with an empty data object, and a toast is shown. Otherwise lat,
                // lon and address are sent as strings with ret "1".
                if (location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == 0) {
                    result.put("data", data);
                    result.put("ret", "0");
                    Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                    data.put("lat", "" + location.getLatitude());
                    data.put("lon", "" + location.getLongitude());
                    data.put("address", "" + location.getAddress());
                    result.put("data", data);
                    result.put("ret", "1");
                }
                if (locationCallback != null) {
                    // For a callback named onLoc the result is
                    // javascript:QF.onLoc({"data":{"lat":"...","lon":"...","address":"..."},"ret":"1"}).
                    // It is sent through uiHandler 300 ms later so that the load happens on the
                    // main thread.
                    String locationUrl = "javascript:QF." + locationCallback + "(" + result.toString() + ")";
                    LogUtil.d("webview_getLocation", "location url: " + locationUrl);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = locationUrl;
                    uiHandler.sendMessageDelayed(msg, 300);
                }
            }
        }
    };

    @Override
    protected void configWindow() {
        // This runs before setContentView. requestWindowFeature must be called before content is
        // set, or the platform throws. Hardware acceleration is requested so that inline video can
        // play in the WebView.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_webview);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // The launch intent decides url and isTaskRoot. A view action is treated as an external
        // deep link, and any other action is treated as an in-app launch with extras.
        String action = getIntent().getAction();
        longPressDialog = new ImageLongClickDialog(mContext);

        if (Intent.ACTION_VIEW.equals(action)) {
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String checkUrl = uri.toString();
                    if (checkUrl.contains(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=")) {
                        checkUrl = checkUrl.replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "");
                        String scheme = Uri.parse(checkUrl).getScheme();
                        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                            url = "" + checkUrl;
                        } else {
                            url = null;
                        }
                    } else {
                        url = null;
                    }
                    if (isTaskRoot()) {
                        isTaskRoot = true;
                    } else {
                        isTaskRoot = false;
                    }
                } else {
                    // A view intent without data falls back to the same extras that an in-app
                    // launch uses.
                    url = "" + getIntent().getStringExtra("url");
                    title = "" + getIntent().getStringExtra("title");
                }
            } catch (Exception e) {
                // Any failure while parsing the link leaves url empty, which leads to the empty
                // state below.
                url = "";
                e.printStackTrace();
            }
        } else {
            isTaskRoot = getIntent().getBooleanExtra("isGoToMain", false);
            url = "" + getIntent().getStringExtra("url");
            title = "" + getIntent().getStringExtra("title");
        }

        // A url that itself uses the app scheme is handed to whatever activity resolves it, and
        // this activity then finishes. If nothing resolves it, the method still returns here, so
        // no views or WebView are set up.
        if (!StringUtils.isEmpty(url) && url.startsWith(getString(R.string.app_name_pinyin))) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent2.resolveActivity(getPackageManager()) != null) {
                startActivity(intent2);
                finish();
            }
            return;
        }

        findPasswordFlag = getIntent().getBooleanExtra("type_find_password", false);
        fromMianze = getIntent().getBooleanExtra("webview_from_mianze_notice", false);
        newFunctionName = getIntent().getStringExtra("newFunctionName");
        fromType = getIntent().getStringExtra("FROM_TYPE");

        // With an empty url, initViews and initWebSettings never run. webView then stays null, the
        // bus is not registered, and the lifecycle methods below check webView for null.
        if (!StringUtils.isEmpty(url)) {
            initViews();
            initWebSettings();
        } else {
            mLoadingView.showEmpty(false);
        }
    }

    // Wires the toolbar buttons. The share dialog is created here, so the event handlers that use
    // shareDialog rely on this running first.
    private void bindListeners() {
        shareDialog = new WebviewShareDialog(this);
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button works only after onPageFinished, so that fillShareDefaults
                // reads the loaded page's URL and title.
                if (!pageLoaded) {
                    Toast.makeText(mContext, "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
                    return;
                }
                fillShareDefaults();
                if (shareDialog == null) {
                    shareDialog = new WebviewShareDialog(mContext);
                }
                shareDialog.showDialog(null, "" + webView.getUrl(), shareTitle, shareLink, shareDesc, shareImageUrl, shareStyle, shareBitmap, shareType, shareDirectUrl, wxParams);
                // The dialog's refresh item saves the scroll offset, closes the dialog and reloads
                // the WebView's current address through loadPageData, so cookies are synced again
                // and the share state is reset.
                shareDialog.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPrefs.getInstance().setWebviewScrollY(webView.getScrollY());
                        reloading = true;
                        shareDialog.dismiss();
                        url = "" + webView.getUrl();
                        loadPageData();
                    }
                });
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This close path skips WebView history entirely. It either returns to the main
                // screen or finishes after notifying newFunctionName's listener.
                if (isTaskRoot) {
                    backToMain();
                } else {
                    if (!StringUtils.isEmpty(newFunctionName)) {
                        MyApplication.getBus().post(new CloseEvent2(newFunctionName));
                    }
                    finish();
                }
            }
        });

        // Same logic as onBackPressed. It steps back through WebView history while there is any,
        // showing the close button once history has been entered, and leaves the screen only when
        // no history remains.
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needRefresh = true;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    imv_close.setVisibility(View.VISIBLE);
                    MyApplication.getBus().post(new ReservedModelEleven());
                } else {
                    if (isTaskRoot) {
                        backToMain();
                    } else {
                        if (!StringUtils.isEmpty(newFunctionName)) {
                            MyApplication.getBus().post(new CloseEvent2(newFunctionName));
                        }
                        finish();
                    }
                }
            }
        });

        rel_top_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Taps less than 1000 ms after the last accepted tap are ignored. For example,
                // taps at 0, 800 and 1200 ms give reloads at 0 and 1200 only.
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    AppPrefs.getInstance().setWebviewScrollY(webView.getScrollY());
                    reloading = true;
                    url = "" + webView.getUrl();
                    loadPageData();
                }
            }
        });
    }

    // Fills only the share fields that are still empty. Because loadUrlWithCookies clears these
    // fields on each load, a page that never sent SetShareInfoEvent shares its own URL, uses the
    // toolbar text as title and description, and sends a snapshot bitmap of rel_root. A direct URL
    // given as the literal text undefined is also replaced with the current URL.
    private void fillShareDefaults() {
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = webView.getUrl();
        }
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = "" + tv_title.getText().toString();
        }
        if (StringUtils.isEmpty(shareDesc)) {
            shareDesc = "" + tv_title.getText().toString();
        }
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
        }
        if (shareBitmap == null) {
            shareBitmap = ImageUtils.getViewBitmap(rel_root);
        }
        if (StringUtils.isEmpty(shareDirectUrl) || (shareDirectUrl != null && shareDirectUrl.equals("undefined"))) {
            shareDirectUrl = "" + webView.getUrl();
        }
    }

    private void initViews() {
        webView = (VideoEnabledWebView) findViewById(R.id.webview);
        toolbar = (Toolbar) findViewById(R.id.webview_tool_bar);
        setSupportActionBar(toolbar);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Registers for bus events only once, even if initViews runs again.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText("" + title);// 设置面包屑
        } else {
            tv_title.setText("");
        }
        // The close button stays hidden until the user steps back through WebView history, which
        // reveals it.
        imv_close.setVisibility(View.GONE);

        if (findPasswordFlag) {
            icon_share.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }
        if (fromMianze) { // 此标识代表从免责声明点进来
            icon_share.setVisibility(View.GONE);
            rel_top_refresh.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }

        bindListeners();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebSettings() {
        // The same tag is set on the WebView itself, so code that holds the WebView can tag the
        // events it posts for this instance.
        webviewTag = System.currentTimeMillis() + url;
        webView.setTag(webviewTag);
        WebSettings settings = webView.getSettings();
        if (MyApplication.getInstance().isWebViewDebug()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // When the is_pw flag is set and the page's host contains the site domain, the app user
        // agent replaces the default string completely. In every other case it is appended after a
        // semicolon. A malformed url gives an empty host from getHost4.
        if (ScreenUtil.getBooleanResource(R.string.is_pw)) {
            if (getHost4("" + url).contains("" + ScreenUtil.getStringResource(R.string.site_domain))) {
                settings.setUserAgentString(AppConstants.userAgentFull);
            } else {
                settings.setUserAgentString(settings.getUserAgentString() + "; " + AppConstants.userAgentFull);
            }
        } else {
            settings.setUserAgentString(settings.getUserAgentString() + "; " + AppConstants.userAgentFull);
        }

        LogUtil.d("USERAGENT", "useragent==>" + settings.getUserAgentString());
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Text zoom comes from the stored font scale as a percentage. The default of 1.0 gives
        // 100, and a stored 1.2 gives 120.
        settings.setTextZoom((int) ((AppPrefs.getInstance().getFloat("font", 1.0f)) * 100));
        settings.setAllowFileAccess(true); // 允许访问文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs cannot read other files or reach other origins, even
            // though general file access is allowed above.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置出现缩放工具
        settings.setUseWideViewPort(true);// 扩大比例的缩放
        settings.setSupportMultipleWindows(false);
        // 缓存设置
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);//开启定位
        settings.setAppCacheMaxSize(Long.MAX_VALUE);//设置Application Caches 缓存目录的最大尺寸
        settings.setAppCachePath(getDir("appcache", 0).getPath());
        settings.setDatabasePath(getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Every load goes to the network, so the app cache and storage settings above do not serve
        // cached pages.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 绑定js接口
        webView.addJavascriptInterface(new WebAppInterface(this, webView, true), "QFNew");
        webView.addJavascriptInterface(new WebAppInterface(this, webView, true), "QFH5");

        // The WebViewClient is set before the chrome client and before loadPageData at the end of
        // this method, so the first load already goes through the routing and cookie sync below.
        setWebViewClient();
        chromeClient = new FullscreenChromeClient(rel_novideo, video_fullView, null, webView);

        // When video enters fullscreen, the window fullscreen flag is added and the screen is
        // forced to landscape. Leaving fullscreen removes the flag and forces portrait.
        chromeClient.setOnToggledFullscreen(new VideoEnabledChromeClient.FullscreenToggleListener() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        webView.setWebChromeClient(chromeClient);
        // Downloads are opened as a view intent with another app. If no app resolves the address,
        // nothing happens.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Uri uri = Uri.parse("" + s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                LogUtil.logMessage("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());
                // Only image hits open the long-press dialog, and the image address is taken from
                // the hit result's extra. Returning false keeps the default long-press handling.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    longPressDialog.showImageUrl(result.getExtra());
                }
                return false;
            }
        });

        loadPageData();
    }

    // Routes every navigation and syncs cookies for every request. Both shouldOverrideUrlLoading
    // overloads apply the same rules and always return true, so the WebView never navigates on its
    // own.
    private void setWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                LogUtil.d("aaaa", "" + request.getUrl().toString());
                String url = "" + request.getUrl().toString();
                // tel: links open the dialer, app-scheme links go to a resolving activity, and
                // http(s) links become the new url and load through loadPageData, so share state
                // is reset and cookies are synced. Any other non-empty scheme only shows a toast.
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    SystemWebviewActivity.this.url = "" + url;
                    loadPageData();
                } else {
                    try {
                        if (!StringUtils.isEmpty(url)) {
                            Toast.makeText(mContext, "暂不支持当前Url类型==>" + url, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.d("bbbbb", "" + url);
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    SystemWebviewActivity.this.url = "" + url;
                    loadPageData();
                } else {
                    try {
                        if (!StringUtils.isEmpty(url)) {
                            Toast.makeText(mContext, "暂不支持当前Url类型==>" + url, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                // API 21之前的页面加载请求都会经过这里
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // shouldInterceptRequest runs off the main thread, so the cookie sync for each
                    // requested address is posted to the UI thread. The request itself continues
                    // with the default handling.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(SystemWebviewActivity.this, "" + url, webView);
                        }
                    });
                }
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtil.d("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                // From API 21 on, this overload receives every subresource request and syncs
                // cookies for each one in the same way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final String requestUrl = "" + request.getUrl().toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(SystemWebviewActivity.this, requestUrl, webView);
                        }
                    });
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page does not open.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.print("onReceivedTitle", "" + view.getTitle());
                LogUtil.d("onPageFinished", "onPageFinished");

                // The page is marked loaded first. The bridge script is then injected before
                // QFH5ready is called, so the page's ready hook already sees the native helpers.
                // The hook is called only if the page defines it.
                firstLoad = false;
                pageLoaded = true;
                FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(mContext));
                FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");

                // The real address after redirects becomes url, so later reloads and
                // saveScrollState use it.
                if (!TextUtils.isEmpty(view.getUrl())) {
                    SystemWebviewActivity.this.url = view.getUrl();
                }
                if (needRefresh && view.getUrl() != null) {
                    needRefresh = false;
                }
                if (reloading) {
                    reloading = false;
                }

                // 恢复webview的滑动位置
                view.scrollBy(0, getSavedScrollY());

                LogUtil.print("onReceivedTitle2", "jsTitle==>" + jsTitle + "   url==>" + view.getUrl());
                // A title from TitleEvent that is still pending is cached for this URL if the URL
                // has no entry yet, then shown and cleared.
                if (!StringUtils.isEmpty(jsTitle)) {
                    if (findTitleIndex("" + view.getUrl()) < 0) {
                        WebviewTitleEntity titleEntity = new WebviewTitleEntity();
                        titleEntity.setJsTitle(jsTitle);
                        titleEntity.setTitle(jsTitle);
                        titleEntity.setUrl("" + view.getUrl());
                        titleEntries.add(titleEntity);
                    }
                    tv_title.setText("" + jsTitle);
                    jsTitle = "";
                }
            }
        });
    }

    // Each load starts here. If either token is empty or the allowed-domain list is empty, base
    // settings are requested first and the page loads only after the request succeeds. Otherwise
    // the page loads at once.
    private void loadPageData() {
        pageLoaded = false;
        if (TextUtils.isEmpty(BaseSettingManager.getInstance().getThirdAppToken().trim()) || TextUtils.isEmpty(BaseSettingManager.getInstance().getWapToken().trim()) || SystemCookieUtil.getAllowdomainsIsEmpty()) {
            if (settingRequest == null) {
                settingRequest = new FeedApi<>();
            }
            settingRequest.loadRecommended(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity baseSettingEntity) {
                    super.onSuccess(baseSettingEntity);
                    // A ret of 0 stores the settings and loads the page. Any other ret shows the
                    // failure view with that code and a retry that calls loadPageData again.
                    if (baseSettingEntity.getRet() == 0) {
                        try {
                            BaseSettingManager.getInstance().setBaseSettingData(baseSettingEntity.getData());
                            loadUrlWithCookies();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mLoadingView != null) {
                            mLoadingView.dismissLoadingView();
                            mLoadingView.showFailed(baseSettingEntity.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPageData();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e, int requestCode) {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                        mLoadingView.showFailed(requestCode);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPageData();
                            }
                        });
                    }
                }
            });
        } else {
            loadUrlWithCookies();
        }
    }

    // Clears the previous page's share fields so that stale values are not shared. It then syncs
    // cookies for url before loading it.
    private void loadUrlWithCookies() {
        // 清空分享相关的状态
        shareLink = "";
        shareTitle = "";
        shareDesc = "";
        shareImageUrl = "";
        shareBitmap = null;
        shareDirectUrl = "";
        shareType = 1;
        wxParams = null;

        SystemCookieUtil.syncBBSCookie(mContext, url, webView);
        LogUtil.d("loadUrl", "url==>" + url);
        // http(s) and file addresses load with a Referer header. Any other text is loaded as an
        // HTML document 300 ms later, after the WebView has had time to settle.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file")) {
            loadUrlWithReferer();
        } else {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadData(url, "text/html; charset=UTF-8", null);
                }
            }, 300);
        }
    }

    /**
     * requestCode 1 使用 uploadCallback，其余使用 uploadCallbacks
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (null == uploadCallback) {
                return;
            }
            // A cancelled result or a missing intent gives null, which still completes the
            // callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            uploadCallback.onReceiveValue(result);
            LogUtil.d("onActivityResult==>", "" + result);
            uploadCallback = null;
        } else {
            if (null == uploadCallbacks) {
                // Request codes other than 1 that arrive with no pending multi-file callback
                // belong to other flows and go to the base class.
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                // Request 3 comes from the camera choice, which returns the image path in the
                // photo extra. The path is turned into a media content Uri.
                if (requestCode == 3) {
                    if (intent != null) {
                        String imgPath = intent.getStringExtra("photo");
                        if (!imgPath.equals("")) {
                            results = new Uri[]{
                                    getImageContentUri(mContext, new File(imgPath))
                            };
                        }
                    }
                } else if (requestCode == 2) {
                    // Request 2 comes from the album choice, which leaves its selection in the
                    // app-wide selected-image list. The first path is compressed and the
                    // compressed file is returned. onShowFileChooser clears the list, so only the
                    // new selection is read.
                    if (MyApplication.getmSeletedImg().size() > 0) {
                        String imgPath = MyApplication.getmSeletedImg().get(0);
                        if (!imgPath.equals("")) { // 原图路径
                            String out = ImageUtils.compressImage(imgPath);
                            results = new Uri[]{
                                    getImageContentUri(mContext, new File(out))
                            };
                        }
                    }
                }
            }
            // The callback is answered even when results is null, for example after a cancelled
            // result, so the WebView can open another chooser.
            uploadCallbacks.onReceiveValue(results);
            uploadCallbacks = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 查找当前url是否已经存储
     */
    private int findTitleIndex(String urlStr) {
        // Exact string match against each cached URL, returning -1 when there is none.
        for (int i = 0; i < titleEntries.size(); i++) {
            if (urlStr.equals(titleEntries.get(i).getUrl())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取Url中的host
     */
    private String getHost4(String tempUrl) {
        URL url = null;
        String host = "";
        try {
            url = new URL(tempUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            // WebView timers are shared by every WebView in the process, so they are resumed and
            // paused with this activity's visibility.
            webView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    protected void onStop() {
        // Frees the location listener when the screen is hidden. locationService becomes null, so
        // the next LocationEvent registers again.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
            locationService = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the shared scroll preference, detaches the views and stops bus delivery.
            // saveScrollState must run before webView.destroy because it reads the WebView's
            // scroll offset.
            AppPrefs.getInstance().setWebviewScrollY(0);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            MyApplication.getBus().unregister(this);
            saveScrollState();
            if (rel_root != null && webView != null) {
                // The bridges are removed and the WebView is detached from rel_root before
                // destroy. Failures anywhere in this teardown are only logged, so finishing
                // continues.
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.setVisibility(View.GONE);
                rel_root.removeView(webView);
            }
            if (webView != null) {
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新页面
     * @param event
     */
    public void onEvent(RefreshEvent event) {
        LogUtil.d("onEvent", "收到QfH5_RefreshEvent");
        // Reloads only for refresh requests tagged with this instance.
        if (!webviewTag.equals(event.getTag()))
            return;
        loadPageData();
    }

    public void onEvent(RefreshEvent2 refreshEvent2) {
        if (!webviewTag.equals(refreshEvent2.getTag()))
            return;
        if (rel_top_refresh != null) {
            // A hide value of 1 hides the refresh button, and any other value shows it.
            if (refreshEvent2.getHide() == 1) {
                rel_top_refresh.setVisibility(View.GONE);
            } else {
                rel_top_refresh.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(final ShareInfo shareInfo) {
        // This event's share URL field carries the tag. A result whose order id matches the order
        // cached from PaiPostStats step 3 gets the full payload and then clears the cache.
        if (!webviewTag.equals(shareInfo.getShareUrl()))
            return;
        if ((orderId == shareInfo.getOrderId())) {
            // Code 9000 is the branch that returns status 1. For a cached order 42 with cash 9.9,
            // the page receives {"order_id":42,"cash":9.9,"gold":0,"desc":...}. Any other code is
            // passed through as the status, together with the error message.
            if (shareInfo.getCode() == 9000) {
                JSONObject data = new JSONObject();
                data.put("order_id", shareInfo.getOrderId());
                data.put("cash", orderCash);
                data.put("gold", 0);
                data.put("desc", orderDesc);
                FunctionCallback.callBack(webView, 1, data.toString(), shareInfo.getFunctionName());
            } else {
                JSONObject data = new JSONObject();
                data.put("error", shareInfo.getErrorMessage());
                FunctionCallback.callBack(webView, shareInfo.getCode(), data.toString(), shareInfo.getFunctionName());
            }
            orderId = 0;
            orderDesc = "";
            orderCash = 0;
        } else {
            if (shareInfo.getCode() == 9000) {
                // A result for an order that was not cached is answered 200 ms later with only its
                // order id.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = new JSONObject();
                        data.put("order_id", shareInfo.getOrderId());
                        FunctionCallback.callBack(webView, 1, data.toString(), shareInfo.getFunctionName());
                    }
                }, 200);
            } else {
                JSONObject data = new JSONObject();
                data.put("error", shareInfo.getErrorMessage());
                FunctionCallback.callBack(webView, shareInfo.getCode(), data.toString(), shareInfo.getFunctionName());
            }
        }
    }

    public void onEvent(AddressCancelEvent addressCancelEvent) {
        if (!webviewTag.equals(addressCancelEvent.getTag()))
            return;
        JSONObject data = new JSONObject();
        data.put("id", 0);
        // Address cancellation always reports status 0 with id 0.
        FunctionCallback.callBack(webView, 0, data.toString(), addressCancelEvent.getFunctionName());
    }

    public void onEvent(TextInfo textInfo) {
        LogUtil.d("onCaptureEvent", "收到了onCaptureEvent" + textInfo.getContent());
        if (!webviewTag.equals(textInfo.getTag())) {
            return;
        }
        // The fixed marker content is reported as status 2 with an error. Any other scanned
        // content is sent back with status 1.
        if (!textInfo.getContent().equals("qianfan##1024")) {
            JSONObject data = new JSONObject();
            data.put("content", textInfo.getContent());
            FunctionCallback.callBack(webView, 1, data.toString(), textInfo.getFunctionName());
        } else {
            JSONObject data = new JSONObject();
            data.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, data.toString(), textInfo.getFunctionName());
        }
    }

    public void onEvent(final BindMobileEvent bindMobileEvent) {
        if (!webviewTag.equals(bindMobileEvent.getTag()))
            return;
        JSONObject data = new JSONObject();
        // On success, the page receives the user's id, name, face URL, device id and phone as
        // strings, and the current page is then reloaded through loadPageData so cookies are
        // synced again. On failure, the page receives status 0 with an error.
        if (bindMobileEvent.isSuccess()) {  // 绑定成功
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind success");
            String uid = "" + UserManager.getInstance().getUid2();
            String etUserName = "" + UserManager.getInstance().getUsername2();
            String face = "" + UserManager.getInstance().getFaceUrl();
            String deviceid = "" + ScreenUtil.getDeviceId();
            String phone = "" + UserManager.getInstance().getPhone2();
            data.put("uid", uid);
            data.put("etUserName", etUserName);
            data.put("face", face);
            data.put("deviceid", deviceid);
            data.put("phone", phone);
            FunctionCallback.callBack(webView, 1, data.toString(), bindMobileEvent.getFunctionName());

            // 绑定成功后立即重新刷新一次页面
            if (!StringUtils.isEmpty(webView.getUrl())) {
                url = webView.getUrl();
            }
            loadPageData();
        } else {  // 绑定失败
            data.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, data.toString(), bindMobileEvent.getFunctionName());
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    public void onEvent(final CancelPostEvent cancelPostEvent) {
        // This event is not filtered by tag. It acts only after a forum callback has been
        // registered, and answers the function name carried by the event with status 0.
        try {
            if (TextUtils.isEmpty(forumCallback)) // 外面没有传
                return;
            JSONObject data = new JSONObject();
            data.put("error", "取消发布帖子");
            FunctionCallback.callBack(webView, 0, data.toString(), cancelPostEvent.getFunctionName());
            LogUtil.d("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发贴回调
     * @param stats
     */
    public void onEvent(PaiPostStats stats) {
        if (!stats.getTag().equals(webviewTag))
            return;
        // Only events with fromType 3 are handled. A success at step 4 returns the reward amount
        // at once. A success at step 3 only caches the order until the ShareInfo handler above
        // receives the payment result. A failure returns status 2.
        if (stats.getFromType() == 3) {
            if (stats.getResultType() == 1) { // 成功回调
                if (stats.getStep() == 4) {
                    JSONObject data = new JSONObject();
                    data.put("rewardstep", stats.getAmount());
                    FunctionCallback.callBack(webView, 1, data.toString(), stats.getFunctionName());
                } else if (stats.getStep() == 3) { // 缓存订单号，等支付结果回来之后再callback给h5
                    orderId = stats.getOrderId();
                    orderCash = stats.getAmount();
                    orderDesc = stats.getDesc();
                }
            } else if (stats.getResultType() == 2) { // 失败回调
                JSONObject data = new JSONObject();
                data.put("error", "" + stats.getErrorMessage());
                FunctionCallback.callBack(webView, 2, data.toString(), stats.getFunctionName());
            }
        }
    }

    /**
     * 发布成功回调
     * @param event
     */
    public void onEvent(ForumSuccessEvent event) {
        if (!webviewTag.equals(event.getTag()))
            return;
        // The published item's id is returned with status 1 to the function name the event
        // carries.
        JSONObject data = new JSONObject();
        data.put("id", event.getId());
        FunctionCallback.callBack(webView, 1, data.toString(), event.getFunctionName());
    }

    public void onEvent(UploadPaiSuccessEvent uploadPaiSuccessEvent) {
        // This event is not filtered by tag, so every open instance with a registered pai callback
        // answers it.
        if (TextUtils.isEmpty(paiCallback)) // 外面没有传
            return;
        String sid = "" + uploadPaiSuccessEvent.getSid();
        String uid = "" + UserManager.getInstance().getUid2();
        JSONObject data = new JSONObject();
        data.put("sid", sid);
        data.put("uid", uid);
        FunctionCallback.callBack(webView, 1, data.toString(), paiCallback);
        LogUtil.d("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    public void onEvent(OffsetHolder uploadPaiFailedEvent) {
        if (TextUtils.isEmpty(paiCallback)) // 没有回调
            return;
        JSONObject data = new JSONObject();
        // The failure text starts with the pai_name string, and it is sent with status 0 to the
        // registered pai callback. Like the success case, this event is not filtered by tag.
        String failReason = mContext.getString(R.string.pai_name) + "发布失败";
        data.put("error", "" + failReason);
        FunctionCallback.callBack(webView, 0, data.toJSONString(), paiCallback);
        LogUtil.d("UploadPaiFailedEvent", "本地圈发布失败");
    }

    public void onEvent(PaiCallbackEvent paiCallbackEvent) {
        if (!webviewTag.equals(paiCallbackEvent.getTag()))
            return;
        // Stores the callback used by the two pai result handlers above.
        paiCallback = paiCallbackEvent.getFunctionName();
    }

    public void onEvent(SetShareInfoEvent setShareInfoEvent) {
        if (!setShareInfoEvent.getTag().equals(webviewTag))
            return;
        // Stores the page-supplied share values. They stay in effect until the next load clears
        // them.
        shareTitle = "" + setShareInfoEvent.getTitle();
        shareImageUrl = "" + setShareInfoEvent.getImageUrl();
        shareLink = "" + setShareInfoEvent.getLink();
        shareDesc = "" + setShareInfoEvent.getDesc();
        fromNewJs = setShareInfoEvent.isFromNewJs();
        shareFunctionName = setShareInfoEvent.getFunctionName();
        // An empty direct address, or the text null or undefined, falls back to the WebView's
        // current address.
        if (TextUtils.isEmpty(setShareInfoEvent.getDirect()) || setShareInfoEvent.getDirect().equals("null") || setShareInfoEvent.getDirect().equals("undefined")) {
            shareDirectUrl = webView.getUrl();
        } else {
            shareDirectUrl = setShareInfoEvent.getDirect();
        }
        shareType = setShareInfoEvent.getShareType();
        wxParams = setShareInfoEvent.getWxParams();

        LogUtil.d("QfH5_SetShareInfoEvent", "shareTitle: " + shareTitle + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; fromNewJs: " + fromNewJs + "; shareFunctionName: " + shareFunctionName + "; \ndirect: " + shareDirectUrl + "; \nshareType: " + shareType + "; \nwxParams: " + wxParams);
    }

    public void onEvent(HideMenuEvent hideMenuEvent) {
        if (!hideMenuEvent.getTag().equals(webviewTag))
            return;
        LogUtil.d("webview", "hideMenuEvent===>>hideMenu_value: " + hideMenuEvent.getHideMenu());
        // Only menu type 1 is handled, and it toggles the share button.
        if (hideMenuEvent.getMenuType() == 1) {
            if (hideMenuEvent.getHideMenu() == 1) {
                icon_share.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(TitleEvent titleEvent) {
        LogUtil.d("onReceivedTitle", "收到QfH5_SetTitleEvent==》" + titleEvent.getTitle());
        if (!titleEvent.getTag().equals(webviewTag))
            return;
        try {
            // A URL without a cached entry shows the new title at once and caches it under both
            // title fields.
            int i = findTitleIndex("" + webView.getUrl());
            if (i < 0) {
                LogUtil.d("onReceivedTitle", "当前url未存储相关数据");
                try {
                    jsTitle = "" + titleEvent.getTitle();
                    title = "" + jsTitle;
                    tv_title.setText("" + jsTitle);
                    WebviewTitleEntity titleEntity = new WebviewTitleEntity();
                    titleEntity.setJsTitle(jsTitle);
                    titleEntity.setTitle(title);
                    titleEntity.setUrl("" + webView.getUrl());
                    titleEntries.add(titleEntity);
                    jsTitle = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A URL with a cached entry keeps showing the cached title. The new title is
                // dropped if it equals the cached one. Otherwise it stays in jsTitle and is shown
                // by onPageFinished on the next load of that URL.
                jsTitle = "" + titleEvent.getTitle();
                WebviewTitleEntity entity = titleEntries.get(i);
                LogUtil.d("onReceivedTitle", "当前ur已经存储了相关数据==>url==>" + webView.getUrl().toString() + "  jstitle==>" + entity.getTitle());
                if (jsTitle.equals("" + entity.getJsTitle())) {
                    jsTitle = "";
                }
                if (entity != null && !StringUtils.isEmpty(entity.getJsTitle())) {
                    if (tv_title != null) {
                        title = "" + entity.getJsTitle();
                        tv_title.setText("" + title);
                    }
                } else if (entity != null && !StringUtils.isEmpty(entity.getTitle())) {
                    title = "" + entity.getTitle();
                    tv_title.setText("" + entity.getTitle());
                } else {
                    // The placeholder title is used when the cached entry has neither title.
                    title = "详情";
                    tv_title.setText("详情");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(OpenShareEvent2 openShareEvent2) {
        if (!openShareEvent2.getTag().equals(webviewTag))
            return;
        LogUtil.d("webviewActivity", "QfH5_OpenShareEvent===>platform: " + openShareEvent2.getPlatform());
        // Fills the defaults and shares straight to the requested platform without the dialog.
        // Codes 1 to 5 call the helper's platform methods, code 6 sends a ShareEntity to the
        // recent-share screen, and other codes do nothing.
        fillShareDefaults();
        ShareHelper helper = new ShareHelper(mContext, "0", "" + shareTitle, "" + shareLink, "" + shareDesc, "" + shareImageUrl, 3, shareType, wxParams);
        if (shareBitmap == null) {
            shareBitmap = ImageUtils.getViewBitmap(rel_root);
        }
        helper.setBitmap(shareBitmap);
        switch (openShareEvent2.getPlatform()) {
            case 1: // wexin_friends
                helper.shareToWechatMoments();
                break;
            case 2: // wexin
                helper.shareToWechat();
                break;
            case 3: // sina
                helper.shareToWeibo();
                break;
            case 4: // qq_friends
                helper.shareToQQ();
                break;
            case 5: // qq
                helper.shareToQZone();
                break;
            case 6: // recent
                ShareEntity shareEntity = new ShareEntity("0", "" + shareTitle, "" + shareLink, "" + shareDesc, "" + shareImageUrl, 3, shareType, shareDirectUrl);
                IntentNavigator.shareToRecent(mContext, shareEntity);
                break;
            default:
                break;
        }
    }

    public void onEvent(OpenShareEvent openShareEvent) {
        if (!openShareEvent.getTag().equals(webviewTag))
            return;
        try {
            // Opens the same dialog as the toolbar share button but skips the pageLoaded check.
            fillShareDefaults();
            shareDialog.showDialog(null, "" + webView.getUrl(), shareTitle, shareLink, shareDesc, shareImageUrl, shareStyle, shareBitmap, shareType, shareDirectUrl, wxParams);
            shareDialog.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPrefs.getInstance().setWebviewScrollY(webView.getScrollY());
                    reloading = true;
                    shareDialog.dismiss();
                    url = "" + webView.getUrl();
                    loadPageData();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(OutOpenEvent outOpenEvent) {
        if (!outOpenEvent.getTag().equals(webviewTag))
            return;
        LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + outOpenEvent.getHide());
        // A hide value of 1 calls refreshAdapterItems, and any other value calls
        // updateAdapterItems, on the share dialog's item list.
        if (outOpenEvent.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.refreshAdapterItems();
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.updateAdapterItems();
        }
    }

    public void onEvent(SetSharableEvent setSharableEvent) {
        if (!setSharableEvent.getTag().equals(webviewTag))
            return;
        LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide:" + setSharableEvent.getHide());
        // A hide value of 1 clears the dialog's selection and hides its copy-URL row. Any other
        // value resets the selection and shows the row.
        if (setSharableEvent.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide");
            if (shareDialog != null) {
                shareDialog.clearAdapterSelection();
                shareDialog.getCopyUrlLayout().setVisibility(View.GONE);
            }
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>show");
            if (shareDialog != null) {
                shareDialog.resetAdapterSelection();
                shareDialog.getCopyUrlLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(ScrollState scrollState) {
        // This event is not filtered by tag, so every open instance reloads its current page when
        // it arrives.
        LogUtil.d("onEvent", "收到LoginEvent");
        if (webView != null) {
            if (!StringUtils.isEmpty(webView.getUrl())) {
                url = webView.getUrl();
            }
            loadPageData();
        }
    }

    public void onEvent(KeyValueHolder keyValueHolder) {
        if (!keyValueHolder.getTag().equals(webviewTag))
            return;
        LogUtil.d("onEvent", "收到WebviewLoginEvent");
        if (webView != null) {
            // The reply goes only when the user is still not logged in and the page gave a
            // function name. It is loaded directly as javascript:NAME(0,{"error":...}); and does
            // not go through FunctionCallback.
            if (!UserManager.getInstance().isLogin() && !TextUtils.isEmpty(keyValueHolder.getFunctionName())) { // 登录失败
                JSONObject data = new JSONObject();
                data.put("error", "登录失败");
                String loadUrl = "javascript:" + keyValueHolder.getFunctionName() + "(0," + data.toString() + ");";
                webView.loadUrl(loadUrl);
            }
        }
    }

    public void onEvent(final ShareSuccessEvent shareSuccessEvent) {
        // This event is not filtered by tag and needs a registered share function. The reply is
        // sent 500 ms later, and only to pages that set fromNewJs.
        if (StringUtils.isEmpty(shareFunctionName))
            return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + shareSuccessEvent.getType());
                        JSONObject data = new JSONObject();
                        data.put("type", shareSuccessEvent.getType());
                        if (fromNewJs) {
                            FunctionCallback.callBack(webView, 1, data.toString(), shareFunctionName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    public void onEvent(final ShareFailedEvent shareFailedEvent) {
        // Failure counterpart of the share-success handler, with the same 500 ms delay and the
        // same fromNewJs gate. It reports status 0 with the reason.
        if (StringUtils.isEmpty(shareFunctionName))
            return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + shareFailedEvent.getReason());
                    JSONObject data = new JSONObject();
                    data.put("error", "" + shareFailedEvent.getReason());
                    if (fromNewJs) {
                        FunctionCallback.callBack(webView, 0, data.toString(), shareFunctionName);
                    }
                }
            }, 500);
        }
    }

    /**
     * 同步cookie有的是直接js改变地址，所以在这里也同步一下
     * @param cookieEvent
     */
    public void onEvent(CookieEvent cookieEvent) {
        try {
            if (!cookieEvent.getTag().equals(webviewTag))
                return;
            // Syncs cookies for an address the page moved to by script, which
            // shouldOverrideUrlLoading does not see.
            ScreenUtil.syncCookie(mContext, cookieEvent.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(LocationEvent locationEvent) {
        if (!locationEvent.getTag().equals(webviewTag))
            return;
        // Without the location permission the request is silently dropped. The first request binds
        // the app-wide location service, registers the listener and sets default options. Later
        // requests reuse that setup and only call start.
        if (PermissionUtils.checkGpsPermission(this)) {
            try {
                locationCallback = locationEvent.getFunctionName();
                if (locationService == null) {
                    locationService = ((MyApplication) getApplication()).locationService;
                    locationService.registerListener(locationListener);
                    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                }
                locationService.start();
            } catch (Exception e) {
                // Any failure while starting shows a toast, and the page gets no reply.
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 领取红包之后
     * @param redPacketData
     */
    public void onEvent(RedPacketListData redPacketData) {
        try {
            // This event is not filtered by tag. The list is serialised as a JSON array and sent
            // with status 0.
            List<RedPacketJsEntity> data = redPacketData.getList();
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(data).toString(), redPacketData.getFunctionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks WebView history. Only with no history left does it go to the main
        // screen or finish. Any exception still ends by finishing, after notifying
        // newFunctionName's listener.
        needRefresh = true;
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                imv_close.setVisibility(View.VISIBLE);
                MyApplication.getBus().post(new ReservedModelEleven());
            } else {
                if (isTaskRoot) {
                    backToMain();
                } else {
                    if (!StringUtils.isEmpty(newFunctionName)) {
                        MyApplication.getBus().post(new CloseEvent2(newFunctionName));
                    }
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!StringUtils.isEmpty(newFunctionName)) {
                MyApplication.getBus().post(new CloseEvent2(newFunctionName));
            }
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 125, opens CaptureActivity with type 1 when the first permission is
        // granted, and otherwise shows a toast.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the media row whose data path equals the file's absolute path. A found id n
        // gives the external images base Uri with n appended. A missing row for an existing file
        // is inserted and its new Uri returned. A missing file gives null.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    // Builds the chooser dialog for onShowFileChooser. Camera uses request 3, album uses request 2
    // with a one-photo limit, and cancel answers null at once. Each choice sets needNullCallback
    // to false before dismissing, so the dismiss listener does not answer a callback that
    // onActivityResult or cancel already owns.
    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(mContext);
        photoDialog.setListener(new PhotoDialog.PhotoListener() {

            @Override
            public void onCameraClick(View view) {
                needNullCallback = false;
                Intent i = new Intent(SystemWebviewActivity.this, RecordVideoActivity.class);
                i.putExtra("is_record_video", false);
                i.putExtra("type_webview", 1); // 标识来自h5详情拍照
                startActivityForResult(i, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View view) {
                needNullCallback = false;
                Intent intent = new Intent(SystemWebviewActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                needNullCallback = false;
                if (uploadCallbacks != null) {
                    uploadCallbacks.onReceiveValue(null);
                    uploadCallbacks = null;
                }
                photoDialog.dismiss();
            }
        });
        // dismiss时也要给onShowFileChooser的回调一个结果
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needNullCallback);
                // Dismissing by back press or an outside tap leaves needNullCallback true, so the
                // pending callback is answered with null here.
                if (uploadCallbacks != null && needNullCallback) {
                    uploadCallbacks.onReceiveValue(null);
                    uploadCallbacks = null;
                }
            }
        });
    }

    private void saveScrollState() {
        // Inserts or updates the saved scroll offset for the current url, which getSavedScrollY
        // reads back when the same page finishes loading again.
        String tempUrl = url;
        // 保存状态和位置
        DiscoverViewStateEntity viewState = DraftService.findViewState(tempUrl);
        if (viewState == null) {
            DraftService.saveViewState(tempUrl, webView.getScrollY(), 1);
        } else {
            viewState.setScrollY(webView.getScrollY());
            viewState.save();
        }
    }

    /**
     * 获取滑动位置
     * @return
     */
    private int getSavedScrollY() {
        // Returns 0 when no offset has been saved for url.
        DiscoverViewStateEntity viewState = DraftService.findViewState(url);
        return viewState == null ? 0 : viewState.getScrollY();
    }

    private void loadUrlWithReferer() {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The Referer is the address the WebView is currently showing, that is, the page the user
        // is leaving.
        extraHeaders.put("Referer", "" + webView.getUrl());
        webView.loadUrl("" + url, extraHeaders);
    }

    public void onEvent(LimitHolder uploadForumFailedEvent) {
        // Forum publish failure is sent with status 2 to the registered forum callback. This event
        // is not filtered by tag.
        if (TextUtils.isEmpty(forumCallback)) // 外面没有传
            return;
        JSONObject data = new JSONObject();
        data.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, data.toString(), forumCallback);
        LogUtil.d("UploadForumFailedlEvent", "帖子发布失败");
    }

    public void onEvent(ForumPublishDraft publishSuccessEvent) {
        if (TextUtils.isEmpty(forumCallback)) // 外面没有传
            return;
        // The thread id, forum id, subtitle and current user id are sent as strings with status 1
        // to the registered forum callback. This event is not filtered by tag.
        String tid = "" + publishSuccessEvent.getTid();
        String fid = "" + publishSuccessEvent.getFid();
        String threadTitle = "" + publishSuccessEvent.getSubtitle();
        String uid = "" + UserManager.getInstance().getUid2();
        JSONObject data = new JSONObject();
        data.put("tid", tid);
        data.put("fid", fid);
        data.put("title", threadTitle);
        data.put("uid", uid);
        FunctionCallback.callBack(webView, 1, data.toString(), forumCallback);
        LogUtil.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    public void onEvent(ForumCallbackEvent forumCallbackEvent) {
        if (!webviewTag.equals(forumCallbackEvent.getTag()))
            return;
        // Stores the callback used by the forum publish handlers.
        forumCallback = forumCallbackEvent.getFunctionName();
    }

    public void onEvent(GiftItem giftEvent) {
        // This event carries the tag in its source type field, and its label is the JS function to
        // call.
        if (!webviewTag.equals(giftEvent.getSourceType()))
            return;
        JSONObject data = new JSONObject();
        // A gift count of exactly 1 reports success with order, name and count. Any other value
        // reports status 0 with an empty object.
        if (giftEvent.getGiftCount() == 1) {
            data.put("order_id", giftEvent.getGiftType());
            data.put("name", giftEvent.getDisplay().getGiftName());
            data.put("num", giftEvent.getDisplay().getGiftCount());
            FunctionCallback.callBack(webView, 1, data.toString(), giftEvent.getLabel());
            LogUtil.log("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, data.toString(), giftEvent.getLabel());
            LogUtil.log("赠送礼物失败");
        }
    }

    public void onEvent(CloseEvent closeEvent) {
        // Closes this instance on request from its own page, notifying newFunctionName's listener
        // first.
        if (!webviewTag.equals(closeEvent.getTag()))
            return;
        if (!StringUtils.isEmpty(newFunctionName)) {
            MyApplication.getBus().post(new CloseEvent2(newFunctionName));
        }
        finish();
    }

    // Chrome client for this activity's WebView that adds new-window handling, geolocation
    // prompts, file choosers, progress, titles and native alerts on top of the base class's
    // fullscreen video support.
    public class FullscreenChromeClient extends VideoEnabledChromeClient {

        public FullscreenChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingVideoView, VideoEnabledWebView webView) {
            super(activityNonVideoView, activityVideoView, loadingVideoView, webView);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
            LogUtil.d("onCreateWindow", "执行了onCreateWindow");
            // The request for a new window is answered with the same WebView, so the new content
            // opens in place instead of in a separate view.
            WebView newWebView = view;
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Geolocation is granted or denied per origin according to PermissionUtils, and the
            // answer is not kept, so the page may be asked again.
            PermissionUtils.askWebLocation(SystemWebviewActivity.this, origin, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean allow) {
                    callback.invoke(origin, allow, false);
                }
            });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtil.d("onShowFileChooser==>", "执行了");
            // A chooser that is still pending gets null before being replaced, because the WebView
            // waits for each callback to be answered.
            if (uploadCallbacks != null) {
                uploadCallbacks.onReceiveValue(null);
            }
            uploadCallbacks = filePathCallback;
            needNullCallback = true;

            if (photoDialog == null) {
                initFileChooseDialog();
            }
            photoDialog.show();

            needNullCallback = true;
            // Clears the app-wide selection so that request 2 in onActivityResult reads only what
            // the user picks now.
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // While a legacy chooser is pending, new requests are ignored. The accept type is not
            // applied, and the picker opens for any content type under request code 1.
            if (uploadCallback != null) {
                return;
            }
            uploadCallback = valueCallback;
            LogUtil.d("openFileChooser==>", "执行了");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(intent, "choose files"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // Overload with no accept type, which delegates with an empty one.
            openFileChooser(valueCallback, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            // Overload with a capture hint, which ignores the hint and delegates.
            openFileChooser(valueCallback, acceptType);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            try {
                if (progressbar != null) {
                    // 设置进度值
                    progressbar.setProgress(newProgress);
                    // The bar is hidden at 100 and shown again for any lower value, so a new load
                    // brings it back.
                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.print("onReceivedTitle", "" + title);
            try {
                // A title cached from the page's own script wins over the document title.
                // Otherwise the document title is shown unless the URL contains the current title.
                // If no title is given at all, the placeholder is shown.
                int i = findTitleIndex("" + view.getUrl());
                if (i >= 0 && !StringUtils.isEmpty(titleEntries.get(i).getJsTitle())) {
                    SystemWebviewActivity.this.title = "" + titleEntries.get(i).getJsTitle();
                    tv_title.setText("" + SystemWebviewActivity.this.title);
                    LogUtil.d("onReceivedTitle", "收到onReceivedTitle i>=0");
                } else {
                    LogUtil.d("onReceivedTitle", "收到onReceivedTitle i<0 或者jstitle为空=>" + i);
                    if (!StringUtils.isEmpty(title) && tv_title != null && !view.getUrl().contains(SystemWebviewActivity.this.title)) {
                        SystemWebviewActivity.this.title = "" + title;
                        tv_title.setText("" + SystemWebviewActivity.this.title);
                    } else {
                        // The placeholder is stored only when no title exists yet, but it is
                        // always displayed in this branch.
                        if (StringUtils.isEmpty(SystemWebviewActivity.this.title)) {
                            SystemWebviewActivity.this.title = "详情";
                        }
                        tv_title.setText("详情");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtil.d("onJsAlert", "onJsAlert");
            try {
                // Shows the alert as a native dialog that cannot be cancelled, and confirms the
                // result on its button. Returning true stops the WebView from showing its own
                // alert.
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(SystemWebviewActivity.this).setTitle("提示").setMessage(message)
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                result.confirm();
                            }
                        });
                localBuilder.setCancelable(false);
                localBuilder.create();
                localBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

    }

}
