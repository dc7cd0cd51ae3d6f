/*
 * Shows a web page inside a fragment and connects that page to native features. The fragment reads
 * the URL, title and toolbar/scan flags from its arguments, configures the WebView, makes sure
 * app-wide setting tokens exist, and then loads the page. Page scripts reach native code through
 * two JavaScript bridge objects. Native results come back through event-bus handlers, which
 * usually compare the event's tag with this fragment's webViewTag and then call a named JavaScript
 * function through FunctionCallback. Callback names, a pending order and pending file-upload
 * callbacks are kept in fields between the event or request that sets them and the one that
 * answers them.
 */
package com.melveto.forum.fragment;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.activity.photo.CaptureActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.event.TextInfo;
import com.melveto.forum.event.KeyValueHolder;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.list.RedPacketListData;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.event.reward.PaiPostStats;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.event.webevent.BindMobileEvent;
import com.melveto.forum.event.webevent.ForumCallbackEvent;
import com.melveto.forum.event.webevent.ForumSuccessEvent;
import com.melveto.forum.event.webevent.OpenShareEvent;
import com.melveto.forum.event.webevent.OpenShareEvent2;
import com.melveto.forum.event.webevent.OutOpenEvent;
import com.melveto.forum.event.webevent.PaiCallbackEvent;
import com.melveto.forum.event.webevent.RefreshEvent;
import com.melveto.forum.event.webevent.SetSharableEvent;
import com.melveto.forum.event.webevent.SetShareInfoEvent;
import com.melveto.forum.event.webevent.ShareFailedEvent;
import com.melveto.forum.event.webevent.ShareSuccessEvent;
import com.melveto.forum.event.webevent.TitleEvent;
import com.melveto.forum.event.webevent.location.CookieEvent;
import com.melveto.forum.event.webevent.location.LocationEvent;
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.WxParams;
import com.melveto.forum.entity.home.BaseSettingEntity;
import com.melveto.forum.entity.reward.AddressCancelEvent;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.js.AndroidJsUtil;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.FunctionCallback;
import com.melveto.forum.js.WebAppInterface;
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
import com.melveto.forum.util.WebViewFontUtils;
import com.melveto.forum.wedgit.DoubleTapTextView;
import com.melveto.forum.wedgit.share.WebviewShareDialog;
import com.melveto.forum.wedgit.dialog.PhotoDialog;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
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
 * Registers itself on the application bus in initViewState and unregisters in onDestroy. Every
 * public onEvent method runs only while registered, so it never sees a WebView that has not been
 * set up.
 */
