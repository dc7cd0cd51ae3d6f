/*
 * Shows a web page in a Tencent X5 WebView under a native toolbar and connects it to native
 * features: sharing, file and photo upload, location, login and phone binding, posting, and order
 * and gift results. In init the target url comes from a deep link or from intent extras.
 * initWebView and initWebSettings then configure the view, and every load goes through
 * fetchSettingsAndLoad. That method fetches base settings first when tokens or cookie domains are
 * missing, and then loadPage resets share data, syncs cookies and loads. Pages call native code
 * through two JavaScript interfaces, and native results come back as events on the app bus;
 * handlers keyed by webTag ignore events carrying another screen's tag before answering the page
 * through FunctionCallback. State shared across these callbacks includes url, the share fields,
 * stored JavaScript callback names, pending file-chooser callbacks and a per-url scroll offset
 * saved on destroy and restored after each page finishes.
 */
package com.melveto.forum.webviewlibrary;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.melveto.forum.activity.photo.CaptureActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.WxParams;
import com.melveto.forum.entity.forum.DiscoverViewStateEntity;
import com.melveto.forum.entity.home.BaseSettingEntity;
import com.melveto.forum.entity.reward.AddressCancelEvent;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.event.KeyValueHolder;
import com.melveto.forum.event.ReservedModelEleven;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.TextInfo;
import com.melveto.forum.event.list.RedPacketListData;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.event.reward.PaiPostStats;
import com.melveto.forum.event.webevent.BindMobileEvent;
import com.melveto.forum.event.webevent.CloseEvent;
import com.melveto.forum.event.webevent.CloseEvent2;
import com.melveto.forum.event.webevent.ForumCallbackEvent;
import com.melveto.forum.event.webevent.ForumSuccessEvent;
import com.melveto.forum.event.webevent.HideMenuEvent;
import com.melveto.forum.event.webevent.OpenShareEvent;
import com.melveto.forum.event.webevent.OpenShareEvent2;
import com.melveto.forum.event.webevent.OutOpenEvent;
import com.melveto.forum.event.webevent.PaiCallbackEvent;
import com.melveto.forum.event.webevent.RefreshEvent;
import com.melveto.forum.event.webevent.RefreshEvent2;
import com.melveto.forum.event.webevent.SetShareInfoEvent;
import com.melveto.forum.event.webevent.SetSharableEvent;
import com.melveto.forum.event.webevent.ShareFailedEvent;
import com.melveto.forum.event.webevent.ShareSuccessEvent;
import com.melveto.forum.event.webevent.TitleEvent;
import com.melveto.forum.event.webevent.location.CookieEvent;
import com.melveto.forum.event.webevent.location.LocationEvent;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.js.AndroidJsUtil;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.FunctionCallback;
import com.melveto.forum.js.WebAppInterface;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.service.LocationService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ShareHelper;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.WebViewFontUtils;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;
import com.melveto.forum.wedgit.dialog.PhotoDialog;
import com.melveto.forum.wedgit.share.WebviewShareDialog;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers on the app bus in initWebView and unregisters in onDestroy, so the public onEvent
 * methods only run between those points. When init ends with an empty url, no WebView is set up
 * and nothing is registered.
 */
public class X5WebviewActivity extends BaseActivity {

