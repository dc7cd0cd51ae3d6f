/*
 * Hosts a single web page inside the fragment, together with a toolbar, share and scan buttons,
 * and a two-way bridge between the page's JavaScript and native screens. `newInstance` stores the
 * arguments, and `initialize` then sets up clicks, the toolbar and the WebView in that order.
 * `fetchSettingsAndLoad` comes last: it fetches base settings when tokens or allowed domains are
 * missing, then calls `loadUrl`. The page reaches native code through the two JavaScript
 * interfaces. Results come back as event-bus events, which most handlers filter by `webViewTag`
 * and answer through `FunctionCallback.callBack` into a named page function. `currentUrl`, the
 * share fields, the stored callback names and the pending order fields are shared across these
 * handlers.
 */
package com.melveto.forum.webviewlibrary;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.request.DefaultForumApi;
import com.melveto.forum.activity.photo.CaptureActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.event.TextInfo;
import com.melveto.forum.event.KeyValueHolder;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.event.list.RedPacketListData;
import com.melveto.forum.event.reward.PaiPostStats;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.upload.UploadForumFailedEvent;
import com.melveto.forum.event.upload.UploadPublishForumSuccessEvent;
import com.melveto.forum.event.webevent.OpenShareEvent;
import com.melveto.forum.event.webevent.OpenShareEvent2;
import com.melveto.forum.event.webevent.OutOpenEvent;
import com.melveto.forum.event.webevent.SetSharableEvent;
import com.melveto.forum.event.webevent.SetShareInfoEvent;
import com.melveto.forum.event.webevent.ShareFailedEvent;
import com.melveto.forum.event.webevent.ShareSuccessEvent;
import com.melveto.forum.event.webevent.ScanEvent;
import com.melveto.forum.event.webevent.ForumSuccessEvent;
import com.melveto.forum.event.webevent.HideMenuEvent;
import com.melveto.forum.event.webevent.BindMobileEvent;
import com.melveto.forum.event.webevent.RefreshEvent;
import com.melveto.forum.event.webevent.TitleEvent;
import com.melveto.forum.event.webevent.ForumCallbackEvent;
import com.melveto.forum.event.webevent.PaiCallbackEvent;
import com.melveto.forum.event.webevent.location.LocationEvent;
import com.melveto.forum.event.webevent.location.CookieEvent;
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.WxParams;
import com.melveto.forum.entity.home.BaseSettingEntity;
import com.melveto.forum.entity.reward.AddressCancelEvent;
import com.melveto.forum.entity.webview.DomainEntity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.js.AndroidJsUtil;
import com.melveto.forum.js.FunctionCallback;
import com.melveto.forum.js.WebAppInterface;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.service.LocationService;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ShareHelper;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ThemeConstants;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.webviewvideo.VideoEnabledChromeClient;
import com.melveto.forum.webviewvideo.VideoEnabledWebView;
import com.melveto.forum.wedgit.DoubleTapTextView;
import com.melveto.forum.wedgit.share.WebviewShareDialog;
import com.melveto.forum.wedgit.dialog.PhotoDialog;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemWebViewFragment extends BaseFragment2 {
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;
    @BindView(R.id.rel_novideo)
    RelativeLayout rel_novideo;
    @BindView(R.id.webView)
    VideoEnabledWebView webView;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.btn_share)
    SimpleDraweeView btn_share;
    @BindView(R.id.btn_scan)
    SimpleDraweeView btn_scan;
    @BindView(R.id.tvTitle)
    DoubleTapTextView tvTitle;
    @BindView(R.id.rel_root)
    RelativeLayout rel_root;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    private boolean needReload = false;

    /**
     * Extra share parameters set by the page through `SetShareInfoEvent`. `loadUrl` clears them to
     * null, and they are passed unchanged to the share dialog and `ShareHelper`.
     */
    private WxParams wxParams;

    /**
     * Set to false at the start of every `fetchSettingsAndLoad` and to true in `onPageFinished`.
     * The share button refuses to open its dialog while it is false.
     */
    private boolean pageLoaded = false;

    /**
     * Decides whether dismissing the photo dialog answers the pending `filePathCallback` with
     * null. The camera, album and cancel actions set it to false so that dismissal leaves the
     * callback alone.
     */
    private boolean keepFileCallback = true;

    /**
     * Order recorded by the `PaiPostStats` branch (share 3, like 1, comment 3). It is consumed by
     * the `ShareInfo` handler when the order ids match, then reset to 0, empty text and 0.
     */
    private int pendingOrderId;
    private float payCash;
    private String payDesc;

    /**
     * Set by the share dialog's refresh action just before reloading, and cleared again in
     * `onPageFinished`.
     */
    private boolean reloadPending = false;

    /**
     * Either a URL or, when it does not start with http or file, raw HTML for `loadUrl`. It is
     * updated by link interception, by `onPageFinished` after redirects, and by the refresh
     * actions, so a reload targets the page last seen.
     */
    private String currentUrl = "";
    private String pageTitle = "";

    /**
     * Keeps the title argument so `onReceivedTitle` can fall back to it when a page reports no
     * title.
     */
    private String defaultTitle = "";

    /**
     * Built in `initClicks` as the current millisecond count followed by the title: a count of
     * 1234567 and title "News" give "1234567News". Events carry this value so that only the
     * matching fragment responds.
     */
    private String webViewTag = "";

    private boolean showScanButton = false;

    /**
     * Read from the "show_toolbar" argument. `initToolbar` shows the toolbar when it is true and
     * hides it otherwise.
     */
    private boolean showToolbar;

    /**
     * Built on first use by `onShowFileChooser` and reused for later file requests.
     */
    private PhotoDialog photoDialog;

    /**
     * Used by `fetchSettingsAndLoad` to fetch base settings. It is created in `initWebView` and
     * recreated there if it is null.
     */
    private FeedApi<BaseSettingEntity> settingRequest;
    private DefaultForumApi<DomainEntity> domainRequest;

    /**
     * Bound to the main looper so its work runs on the UI thread. The location listener sends it
     * messages, and the `ShareInfo` handler posts delayed runnables to it.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            // What 3 comes only from the location listener. It carries a `javascript:` URL, and
            // loading that URL runs the page callback.
            if(msg.what == 3){
                String locationUrl = (String)msg.obj;
                LogUtil.debug("location_handler", "locationUrl; " + locationUrl);
                webView.loadUrl(locationUrl);
                LogUtil.print(currentUrl + "===>webview.loadUrl");
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_webview;
    }

    /**
     * Each value is stored under the key that `initClicks` reads back. Fragments created any other
     * way have no arguments, and `initClicks` would fail on them.
     */
    public static final SystemWebViewFragment newInstance(String url, String title,boolean isShowToolBar,boolean isShowScan) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean(ThemeConstants.ScanConfig.showScanKey,isShowScan);
        args.putBoolean("show_toolbar", isShowToolBar);
        SystemWebViewFragment fragment = new SystemWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Request 125 is answered by starting the same scan screen (`CaptureActivity`, type 0) that
     * the scan button opens. Any other outcome shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 125){
            // An empty results array, which Android delivers when the request is interrupted,
            // counts as denied.
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                Intent i = new Intent(getContext(), CaptureActivity.class);
                i.putExtra("type", 0);
                startActivity(i);
            }else{
                Toast.makeText(getActivity(),"没有权限无法进行操作哦",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The order matters. `initClicks` sets `mContext` and reads the arguments, including
     * `currentUrl`, `showScanButton` and `webViewTag`. `initToolbar` uses these and creates
     * `longPressDialog`. `initWebView` comes last because it ends by loading the page.
     */
    @Override
    protected void initialize() {
        initClicks();
        initToolbar();
        initWebView();
    }

    private void initClicks() {
        // `initWebView` relies on this context for its storage directories and for package lookups
        // in the navigation handlers.
        mContext = getActivity();

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan screen starts only when the check reports the camera permission as
                // granted. Otherwise nothing starts from this click.
                if (PermissionUtils.checkCameraPermission(getContext(), SystemWebViewFragment.this)) {
                    Intent i = new Intent(getContext(), CaptureActivity.class);
                    i.putExtra("type", 0);
                    startActivity(i);
                }
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `pageLoaded` stays false until `onPageFinished`, so the dialog is never filled
                // with share data from a page still loading.
                if (!pageLoaded) {
                    Toast.makeText(getActivity(),"数据还没加载完成，请稍后重试~",Toast.LENGTH_SHORT).show();
                    return;
                }
                // `prepareShareInfo` fills empty share fields with defaults and captures a
                // snapshot bitmap before the dialog reads them.
                prepareShareInfo();
                // `initWebView` normally creates the dialog already. The null check only rebuilds
                // it if it is missing.
                if (shareDialog == null) {
                    shareDialog = new WebviewShareDialog(getActivity());
                }
                shareDialog.showDialog(null,""+webView.getUrl(),shareTitle, shareLink, shareContent, shareImageUrl,shareSourceType,shareBitmap,shareStyle,shareExtra,wxParams);
                // The refresh entry saves the scroll position to preferences and marks
                // `reloadPending`. It then reloads the current URL through `fetchSettingsAndLoad`,
                // so the settings check and cookie sync run again.
                shareDialog.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPrefs.getInstance().setWebviewScrollY(webView.getScrollY());
                        reloadPending = true;
                        shareDialog.dismiss();
                        currentUrl = "" + webView.getUrl();
                        fetchSettingsAndLoad();
                    }
                });

            }
        });
        // The arguments must be present, which `newInstance` guarantees.
        Bundle bundle = getArguments();
        currentUrl = bundle.getString("url");
        pageTitle = bundle.getString("title");
        showScanButton = bundle.getBoolean(ThemeConstants.ScanConfig.showScanKey,false);
        showToolbar = bundle.getBoolean("show_toolbar");
        defaultTitle = pageTitle;
        // The tag is set on the WebView in `initToolbar` and compared against incoming events.
        webViewTag = System.currentTimeMillis() + pageTitle;
    }

    /**
     * Configures settings, the JavaScript bridges and the clients, then triggers the first load.
     * `initToolbar` must already have run, because the long-press listener uses `longPressDialog`.
     */
    private void initWebView() {
        shareDialog = new WebviewShareDialog(mContext);
        domainRequest = new DefaultForumApi<>();
        settingRequest = new FeedApi<>();

        WebSettings localSettings = webView.getSettings();
        // When the `is_pw` flag is on and the page host contains the `site_domain` string, the
        // user agent is replaced entirely by `userAgentFull`. For example, host "a.b" with
        // `site_domain` "b" is replaced. In every other case `";" + userAgentFull` is appended to
        // the default agent.
        if(ScreenUtil.getBoolean(R.string.is_pw)){
            // `getHost3` returns an empty host for a malformed URL, and raw HTML content is also
            // malformed as a URL.
            String tempUrl = getHost3(currentUrl);
            if(tempUrl.contains("" + ScreenUtil.getString(R.string.site_domain))){
                localSettings.setUserAgentString(AppConstants.userAgentFull);
            }else{
                localSettings.setUserAgentString(localSettings.getUserAgentString() + ";" + AppConstants.userAgentFull);
            }
        }else{
            localSettings.setUserAgentString(localSettings.getUserAgentString() + ";" + AppConstants.userAgentFull);
        }

        // `MIXED_CONTENT_COMPATIBILITY_MODE` lets an https page load some http resources. The
        // setting exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21)
        {
            localSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        LogUtil.debug("USERAGENT","useragent==>"+localSettings.getUserAgentString());
        // These settings enable scripts, script-opened windows, file access, DOM, database and app
        // cache storage, and geolocation. The storage paths come from private app directories
        // (mode 0 is `MODE_PRIVATE`).
        localSettings.setJavaScriptEnabled(true);
        localSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        localSettings.setAllowFileAccess(true);
        localSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        localSettings.setSupportZoom(true);
        localSettings.setBuiltInZoomControls(true);
        localSettings.setUseWideViewPort(true);
        localSettings.setSupportMultipleWindows(false);
        localSettings.setAppCacheEnabled(true);
        localSettings.setDatabaseEnabled(true);
        localSettings.setDomStorageEnabled(true);
        localSettings.setGeolocationEnabled(true);
        localSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        localSettings.setAppCachePath(mContext.getDir("appcache",0).getPath());
        localSettings.setDatabasePath(mContext.getDir("databases",0).getPath());
        localSettings.setGeolocationDatabasePath(mContext.getDir("geolocation",0).getPath());

        // The stored "font" scale becomes a percentage. The default 1.0 gives 100, and 1.5 gives
        // 150.
        localSettings.setTextZoom((int)(AppPrefs.getInstance().getFloat("font",1.0f) * 100));

        localSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        localSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // `LOAD_NO_CACHE` makes each load go to the network instead of using cached copies.
        localSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The same bridge class is exposed under two JavaScript names, each with its own instance,
        // so pages written against either name can call native code. Most results from those calls
        // return later as bus events tagged with `webViewTag`.
        webView.addJavascriptInterface(new WebAppInterface(getActivity(), webView, true), "QFNew");
        webView.addJavascriptInterface(new WebAppInterface(getActivity(), webView, true), "QFH5");


        // Every navigation goes through this client, which routes URLs by scheme instead of
        // letting the WebView follow them.
        webView.setWebViewClient(new WebViewClient() {

            // This is the API 21+ entry. "tel:" opens the dialer, and a URL starting with the
            // `app_name_pinyin` string opens a matching activity if one resolves. http(s) URLs
            // become `currentUrl` and load through `fetchSettingsAndLoad`, so settings and cookies
            // are checked first. Anything else shows a toast. It always returns true, so the
            // WebView never navigates on its own.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.debug("aaaa",""+request.getUrl().toString());
                String url = ""+request.getUrl().toString();
                if (url.startsWith("tel:")){
                    Uri uri = Uri.parse(url);
                    Intent in = new Intent(Intent.ACTION_DIAL,uri);
                    startActivity(in);
                }else if(url.startsWith(getString(R.string.app_name_pinyin))){
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent3.resolveActivity(mContext.getPackageManager()) != null) {
                        startActivity(intent3);
                    }
                }else if (url.startsWith("http") || url.startsWith("https")) {
                    // `loadUrl` reads `currentUrl`, so it must be set before the fetch.
                    currentUrl = url;
                    fetchSettingsAndLoad();
                }else{
                    try{
                        if(!StringUtils.isEmpty(url)){
                            Toast.makeText(mContext,"暂不支持当前Url类型==>" + url, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return true;
            }

            // This is the string overload used before API 21, with the same routing as above.
            // Changes to one overload must be mirrored in the other.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.debug("bbbbb",""+url);

                if (url.startsWith("tel:")){
                    Uri uri = Uri.parse(url);
                    Intent in = new Intent(Intent.ACTION_DIAL,uri);
                    startActivity(in);
                }else if(url.startsWith(getString(R.string.app_name_pinyin))){
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent3.resolveActivity(mContext.getPackageManager()) != null) {
                        startActivity(intent3);
                    }
                }else if (url.startsWith("http") || url.startsWith("https")) {
                    currentUrl = url;
                    fetchSettingsAndLoad();
                }else{
                    try{
                        if(!StringUtils.isEmpty(url)){
                            Toast.makeText(mContext,"暂不支持当前Url类型==>" + url, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return true;
            }

            /**
             * 21以下的系统在这里同步Cookie
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                // The platform calls `shouldInterceptRequest` off the UI thread, so the cookie
                // sync is posted to it. The version checks in the two overloads make each request
                // sync its cookie once, whichever overload the platform calls.
                if (Build.VERSION.SDK_INT < 21)
                {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(mContext,""+url,webView);
                        }
                    });
                }

                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtil.debug("shouldInterceptRequest2","执行了shouldInterceptRequest2");

                // On API 21+ this overload handles the sync, and the string overload skips it.
                if (Build.VERSION.SDK_INT >= 21)
                {
                    final String url = ""+request.getUrl().toString();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(mContext,url,webView);
                        }
                    });

                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page with a certificate error from loading. There is no
                // prompt and no way to proceed.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Marks the page as loaded and injects the Android bridge script. It calls the page's
            // `QFH5ready` hook if the page defines one, records the final URL after any redirects,
            // and clears the reload flags.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                // The bridge script is injected before `QFH5ready` runs, so the page's ready hook
                // can already use it.
                FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(mContext));
                FunctionCallback.loadJavaScript(view,"if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                // An empty URL from the view leaves `currentUrl` unchanged, so a failed lookup
                // does not erase the last known page.
                if(!TextUtils.isEmpty(view.getUrl())){
                    currentUrl = view.getUrl();
                }

                if (needReload && view.getUrl() != null) {
                    needReload = false;
                }
                if (reloadPending) {
                    reloadPending = false;
                }
            }
        });

        // The client receives the normal layout and the full-screen container, so page video can
        // go full screen. No loading view is passed.
        chromeClient = new VideoChromeClient(rel_novideo, video_fullView, null, webView);
        webView.setWebChromeClient(chromeClient);

        // Downloads open in an external app that handles the URL via `ACTION_VIEW`. When none
        // resolves, the download is ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Uri uri = Uri.parse(""+url);
                Intent intent2 = new Intent(Intent.ACTION_VIEW,uri);
                if (intent2.resolveActivity(mContext.getPackageManager()) != null) {
                    startActivity(intent2);
                }
            }
        });
        /**
         * 长按事件响应
         */
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 获取被点击的内容
                WebView.HitTestResult result = webView.getHitTestResult();
                // 根据内容的类型来响应不同的事件
                LogUtil.print("长按事件触发,type=====>"+result.getType()+"extra=====>"+result.getExtra());

                // Only image hits open the dialog, which receives the image URL. The listener
                // returns false in every case, so default long-press handling still follows.
                switch (result.getType()) {
                    /**
                     * 图片
                     */
                    case WebView.HitTestResult.IMAGE_TYPE:
                        // 当用户长按的内容是图片
                        longPressDialog.showImageUrl(result.getExtra());

                        break;
                }
                return false;
            }
        });
        // Starts the first load with the URL set in `initClicks`.
        fetchSettingsAndLoad();

    }

    /**
     * 取出URL中的域名，解析失败时返回空字符串
     * @param url
     * @return
     */
    private String getHost3(String url){
        String hostName = "";
        try{
            URL mURL = new URL(url);
            hostName = mURL.getHost();
        }catch(MalformedURLException e){
            e.printStackTrace();
        }
        return hostName;
    }

    /**
     * Resets `pageLoaded`, then loads straight away when the third-app token, the wap token and
     * the allowed domains are all present. Otherwise it first requests base settings. Success (ret
     * 0) stores them and loads. An error or a non-zero ret shows the failure view, whose retry
     * calls this method again.
     */
    private void fetchSettingsAndLoad() {
        pageLoaded = false;
        if(TextUtils.isEmpty(BaseSettingManager.getInstance().getThirdAppToken())
                ||TextUtils.isEmpty(BaseSettingManager.getInstance().getWapToken())
                ||SystemCookieUtil.getAllowdomainsIsEmpty()) {
            if(settingRequest == null){
                settingRequest = new FeedApi<>();
            }
            settingRequest.loadRecommended(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onError(Request request, Exception e,int id) {
                    // Without a loading view the failure is silent and nothing loads.
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                        mLoadingView.showFailed(id);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchSettingsAndLoad();
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(BaseSettingEntity entity) {
                    super.onSuccess(entity);
                    // Settings are stored before `loadUrl` so that the cookie sync and later token
                    // checks see the new data. Any exception in this block is caught, and the page
                    // then stays unloaded.
                    if (entity.getRet() == 0) {
                        try {
                            if (mLoadingView != null) {
                                mLoadingView.dismissLoadingView();
                            }
                            BaseSettingManager.getInstance().setData(entity.getData());
                            /*处理链接*/
                            loadUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        if (mLoadingView != null) {
                            mLoadingView.dismissLoadingView();
                            mLoadingView.showFailed(entity.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fetchSettingsAndLoad();
                                }
                            });
                        }
                    }
                }
            });
        }else{
            loadUrl();
        }
    }

    /**
     * Does nothing when `currentUrl` is empty. Otherwise it resets every share field, so a new
     * page never inherits the previous page's share data, with `shareStyle` back to 1. It syncs
     * cookies for the target before loading.
     */
    private void loadUrl() {
        if(!StringUtils.isEmpty(currentUrl)){
            shareTitle = "";
            shareLink = "";
            shareContent = "";
            shareImageUrl = "";
            shareBitmap = null;
            shareExtra = "";
            shareStyle = 1;
            wxParams = null;
            SystemCookieUtil.syncBBSCookie(getActivity(),""+currentUrl,webView);
            // http, https and file targets load as URLs. Anything else is treated as an HTML
            // string and loaded with `loadData` after a 300 ms delay.
            if(currentUrl.startsWith("http") || currentUrl.startsWith("https") || currentUrl.startsWith("file")){
                loadUrlWithReferer(""+currentUrl);
            }else{
                // 不是链接时当作HTML内容加载
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadData(currentUrl,"text/html; charset=UTF-8", null);
                    }
                },300);
            }
        }
    }

    /**
     * Sends the currently shown page as the Referer header, so each navigation carries the page it
     * came from.
     */
    private void loadUrlWithReferer(String url){
        Map map = new HashMap();
        map.put("Referer", ""+webView.getUrl());
        webView.loadUrl(""+url,map);
    }

    /**
     * Registers the fragment on the bus; `onDestroy` unregisters it. Any exception in the block is
     * caught, so toolbar visibility and the click listeners below are still set up.
     */
    private void initToolbar() {
        try{
            tool_bar.setTitle("");
            tool_bar.setContentInsetsAbsolute(0,0);
            MyApplication.getBus().register(this);
            webView.setTag(webViewTag);
            // This is only the initial state; a `ScanEvent` can change the scan button's
            // visibility later.
            if(showScanButton){
                btn_scan.setVisibility(View.VISIBLE);
            }else{
                btn_scan.setVisibility(View.GONE);
            }
            refreshIcon();
        }catch(Exception e){
            e.printStackTrace();
        }

        if(showToolbar){
            tool_bar.setVisibility(View.VISIBLE);
        }else{
            tool_bar.setVisibility(View.GONE);
        }
        // The cast requires the host activity to be a `MainTabActivity`; any other host would
        // throw on this click.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity)getActivity()).showshawdon();
            }
        });

        // A double tap calls `onFirstVisible`, which is empty here.
        tvTitle.setOnDoubleTapListener(new DoubleTapTextView.DoubleTapCallback() {
            @Override
            public void onDoubleTap() {
                onFirstVisible();
            }
        });
        tvTitle.setText(pageTitle);
        // Must be created before `initWebView` installs the long-press listener that uses it.
        longPressDialog = new ImageLongClickDialog(getContext());
    }

    public void onEventMainThread(ReservedModelSixteen eventInfo) {
        String iconUrl = "res://" + getActivity().getPackageName() + "/2131493244";
        ImageUtil.loadImage(sdv_icon, Uri.parse(iconUrl));
    }

    /**
     * A logged-in user gets their face image with no tint. Otherwise the bundled icon is shown
     * with the top-icon tint. Runs from `initToolbar` and from every `onResume`.
     */
    private void refreshIcon() {
        if (UserManager.getInstance().isLogin()) {
            if(sdv_icon == null){
                LogUtil.debug("DiscoverFragment_setIcon", "setIcon is null");
            }else{
                LogUtil.debug("DiscoverFragment_setIcon", "setIcon not null");
                try {
                    ImageUtil.loadImage(sdv_icon, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            if(sdv_icon != null){
                String iconUrl = "res://" + getActivity().getPackageName() + "/2131493244";
                sdv_icon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_top_icon_tint));
                ImageUtil.loadImage(sdv_icon, Uri.parse(iconUrl));
            }

        }
    }

    private VideoChromeClient chromeClient;
    //文件上传回调
    private ValueCallback<Uri> uploadCallback;
    /**
     * `uploadCallback` serves the one-argument chooser path and request code 1. `filePathCallback`
     * serves `onShowFileChooser` and request codes 2 (album) and 3 (camera). Each must be answered
     * once and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Name of the page function that receives the location result. It is set by `LocationEvent`
     * and read by the location listener.
     */
    private String jsCallbackName;
    /**
     * Set by `SetShareInfoEvent`. The share success and failure handlers only reply when it is
     * non-empty.
     */
    private String shareCallbackName;
    /**
     * Set by `ForumCallbackEvent` and read by both forum upload result handlers, which take no
     * tag.
     */
    private String forumCallbackName;
    /**
     * Set by `PaiCallbackEvent` and read by the upload success and failure handlers, which take no
     * tag.
     */
    private String paiCallbackName;
    /**
     * Taken from the application on the first `LocationEvent`. `onDestroy` unregisters the
     * listener from it.
     */
    private LocationService locationService;
    private ImageLongClickDialog longPressDialog;

    @Override
    public void onDataReady() {

    }

    /**
     * 返回之后得到的事件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 answers the legacy callback with the picked `Uri`, or with null when cancelled
        // or without data. Clearing it afterwards lets the next `openFileChooser` call through,
        // since that method returns early while a callback is pending.
        if (requestCode == 1) {
            if (uploadCallback == null) {
                return;
            }
            Uri resultUri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                resultUri = data.getData();
            }
            //将URI返回给HTML页面
            uploadCallback.onReceiveValue(resultUri);
            LogUtil.debug("onActivityResult==>", "" + resultUri);
            uploadCallback = null;
            return;
        }
        // With no pending array callback, the result is not meant for the page and goes to the
        // superclass.
        if (filePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Uri[] results = null;
        // A result other than OK leaves `results` null, which the page receives as a cancelled
        // choice.
        if (resultCode == Activity.RESULT_OK) {
            // The camera screen returns a file path in the "photo" extra, which is turned into a
            // media content `Uri`.
            if (requestCode == 3) {    //照相
                String filePath;
                if (data != null && !(filePath = data.getStringExtra("photo")).equals("")) {
                    results = new Uri[]{getFileUri(getContext(), new File(filePath))};
                }
            } else if (requestCode == 2) {    //图片

                // The album screen fills the application-wide selection list, which
                // `onShowFileChooser` cleared beforehand. Only the first entry is used, compressed
                // first, matching the `PHOTO_NUM` of 1.
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String filePath = MyApplication.getmSeletedImg().get(0);
                    if (!filePath.equals("")) {
                        String imagePath = ImageUtils.compressImage(filePath);
                        results = new Uri[]{getFileUri(getContext(), new File(imagePath))};
                    }
                }

            }
        }
        //将Uri数组返回给HTML页面
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    public Uri getFileUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Images.Media._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    public void onResume() {
        // `resumeTimers` and `pauseTimers` apply to every WebView in the process, not only this
        // one. JavaScript is turned back on because `onStop` disables it.
        if(webView != null){
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        refreshIcon();
        super.onResume();
    }

    @Override
    public void onPause() {
        if(webView != null){
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if(webView != null){
            // Turning JavaScript off in the background stops page scripts from running while the
            // fragment is stopped; `onResume` restores it.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus and the location service and removes the bridges before
        // destroying the view. The whole block is caught, so `super.onDestroy` always runs.
        try{
            if (MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().unregister(this);
            }

            if (locationService != null) {
                locationService.unregisterListener(locationListener);
            }

            if (webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.removeAllViews();
            }

            if (webView != null) {
                webView.destroy();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void onEvent(RefreshEvent event) {

        // Only the fragment whose tag matches reloads. It reloads `currentUrl`, which
        // `onPageFinished` keeps up to date.
        if(!webViewTag.equals(event.getTag())){
            return;
        }

        LogUtil.debug("onEvent", "收到QfH5_RefreshEvent");
        fetchSettingsAndLoad();
    }
    /**
     * The tag arrives in `getShareUrl`. When the order id equals `pendingOrderId`, code 9000
     * replies with status 1 and the order id, stored cash, gold 0 and stored description, while
     * other codes reply with the event's code and error. The pending fields are cleared
     * afterwards. Since 0 also means nothing is pending, an event with order id 0 takes this
     * branch too.
     */
    public void onEvent(final ShareInfo shareInfo) {
        if(!webViewTag.equals(shareInfo.getShareUrl())){
            return;
        }
        if(pendingOrderId == shareInfo.getOrderId()) {
            if (shareInfo.getCode() == 9000) {
                JSONObject object = new JSONObject();
                object.put("order_id", shareInfo.getOrderId());
                object.put("cash", payCash);
                object.put("gold", 0);
                object.put("desc", payDesc);
                FunctionCallback.callBack(webView, 1, object.toString(), shareInfo.getFunctionName());
            } else {
                JSONObject object = new JSONObject();
                object.put("error", shareInfo.getError());
                FunctionCallback.callBack(webView, shareInfo.getCode(), object.toString(), shareInfo.getFunctionName());
            }
            pendingOrderId = 0;
            payDesc = "";
            payCash = 0;
        }else{
            // An unmatched order with code 9000 replies with the order id only, posted 200 ms
            // later on the main handler. Other codes reply at once with the error.
            if (shareInfo.getCode() == 9000) {
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object = new JSONObject();
                        object.put("order_id", shareInfo.getOrderId());
                        FunctionCallback.callBack(webView, 1, object.toString(), shareInfo.getFunctionName());
                    }
                },200);
            } else {
                JSONObject object = new JSONObject();
                object.put("error", shareInfo.getError());
                FunctionCallback.callBack(webView, shareInfo.getCode(), object.toString(), shareInfo.getFunctionName());
            }
        }
    }
    /**
     * The page receives status 0 and id 0.
     */
    public void onEvent(AddressCancelEvent event){
        if(!webViewTag.equals(event.getTag())){
            return;
        }
        JSONObject object = new JSONObject();
        object.put("id", 0);
        FunctionCallback.callBack(webView, 0, object.toString(), event.getFunctionName());
    }
    /**
     * This event reuses its fields. The tag is in `getTitle`, the scanned text in `getUrl`, and
     * the callback name in `getSubtitle`. Scanned content replies with status 1, and the cancel
     * marker replies with status 2 and an error.
     */
    public void onEvent(TextInfo event){//通过扫一扫传过来的数据解析
        LogUtil.debug("onCaptureEvent","收到了onCaptureEvent" + event.getUrl());
        if(!webViewTag.equals(event.getTitle())){
            return;
        }
        // "qianfan##1024" 表示取消了扫一扫
        if(!event.getUrl().equals("qianfan##1024")){
            JSONObject object = new JSONObject();
            object.put("content", event.getUrl());
            FunctionCallback.callBack(webView, 1, object.toString(), event.getSubtitle());
        }else {
            JSONObject object = new JSONObject();
            object.put("error","取消了扫一扫");
            FunctionCallback.callBack(webView,2,object.toString(),event.getSubtitle());
        }
    }
    /**
     * On success the page receives the current user's uid, name, face URL, device id and phone
     * with status 1, and the page is then reloaded through `fetchSettingsAndLoad`. On failure it
     * receives status 0 with an error.
     */
    public void onEvent(BindMobileEvent bindMobileEvent) {
        if(!webViewTag.equals(bindMobileEvent.getTag())){
            return;
        }
        JSONObject object = new JSONObject();
        if (bindMobileEvent.isSuccess()) {
            LogUtil.debug("QfH5_JumpBindMobileEvent","bind success");
            String uid = ""+UserManager.getInstance().getUid();
            String etUserName = ""+UserManager.getInstance().getUserName();
            String face = ""+UserManager.getInstance().getFaceUrl();
            String deviceid = ""+ScreenUtil.getDeviceId();
            String phone = ""+UserManager.getInstance().getPhone();
            object.put("uid",uid);
            object.put("etUserName", etUserName);
            object.put("face",face);
            object.put("deviceid", deviceid);
            object.put("phone", phone);
            FunctionCallback.callBack(webView, 1, object.toString(), bindMobileEvent.getFunctionName());
            fetchSettingsAndLoad();

        } else {
            object.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, object.toString(), bindMobileEvent.getFunctionName());
            LogUtil.debug("QfH5_JumpBindMobileEvent","bind fail");
        }
    }

    /**
     * The fields act as selectors. The tag is in `getTitle` and the callback name in `getContent`.
     * Share count 3 with like count 1 and comment count 4 replies with the score as "rewardstep".
     * Comment count 3 only records a pending order for the `ShareInfo` handler. Like count 2
     * replies with status 2 and the summary. Any other combination is ignored.
     */
    public void onEvent(PaiPostStats stats) {
        if(!stats.getTitle().equals(webViewTag)){
            return;
        }
        if(stats.getShareCount() == 3){
            if(stats.getLikeCount() == 1){
                if(stats.getCommentCount()== 4){
                    JSONObject object = new JSONObject();
                    object.put("rewardstep", stats.getScore());
                    FunctionCallback.callBack(webView, 1, object.toString(), stats.getContent());
                }else if(stats.getCommentCount()== 3){
                    // 记下订单信息，等待支付结果
                    pendingOrderId = stats.getPosition();
                    payCash = stats.getScore();
                    payDesc = stats.getDescription();
                }
            }else if(stats.getLikeCount() == 2){
                JSONObject object = new JSONObject();
                object.put("error", "" + stats.getSummary());
                FunctionCallback.callBack(webView,2,object.toString(),stats.getContent());
            }
        }
    }
    public void onEvent(ForumSuccessEvent event) {
        if(!webViewTag.equals(event.getTag())){
            return;
        }
        // Returns the event's id to the page with status 1.
        JSONObject object = new JSONObject();
        object.put("id", event.getId());
        FunctionCallback.callBack(webView, 1, object.toString(), event.getFunctionName());
    }

    public void onEvent(UploadPaiSuccessEvent event) {
        // There is no tag check, so every fragment holding a callback name answers this event.
        if(TextUtils.isEmpty(paiCallbackName)){
            return;
        }
        String sid = "" + event.getId();
        String uid = "" + UserManager.getInstance().getUid();
        JSONObject object = new JSONObject();
        object.put("sid", sid);
        object.put("uid", uid);
        FunctionCallback.callBack(webView, 1, object.toString(), paiCallbackName);
        LogUtil.debug("UploadPaiSuccessEvent","webview本地圈发布成功");
    }
    /**
     * Like the success handler, it has no tag check. The error text joins the `pai_name` string
     * with a fixed suffix, and the reply has status 0.
     */
    public void onEvent(OffsetHolder offsetHolder) {
        if(TextUtils.isEmpty(paiCallbackName)){
            return;
        }
        JSONObject object = new JSONObject();
        String uid = mContext.getString(R.string.pai_name) + "发布失败";
        object.put("error", "" + uid);
        FunctionCallback.callBack(webView, 0, object.toJSONString(), paiCallbackName);
        LogUtil.debug("UploadPaiFailedEvent","本地圈发布失败");
    }
    public void onEvent(PaiCallbackEvent paiCallback) {
        if(!webViewTag.equals(paiCallback.getTag())){
            return;
        }
        // Only stores the name. Later upload results use it.
        paiCallbackName = paiCallback.getFunctionName();
    }

    private WebviewShareDialog shareDialog;
    /**
     * Always 3 in this class. It is passed to the share dialog as the source type.
     */
    private int shareSourceType = 3;
    private String shareExtra;
    private String shareLink;
    private String shareContent;
    private String shareTitle;
    private String shareImageUrl;
    private Bitmap shareBitmap;
    /**
     * Overwrites all share fields from the page's request. `prepareShareInfo` later fills empty
     * ones, and an extra of "undefined" is replaced by the page URL there.
     */
    public void onEvent(SetShareInfoEvent setShareInfoEvent) {
        if(!setShareInfoEvent.getTag().equals(webViewTag)){
            return;
        }
        shareTitle = "" + setShareInfoEvent.getTitle();
        shareImageUrl = "" + setShareInfoEvent.getImageUrl();
        shareLink = "" + setShareInfoEvent.getLink();
        shareContent = "" + setShareInfoEvent.getContent();
        shareCallbackEnabled = setShareInfoEvent.isNeedCallback();
        shareCallbackName = setShareInfoEvent.getFunctionName();
        shareExtra = setShareInfoEvent.getExtra();
        shareStyle = setShareInfoEvent.getShareStyle();
        wxParams = setShareInfoEvent.getWxParams();
        LogUtil.debug("QfH5_SetShareInfoEvent","title: " + shareTitle + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; content: " + shareContent);
    }
    /**
     * Changes `shareTitle` and the toolbar text but not `pageTitle`. The share button dialog
     * therefore uses this title, while `OpenShareEvent` and `OpenShareEvent2` keep using
     * `pageTitle`.
     */
    public void onEvent(TitleEvent titleEvent) {
        try{
            // A null tag throws here, and the catch below turns it into a no-op.
            if(!titleEvent.getTag().equals(webViewTag)){
                return;
            }
            shareTitle = "" + titleEvent.getTitle();
            tvTitle.setText("" + shareTitle);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reset to 1 in `loadUrl` and overridden by `SetShareInfoEvent`.
     */
    private int shareStyle;
    /**
     * Shares straight to one target with no dialog, using `pageTitle` as the title. Platform
     * numbers 1 to 5 each call a different `ShareHelper` method. Number 6 builds a `ShareEntity`
     * and opens it through `IntentNavigator.shareToRecent`. Any other number does nothing.
     */
    public void onEvent(OpenShareEvent openShareEvent) {
        if (!openShareEvent.getTag().equals(webViewTag)) {
            return;
        }
        LogUtil.debug("webviewActivity","QfH5_OpenShareEvent===>platform: " + openShareEvent.getPlatform());
        prepareShareInfo();
        ShareHelper shareHelper = new ShareHelper(mContext,"0","" + pageTitle,""+shareLink, ""+shareContent,""+shareImageUrl,3,shareStyle,wxParams);
        // `prepareShareInfo` has normally captured the snapshot already. This only covers a
        // missing bitmap before it is handed to the helper.
        if (shareBitmap == null) {
            shareBitmap = ImageUtils.getViewBitmap(rel_root);
        }
        shareHelper.setBitmap(shareBitmap);
        switch (openShareEvent.getPlatform()) {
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
                ShareEntity shareEntity = new ShareEntity("0","" + pageTitle,""+shareLink, ""+shareContent,""+shareImageUrl,3,shareStyle,shareExtra);
                IntentNavigator.shareToRecent(mContext,shareEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Fills defaults for fields still empty. The link becomes the current page URL, the title a
     * fixed default text, and the content the title. The bitmap becomes a snapshot of `rel_root`.
     * The extra becomes the URL when it is empty or the literal text "undefined". For example, if
     * a page set only the title "A", the content becomes "A" and the link becomes the page URL.
     */
    private void prepareShareInfo() {
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = webView.getUrl();
        }
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = "详情";
        }
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = "" + shareTitle;
        }
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
        }

        // `loadUrl` clears the bitmap, so the first share after each load takes a fresh snapshot.
        if(shareBitmap == null){
            shareBitmap = ImageUtils.getViewBitmap(rel_root);
        }
        if (StringUtils.isEmpty(shareExtra)||(shareExtra != null && shareExtra.equals("undefined"))) {
            shareExtra = "" + webView.getUrl();
        }
    }

    /**
     * There is no tag check: every registered fragment records its current page and reloads it.
     */
    public void onEvent(ScrollState scrollState) {
        LogUtil.debug("onEvent", "收到LoginEvent");
        if(webView != null){
            if(!StringUtils.isEmpty(webView.getUrl())){
                currentUrl = webView.getUrl();
            }
            fetchSettingsAndLoad();
        }
    }

    /**
     * The tag is in `getValue` and the page function name in `getKey`. A reply is sent only when
     * the user is still not logged in: the function is called with 0 and an error through a
     * `javascript:` URL.
     */
    public void onEvent(KeyValueHolder kvHolder) {
        if(!kvHolder.getValue().equals(webViewTag)){
            return;
        }
        LogUtil.debug("onEvent", "收到WebviewLoginEvent");
        if(webView != null){
            if(!UserManager.getInstance().isLogin()){
                if(!TextUtils.isEmpty(kvHolder.getKey())){
                    JSONObject object = new JSONObject();
                    object.put("error", "登录失败");
                    String jsUrl = "javascript:" + kvHolder.getKey() +"(0," + object.toString() + ");";
                    webView.loadUrl(jsUrl);
                }
            }
        }
    }

    /**
     * The tag check and the cookie handling share one catch, so a null tag or a failure here is
     * only logged.
     */
    public void onEvent(CookieEvent event) {
        try{
            if(!event.getTag().equals(webViewTag)){
                return;
            }
            ScreenUtil.handleCookie(mContext,event.getValue());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * There is no tag check. The list is serialized to a JSON array and sent with status 0 to the
     * function the event names.
     */
    public void onEvent(RedPacketListData event) {
        try{
            List<RedPacketJsEntity> redPackets = event.getList();
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(redPackets).toString(), event.getFunctionName());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stores the callback name, then takes the shared location service on first use, registers the
     * listener once with the default options, and starts it. If the GPS permission check fails,
     * the page gets no reply.
     */
    public void onEvent(LocationEvent event) {
        if(!event.getTag().equals(webViewTag)){
            return;
        }
        if (PermissionUtils.checkGpsPermission(getActivity())){
            try{
                jsCallbackName = event.getFunctionName();
                //获取地图定位的操作类
                if(locationService == null){
                    locationService = ((MyApplication) getActivity().getApplication()).locationService;
                    //注册监听
                    locationService.registerListener(locationListener);
                    // The listener and options are set only on first creation, so repeated
                    // requests just call `start` again.
                    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                }
                locationService.start();
            }catch(Exception e){
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Results that are null or of the server-error type are dropped, and the page gets no
            // reply for them.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// 定位类型说明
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
                sb.append("\nUserIndoorState: ");// 用户室内外判断结果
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
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// gps质量判断
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// 如果有海拔高度
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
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
                // Stopping after the first usable result makes each `LocationEvent` a single fix.
                if (locationService != null) {
                    locationService.stop();
                }
                JSONObject jsonObject = new JSONObject();
                JSONObject objectData = new JSONObject();
                // A longitude of `Double.MIN_VALUE` or 0 counts as a failure: the reply has ret
                // "0" with empty data, and a toast is shown. Otherwise the reply looks like
                // {"data":{"lat":"30.1","lon":"120.2","address":"..."},"ret":"1"}, with the
                // coordinates as strings.
                if(location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == 0){
                    objectData.put("data", jsonObject);
                    objectData.put("ret", "0");
                    Toast.makeText(mContext,"定位失败",Toast.LENGTH_SHORT).show();
                }else{
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\n" + "longitude==>" + location.getLongitude());
                    jsonObject.put("lat", "" + location.getLatitude());
                    jsonObject.put("lon", "" + location.getLongitude());
                    jsonObject.put("address", "" + location.getAddress());
                    objectData.put("data", jsonObject);
                    objectData.put("ret", "1");
                }
                // Builds "javascript:QF.<name>(payload)" and sends it as a what-3 message with a
                // 300 ms delay. The main handler then loads it into the page.
                if(jsCallbackName != null){
                    String jsUrl  = "javascript:QF." + jsCallbackName + "("+ objectData.toString() + ")";
                    LogUtil.debug("webview_getLocation","location url: " + jsUrl);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = jsUrl;
                    messageHandler.sendMessageDelayed(msg,300);
                }
            }
        }
    };

    /**
     * Set from `isNeedCallback` in `SetShareInfoEvent`. The share result handlers only call the
     * page when it is true.
     */
    private boolean shareCallbackEnabled = false;


    /**
     * Camera opens `RecordVideoActivity` for request 3 with video recording off. Album opens
     * `PhotoActivity` for request 2 with a single photo. Cancel answers null at once. The dismiss
     * listener answers null when the dialog closes any other way, such as back or a tap outside.
     */
    private void initPhotoDialog() {
        photoDialog = new PhotoDialog(getContext());
        photoDialog.setListener(new PhotoDialog.PhotoListener() {
            @Override
            public void onCameraClick(View view) {
                // This must be cleared before `dismiss()`, which fires the dismiss listener.
                // Otherwise the callback would be answered with null while the camera screen is
                // still open.
                keepFileCallback = false;
                Intent intent = new Intent(getContext(), RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();
            }
            @Override
            public void onAlbumClick(View view) {
                keepFileCallback = false;
                Intent intent = new Intent(getContext(), PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();

            }
            @Override
            public void onCancelClick(View view) {
                keepFileCallback = false;
                if(filePathCallback != null){
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener","isNeedToSetNull:" + keepFileCallback);
                // Only a dismissal not caused by one of the three actions reaches here with the
                // flag true. The page then receives null as a cancellation.
                if(keepFileCallback && filePathCallback != null){
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
    }

    /**
     * Opens the same dialog as the share button, but with `pageTitle` as the title and without the
     * `pageLoaded` check. Its refresh entry reloads the same way.
     */
    public void onEvent(OpenShareEvent2 event) {
        if(!event.getTag().equals(webViewTag)){
            return;
        }
        try{
            prepareShareInfo();
            if (shareDialog == null) {
                shareDialog = new WebviewShareDialog(mContext);
            }
            shareDialog.showDialog(null,""+webView.getUrl(),pageTitle, shareLink, shareContent, shareImageUrl,shareSourceType,shareBitmap,shareStyle,shareExtra,wxParams);
            shareDialog.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPrefs.getInstance().setWebviewScrollY(webView.getScrollY());
                    reloadPending = true;
                    shareDialog.dismiss();
                    currentUrl = "" + webView.getUrl();
                    fetchSettingsAndLoad();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A hide value of 1 clears the dialog's adapter selection and hides the copy-link row. Any
     * other value restores both. Nothing changes if the dialog does not exist.
     */
    public void onEvent(SetSharableEvent setSharableEvent) {
        if(!setSharableEvent.getTag().equals(webViewTag)){
            return;
        }
        LogUtil.debug("webviewActivity","QfH5_SetSharableEvent===>hide:" + setSharableEvent.getHide());
        if(setSharableEvent.getHide() == 1){
            LogUtil.debug("webviewActivity","QfH5_SetSharableEvent===>hide");
            if(shareDialog != null){
                shareDialog.clearAdapterSelection();
                shareDialog.getCopyUrlLayout().setVisibility(View.GONE);
            }
        }else{
            LogUtil.debug("webviewActivity","QfH5_SetSharableEvent===>show");
            if(shareDialog != null){
                shareDialog.resetAdapterSelection();
                shareDialog.getCopyUrlLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A hide value of 1 calls `refreshAdapterItems`, and any other value calls
     * `updateAdapterItems`. `shareDialog` is used without a null check, so it relies on the dialog
     * created in `initWebView`.
     */
    public void onEvent(OutOpenEvent outOpenEvent) {
        if(!outOpenEvent.getTag().equals(webViewTag)){
            return;
        }
        LogUtil.debug("webviewActivity","QfH5_SetOutOpenEvent===>hide:" + outOpenEvent.getHide());
        if(outOpenEvent.getHide() == 1){
            LogUtil.debug("webviewActivity","QfH5_SetOutOpenEvent===>hide");
            shareDialog.refreshAdapterItems();
        }else{
            LogUtil.debug("webviewActivity","QfH5_SetOutOpenEvent===>show");
            shareDialog.updateAdapterItems();
        }
    }
    /**
     * There is no tag check. The reply waits 500 ms and is sent with status 1 and the share type
     * only when the page asked for a callback.
     */
    public void onEvent(final ShareSuccessEvent event) {
        if(StringUtils.isEmpty(shareCallbackName)){
            return;
        }
        if(webView != null){
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        LogUtil.debug("webviewActivity","QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject object = new JSONObject();
                        object.put("type", event.getType());
                        if(shareCallbackEnabled){
                            FunctionCallback.callBack(webView, 1, object.toString(), shareCallbackName);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            },500);
        }
    }
    /**
     * Mirrors the success handler, replying with status 0 and the failure reason.
     */
    public void onEvent(final ShareFailedEvent event) {
        if(StringUtils.isEmpty(shareCallbackName)){
            return;
        }
        if(webView != null){
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.debug("webviewActivity","QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                    JSONObject object = new JSONObject();
                    object.put("error", "" + event.getReason());
                    if(shareCallbackEnabled) {
                        FunctionCallback.callBack(webView, 0, object.toString(), shareCallbackName);
                    }
                }
            },500);
        }
    }

    /**
     * There is no tag check. The reply uses status 2 rather than 0 for the forum failure.
     */
    public void onEvent(UploadForumFailedEvent event) {
        if(TextUtils.isEmpty(forumCallbackName)){
            return;
        }
        JSONObject object = new JSONObject();
        object.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, object.toString(), forumCallbackName);
        LogUtil.debug("UploadForumFailedlEvent","帖子发布失败");
    }

    /**
     * Returns the new topic's tid, fid, title and the current uid with status 1.
     */
    public void onEvent(UploadPublishForumSuccessEvent event) {
        if(TextUtils.isEmpty(forumCallbackName)){
            return;
        }
        String tid = "" + event.getTid();
        String fid = "" + event.getFid();
        String title = "" + event.getTitle();
        String uid = "" + UserManager.getInstance().getUid();
        JSONObject object = new JSONObject();
        object.put("tid", tid);
        object.put("fid", fid);
        object.put("title", title);
        object.put("uid", uid);
        FunctionCallback.callBack(webView, 1, object.toString(), forumCallbackName);
        LogUtil.debug("UploadPublishForumSuccessEvent","webview帖子发布成功");
    }

    /**
     * The tag is in `getSourceType` and the callback name in `getLabel`. A gift count of 1 means
     * success and replies with status 1, using `getGiftType` as the order id plus the display name
     * and count. Any other value replies with status 0 and an empty object.
     */
    public void onEvent(GiftItem event) {
        if(!webViewTag.equals(event.getSourceType())){
            return;
        }
        JSONObject object = new JSONObject();
        if(event.getGiftCount() == 1){
            object.put("order_id", event.getGiftType());
            object.put("name", event.getDisplay().getGiftName());
            object.put("num", event.getDisplay().getGiftCount());
            FunctionCallback.callBack(webView, 1, object.toString(), event.getLabel());
            LogUtil.log("赠送礼物成功");
        }else{
            FunctionCallback.callBack(webView, 0, object.toString(), event.getLabel());
            LogUtil.log("赠送礼物失败");
        }
    }

    public void onEvent(ScanEvent scanEvent) {
        if(!scanEvent.getTag().equals(webViewTag)){
            return;
        }
        // A hide value of 0 shows the scan button; any other value hides it.
        if(scanEvent.getHide() == 0){
            btn_scan.setVisibility(View.VISIBLE);
        }else{
            btn_scan.setVisibility(View.GONE);
        }
    }

    public void onEvent(HideMenuEvent hideMenuEvent) {
        if(!hideMenuEvent.getTag().equals(webViewTag)){
            return;
        }
        LogUtil.debug("webview","hideMenuEvent===>>hideMenu_value: " + hideMenuEvent.getHideMenu());
        // Only menu type 1 is handled, and it controls the share button: hide value 1 hides it and
        // any other value shows it.
        if(hideMenuEvent.getMenuType() == 1){
            if(hideMenuEvent.getHideMenu() == 1){
                btn_share.setVisibility(View.GONE);
            }else{
                btn_share.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(ForumCallbackEvent forumCallback) {
        if(!webViewTag.equals(forumCallback.getTag())){
            return;
        }
        forumCallbackName = forumCallback.getFunctionName();
    }


    /**
     * An inner class, so its callbacks read and write the fragment's fields: the file callbacks,
     * titles and progress bar.
     */
    public class VideoChromeClient extends VideoEnabledChromeClient {

        public VideoChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingVideoView, VideoEnabledWebView webView) {
            super(activityNonVideoView, activityVideoView, loadingVideoView, webView);
        }

        /**
         * The requested new window is given the same WebView through the transport message, so the
         * content opens in this view.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtil.debug("onCreateWindow","执行了onCreateWindow");
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        /**
         * Asks the user through `PermissionUtils` and passes the answer to the WebView without
         * retaining it (retain is false), so the next request asks again.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            PermissionUtils.askWebLocation(getActivity(), origin, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean allow) {
                    callback.invoke(origin, allow, false);
                }
            });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * A still-pending callback is answered with null first, so each WebView callback is
         * answered once. The new callback is stored and the photo dialog shown. The shared image
         * selection is cleared so request 2 reads only the new pick. Returning true means the
         * callback will be answered later, in `onActivityResult` or by the dialog.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.debug("onShowFileChooser==>", "执行了");
            if (SystemWebViewFragment.this.filePathCallback != null) {
                SystemWebViewFragment.this.filePathCallback.onReceiveValue(null);
            }
            SystemWebViewFragment.this.filePathCallback = filePathCallback;
            keepFileCallback = true;
            if (photoDialog == null) {
                initPhotoDialog();
            }
            photoDialog.show();
            keepFileCallback = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        /**
         * Handles the one-argument callback path. While a callback is pending, new requests are
         * ignored. The system picker opens for any content type, and its result comes back as
         * request code 1.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            if (uploadCallback != null) {
                return;
            }
            uploadCallback = uploadFile;
            //启动系统文件选择器
            LogUtil.debug("openFileChooser==>", "执行了");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "choose files"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            // The accept type is not used by the two-argument version, so an empty one is passed.
            openFileChooser(uploadFile, "");
        }

        /**
         * The bar jumps in steps rather than following progress exactly. 10 shows 80, 85 shows 90
         * and 95 shows 100. The bar is hidden only when progress is exactly 100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            LogUtil.print(currentUrl + "progress===>" + newProgress);
            if(progressbar != null){
                if(newProgress <= 80){
                    progressbar.setProgress(80);
                }else if(newProgress <= 90){
                    progressbar.setProgress(90);
                }else{
                    progressbar.setProgress(100);
                }
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.info("onReceivedTitle", "" + title);
            // A non-empty page title replaces `pageTitle`. With no title, the toolbar shows
            // `defaultTitle`, and `pageTitle` falls back to it only if it is empty.
            if(!StringUtils.isEmpty(title) && tvTitle != null){
                pageTitle = "" + title;
                tvTitle.setText(pageTitle);
            }else{
                if (StringUtils.isEmpty(pageTitle)) {
                    pageTitle = defaultTitle;
                }
                tvTitle.setText(defaultTitle);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * Shows the message in a native dialog that cannot be cancelled, and confirms the result
         * when its button is pressed. Returning true tells the WebView not to show its own alert.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtil.debug("onJsAlert", "onJsAlert");
            try{
                AlertDialog.Builder b = new AlertDialog.Builder(mContext).setTitle("提示").setMessage(message).setPositiveButton("好", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create();
                b.show();
            }catch(Exception e){
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Does nothing here, so the title double-tap has no effect in this class.
     */
    @Override
    public void onFirstVisible() {
    }

    public void onRetry() {
    }

    @Override
    protected void refresh() {
    }

}