public class WebViewFragment extends BaseFragment2 {

    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.tvTitle)
    DoubleTapTextView tvTitle;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btn_scan)
    SimpleDraweeView btn_scan;

    /**
     * Cleared in onPageFinished once the WebView reports a URL.
     */
    private boolean pageLoading = false; // 标识网页是否正在加载

    /**
     * Decides whether dismissing the photo dialog answers the pending upload callback with null.
     * onShowFileChooser sets it to true. Each dialog button sets it to false before dismissing, so
     * that onActivityResult or the cancel button gives the answer instead.
     */
    private boolean needToClearCallback = true;
    private WxParams wxParams;
    /**
     * Set by the share dialog's refresh button and cleared by the next onPageFinished.
     */
    private boolean shareReloadPending = false;  // 标识是否由分享弹窗的刷新触发了重新加载
    /**
     * The address loadPage loads. It is updated by link navigation, page finish and the refresh
     * paths. A value that does not start with http, https or file is treated as raw HTML markup.
     */
    private String currentUrl = "";
    private String pageTitle = "";
    /**
     * Keeps the title from the arguments so onReceivedTitle can fall back to it when a page
     * reports an empty title.
     */
    private String originalTitle = "";

    /**
     * Names of JavaScript functions supplied by the page. The location name is called as
     * QF.<name>, and the others are passed to FunctionCallback.callBack. Each is kept until
     * another event overwrites it.
     */
    private String locationCallbackId;
    private String paiCallbackId;
    private String forumCallbackId;
    private String shareCallbackId;

    /**
     * Pending upload callbacks. uploadMessage serves the single-file chooser (request code 1), and
     * uploadMessageArray serves onShowFileChooser (request codes 2 and 3). Each is answered once
     * and then set to null, so the next chooser request starts empty.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;

    /**
     * Identifies this fragment instance on the shared bus. Handlers that compare against it ignore
     * events raised for other WebView screens.
     */
    private String webViewTag = "";
    private boolean showScanButton = false;
    private PhotoDialog photoDialog;
    private boolean showToolbar;
    private Bitmap shareBitmap;
    private ImageLongClickDialog imageDialog;
    /**
     * Share data. loadPage resets these fields, SetShareInfoEvent fills them, and prepareShareData
     * supplies defaults just before a share.
     */
    private String shareTitle;
    private String shareImageUrl;
    private String shareLink;
    private String sharePageUrl;
    private String shareContent;
    private WebviewShareDialog shareWindow;
    private boolean sharable = false;
    private int shareStyle;

    // 支付订单相关的待回调信息
    private int pendingOrderId;
    private float pendingCash;
    private String pendingDesc;

    /**
     * @param url    页面链接地址
     * @param title  页面标题
     * @param toolbar 页面是否显示toolbar
     * @param showScanButton 页面是否显示扫一扫按钮
     * @return  WebViewFragment
     */
    public static final WebViewFragment newInstance(String url, String title, boolean toolbar,boolean showScanButton) {
        // These keys are read back by initArguments. The scan flag uses the shared ThemeConstants
        // key, so callers and this fragment agree on its name.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean(ThemeConstants.ScanConfig.showScanKey, showScanButton);
        args.putBoolean("show_toolbar",toolbar);

        WebViewFragment fragment = new WebViewFragment();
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 125) {
            // An empty grantResults array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(),CaptureActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦" , Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void initFragment() {
        // Order matters. initArguments fills hostActivity, currentUrl, webViewTag and the flags
        // that the next two methods read. initViewState tags the WebView and creates imageDialog,
        // which the long-click listener uses. initWebView ends by calling requestSettings, which
        // loads the page.
        initArguments();
        initViewState();
        initWebView();
    }

    private void initArguments() {
        // Assigned first because initWebView uses hostActivity for the share dialog, the package
        // manager and the cache directories.
        hostActivity = getActivity();

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*************** 相机权限 Start ***************/
                if (PermissionUtils.checkCameraPermission(getContext(), WebViewFragment.this)) {

                    Intent intent = new Intent(getContext(),CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);

                }
                /***************相机权限 End ***************/
            }
        });

        currentUrl = getArguments().getString("url");
        pageTitle =  getArguments().getString("title");
        showScanButton = getArguments().getBoolean(ThemeConstants.ScanConfig.showScanKey,false);
        showToolbar = getArguments().getBoolean("show_toolbar");
        // Saved before any page title can overwrite pageTitle.
        originalTitle = pageTitle;
        // The tag is the creation time in milliseconds followed by the title. For example, 123456
        // with the title "News" gives "123456News". A null title adds the text "null".
        webViewTag = System.currentTimeMillis() + pageTitle;
    }


    private FeedApi<BaseSettingEntity> settingRequest;

    private void initWebView() {
        shareWindow = new WebviewShareDialog(hostActivity);
        settingRequest = new FeedApi<>();

        final WebSettings webSettings = this.webView.getSettings();

        // This switch is static, so it affects every WebView in the process, not only this one.
        if (MyApplication.getInstance().isWebViewDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }else{
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // When the is_pw flag is on and the start URL's host contains the site domain, the user
        // agent is replaced entirely by userAgentFull. In every other case userAgentFull is
        // appended after a semicolon, for example "<default agent>;<userAgentFull>". The host
        // check uses only the initial URL, at setup time.
        if (ScreenUtil.getBooleanRes(R.string.is_pw)){
            if (getHost2(currentUrl).contains("" + ScreenUtil.getStringRes(R.string.site_domain))) {
                webSettings.setUserAgentString(AppConstants.userAgentFull);
            }else {
                webSettings.setUserAgentString(webSettings.getUserAgentString()+";"+AppConstants.userAgentFull);
            }

        }else {
            webSettings.setUserAgentString(webSettings.getUserAgentString()+";"+AppConstants.userAgentFull);
        }

        LogUtil.d("USERAGENT", "useragent==>" + webSettings.getUserAgentString());

        // 混合加载，兼容Https和Http
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 启用JavaScript，必须
        webSettings.setJavaScriptEnabled(true);
        // 新的窗口打开
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 本地文件的访问，必须
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setBuiltInZoomControls(true); //启用内置缩放装置
        webSettings.setUseWideViewPort(true);

        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The cache, database and geolocation stores live in private app directories created by
        // getDir with mode 0.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(hostActivity.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(hostActivity.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(hostActivity.getDir("geolocation", 0).getPath());
        WebViewFontUtils.applyFontZoom(webSettings);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With LOAD_NO_CACHE, every load goes to the network and ignores cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The same bridge class is exposed twice, under two script names, as separate instances.
        // onDestroy removes both names.
        webView.addJavascriptInterface(new WebAppInterface(getActivity(), webView, true), "QFNew");
        webView.addJavascriptInterface(new WebAppInterface(getActivity(), webView, true), "QFH5");


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.d("shouldOverrideUrlLoading", "" + url);
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(hostActivity.getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {

                    currentUrl = url;
                    requestSettings();
                } else {
                    try {
                        // An empty URL is swallowed without a toast.
                        if (StringUtils.isEmpty(url)) {
                            return true;
                        }
                        Toast.makeText(hostActivity, "暂不支持当前Url类型==>" + url, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onDetectedBlankScreen(String url, int status) {
                super.onDetectedBlankScreen(url, status);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                String tmp_url = url;
                // Cookies are synced for every resource request before the default handling
                // fetches it, so subresources carry the same login cookies as the main page.
                CookieUtil.syncBBSCookie(getActivity(), "" + tmp_url, view);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String tmp_url = request.getUrl().toString();
                CookieUtil.syncBBSCookie(getActivity(), "" + tmp_url, view);
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                                  String host, String realm) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load for any certificate error. No page with an
                // invalid certificate is shown.
                handler.cancel(); // 证书无效时不继续加载
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // 执行注册的回调函数，初始化JS环境
                FunctionCallback.loadJavaScript(webView, AndroidJsUtil.getAndroidJs(hostActivity));
                FunctionCallback.loadJavaScript(webView, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");

                if (!TextUtils.isEmpty(webView.getUrl())) {
                    currentUrl = webView.getUrl();
                }

                if (pageLoading && webView.getUrl() != null) {
                    pageLoading = false;
                }

                if (shareReloadPending) {

                    shareReloadPending = false;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // The download URL is handed to an external viewer when any activity can open it.
                // Otherwise nothing happens.
                Uri uri = Uri.parse("" + s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(hostActivity.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult mHitTestResult = webView.getHitTestResult();
                LogUtil.log("长按事件触发,type=====>" + mHitTestResult.getType() + "extra=====>" + mHitTestResult.getExtra());

                //长按的是图片时，弹出图片对话框
                if (mHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    imageDialog.showImageUrl(mHitTestResult.getExtra());
                }
                return false;
            }
        });

        requestSettings();
    }

    private String getHost2(String u) {
        String host;
        try {
            URL url = new URL(u);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "";
        }
        return host;
    }

    /**
     * 请求配置相关信息
     */
    private void requestSettings() {
        if (TextUtils.isEmpty(BaseSettingManager.getInstance().getThirdAppToken())
                || TextUtils.isEmpty(BaseSettingManager.getInstance().getWapToken())
                || CookieUtil.getAllowdomainsIsEmpty()) {
            // Guards against a call before initWebView has created the request object.
            if (settingRequest == null) {
                settingRequest = new FeedApi<>();
            }
            settingRequest.loadRecommended(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity entity) {
                    handleSettingEntity(entity);
                }

                @Override
                public void onError(Request request, Exception e, int code) {
                    // On a network error the error view shows the code, and tapping it retries
                    // this whole method. Without an error view, the failure is silent.
                    if (errorView != null) {
                        errorView.dismissLoadingView();
                        errorView.showFailed(code);
                        errorView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestSettings();
                            }
                        });

                    }
                }

                // A ret of 0 stores the setting data before loading, so cookie sync and the bridge
                // can use the new tokens. An exception here is only logged and leaves the page
                // unloaded. Any other ret is shown as a failure with the same retry.
                public void handleSettingEntity(BaseSettingEntity baseSettingEntity) {
                    super.onSuccess(baseSettingEntity);
                    if (baseSettingEntity.getRet() == 0) {
                        try {
                            if (errorView != null) {
                                errorView.dismissLoadingView();
                            }
                            BaseSettingManager.getInstance().setBaseSettingData(baseSettingEntity.getData());
                            loadPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (errorView != null) {
                            errorView.dismissLoadingView();
                            errorView.showFailed(baseSettingEntity.getRet());
                            errorView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestSettings();
                                }
                            });

                        }
                    }

                }
            });
        } else {
            loadPage();
        }
    }

    private void loadPage() {
        // An empty currentUrl loads nothing. Otherwise the share state is reset first, so share
        // data from the previous page cannot leak into this one.
        if (!StringUtils.isEmpty(currentUrl)) {
            shareLink = "";
            shareTitle = "";
            sharePageUrl = "";
            shareContent = "";
            shareBitmap = null;
            shareImageUrl = "";
            // Share style 1 is the default until the page sends its own share info.
            shareStyle = 1;

            wxParams = null;

            // Cookies are synced before the load starts, so the first request already carries
            // them.
            CookieUtil.syncBBSCookie(hostActivity, "" + currentUrl, webView);

            if (currentUrl.startsWith("http") || currentUrl.startsWith("https") || currentUrl.startsWith("file")) {
                loadUrlWithReferer("" + currentUrl);
            } else {
                // Any other text is treated as HTML content and passed to loadData after a 300 ms
                // delay.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadData(currentUrl, "text/html; charset=UTF-8", null);
                    }
                }, 300);

            }
        }
    }


    private void loadUrlWithReferer(String url) {
        // The Referer is the page currently shown. Before anything has loaded, getUrl returns null
        // and the header becomes the text "null".
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "" + webView.getUrl());
        webView.loadUrl("" + url, extraHeaders);
    }

    private void initViewState() {
        // An error during bus registration or icon loading is only logged, so the toolbar and
        // title setup below still runs.
        try {
            MyApplication.getBus().register(this);


            // Sets the same tag the event handlers compare against onto the WebView.
            webView.setTag(webViewTag);

            if (showScanButton) {
                btn_scan.setVisibility(View.VISIBLE);
            }else {
                btn_scan.setVisibility(View.GONE);
            }
            updateIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (showToolbar) {
            tool_bar.setVisibility(View.VISIBLE);
        }else {
            tool_bar.setVisibility(View.GONE);
        }

        // Tapping the avatar casts the host to MainTabActivity, so this fragment must be hosted
        // there, or the tap throws ClassCastException.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press even when logged out, so the click action
                // does not also fire.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(hostActivity, ManagerAccountActivity.class);
                    hostActivity.startActivity(intent);
                }
                return true;
            }
        });
        tvTitle.setOnDoubleTapListener(new DoubleTapTextView.DoubleTapCallback() {
            @Override
            public void onDoubleTap() {
                onInvisible();
            }
        });
        tvTitle.setText(pageTitle);

        // Created here rather than in initWebView, which is safe because initViewState runs first
        // and the long-click listener needs the dialog.
        imageDialog = new ImageLongClickDialog(getContext());
    }

    public void onEventMainThread(ReservedModelSixteen action) {
        String sdvUri = "res://" + getActivity().getPackageName() + "/2131493244";
        ImageUtil.loadImage(sdv_icon, Uri.parse(sdvUri));
    }

    private void updateIcon() {
        // Logged in: loads the user's face URL and clears the tint. Logged out: tints the icon and
        // loads the fixed resource image. It runs at setup and on every onResume, so a login
        // change shows when the user comes back.
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon == null) {
                LogUtil.d("DiscoverFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.d("DiscoverFragment_setIcon", "setIcon not null");
                try {
                    ImageUtil.loadImage(sdv_icon, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_icon != null) {
                String sdvUri = "res://" + getActivity().getPackageName() + "/2131493244";
                sdv_icon.setColorFilter(ContextCompat.getColor(hostActivity, R.color.color_top_icon_tint));
                ImageUtil.loadImage(sdv_icon, Uri.parse(sdvUri));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (null == uploadMessage)
                return;
            // A missing intent or a non-OK result gives null rather than a URI.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            LogUtil.d("onActivityResult==>", "" + result);
            uploadMessage = null;
        } else {
            if (null == uploadMessageArray) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {

                if (requestCode == 3) {
                    if (intent != null) {
                        // RecordVideoActivity returns the chosen file path in the "photo" extra.
                        String videoPath = intent.getStringExtra("photo");
                        if (!videoPath.equals("")) {
                            results = new Uri[]{getImageUri(getContext(), new File(videoPath))};
                        }
                    }

                } else if (requestCode == 2) {
                    // The app-wide selection list is cleared when the chooser opens, so only an
                    // image picked in this session is used. Its first entry is compressed before
                    // it becomes a content URI.
                    if (MyApplication.getmSeletedImg().size() > 0) {
                        String path = MyApplication.getmSeletedImg().get(0);
                        if (!path.equals("")) {
                            String compressedPath = ImageUtils.compressImage(path);
                            results = new Uri[]{getImageUri(getContext(), new File(compressedPath))};
                        }
                    }

                }


            }
            // Answered even when results is null, then cleared, so the page's file input is never
            // left waiting.
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        }
    }

    public Uri getImageUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            }

        }
        return null;
    }


    /**
     * Handles page-level browser events: new windows, geolocation prompts, file choosers,
     * progress, titles, alerts and full-screen video. The three fields let onHideCustomView undo
     * onShowCustomView.
     */
    public class WebChromeHandler extends WebChromeClient {
        View customView;
        View customViewContainer;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public boolean onCreateWindow(WebView detailWebview, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtil.d("onCreateWindow", "执行了onCreateWindow");
            detailWebview.getSettings().setJavaScriptEnabled(true);
            detailWebview.getSettings().setSupportMultipleWindows(false);
            detailWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(detailWebview);

            resultMsg.sendToTarget();

            return super.onCreateWindow(detailWebview, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            PermissionUtils.askWebLocation(hostActivity, origin, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean allow) {
                    callback.invoke(origin, allow, false);
                }
            });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            LogUtil.d("onShowFileChooser==>", "执行了");
            if (uploadMessageArray != null) uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = filePathCallback;
            needToClearCallback = true;

            if (photoDialog == null) {
                initPhotoDialog();
            }
            photoDialog.show();
            needToClearCallback = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            openChooser(valueCallback, acceptType);
        }

        /**
         * A second request is ignored while one single-file callback is still pending. Otherwise
         * it opens a chooser for any content type with request code 1, which matches the first
         * branch of onActivityResult.
         */
        public void openChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (null != uploadMessage) return;
            uploadMessage = valueCallback;

            LogUtil.d("openFileChooser==>", "执行了");
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");


            startActivityForResult(Intent.createChooser(i, "choose files"), 1);
        }


        @Override
        public void onProgressChanged(WebView webView, int progress) {
            LogUtil.log(currentUrl + "progress===>" + progress);

            if (progressbar != null) {

                if (progress <= 80) {
                    progressbar.setProgress(80);
                } else if (progress <= 90) {
                    progressbar.setProgress(90);
                } else {
                    progressbar.setProgress(100);
                }

                if (progress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }

            }
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            LogUtil.logWithTag("onReceivedTitle", "" + title);
            if (!StringUtils.isEmpty(title) && tvTitle != null) {
                pageTitle = "" + title;
                tvTitle.setText(pageTitle);
            } else {
                if (StringUtils.isEmpty(pageTitle)) {
                    pageTitle = originalTitle;
                }
                tvTitle.setText(originalTitle);
            }
            super.onReceivedTitle(webView, title);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            LogUtil.d("onJsAlert", "onJsAlert");
            try {
                AlertDialog.Builder bb = new AlertDialog.Builder(hostActivity)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                bb.setCancelable(false);
                bb.create();
                bb.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView arg0, String arg1, String arg2, String arg3, JsPromptResult arg4) {

            return super.onJsPrompt(arg0, arg1, arg2, arg3, arg4);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            WebView wb = webView;
            ViewGroup parent = (ViewGroup) wb.getParent();
            parent.removeView(wb);
            parent.addView(view);
            customView = view;
            customViewContainer = wb;
            customViewCallback = callback;
        }


        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(customViewContainer);
            }
        }
    }

    @Override
    public void onResume() {
        // Resumes the timers paused in onPause and turns JavaScript back on after onStop disabled
        // it. Then it refreshes the avatar in case the login state changed.
        if (webView != null) {
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置允许JS弹窗
        }
        updateIcon();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.pauseTimers();

        }

        super.onPause();
    }


    @Override
    public void onStop() {
        // JavaScript is disabled while the fragment is not visible, and onResume enables it again.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }


        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before tearing down the WebView, so no handler runs against a
        // destroyed view. Errors are logged so that super.onDestroy still runs.
        try {

            if (MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().unregister(this);
            }


            if (webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.removeAllViews();
            }

            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onVisible() {


    }


    @Override
    public void onInvisible() {

    }


    @Override
    protected void refresh() {

    }

    @Override
    public void onRelease() {

    }

    public void onEvent(RefreshEvent event) {
        // A refresh for this tag goes through requestSettings, so the tokens are checked again
        // before the reload.
        if (!webViewTag.equals(event.getTag())) {
            return;
        }

        LogUtil.d("onEvent", "收到QfH5_RefreshEvent");
        requestSettings();
    }


    public void onEvent(final ShareInfo shareInfo) {
        // Routed by comparing the event's share URL with webViewTag. If the order id matches the
        // stored pending order, result 9000 returns code 1 with the order id, cash, gold 0 and
        // desc. Any other result returns its own code with the error, and the pending fields are
        // cleared. Because pendingOrderId is 0 when nothing is pending, an event with order id 0
        // also takes this branch.
        if (!webViewTag.equals(shareInfo.getShareUrl())) {

            return;
        }

        if (pendingOrderId == shareInfo.getOrderId()) {
            if (shareInfo.getResultCode() == 9000) {
                final JSONObject dataObject = new JSONObject();
                dataObject.put("order_id", shareInfo.getOrderId());
                dataObject.put("cash", Float.valueOf(pendingCash));
                dataObject.put("gold", Integer.valueOf(0));
                dataObject.put("desc", pendingDesc);
                FunctionCallback.callBack(webView, 1, dataObject.toString(), shareInfo.getFunctionName());
            } else {
                JSONObject dataObject = new JSONObject();
                dataObject.put("error", shareInfo.getErrorMessage());
                FunctionCallback.callBack(webView, shareInfo.getResultCode(), dataObject.toString(), shareInfo.getFunctionName());
            }
            pendingOrderId = 0;
            pendingDesc = "";
            pendingCash = 0;
            return;
        }
        if (shareInfo.getResultCode() == 9000) {
            // For unmatched orders, result 9000 answers with code 1 after a 200 ms delay on
            // jsHandler. Any other result answers at once with that result code and the error.
            jsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("order_id", shareInfo.getOrderId());
                    FunctionCallback.callBack(webView, 1, dataObject.toString(), shareInfo.getFunctionName());
                }
            }, 200);

        } else {
            JSONObject dataObject = new JSONObject();
            dataObject.put("error", shareInfo.getErrorMessage());
            FunctionCallback.callBack(webView, shareInfo.getResultCode(), dataObject.toString(), shareInfo.getFunctionName());
        }
    }

    public void onEvent(AddressCancelEvent cancelEvent) {
        // Tells the page that address selection was cancelled: code 0 with id 0.
        if (!webViewTag.equals(cancelEvent.getTag())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", Integer.valueOf(0));
        FunctionCallback.callBack(webView, 0, jsonObject.toString(), cancelEvent.getFunctionName());

    }

    public void onEvent(TextInfo textInfo) {
        // The log runs before the tag check, so every registered instance logs each event.
        LogUtil.d("onCaptureEvent", "收到了onCaptureEvent" + textInfo.getContent());

        if (!webViewTag.equals(textInfo.getTag())) {
            return;
        }

        // Content equal to the fixed marker string counts as a cancelled scan and answers code 2
        // with an error. Anything else answers code 1 with the scanned content.
        if (!textInfo.getContent().equals("qianfan##1024")) {
            JSONObject dataObject = new JSONObject();
            dataObject.put("content", textInfo.getContent());
            FunctionCallback.callBack(webView, 1, dataObject.toString(), textInfo.getFunctionName());

        } else {
            JSONObject dataObject = new JSONObject();
            dataObject.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, dataObject.toString(), textInfo.getFunctionName());

        }
    }

    public void onEvent(BindMobileEvent bindMobileEvent) {
        if (!webViewTag.equals(bindMobileEvent.getTag())) {
            return;
        }
        JSONObject dataObject = new JSONObject();
        // On success the page receives the current user's id, name, face, device id and phone with
        // code 1, and then the page reloads through requestSettings, so it also picks up the new
        // login state. On failure it receives code 0 with an error.
        if (bindMobileEvent.isSuccess()) {
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind success");
            String uid = "" + UserManager.getInstance().getUid2();
            String etUserName = "" + UserManager.getInstance().getUsername2();
            String face = "" + UserManager.getInstance().getFaceUrl();
            String deviceid = "" + ScreenUtil.getDeviceId();
            String phone = "" + UserManager.getInstance().getPhone2();
            dataObject.put("uid", uid);
            dataObject.put("etUserName", etUserName);
            dataObject.put("face", face);
            dataObject.put("deviceid", deviceid);
            dataObject.put("phone", phone);
            FunctionCallback.callBack(webView, 1, dataObject.toString(), bindMobileEvent.getFunctionName());
            requestSettings();
        } else {
            dataObject.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, dataObject.toString(), bindMobileEvent.getFunctionName());
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    public void onEvent(PaiPostStats paiPostStats) {
        // Only type 3 is handled. Status 1 at step 4 answers the page with the amount as
        // rewardstep. Status 1 at step 3 only stores the order for the later ShareInfo event.
        // Status 2 answers code 2 with the error. Any other combination is ignored.
        if (!paiPostStats.getTag().equals(webViewTag)) {
            return;
        }

        if (paiPostStats.getType() == 3) {
            if (paiPostStats.getStatus() == 1) {
                if (paiPostStats.getStep() == 4) {
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("rewardstep", Float.valueOf(paiPostStats.getAmount()));
                    FunctionCallback.callBack(webView, 1, dataObject.toString(), paiPostStats.getFunctionName());
                } else if (paiPostStats.getStep() == 3) {
                    pendingOrderId = paiPostStats.getOrderId();
                    pendingCash = paiPostStats.getAmount();
                    pendingDesc = paiPostStats.getDescription();
                }
            } else if (paiPostStats.getStatus() == 2) {
                JSONObject dataObject = new JSONObject();
                dataObject.put("error", paiPostStats.getErrorMessage() + "");
                FunctionCallback.callBack(webView, 2, dataObject.toString(), paiPostStats.getFunctionName());
            }
        }
    }

    public void onEvent(ForumSuccessEvent forumSuccessEvent) {

        if (!webViewTag.equals(forumSuccessEvent.getTag())) {
            return;
        }

        JSONObject dataObject = new JSONObject();
        // Answers code 1 with the new id.
        dataObject.put("id", forumSuccessEvent.getId());
        FunctionCallback.callBack(webView, 1, dataObject.toString(), forumSuccessEvent.getFunctionName());


    }

    public void onEvent(UploadPaiSuccessEvent uploadPaiSuccessEvent) {

        if (TextUtils.isEmpty(paiCallbackId)) {
            return;
        }

        String sid = "" + uploadPaiSuccessEvent.getSid();
        String uid = "" + UserManager.getInstance().getUid2();
        final JSONObject dataObject = new JSONObject();
        dataObject.put("sid", sid);
        dataObject.put("uid", uid);

        FunctionCallback.callBack(webView, 1, dataObject.toString(), paiCallbackId);
        LogUtil.d("UploadPaiSuccessEvent", "webview本地圈发布成功");

    }

    public void onEvent(OffsetHolder advertising) {

        if (TextUtils.isEmpty(paiCallbackId)) {
            return;
        }
        final JSONObject dataObject = new JSONObject();
        String p = hostActivity.getString(R.string.pai_name);
        dataObject.put("error", "" + p + "发布失败");

        FunctionCallback.callBack(webView, 0, dataObject.toJSONString(), paiCallbackId);
        LogUtil.d("UploadPaiFailedEvent", "本地圈发布失败");
    }

    public void onEvent(PaiCallbackEvent paiCallbackEvent) {
        if (!webViewTag.equals(paiCallbackEvent.getTag())) {
            return;
        }

        // The name is kept after use, so every later upload success or failure event answers this
        // same function until a new registration replaces it.
        paiCallbackId = paiCallbackEvent.getFunctionName();

    }

    public void onEvent(SetShareInfoEvent shareSetInfo) {
        // Has no tag check, so every registered instance takes this share info. A page URL that is
        // empty or the literal text "null" or "undefined" is replaced by the WebView's current
        // URL.
        shareTitle = "" + shareSetInfo.getTitle();
        shareImageUrl = "" + shareSetInfo.getImageUrl();
        shareLink = "" + shareSetInfo.getLink();
        shareContent = "" + shareSetInfo.getContent();

        sharable = shareSetInfo.isSharable();
        shareCallbackId = shareSetInfo.getFunctionName();

        if (!TextUtils.isEmpty(shareSetInfo.getPageUrl()) && !shareSetInfo.getPageUrl().equals("null") && !shareSetInfo.getPageUrl().equals("undefined")) {
            sharePageUrl = shareSetInfo.getPageUrl();
        } else {
            sharePageUrl = webView.getUrl();
        }

        shareStyle = shareSetInfo.getShareType();

        wxParams = shareSetInfo.getWxParams();

        LogUtil.d("QfH5_SetShareInfoEvent", "title: " + shareTitle + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; content: " + shareContent);

    }

    public void onEvent(TitleEvent titleEvent) {
        try {
            if (!titleEvent.getTag().equals(webViewTag)) {
                return;
            }

            // Changes the share title and the toolbar text only. pageTitle keeps the value from
            // onReceivedTitle.
            shareTitle = "" + titleEvent.getTitle();
            tvTitle.setText("" + shareTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void onEvent(OpenShareEvent2 openShareEvent2) {
        // Fills in share defaults, takes a snapshot of the root layout as the bitmap if none
        // exists, then shares straight to one platform. Values 1 to 5 pick the matching
        // ShareHelper method in switch order, value 6 sends a ShareEntity to
        // IntentNavigator.shareToRecent, and any other value does nothing.
        if (!openShareEvent2.getTag().equals(webViewTag)) {
            return;
        }
        LogUtil.d("webviewActivity", "QfH5_OpenShareEvent===>platform: " + openShareEvent2.getPlatform());


        prepareShareData();

        ShareHelper shareHelper = new ShareHelper(hostActivity, "0", "" + shareTitle,
                "" + shareLink, "" + shareContent, "" + shareImageUrl, 3, shareStyle,wxParams);
        if (shareBitmap == null) {
            shareBitmap = ImageUtils.getViewBitmap(ll_root);
        }
        shareHelper.setBitmap(shareBitmap);

        switch (openShareEvent2.getPlatform()) {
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
                ShareEntity shareEntity = new ShareEntity("0", "" + shareTitle,
                        "" + shareLink, "" + shareContent, "" + shareImageUrl, 3, shareStyle, sharePageUrl);
                IntentNavigator.shareToRecent(hostActivity, shareEntity);
                break;
        }
    }

    private void prepareShareData() {
        // Fills empty share fields: the link and page URL from the WebView, the title from a fixed
        // text, the content from the title, and the bitmap from a root-layout snapshot. The title
        // is defaulted before the content, so an untouched page shares "详情" as both title and
        // content.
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
        if (shareBitmap == null) {
            shareBitmap = ImageUtils.getViewBitmap(ll_root);
        }
        // A page URL sent as the literal text "undefined" is treated as absent.
        if (StringUtils.isEmpty(sharePageUrl) || (sharePageUrl != null && sharePageUrl.equals("undefined"))) {
            sharePageUrl = "" + webView.getUrl();
        }
    }


    public void onEvent(OutOpenEvent outOpenEvent) {

        LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + outOpenEvent.getHide());
        if (outOpenEvent.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareWindow.refreshAdapterItems();
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareWindow.updateAdapterItems();
        }
    }

    public void onEvent(SetSharableEvent sharableEvent) {
        if (!sharableEvent.getTag().equals(webViewTag)) {

            return;
        }
        LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide:" + sharableEvent.getHide());
        // Hide 1 clears the share dialog's adapter selection, and any other value resets it.
        if (sharableEvent.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide");
            shareWindow.clearAdapterSelection();
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>show");
            shareWindow.resetAdapterSelection();
        }
    }


    public void onEvent(final OpenShareEvent openShareEvent) {
        // Opens the share dialog with pageTitle as its title and the fixed shareScene. Any
        // exception is only logged, so the dialog may simply not appear.
        if (!openShareEvent.getTag().equals(webViewTag)) {
            return;
        }

        try {

            prepareShareData();

            if (shareWindow == null) {
                shareWindow = new WebviewShareDialog(hostActivity);
            }
            shareWindow.showDialog(null, webView.getUrl() + "", pageTitle, shareLink, shareContent, shareImageUrl, shareScene, shareBitmap, shareStyle, sharePageUrl, wxParams);

            shareWindow.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The refresh button saves the scroll offset in preferences and marks the
                    // reload as share-triggered. It then closes the dialog and reloads the current
                    // page through requestSettings.
                    AppPrefs.getInstance().setWebviewScrollY(webView.getScrollY());//记录页面偏移值
                    shareReloadPending = true;
                    shareWindow.dismiss();
                    currentUrl = webView.getUrl() + "";
                    requestSettings();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onEvent(final ShareSuccessEvent shareEvent) {
        // Has no tag check. It answers only when the page registered a share callback and marked
        // the page sharable, after 500 ms, with code 1 and the share type.
        if (StringUtils.isEmpty(shareCallbackId)) {
            return;
        }

        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + shareEvent.getType());
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("type", shareEvent.getType());
                        if (sharable) {
                            FunctionCallback.callBack(webView, 1, dataObject.toString(), shareCallbackId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 500);
        }

    }


    public void onEvent(final ShareFailedEvent shareEvent) {
        // Mirrors the success handler: code 0 with the reason, after 500 ms, only when a callback
        // exists and the page is sharable.
        if (StringUtils.isEmpty(shareCallbackId)) {
            return;
        }

        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + shareEvent.getReason());
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("error", shareEvent.getReason() + "");
                    if (sharable) {
                        FunctionCallback.callBack(webView, 0, dataObject.toString(), shareCallbackId);
                    }
                }
            }, 500);
        }

    }


    public void onEvent(LimitHolder lagerHolder) {

        if (TextUtils.isEmpty(forumCallbackId)) {
            return;
        }
        final JSONObject dataObject = new JSONObject();
        dataObject.put("error", "帖子发布失败");

        FunctionCallback.callBack(webView, 2, dataObject.toString(), forumCallbackId);
        LogUtil.d("UploadForumFailedlEvent", "帖子发布失败");


    }

    public void onEvent(ForumPublishDraft forumPublishDraft) {
        // Has no tag check. A registered forum callback receives code 1 with the tid, fid,
        // subtitle as title, and the current uid.
        if (TextUtils.isEmpty(forumCallbackId)) {
            return;
        }


        String tid = forumPublishDraft.getTid() + "";
        String fid = "" + forumPublishDraft.getFid();
        String title = "" + forumPublishDraft.getSubtitle();
        String uid = "" + UserManager.getInstance().getUid2();
        final JSONObject dataObject = new JSONObject();
        dataObject.put("tid", tid);
        dataObject.put("fid", fid);
        dataObject.put("title", title);
        dataObject.put("uid", uid);

        FunctionCallback.callBack(webView, 1, dataObject.toString(), forumCallbackId);
        LogUtil.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }


    public void onEvent(ForumCallbackEvent forumCallbackEvent) {
        if (!webViewTag.equals(forumCallbackEvent.getTag())) {
            return;
        }

        // Stored for the two publish handlers above, and kept until replaced.
        forumCallbackId = forumCallbackEvent.getFunctionName();
    }

    public void onEvent(GiftItem giftItem) {
        // Matched on the item's source type rather than a tag field. A gift count of exactly 1
        // answers code 1 with the order id taken from the gift type, plus the display name and
        // count. Anything else answers code 0 with an empty object. The callback name comes from
        // the label.
        if (!webViewTag.equals(giftItem.getSourceType())) {
            return;
        }

        JSONObject dataObject = new JSONObject();
        if (giftItem.getGiftCount() == 1) {
            dataObject.put("order_id", giftItem.getGiftType());
            dataObject.put("name", giftItem.getDisplay().getGiftName());
            dataObject.put("num", giftItem.getDisplay().getGiftCount());
            FunctionCallback.callBack(webView, 1, dataObject.toString(), giftItem.getLabel());
            LogUtil.print("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, dataObject.toString(), giftItem.getLabel());
            LogUtil.print("赠送礼物失败");
        }
    }

    public void onEvent(KeyValueHolder webviewLoginEvent) {
        // The value carries the tag and the key carries the callback name. While the user is still
        // logged out, it runs the script directly, for example key "f" gives
        // javascript:f(0,{"error":"登录失败"});.
        if (!webviewLoginEvent.getValue().equals(webViewTag)) {

            return;
        }

        LogUtil.d("onEvent", "收到WebviewLoginEvent");
        if (webView != null && !UserManager.getInstance().isLogin() && !TextUtils.isEmpty(webviewLoginEvent.getKey())) {
            final JSONObject dataObject = new JSONObject();
            dataObject.put("error", "登录失败");
            String jsString = "javascript:" + webviewLoginEvent.getKey() + "(" + "" + 0 + "," + dataObject.toString() + ");";
            webView.loadUrl(jsString);
        }
    }

    public void onEvent(ScrollState action) {
        // Has no tag check, so every registered instance reloads its current page through
        // requestSettings.
        LogUtil.d("onEvent", "收到LoginEvent");
        if (webView != null) {
            if (!StringUtils.isEmpty(webView.getUrl())) {
                currentUrl = webView.getUrl();
            }
            requestSettings();
        }
    }


    
	/**
	 * Passes the page-supplied cookie string for this tag to ScreenUtil.syncCookie. Errors,
	 * including a null tag, are only logged.
	 */
	public void onEvent(CookieEvent cookieEvent) {

        try {
            if (!cookieEvent.getTag().equals(webViewTag)) {

                return;
            }


            String cookieStr = cookieEvent.getCookie();
            ScreenUtil.syncCookie(hostActivity, cookieStr);
        } catch (Exception e) {
            e.printStackTrace();
        }



	}
   /**
    * Has no tag check. It serializes the red-packet list to a JSON array and answers the named
    * function with code 0.
    */
   public void onEvent(RedPacketListData redPacketListData){
        try {

            List<RedPacketJsEntity> redPacketJsData = redPacketListData.getRedPacketList();
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(redPacketJsData).toString(), redPacketListData.getFunctionName());
        }catch ( Exception e){
            e.printStackTrace();
        }




    }

    /**
     * Obtained from the application on the first LocationEvent. The listener is registered on it
     * only at that first time.
     */
    private LocationService locationService;

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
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
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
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



                // Stops after the first usable callback, so the page gets one reply per request.
                if (locationService != null){
                    locationService.stop();
                }


                JSONObject jobj = new JSONObject();
                JSONObject receiverobj = new JSONObject();

                // Treats a longitude of exactly 0, or the Double.MIN_VALUE sentinel, as no
                // position. For example, lat 1.5 and lon 2.5 give
                // {"data":{"lat":"1.5","lon":"2.5","address":...},"ret":"1"}. A missing position
                // gives ret "0" with empty data and a toast.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                    Log.e("GPS", "latitude==>" + location.getLatitude()
                            + "\nlongitude==>" + location.getLongitude());
                    jobj.put("lat", location.getLatitude() + "");
                    jobj.put("lon", location.getLongitude() + "");
                    jobj.put("address", location.getAddress() + "");
                    receiverobj.put("data", jobj);
                    receiverobj.put("ret", "1");
                } else {
                    receiverobj.put("data", jobj);
                    receiverobj.put("ret", "0");
                    Toast.makeText(hostActivity, "定位失败", Toast.LENGTH_SHORT).show();
                }


                // Without a registered callback name, the result is dropped. Otherwise the
                // QF.<name>(json) call is sent with message code 3 after 300 ms.
                if (locationCallbackId != null) {
                    String locationUrl = "javascript:QF." + locationCallbackId + "(" + receiverobj.toString() + ")";
                    LogUtil.d("webview_getLocation", "location url: " + locationUrl);

                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = locationUrl;

                    jsHandler.sendMessageDelayed(msg, 300);
                }
            }
        }

    };

    /**
     * Bound to the main looper, so loadUrl always runs on the UI thread, whatever thread the
     * location callback uses. Only message code 3 carries a script URL. The ShareInfo handler also
     * posts delayed runnables here.
     */
    private Handler jsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                String locationUrl = (String) msg.obj;
                LogUtil.d("location_handler", "locationUrl; " + locationUrl);
                webView.loadUrl(locationUrl);
                LogUtil.log(currentUrl + "===>webview.loadUrl");
            }
            super.handleMessage(msg);
        }
    };

    public void onEvent(LocationEvent locationEvent) {

        if (!webViewTag.equals(locationEvent.getTag())) {
            return;
        }

        if (PermissionUtils.checkGpsPermission(getActivity())) {
            try {
                // The callback name is replaced on every request, so overlapping requests are all
                // answered to the newest name.
                locationCallbackId = locationEvent.getFunctionName();
                if (locationService == null) {
                    locationService = ((MyApplication) getActivity().getApplication()).locationService;
                    locationService.registerListener(locationListener);
                    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                }
                locationService.start();
            } catch (Exception e) {
                Toast.makeText(hostActivity, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passed unchanged to the share dialog as the share scene.
     */
    private int shareScene = 3;


    private void initPhotoDialog(){
        // Builds the upload source dialog. The camera button starts RecordVideoActivity with
        // request code 3 and the album button starts PhotoActivity with code 2, limited to one
        // photo. Cancel answers null itself. Each button clears needToClearCallback before
        // dismissing.
        photoDialog = new PhotoDialog(getContext());
        photoDialog.setListener(
                new PhotoDialog.PhotoListener() {
                    @Override
                    public void onCameraClick(View v) {
                        needToClearCallback = false;

                        Intent i = new Intent(getContext(), RecordVideoActivity.class);
                        i.putExtra("is_record_video", false);
                        i.putExtra("type_webview", 1);
                        startActivityForResult(i, 3);

                        photoDialog.dismiss();
                    }

                    @Override
                    public void onAlbumClick(View v) {
                        needToClearCallback = false;

                        Intent i =new Intent(getContext(), PhotoActivity.class);
                        i.putExtra("show_take_photo",false);
                        i.putExtra("PHOTO_NUM",1);
                        startActivityForResult(i, 2);
                        photoDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(View v) {

                        needToClearCallback = false;

                        if (uploadMessageArray != null) {
                            uploadMessageArray.onReceiveValue(null);
                            uploadMessageArray = null;
                        }

                        photoDialog.dismiss();
                    }
                });

        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                Log.e("setOnDismissListener","isNeedToSetNull:"+needToClearCallback);
                // A dismissal by back or outside tap leaves the flag true and answers null here,
                // so the page's file input is not left waiting. After a button press the flag is
                // false, and onActivityResult or the cancel button supplies the answer.
                if (uploadMessageArray != null && needToClearCallback) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }

            }
        });

    }
}