    /**
     * Bound in initWebView from the layout. It stays null when init finds no url, which is why the
     * lifecycle methods check it before use.
     */
    WebView webView;
    /**
     * Target of the next load. init fills it, and shouldOverrideUrlLoading and the refresh paths
     * overwrite it before fetchSettingsAndLoad. onPageFinished then replaces it with the address
     * the WebView actually reached, which is also the key for saved scroll offsets.
     */
    private String url = null;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rel_root)
    LinearLayout rel_root;

    @BindView(R.id.rel_top_refresh)
    RelativeLayout rel_top_refresh;

    @BindView(R.id.icon_share)
    RelativeLayout icon_share;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.imv_close)
    ImageButton imv_close;

    Toolbar toolbar;
    private String title;
    private String fromType;
    private boolean findPassword = false;
    /**
     * When true, closing, or backing out past the first history entry, calls backToMain instead of
     * finish. It is set for a deep link that opened as the task root, or from the isGoToMain
     * extra.
     */
    private boolean goToMain = false;
    /**
     * Set by both back paths and cleared in onPageFinished once the WebView reports an address.
     */
    private boolean backPressed = false;
    private boolean firstLoad = true;
    private boolean fromNotice = false;
    /**
     * Tells the photo dialog's dismiss listener whether to answer the pending multi-file callback
     * with null. It is true while the dialog is merely shown, and false once the camera, album or
     * cancel button has taken charge of answering it.
     */
    private boolean needResetCallback = true;
    /**
     * Cleared at the start of each fetchSettingsAndLoad and set in onPageFinished. The toolbar
     * share button refuses to open the dialog while it is false.
     */
    private boolean dataLoaded = false;
    private boolean refreshing = false;
    /**
     * Copied from the last SetShareInfoEvent. Share success and failure reach shareCallback only
     * when it is true.
     */
    private boolean callbackEnabled;
    /**
     * Name of the page function that receives post publish results. ForumCallbackEvent sets it,
     * and the LimitHolder and ForumPublishDraft handlers read it.
     */
    private String forumCallback;
    /**
     * Time of the last accepted toolbar refresh, used to drop taps that arrive within one second
     * of it.
     */
    private long lastRefreshTime;
    /**
     * Per-instance id, also set as the WebView tag, that bridge-originated events carry back. Most
     * handlers compare it first and return on a mismatch.
     */
    private String webTag;
    /**
     * Optional name passed by the opener. When present, every close path posts CloseEvent2 with it
     * before finishing.
     */
    private String functionName;
    /**
     * pendingOrderId, pendingCash and pendingDesc hold values from a PaiPostStats event until a
     * ShareInfo event with the same order id arrives. An id of 0 means nothing is pending.
     */
    private int pendingOrderId;
    private float pendingCash;
    private String pendingDesc;
    /**
     * Page function name for local post results, stored by PaiCallbackEvent. Until it is set,
     * UploadPaiSuccessEvent and OffsetHolder are ignored.
     */
    private String paiCallback;
    /**
     * Page function name for share outcomes and for the unknown-platform error in OpenShareEvent2.
     */
    private String shareCallback;
    /**
     * Single-file callback from the older openFileChooser path. onActivityResult answers it for
     * request code 1 and then clears it, so another chooser can open.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Multi-file callback from onShowFileChooser. It must be answered once, with results or null,
     * by onActivityResult, the cancel button or the dismiss listener, and it is nulled after each
     * answer.
     */
    private ValueCallback<Uri[]> uploadCallbacks;
    /**
     * Fetches base settings when fetchSettingsAndLoad finds a token or the allowed cookie domains
     * missing. It is created lazily if a load runs before initWebSettings.
     */
    private FeedApi<BaseSettingEntity> feedApi;
    private WebviewShareDialog shareDialog;
    /**
     * Share data for the current page. loadPage clears it on every load, SetShareInfoEvent fills
     * it, and prepareShareData fills any remaining gaps from the page just before sharing.
     */
    private String shareTitle, shareLink, shareContent, shareImage, shareUrl;
    private WxParams wxParams;
    private Bitmap shareBitmap;
    /**
     * Handed unchanged to the share dialog; nothing in this class reassigns it.
     */
    private int shareType = 3;
    /**
     * Share mode. loadPage resets it to 1 and SetShareInfoEvent replaces it.
     */
    private int titleMode;
    /**
     * The application's shared location service. LocationEvent attaches it lazily, and onStop
     * detaches, stops and nulls it, so the next request registers the listener again.
     */
    private LocationService locationService;
    /**
     * Function name, under the page's QF object, that receives the next location result.
     */
    private String locationCallback;
    /**
     * Main-looper handler that runs the location JavaScript call on the UI thread. It acts only on
     * messages whose what is 3, and the ShareInfo handler also posts delayed runnables through it.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                String callbackFunction = (String) msg.obj;
                LogUtil.d("location_handler", "locationUrl; " + callbackFunction);
                if (webView != null)
                    webView.loadUrl(callbackFunction);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Camera-or-album picker for onShowFileChooser, built once on first use by
     * initFileChooseDialog.
     */
    private PhotoDialog photoDialog;
    /**
     * Shows actions for a long-pressed image. It is created in init before any early return, so it
     * exists even when no page loads.
     */
    private ImageLongClickDialog imageLongClickDialog;

    /**
     * Requests a translucent pixel format, no title bar and hardware acceleration. The
     * acceleration flag is only applied on Honeycomb or later, and any failure is logged rather
     * than stopping start-up.
     */
    @Override
    protected void initWindowFeatures() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_x5webview);
        ButterKnife.bind(this);
        setSlidrCanBack();

        String action = this.getIntent().getAction();
        imageLongClickDialog = new ImageLongClickDialog(mContext);
        if (Intent.ACTION_VIEW.equals(action)) {
            try {
                Uri uri = this.getIntent().getData();
                if (uri != null) {
                    if (uri.toString().contains(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=")) {
                        url = uri.toString().replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "") + "";
                        if ("file".equalsIgnoreCase(Uri.parse(url.trim()).getScheme())) {
                            url = null;
                        }
                    } else {
                        url = null;
                    }
                    // Only a deep link that started its own task returns to the main screen when
                    // closed.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    // Appending an empty string turns a missing extra into the text null, so url
                    // and title are never null references on this branch.
                    url = getIntent().getStringExtra("url") + "";
                    title = getIntent().getStringExtra("title") + "";
                }
            } catch (Exception e) {
                // A parsing failure leaves an empty url, which ends in the empty state below.
                url = "";
                e.printStackTrace();
            }
        } else {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            url = getIntent().getStringExtra("url") + "";
            title = getIntent().getStringExtra("title") + "";
        }
        // A url that itself uses the app scheme is handed back to the system as a view intent, and
        // this screen finishes if something can open it. It returns either way, without
        // configuring the WebView or reading the extras below.
        if (!StringUtils.isEmpty(url) && url.startsWith(getString(R.string.app_name_pinyin))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            }
            return;
        }
        findPassword = getIntent().getBooleanExtra("type_find_password", false);
        fromNotice = getIntent().getBooleanExtra("webview_from_mianze_notice", false);
        functionName = getIntent().getStringExtra("newFunctionName");
        fromType = getIntent().getStringExtra("FROM_TYPE");

        // Settings and the first load run only for a non-empty url. Otherwise the loading view
        // shows its empty state.
        if (!StringUtils.isEmpty(url)) {
            initWebView();
            initWebSettings();
        } else
            mLoadingView.showEmpty(false);
    }

    /**
     * Wires the toolbar buttons and creates the share dialog. It is called only from initWebView,
     * so these handlers exist only when a WebView was set up.
     */
    private void initListeners() {
        shareDialog = new WebviewShareDialog(this);

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataLoaded) {
                    Toast.makeText(mContext, "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Fills gaps in the page's share data just before the dialog reads it.
                prepareShareData();
                shareDialog.showDialog(null, webView.getUrl() + "", shareTitle, shareLink, shareContent, shareImage, shareType, shareBitmap, titleMode, shareUrl, wxParams);
                // The dialog's refresh entry reloads the live address. It records the scroll
                // offset, marks refreshing, and reuses fetchSettingsAndLoad, so tokens are
                // rechecked and share data resets.
                shareDialog.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPrefs.getInstance().setWebviewScrollY(webView.getWebScrollY());
                        refreshing = true;
                        shareDialog.dismiss();
                        url = webView.getUrl() + "";
                        fetchSettingsAndLoad();
                    }
                });
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back button, the close button skips page history entirely.
                if (goToMain) {
                    backToMain();
                } else {
                    if (!StringUtils.isEmpty(functionName))
                        MyApplication.getBus().post(new CloseEvent2(functionName));
                    finish();
                }
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed. It steps back in page history when possible and then
                // shows the close button, which leaves the screen directly; at the start of
                // history it closes.
                backPressed = true;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    imv_close.setVisibility(View.VISIBLE);
                    MyApplication.getBus().post(new ReservedModelEleven());
                } else {
                    if (goToMain) {
                        backToMain();
                    } else {
                        if (!StringUtils.isEmpty(functionName))
                            MyApplication.getBus().post(new CloseEvent2(functionName));
                        finish();
                    }
                }
            }
        });
        rel_top_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted refresh are dropped. For taps at 0, 600
                // and 1200 ms, only the first and third reload.
                if ((System.currentTimeMillis() - lastRefreshTime) > 1000) {
                    lastRefreshTime = System.currentTimeMillis();
                    // Stores the current scroll offset, then reloads the live WebView address
                    // rather than the original url.
                    AppPrefs.getInstance().setWebviewScrollY(webView.getWebScrollY());
                    refreshing = true;
                    url = webView.getUrl() + "";
                    fetchSettingsAndLoad();
                }
            }
        });
    }

    /**
     * Fills only the share fields that are still empty, so values from SetShareInfoEvent win.
     * Title and content fall back to the toolbar title, the image to an empty string, the bitmap
     * to a snapshot of the root layout, and shareLink and shareUrl to the current address.
     * shareUrl is also replaced when the page passed the literal text undefined.
     */
    private void prepareShareData() {
        if (StringUtils.isEmpty(shareLink))
            shareLink = webView.getUrl();
        if (StringUtils.isEmpty(shareTitle))
            shareTitle = tv_title.getText().toString() + "";
        if (StringUtils.isEmpty(shareContent))
            shareContent = tv_title.getText().toString() + "";
        if (StringUtils.isEmpty(shareImage))
            shareImage = "";
        if (shareBitmap == null)
            shareBitmap = ImageUtils.getViewBitmap(rel_root);
        if (StringUtils.isEmpty(shareUrl) || (shareUrl != null && shareUrl.equals("undefined")))
            shareUrl = webView.getUrl() + "";
    }

    /**
     * Binds the WebView and toolbar, registers on the app bus, sets the toolbar title from the
     * intent, and decides which toolbar buttons show. It finishes by attaching the button
     * listeners.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.x5_webview);
        toolbar = (Toolbar) findViewById(R.id.webview_tool_bar);
        setSupportActionBar(toolbar);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        // The registration check avoids registering the same instance twice.
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title + "");
        } else {
            tv_title.setText("");
        }
        // The close button appears only after a back step inside page history.
        imv_close.setVisibility(View.GONE);
        if (findPassword) {//如果是找回密码，就不能显示分享按钮
            icon_share.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }
        if (fromNotice) {//从 mianze 通知进入时，去掉分享按钮和refresh
            icon_share.setVisibility(View.GONE);
            rel_top_refresh.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }
        initListeners();
    }

    /**
     * Configures the WebView, installs the bridge and clients, and starts the first load through
     * fetchSettingsAndLoad. It must run after initWebView, because it reads webView and url.
     */
    private void initWebSettings() {
        feedApi = new FeedApi<>();
        webTag = System.currentTimeMillis() + url;
        webView.setTag(webTag);
        WebSettings webSettings = webView.getSettings();
        // Remote debugging of web content follows the application's debug switch.
        if (MyApplication.getInstance().isWebViewDebug())
            WebView.setWebContentsDebuggingEnabled(true);
        else
            WebView.setWebContentsDebuggingEnabled(false);//关闭WebView调试
        // When the is_pw flag is set and the page host contains the site domain, the app user
        // agent replaces the default one. Otherwise it is appended after a semicolon, so a default
        // agent D becomes D; followed by the app agent.
        if (ScreenUtil.getBooleanRes(R.string.is_pw)) {
            if (getHost(url + "").contains(ScreenUtil.getStringRes(R.string.site_domain) + ""))
                webSettings.setUserAgentString(com.melveto.forum.callback.AppConstants.userAgentFull);
            else
                webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + com.melveto.forum.callback.AppConstants.userAgentFull);
        } else {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + com.melveto.forum.callback.AppConstants.userAgentFull);
        }
        LogUtil.d("USERAGENT", "useragent==>" + webSettings.getUserAgentString());
        // Compatibility mode lets some insecure subresources load on secure pages.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebViewFontUtils.applyFontZoom(webSettings);
        // Pages may load local files, but pages opened from file URLs may not read other files or
        // other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // A wide viewport in overview mode fits wide pages to the screen, with pinch zoom and
        // built-in controls enabled.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // App cache, database and geolocation storage live in private app directories created by
        // getDir.
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every load bypasses the HTTP cache, so refreshes always go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        // The same bridge is exposed under two global names, each backed by its own
        // WebAppInterface instance; onDestroy removes both.
        webView.addJavascriptInterface(new WebAppInterface(this, webView, true), "QFNew");
        webView.addJavascriptInterface(new WebAppInterface(this, webView, true), "QFH5");
        webView.setWebViewClient(new WebViewClient() {
            // Returns true for every URL, so the WebView never navigates on its own. Phone links
            // open the dialer, and app-scheme links go to any activity that can handle them. http
            // or https links become the new url and pass through fetchSettingsAndLoad, which
            // resets share data and syncs cookies before loading. Anything else only shows a
            // toast.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("shouldOverrideUrlLoading", "" + url);
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null)
                        startActivity(intent);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // The outer field is named explicitly because the parameter url shadows it.
                    X5WebviewActivity.this.url = url;
                    fetchSettingsAndLoad();
                } else {
                    try {
                        if (!StringUtils.isEmpty(url))
                            Toast.makeText(mContext, "暂不支持当前Url类型==>" + url, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                handler.useHttpAuthUsernamePassword();
                LogUtil.w("onReceivedHttpAuthRequest====>" + host);
            }
            @Override
            public void onDetectedBlankScreen(String url, int blankType) {
                super.onDetectedBlankScreen(url, blankType);
            }

            // Both overloads sync site cookies for each resource URL before the request goes out,
            // then return the default response, so no request is replaced.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                CookieUtil.syncBBSCookie(X5WebviewActivity.this, url + "", X5WebviewActivity.this.webView);
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView webView, WebResourceRequest webResourceRequest) {
                CookieUtil.syncBBSCookie(X5WebviewActivity.this, webResourceRequest.getUrl().toString() + "", X5WebviewActivity.this.webView);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            // Any certificate error cancels the load; the user is never offered a way to continue.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书有误时不继续加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Runs after each load. It marks data loaded, injects the native bridge script, and
            // then calls QFH5ready if the page defines it, so the page's ready hook only runs once
            // the bridge script is in place.
            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                super.onPageFinished(webView, pageUrl);
                firstLoad = false;
                dataLoaded = true;
                //load QFH5 native bridge.注入js
                FunctionCallback.loadJavaScript(webView, AndroidJsUtil.getAndroidJs(mContext));
                //通知页面JS加载成功
                FunctionCallback.loadJavaScript(webView, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                // Keeps url on the reached address, which may differ from the requested one after
                // redirects or in-page navigation.
                if (!TextUtils.isEmpty(webView.getUrl())) {
                    url = webView.getUrl();
                }
                if (backPressed && webView.getUrl() != null) {
                    backPressed = false;
                }
                if (refreshing) {
                    refreshing = false;
                }
                // The offset saved for this address in onDestroy is applied with scrollBy, which
                // is relative; a page already scrolled moves further by that amount.
                int webviewScrollY = getSavedScrollY();
                webView.getView().scrollBy(0, webviewScrollY);
            }
        });
        webView.setWebChromeClient(new CustomChromeClient());

        //监听下载事件
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Uri uri = Uri.parse("" + s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
            }
        });
        // A long press on an image opens the image dialog with that image's URL. Returning false
        // leaves the press unconsumed, so default handling still runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                LogUtil.w("长按事件触发,type=====>" + hitTestResult.getType() + "extra=====>" + hitTestResult.getExtra());
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imageLongClickDialog.showImageUrl(hitTestResult.getExtra());
                }
                return false;
            }
        });
        fetchSettingsAndLoad();
    }

    /**
     * Gate in front of every load. When both tokens are stored and the allowed cookie domains are
     * known, the page loads at once. Otherwise base settings are fetched, saved into
     * BaseSettingManager, and then the page loads. dataLoaded is cleared first, so sharing stays
     * off until the new page finishes.
     */
    private void fetchSettingsAndLoad() {
        dataLoaded = false;
        if (!TextUtils.isEmpty(BaseSettingManager.getInstance().getThirdAppToken()) &&
                !TextUtils.isEmpty(BaseSettingManager.getInstance().getWapToken())
                && !CookieUtil.getAllowdomainsIsEmpty()) {
            loadPage();
        } else {
            if (feedApi == null)
                feedApi = new FeedApi<>();
            feedApi.loadRecommended(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity result) {
                    handleSettings(result);
                }

                @Override
                public void onError(Request request, Exception e, int ret) {
                    // A network error shows the failed view; tapping it runs this method again
                    // from the start.
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                        mLoadingView.showFailed(ret);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fetchSettingsAndLoad();
                            }
                        });
                    }
                }

                // Only ret 0 counts as success. An exception while storing or loading is only
                // logged, and a non-zero ret shows the same retryable failed view as a network
                // error.
                public void handleSettings(BaseSettingEntity baseSettingEntity) {
                    super.onSuccess(baseSettingEntity);
                    if (baseSettingEntity.getRet() == 0) {
                        try {
                            BaseSettingManager.getInstance().setBaseSettingData(baseSettingEntity.getData());
                            loadPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mLoadingView != null) {
                            mLoadingView.dismissLoadingView();
                            mLoadingView.showFailed(baseSettingEntity.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    fetchSettingsAndLoad();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears share data left by the previous page, syncs cookies for url, then loads. Addresses
     * starting with http or file go through loadRequest with a Referer header. Any other text is
     * treated as HTML markup and given to loadData after 300 ms.
     */
    private void loadPage() {
        shareLink = "";
        shareTitle = "";
        shareContent = "";
        shareImage = "";
        shareBitmap = null;
        shareUrl = "";
        titleMode = 1;
        wxParams = null;
        CookieUtil.syncBBSCookie(mContext, url + "", webView);
        LogUtil.d("loadUrl", "url==>" + url);
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file")) {
            loadRequest();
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
     * Completes file-chooser requests. Request 1 answers the single-file callback with the picked
     * URI, or with null when cancelled or when no data came back. Other codes with no multi-file
     * callback pending go to the superclass; with one pending, anything other than an OK result
     * for 2 or 3 answers null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (uploadCallback == null) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            uploadCallback.onReceiveValue(result);
            LogUtil.d("onActivityResult==>", result + "");
            uploadCallback = null;
        } else if (uploadCallbacks == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                // The camera screen returns the saved photo path in its photo extra.
                if (requestCode == 3) {//拍照上传
                    if (data != null) {
                        String imgPath = data.getStringExtra("photo");
                        // An empty path leaves results null, which tells the page that nothing was
                        // chosen.
                        if (!"".equals(imgPath)) {
                            results = new Uri[]{getImageContentUri(mContext, new File(imgPath))};
                        }
                    }

                } else if (requestCode == 2) {//图片上传
                    // The album screen leaves its pick in the application's selected-image list,
                    // which onShowFileChooser cleared beforehand. Only the first entry is used,
                    // and it is compressed before being mapped to a content URI.
                    if (MyApplication.getmSeletedImg().size() > 0) {
                        String imgPath = MyApplication.getmSeletedImg().get(0);
                        if (!"".equals(imgPath)) {
                            imgPath = ImageUtils.compressImage(imgPath);
                            results = new Uri[]{getImageContentUri(mContext, new File(imgPath))};
                        }
                    }
                }
            }
            // The page's callback is answered once, with the URIs or null, and released so the
            // next chooser request can start fresh.
            uploadCallbacks.onReceiveValue(results);
            uploadCallbacks = null;
        }
    }

    private String getHost(String url) {
        String host = "";
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Resumes WebView timers and turns JavaScript back on, undoing onPause and onStop.
     */
    @Override
    protected void onResume() {
        if (webView != null) {
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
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

    /**
     * Disables JavaScript while stopped and releases the location listener. Nulling
     * locationService makes the next LocationEvent register the listener again.
     */
    @Override
    protected void onStop() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
            locationService = null;
        }
        super.onStop();
    }

    /**
     * Tears down after the base class. It resets the shared scroll preference, empties the window,
     * leaves the bus so no further events arrive, saves the scroll offset for url, removes both
     * bridge names, then detaches and destroys the WebView. All steps share one try block, so a
     * failure skips the steps after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AppPrefs.getInstance().setWebviewScrollY(0);
            ViewGroup mViewGroup = (ViewGroup) getWindow().getDecorView();
            mViewGroup.removeAllViews();
            MyApplication.getBus().unregister(this);
            saveScrollState();
            if (rel_root != null && webView != null) {
                webView.removeJavascriptInterface("QFH5");
                webView.removeJavascriptInterface("QFNew");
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
     * Reloads through fetchSettingsAndLoad when the event carries this screen's tag.
     */
    public void onEvent(RefreshEvent event) {
        LogUtil.d("onEvent", "收到QfH5_RefreshEvent");
        if (!webTag.equals(event.getTag()))
            return;
        fetchSettingsAndLoad();
    }

    /**
     * A hide flag of 1 hides the toolbar refresh button; any other value shows it.
     */
    public void onEvent(RefreshEvent2 event) {
        if (!webTag.equals(event.getTag()))
            return;
        if (rel_top_refresh != null) {
            if (event.getHideFlag() == 1) {
                rel_top_refresh.setVisibility(View.GONE);
            } else {
                rel_top_refresh.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports an order result to the page. The tag travels in getShareUrl, the order id in
     * getTotal, the result code in getPosition and the callback name in getImageUrl.
     */
    public void onEvent(final ShareInfo event) {
        if (!webTag.equals(event.getShareUrl()))
            return;
        // For the order held from PaiPostStats, position 9000 returns code 1 with the order id,
        // stored cash, gold 0 and description. Any other position returns that position with the
        // tag text as the error. Both cases clear the pending values.
        if (pendingOrderId == event.getTotal()) {
            if (event.getPosition() == 9000) {
                JSONObject callback = new JSONObject();
                callback.put("order_id", event.getTotal());
                callback.put("cash", pendingCash);
                callback.put("gold", 0);
                callback.put("desc", pendingDesc);
                FunctionCallback.callBack(webView, 1, callback.toString(), event.getImageUrl());
            } else {
                JSONObject callback = new JSONObject();
                callback.put("error", event.getTag());
                FunctionCallback.callBack(webView, event.getPosition(), callback.toString(), event.getImageUrl());
            }
            pendingOrderId = 0;
            pendingDesc = "";
            pendingCash = 0;
            return;
        }
        // For any other order, 9000 answers code 1 with only the order id after 200 ms, while
        // other positions answer at once in the error form.
        if (event.getPosition() == 9000) {
            locationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject callback = new JSONObject();
                    callback.put("order_id", event.getTotal());
                    FunctionCallback.callBack(webView, 1, callback.toString(), event.getImageUrl());
                }
            }, 200);
        } else {
            JSONObject callback = new JSONObject();
            callback.put("error", event.getTag());
            FunctionCallback.callBack(webView, event.getPosition(), callback.toString(), event.getImageUrl());
        }
    }

    /**
     * Answers the page callback named by the event with code 0 and an id of 0.
     */
    public void onEvent(AddressCancelEvent event) {
        if (!webTag.equals(event.getTag()))
            return;
        JSONObject callback = new JSONObject();
        callback.put("id", 0);
        FunctionCallback.callBack(webView, 0, callback.toString(), event.getFunctionName());
    }

    /**
     * Delivers a scan result. The tag travels in getTitle, the callback name in getSubtitle and
     * the scanned text in getUrl.
     */
    public void onEvent(TextInfo textInfo) {
        LogUtil.d("onCaptureEvent", "收到了onCaptureEvent" + textInfo.getUrl());
        if (!webTag.equals(textInfo.getTitle()))
            return;
        // Text equal to the marker qianfan##1024 returns code 2 with an error. Any other text
        // returns code 1 with the text as content.
        if (!textInfo.getUrl().equals("qianfan##1024")) {
            JSONObject callback = new JSONObject();
            callback.put("content", textInfo.getUrl());
            FunctionCallback.callBack(webView, 1, callback.toString(), textInfo.getSubtitle());
        } else {
            JSONObject callback = new JSONObject();
            callback.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, callback.toString(), textInfo.getSubtitle());
        }
    }

    /**
     * On success, sends uid, user name, face URL, device id and phone with code 1; each value is
     * made non-null by appending an empty string. On failure, sends code 0 with an error.
     */
    public void onEvent(BindMobileEvent event) {
        if (!webTag.equals(event.getTag()))
            return;
        JSONObject input = new JSONObject();
        if (event.isSuccess()) {
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind success");
            String uid = UserManager.getInstance().getUid2() + "";
            String name = UserManager.getInstance().getUsername2() + "";
            String face = UserManager.getInstance().getFaceUrl() + "";
            String device = ScreenUtil.getDeviceId() + "";
            String mobile = UserManager.getInstance().getPhone2() + "";
            input.put("uid", uid);
            input.put("etUserName", name);
            input.put("face", face);
            input.put("deviceid", device);
            input.put("phone", mobile);
            FunctionCallback.callBack(webView, 1, input.toString(), event.getCallbackId());
            // After answering, the page is reloaded through the usual gate.
            fetchSettingsAndLoad();
        } else {
            input.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, input.toString(), event.getCallbackId());
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    /**
     * Acts only when the share count is 3, using the like and comment counts as codes. Like 1 with
     * comment 4 returns code 1 with the score as rewardstep. Like 1 with comment 3 stores
     * position, score and description as the pending order for the ShareInfo handler. Like 2
     * returns code 2 with the summary as the error; other combinations do nothing.
     */
    public void onEvent(PaiPostStats event) {
        if (!event.getTitle().equals(webTag))
            return;
        if (event.getShareCount() == 3) {
            if (event.getLikeCount() == 1) {
                if (event.getCommentCount() == 4) {
                    JSONObject callback = new JSONObject();
                    callback.put("rewardstep", event.getScore());
                    FunctionCallback.callBack(webView, 1, callback.toString(), event.getContent());
                } else if (event.getCommentCount() == 3) {
                    pendingOrderId = event.getPosition();
                    pendingCash = event.getScore();
                    pendingDesc = event.getDescription();
                }
            } else if (event.getLikeCount() == 2) {
                JSONObject callback = new JSONObject();
                callback.put("error", event.getSummary() + "");
                FunctionCallback.callBack(webView, 2, callback.toString(), event.getContent());
            }
        }
    }

    /**
     * Returns the new id with code 1 to the callback named in the event.
     */
    public void onEvent(ForumSuccessEvent event) {
        if (!webTag.equals(event.getTag()))
            return;
        JSONObject callback = new JSONObject();
        callback.put("id", event.getId());
        FunctionCallback.callBack(webView, 1, callback.toString(), event.getCallbackId());
    }

    /**
     * Not filtered by tag: any open screen with a stored paiCallback answers it, with the post id
     * and the current uid.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if (TextUtils.isEmpty(paiCallback))
            return;
        String id = event.getId() + "";
        String uid = UserManager.getInstance().getUid2() + "";
        JSONObject callback = new JSONObject();
        callback.put("sid", id);
        callback.put("uid", uid);
        FunctionCallback.callBack(webView, 1, callback.toString(), paiCallback);
        LogUtil.d("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * Failure counterpart of UploadPaiSuccessEvent. It answers code 0 with an error built from the
     * pai_name string, again without a tag check.
     */
    public void onEvent(OffsetHolder event) {
        if (TextUtils.isEmpty(paiCallback))
            return;
        JSONObject callback = new JSONObject();
        String reason = mContext.getString(R.string.pai_name) + "发布失败";
        callback.put("error", reason + "");
        FunctionCallback.callBack(webView, 0, callback.toJSONString(), paiCallback);
        LogUtil.d("UploadPaiFailedEvent", "本地圈发布失败");
    }

    /**
     * Remembers which page function receives later post results for this screen.
     */
    public void onEvent(PaiCallbackEvent event) {
        if (!webTag.equals(event.getTag()))
            return;
        paiCallback = event.getFunctionName();
    }

    /**
     * Stores share data sent by the page, and string concatenation turns null parts into the text
     * null. loadPage clears all of it on the next load.
     */
    public void onEvent(SetShareInfoEvent event) {
        if (!event.getTag().equals(webTag))
            return;
        shareTitle = event.getShareTitle() + "";
        shareImage = event.getShareImage() + "";
        shareLink = event.getShareLink() + "";
        shareContent = event.getShareContent() + "";
        callbackEnabled = event.isCallbackEnabled();
        shareCallback = event.getCallbackId();
        // shareUrl falls back to the current address when the event's value is empty, or is the
        // text null or undefined.
        if (TextUtils.isEmpty(event.getShareUrl()) || event.getShareUrl().equals("null") || event.getShareUrl().equals("undefined"))
            shareUrl = webView.getUrl();
        else
            shareUrl = event.getShareUrl();
        titleMode = event.getShareMode();
        wxParams = event.getWxParams();
        LogUtil.d("QfH5_SetShareInfoEvent", "shareTitle: " + shareTitle + "; shareImageUrl: " + shareImage + "; shareLink: " + shareLink + "; content: " + shareContent);
    }

    /**
     * Only type 1 is handled. A hide value of 1 hides the share button, and anything else shows
     * it.
     */
    public void onEvent(HideMenuEvent event) {
        if (!event.getTag().equals(webTag))
            return;
        LogUtil.d("webview", "hideMenuEvent===>>hideMenu_value: " + event.getHideValue());
        if (event.getType() == 1) {
            if (event.getHideValue() == 1) {
                icon_share.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Updates both the stored title and the toolbar text; onReceivedTitle compares later page
     * titles against this stored value.
     */
    public void onEvent(TitleEvent event) {
        if (!event.getTag().equals(webTag))
            return;
        try {
            title = event.getTitle() + "";
            tv_title.setText(title + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares straight to one platform without the dialog. Numbers 1 to 5 call the matching
     * ShareHelper method. 6 opens the in-app recent-share screen with the share data, including
     * shareUrl. Any other number reports an error to shareCallback when one is stored.
     */
    public void onEvent(OpenShareEvent2 event) {
        if (!event.getTag().equals(webTag))
            return;
        LogUtil.d("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        prepareShareData();
        // The helper gets share id 0 and type 3, together with the filled-in share fields and
        // wxParams.
        ShareHelper shareHelper = new ShareHelper(mContext, "0", shareTitle + "", shareLink + "", shareContent + "", shareImage + "", 3, titleMode, wxParams);
        if (shareBitmap == null)
            shareBitmap = ImageUtils.getViewBitmap(rel_root);
        shareHelper.setBitmap(shareBitmap);
        switch (event.getPlatform()) {
            case 1:
                shareHelper.shareToWechatMoments();
                break;
            case 2:
                shareHelper.shareToWechat();
                break;
            case 3:
                shareHelper.shareToWeibo();
                break;
            case 4:
                shareHelper.shareToQQ();
                break;
            case 5:
                shareHelper.shareToQZone();
                break;
            case 6:
                ShareEntity data = new ShareEntity("0", shareTitle + "", shareLink + "", shareContent + "", shareImage + "", 3, titleMode, shareUrl);
                IntentNavigator.shareToRecent(mContext, data);
                break;
            default:
                if (!StringUtils.isEmpty(shareCallback)) {
                    JSONObject callback = new JSONObject();
                    callback.put("error", "" + "分享平台错误，platforum:0不存在");
                    FunctionCallback.callBack(webView, 0, callback.toString(), shareCallback);
                }
                break;
        }
    }

    /**
     * Opens the same share dialog as the toolbar button, but without the dataLoaded check, and
     * wires the dialog's refresh entry the same way.
     */
    public void onEvent(OpenShareEvent event) {
        if (!event.getTag().equals(webTag))
            return;
        try {
            prepareShareData();
            shareDialog.showDialog(null, webView.getUrl() + "", shareTitle, shareLink, shareContent, shareImage, shareType, shareBitmap, titleMode, shareUrl, wxParams);
            shareDialog.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPrefs.getInstance().setWebviewScrollY(webView.getWebScrollY());
                    refreshing = true;
                    shareDialog.dismiss();
                    url = webView.getUrl() + "";
                    fetchSettingsAndLoad();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A hide value of 1 calls refreshAdapterItems on the share dialog; anything else calls
     * updateAdapterItems.
     */
    public void onEvent(OutOpenEvent event) {
        if (!event.getTag().equals(webTag))
            return;
        LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.refreshAdapterItems();
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.updateAdapterItems();
        }
    }

    /**
     * A hide value of 1 clears the dialog's selection and hides its copy-link row; other values
     * restore both.
     */
    public void onEvent(SetSharableEvent event) {
        if (!event.getTag().equals(webTag))
            return;
        LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide");
            shareDialog.clearAdapterSelection();
            shareDialog.getCopyUrlLayout().setVisibility(View.GONE);
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>show");
            shareDialog.resetAdapterSelection();
            shareDialog.getCopyUrlLayout().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Not filtered by tag: every open screen reloads. It keeps url when the WebView reports no
     * address.
     */
    public void onEvent(ScrollState event) {
        LogUtil.d("onEvent", "收到LoginEvent");
        if (webView != null) {
            if (!StringUtils.isEmpty(webView.getUrl()))
                url = webView.getUrl();
            fetchSettingsAndLoad();
        }
    }

    /**
     * The value carries the tag and the key names the page function. If the user is still not
     * logged in, that function is called with 0 and an error object. For example, key cb gives
     * javascript:cb(0,{"error":...});. A logged-in user gets no call from here.
     */
    public void onEvent(KeyValueHolder event) {
        if (!event.getValue().equals(webTag))
            return;
        LogUtil.d("onEvent", "收到WebviewLoginEvent");
        if (webView != null && !UserManager.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(event.getKey())) {
                JSONObject callback = new JSONObject();
                callback.put("error", "登录失败");
                String jscall = "javascript:" + event.getKey() + "(0," + callback.toString() + ");";
                webView.loadUrl(jscall);
            }
        }
    }

    /**
     * Not filtered by tag. After 500 ms, and only when callbackEnabled, it sends code 1 with the
     * share type to shareCallback.
     */
    public void onEvent(final ShareSuccessEvent event) {
        if (StringUtils.isEmpty(shareCallback))
            return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject callback = new JSONObject();
                        callback.put("type", event.getType());
                        if (callbackEnabled) {
                            FunctionCallback.callBack(webView, 1, callback.toString(), shareCallback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 500);
        }
    }

    /**
     * Failure counterpart, with the same delay and callbackEnabled check. It sends code 0 with the
     * failure reason as the error.
     */
    public void onEvent(final ShareFailedEvent event) {
        if (StringUtils.isEmpty(shareCallback))
            return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    LogUtil.d("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getFailedReason());
                    JSONObject callback = new JSONObject();
                    callback.put("error", "" + event.getFailedReason());
                    if (callbackEnabled) {
                        FunctionCallback.callBack(webView, 0, callback.toString(), shareCallback);
                    }

                }
            }, 500);
        }
    }

    /**
     * Hands the page-supplied cookie to ScreenUtil.syncCookie; any exception, including a null
     * tag, is only logged.
     */
    public void onEvent(CookieEvent event) {
        try {
            if (!event.getTag().equals(webTag))
                return;
            ScreenUtil.syncCookie(mContext, event.getCookie());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without GPS permission nothing happens, and the page gets no answer. Otherwise the callback
     * name is stored and the listener is attached on first use with default options. start then
     * requests a fix, which arrives in locationListener. Any exception shows a toast.
     */
    public void onEvent(LocationEvent event) {
        if (!event.getTag().equals(webTag))
            return;
        if (PermissionUtils.checkGpsPermission(this)) {
            try {
                locationCallback = event.getCallbackId();
                if (locationService == null) {
                    locationService = ((MyApplication) getApplication()).locationService;
                    locationService.registerListener(locationListener);
                    locationService.setLocationOption(locationService.getDefaultOption());
                }
                locationService.start();
            } catch (Exception e) {
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEvent(RedPacketListData event) {
        try {
            List<RedPacketJsEntity> entityList = event.getRedPackets();
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(entityList).toString(), event.getExtra());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns one location fix into a JavaScript call to the page. Null fixes and server-error fixes
     * are ignored.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());

                sb.append("\nlocType : ");
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\nradius : ");

                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");
                sb.append(location.getCityCode());
                sb.append("\ncity : ");
                sb.append(location.getCity());
                sb.append("\nDistrict : ");
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");
                sb.append(location.getStreet());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());
                sb.append("\nPoi: ");
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = (Poi) location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");

                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    if (location.hasAltitude()) {// *****如果当前定位结果包含海拔信息，才有此信息*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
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

                // Stopping after the first usable fix means each start call delivers at most one
                // answer.
                if (locationService != null)
                    locationService.stop();
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                // A longitude of 0 or Double.MIN_VALUE counts as no fix: ret is 0 with empty data
                // and a toast. Otherwise ret is 1, with lat, lon and address as strings.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\n" + "longitude==>" + location.getLongitude());
                    data.put("lat", location.getLatitude() + "");
                    data.put("lon", location.getLongitude() + "");
                    data.put("address", location.getAddress() + "");
                    jsonObject.put("data", data);
                    jsonObject.put("ret", "1");
                } else {
                    jsonObject.put("data", data);
                    jsonObject.put("ret", "0");
                    Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
                }
                // The result goes to QF.<callback> through the main-looper handler after 300 ms.
                // For example, callback onLoc gives javascript:QF.onLoc({"data":{...},"ret":"1"}).
                if (locationCallback != null) {
                    String locationUrl = "javascript:QF." + locationCallback + "(" + jsonObject.toString() + ")";
                    LogUtil.d("webview_getLocation", "location url: " + locationUrl);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = locationUrl;
                    locationHandler.sendMessageDelayed(msg, 300);
                }
            }
        }
    };

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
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

    /**
     * Chrome callbacks for file choosing, progress, titles, alerts, geolocation prompts and
     * full-screen views. customView and customViewCallback hold the full-screen view between
     * onShowCustomView and onHideCustomView.
     */
    public class CustomChromeClient extends WebChromeClient {
        IX5WebChromeClient.CustomViewCallback customViewCallback;
        View customView;

        /**
         * Answers a new-window request by handing this same WebView back through the transport
         * message.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtil.d("onCreateWindow", "执行了onCreateWindow");
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(view);
            resultMsg.sendToTarget();
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        /**
         * Asks the user through PermissionUtils and forwards the choice to the page without asking
         * the WebView to remember it.
         */
        public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissionsCallback geolocationPermissionsCallback) {
            PermissionUtils.askWebLocation(X5WebviewActivity.this, s, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean allow) {
                    geolocationPermissionsCallback.invoke(s, allow, false);
                }
            });
            super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
        }

        /**
         * Answers any earlier pending callback with null before storing the new one. The photo
         * dialog is built once and shown, and returning true tells the WebView that this request
         * is being handled.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtil.d("onShowFileChooser==>", "执行了");
            if (uploadCallbacks != null)
                uploadCallbacks.onReceiveValue(null);
            uploadCallbacks = filePathCallback;
            needResetCallback = true;
            if (photoDialog == null) {
                initFileChooseDialog();
            }
            photoDialog.show();
            needResetCallback = true;
            // Clears the shared selected-image list, so onActivityResult only sees picks made for
            // this request.
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
            Log.i("ChromeClient", "openFileChooser enter");
            openChooser(valueCallback, s);
        }

        /**
         * Ignores the request while an earlier single-file callback is still waiting. Otherwise it
         * opens the system picker for any file type with request code 1.
         */
        public void openChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (uploadCallback != null) return;
            uploadCallback = valueCallback;
            LogUtil.d("openFileChooser==>", "执行了");
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "choose files"), 1);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            try {
                if (progressbar != null) {
                    // Shows one of three steps rather than the raw value: 0 to 80 shows 80, 81 to
                    // 90 shows 90, and higher shows 100. For example, 45 gives 80 and 95 gives
                    // 100, while the bar stays visible until exactly 100.
                    if (i <= 80)
                        progressbar.setProgress(80);
                    else if (i <= 90)
                        progressbar.setProgress(90);
                    else
                        progressbar.setProgress(100);
                    if (i == 100) {
                        progressbar.setVisibility(View.GONE);
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(webView, i);
        }


        @Override
        public void onReceivedTitle(WebView view, final String currentTitle) {
            LogUtil.i("onReceivedTitle", currentTitle + "");
            try {
                if (!StringUtils.isEmpty(currentTitle) && tv_title != null) {
                    if (!view.getUrl().contains(title)) {
                        title = currentTitle + "";
                        tv_title.setText(title);
                    } else {
                        if (StringUtils.isEmpty(title))
                            title = "详情";
                        tv_title.setText("详情");
                    }
                } else {
                    if (StringUtils.isEmpty(title))
                        title = "详情";
                    tv_title.setText("详情");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onReceivedTitle(view, currentTitle);
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsBeforeUnload(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        /**
         * Shows the alert text in a native dialog that cannot be cancelled, so its only way out is
         * the button that confirms the JsResult. Returning true tells the WebView not to show its
         * own alert.
         */
        @Override
        public boolean onJsAlert(WebView webView, String s, final String s1, final JsResult jsResult) {
            LogUtil.d("onJsAlert", "onJsAlert");
            try {
                AlertDialog.Builder ChangeDialog = new AlertDialog.Builder(X5WebviewActivity.this)
                        .setTitle("提示")
                        .setMessage(s1)
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                jsResult.confirm();
                            }
                        });

                ChangeDialog.setCancelable(false);
                ChangeDialog.create();
                ChangeDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Swaps the WebView out of its parent for the full-screen view, and remembers both so
         * onHideCustomView can reverse the swap.
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            this.customViewCallback = customViewCallback;
        }

        /**
         * Notifies the callback once, then puts the WebView back in the parent in place of the
         * custom view.
         */
        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
            }
        }
    }

    /**
     * Same flow as the toolbar back button. It also has a fallback: any exception posts
     * CloseEvent2 when a function name exists, then finishes.
     */
    @Override
    public void onBackPressed() {
        backPressed = true;
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                imv_close.setVisibility(View.VISIBLE);
                MyApplication.getBus().post(new ReservedModelEleven());
            } else {
                if (goToMain) {
                    backToMain();
                } else {
                    if (!StringUtils.isEmpty(functionName))
                        MyApplication.getBus().post(new CloseEvent2(functionName));
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!StringUtils.isEmpty(functionName))
                MyApplication.getBus().post(new CloseEvent2(functionName));
            finish();
        }
    }

    /**
     * Request 125 opens the capture screen with type 1 once the first permission is granted;
     * otherwise a toast explains that the action cannot proceed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    /**
     * Builds the picker for onShowFileChooser. Camera starts RecordVideoActivity with
     * is_record_video false and request 3. Album starts PhotoActivity for one picture, without its
     * own camera entry, and request 2.
     */
    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(mContext);
        photoDialog.setListener(new PhotoDialog.PhotoListener() {
            @Override
            public void onCameraClick(View view) {
                // Cleared before dismiss, because dismiss triggers the listener below, which would
                // otherwise answer the callback with null before onActivityResult can.
                needResetCallback = false;
                Intent intent = new Intent(X5WebviewActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View view) {
                needResetCallback = false;
                Intent intent = new Intent(X5WebviewActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                // Cancel answers the page itself, so the dismiss listener must not answer again.
                needResetCallback = false;
                if (uploadCallbacks != null) {
                    uploadCallbacks.onReceiveValue(null);
                    uploadCallbacks = null;
                }
                photoDialog.dismiss();

            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needResetCallback);
                // Any other dismissal, while the flag is still true, answers null so the page is
                // not left waiting for a file.
                if (uploadCallbacks != null && needResetCallback == true) {
                    uploadCallbacks.onReceiveValue(null);
                    uploadCallbacks = null;
                }
            }
        });

    }

    /**
     * Stores the WebView scroll offset for url in DraftService. It updates the existing row, or
     * inserts one with a final argument of 1.
     */
    private void saveScrollState() {
        DiscoverViewStateEntity state = DraftService.findViewState(url);
        if (state == null) {
            DraftService.insertViewState(url, webView.getWebScrollY(), 1);
        } else {
            state.setScrollY(webView.getWebScrollY());
            state.save();
        }
    }

    /**
     * Returns the offset saved for url, or 0 when none is stored.
     */
    private int getSavedScrollY() {
        int scrolly = 0;
        DiscoverViewStateEntity state = DraftService.findViewState(url);
        if (state != null) {
            scrolly = state.getScrollY();
        }
        return scrolly;
    }

    /**
     * Loads url with the WebView's current address sent as the Referer header.
     */
    private void loadRequest() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", webView.getUrl() + "");
        webView.loadUrl(url + "", extraHeaders);
    }

    /**
     * Failure counterpart of ForumPublishDraft. It answers code 2, only when forumCallback is
     * stored, and without a tag check.
     */
    public void onEvent(LimitHolder event) {
        if (TextUtils.isEmpty(forumCallback))
            return;
        JSONObject callback = new JSONObject();
        String reason = "帖子发布失败";
        callback.put("error", reason);
        FunctionCallback.callBack(webView, 2, callback.toString(), forumCallback);
        LogUtil.d("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * Sends code 1 with tid, fid and title, read from the event's title, excerpt and subtitle,
     * plus the current uid.
     */
    public void onEvent(ForumPublishDraft event) {
        if (TextUtils.isEmpty(forumCallback))
            return;
        String tid = event.getTitle() + "";
        String fid = event.getExcerpt() + "";
        String title = event.getSubtitle() + "";
        String uid = UserManager.getInstance().getUid2() + "";
        JSONObject callback = new JSONObject();
        callback.put("tid", tid);
        callback.put("fid", fid);
        callback.put("title", title);
        callback.put("uid", uid);
        FunctionCallback.callBack(webView, 1, callback.toString(), forumCallback);
        LogUtil.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    public void onEvent(ForumCallbackEvent event) {
        if (!webTag.equals(event.getTag()))
            return;
        forumCallback = event.getCallbackId();
    }

    /**
     * Close requested by the page. It posts CloseEvent2 first when the opener passed a function
     * name.
     */
    public void onEvent(CloseEvent event) {
        if (!webTag.equals(event.getTag()))
            return;
        if (!StringUtils.isEmpty(functionName))
            MyApplication.getBus().post(new CloseEvent2(functionName));
        finish();
    }

    /**
     * The tag travels in getSourceType and the callback name in getLabel. A gift count of 1
     * returns code 1 with the order id, gift name and number. Any other count returns code 0 with
     * an empty object.
     */
    public void onEvent(GiftItem event) {
        if (!webTag.equals(event.getSourceType()))
            return;
        JSONObject jsonObject = new JSONObject();
        if (event.getGiftCount() == 1) {
            jsonObject.put("order_id", event.getGiftType());
            jsonObject.put("name", event.getDisplay().getGiftName());
            jsonObject.put("num", event.getDisplay().getGiftCount());
            FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getLabel());
            LogUtil.i("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, jsonObject.toString(), event.getLabel());
            LogUtil.i("赠送礼物失败");
        }
    }
}
