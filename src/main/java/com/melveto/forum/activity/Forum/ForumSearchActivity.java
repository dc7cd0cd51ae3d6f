/*
 * Runs a forum search screen that switches between a per-user keyword history list and a WebView
 * showing the server's search page for the chosen keyword. A search from the bar or a tap on a
 * history entry hides the list. It then builds the search URL from the stored base settings,
 * fetching those settings first when any of them is missing, and loads it; the bar's history
 * action swaps the list back in. The page talks to the app through two JavaScript interfaces, and
 * the app answers through bus events; most handlers first match the event's tag against
 * sessionTag, the tag set on this screen's WebView, before calling back into the page. Share data
 * set by the page lives in fields that are largely reset on each openUrl navigation and filled
 * with defaults before a share dialog or a direct share. File picking, geolocation prompts and
 * location requests run through the nested chrome client and the location listener.
 */
package com.melveto.forum.activity.Forum;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.SearchHistoryAdapter;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.WxParams;
import com.melveto.forum.entity.forum.SearchHistoryItemEntity;
import com.melveto.forum.entity.home.BaseSettingEntity;
import com.melveto.forum.entity.reward.AddressCancelEvent;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.event.KeyValueHolder;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.TextInfo;
import com.melveto.forum.event.list.RedPacketListData;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.event.reward.PaiPostStats;
import com.melveto.forum.event.webevent.HideMenuEvent;
import com.melveto.forum.event.webevent.ForumCallbackEvent;
import com.melveto.forum.event.webevent.ForumSuccessEvent;
import com.melveto.forum.event.webevent.BindMobileEvent;
import com.melveto.forum.event.webevent.OpenShareEvent;
import com.melveto.forum.event.webevent.OpenShareEvent2;
import com.melveto.forum.event.webevent.RefreshEvent;
import com.melveto.forum.event.webevent.OutOpenEvent;
import com.melveto.forum.event.webevent.SetSharableEvent;
import com.melveto.forum.event.webevent.SetShareInfoEvent;
import com.melveto.forum.event.webevent.TitleEvent;
import com.melveto.forum.event.webevent.ShareFailedEvent;
import com.melveto.forum.event.webevent.ShareSuccessEvent;
import com.melveto.forum.event.webevent.RefreshEvent2;
import com.melveto.forum.event.webevent.PaiCallbackEvent;
import com.melveto.forum.event.webevent.location.CookieEvent;
import com.melveto.forum.event.webevent.location.LocationEvent;
import com.melveto.forum.js.AndroidJsUtil;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.FunctionCallback;
import com.melveto.forum.js.WebAppInterface;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.service.LocationService;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ShareHelper;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.webviewvideo.VideoEnabledChromeClient;
import com.melveto.forum.webviewvideo.VideoEnabledWebView;
import com.melveto.forum.wedgit.SearchForumBar;
import com.melveto.forum.wedgit.share.WebviewShareDialog;
import com.melveto.forum.wedgit.dialog.PhotoDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives bus events only after initActivity registers it on the application bus; onDestroy
 * unregisters it so no event reaches a destroyed WebView.
 */
public class ForumSearchActivity extends BaseActivity {
    /**
     * ll_root is given fitsSystemWindows in initView so the content is padded for the status bar,
     * whose icon colour initStatusBar sets.
     */
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    /**
     * Newest-first list returned by loadSearchHistory; initView builds historyAdapter over this
     * same list.
     */
    List<SearchHistoryItemEntity> searchHistory;
    SearchHistoryAdapter historyAdapter;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_no_history_data)
    RelativeLayout rl_no_history_data;
    @BindView(R.id.searchForumBar)
    SearchForumBar searchForumBar;
    /**
     * Hidden until a search runs; loadSearchResult shows it and hides the history list, and
     * onShowHistory does the reverse.
     */
    @BindView(R.id.system_webview)
    VideoEnabledWebView system_webview;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;

    /**
     * Created lazily by initFileChooseDialog on the first onShowFileChooser and reused by later
     * choosers.
     */
    private PhotoDialog photoDialog;
    private SearchWebChromeClient webChromeClient;
    /**
     * Pending callback of the legacy single-file chooser. openFileChooser ignores new requests
     * while it is set, and onActivityResult answers and clears it for FILE_CHOOSER_RESULT_CODE.
     * The multi-Uri uploadMessageAboveL below serves onShowFileChooser and the camera and album
     * results.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * 图片
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Stays true while the photo dialog is open without a choice, so its dismiss listener answers
     * uploadMessageAboveL with null. The camera, album and cancel buttons set it false before
     * dismissing, so a camera or album result still pending is not cut short by that null.
     */
    private boolean needResetUploadCallback = true;
    private boolean shareEnabled;
    /**
     * Identifies this screen's WebView. It is set as the WebView tag and compared with the tag
     * field of bus events, so events meant for other WebViews are ignored.
     */
    private String sessionTag;
    /**
     * Share data pushed by the page through SetShareInfoEvent. openUrl clears most of it, and
     * fillShareDefaults fills empty values before a share.
     */
    private String shareTitle;
    private String shareLink;
    private String shareContent;
    private String shareImageUrl;
    /**
     * Request code of the legacy file chooser. The camera and album pickers use 3 and 2, so
     * onActivityResult can tell the three results apart.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Page function named in SetShareInfoEvent. Share success, share failure and unknown-platform
     * errors are reported to it, and none of them is reported while it is empty.
     */
    private String shareCallback;
    /**
     * Page function registered by PaiCallbackEvent; the UploadPaiSuccessEvent and OffsetHolder
     * handlers report to it.
     */
    private String uploadPaiCallback;
    /**
     * Pending order stored by PaiPostStats. The ShareInfo handler consumes it when an event's
     * total equals payOrderId, then resets the three fields to 0, 0 and empty.
     */
    private int payOrderId;
    private float payAmount;
    private String payDesc;
    /**
     * Passed to ShareHelper, ShareEntity and the share dialog. openUrl sets it back to 1, and
     * SetShareInfoEvent overrides it.
     */
    private int shareFlag;
    private WxParams wxParams;
    /**
     * Link handed to the recent-share target and to the share dialog; it falls back to the current
     * page URL when the page supplies none.
     */
    private String shareUrl;
    /**
     * Snapshot of the WebView, taken only when no bitmap is held yet. openUrl drops it so the next
     * share captures the new page.
     */
    private Bitmap shareBitmap;//分享的图片de bitmap
    /**
     * Page function named by the last LocationEvent; the location listener calls it as QF.<name>
     * with the result.
     */
    private String locationCallback;
    /**
     * Application-wide location service, fetched and given the listener on the first
     * LocationEvent. It stays null until then, which onResume and onStop check before using it.
     */
    private LocationService locationService;
    /**
     * Page function registered by ForumCallbackEvent; the ForumPublishDraft and LimitHolder
     * handlers report to it.
     */
    private String forumCallback;


    /**
     * Runs on the main thread. Message what 3 carries a javascript: URL that the location listener
     * sends with a 300 ms delay, and it is loaded through openUrl, so it resets the share fields
     * like any other navigation.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                String locationUrl = (String) msg.obj;
                LogUtil.d("location_handler", "locationUrl; " + locationUrl);
                openUrl(locationUrl);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registers on the bus before building views. initView must run before setupListeners because
     * it creates historyAdapter, which setupListeners attaches its click listener to.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The translucent pixel format and the hardware acceleration flag are applied to the
        // window before initView calls setContentView.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        MyApplication.getBus().register(this);
        initView();
        setupListeners();
    }

    /**
     * Inflates and binds the layout, shows either the history list or the empty placeholder, and
     * prepares the hidden WebView and the share dialog. sessionTag is built here before
     * setupWebView tags the WebView with it.
     */
    private void initView() {
        setContentView(R.layout.activity_forum_search);
        ButterKnife.bind(this);
        setSlidrCanBack();
        ll_root.setFitsSystemWindows(true);
        ll_root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // Example: keywords saved as a, b, c come back as c, b, a, so the list starts with the
        // newest keyword.
        searchHistory = loadSearchHistory();//获得历史记录
        // A null or empty history shows the placeholder instead of the list.
        if (searchHistory != null && searchHistory.size() != 0) {//有历史记录时显示列表
            recyclerView.setVisibility(View.VISIBLE);
            rl_no_history_data.setVisibility(View.GONE);
        } else {
            rl_no_history_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        historyAdapter = new SearchHistoryAdapter(this, searchHistory);
        // The WebView stays hidden on open, so the first thing the user sees is the history list
        // or the placeholder.
        system_webview.setVisibility(View.GONE);
        // The tag is the current millisecond count followed by the stored search URL, so screens
        // opened at different moments get different tags.
        sessionTag = System.currentTimeMillis() + BaseSettingManager.getInstance().getSearchUrl();
        setupWebView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);//设置list布局
        recyclerView.setAdapter(historyAdapter);
        searchForumBar.setActivity(this);//设置当前activity
        shareDialog = new WebviewShareDialog(this);
        // Focuses the search field at once so the user can type; this is skipped when the bar
        // exposes no edit text.
        EditText searchEditText = searchForumBar.getSearchEditText();
        if (searchEditText != null) {
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            searchEditText.findFocus();
        }
    }


    /**
     * Wires the search bar and the history list. The bar's back action steps the WebView back
     * through its own history, while the system back key closes the screen in onBackPressed.
     */
    private void setupListeners() {
        searchForumBar.setOnSearchBackListener(new SearchForumBar.OnSearchBackListener() {//点击返回
            @Override
            public void onSearchBack() {
                system_webview.goBack();
            }
        });
        searchForumBar.setOnSearchListener(new SearchForumBar.OnSearchListener() {//确认搜索
            @Override
            public void onSearch(String keyword) {//确认搜索
                // The keyboard is hidden first. A keyword that is empty after trim, such as three
                // spaces, only shows a toast; otherwise the untrimmed keyword is saved to history
                // and then searched.
                hideKeyboard(recyclerView);
                if (!keyword.trim().isEmpty()) {
                    saveSearchHistory(keyword);
                    loadSearchResult(keyword);
                } else {
                    Toast.makeText(ForumSearchActivity.this, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTextChanged(String keyword) {
            }

            @Override
            public void onShowHistory() {// 隐藏网页，回到历史记录列表
                // Swaps back to the list and scrolls to its top, where the newest keyword sits;
                // the hidden WebView keeps its loaded page.
                try {
                    system_webview.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.smoothScrollToPosition(0);
                } catch (Exception e) {

                }

            }
        });

        // A history tap fills the search bar and searches again without saving, so the same
        // keyword is not stored a second time.
        historyAdapter.setOnKeywordClickListener(new SearchHistoryAdapter.OnKeywordClickListener() {//点击历史记录
            @Override
            public void OnClick(SearchHistoryItemEntity entity) {
                searchForumBar.setSearchText(entity.getKeyword());//把searchbar的文字设置为选中对象的值
                hideKeyboard(recyclerView);
                loadSearchResult(entity.getKeyword());
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Sets dark status bar icons below API 21 and from API 23 (M) up. API 21 and 22 fail both
        // tests and are left unchanged; for example, API 22 is skipped.
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            StatusBarUtil.setStatusBarDarkIconsDefault(this);
        }
    }

    /**
     * 保存搜索历史记录
     */
    private void saveSearchHistory(String keyword) {
        // Caps the history at ten. loadSearchHistory reruns the query each time, and when ten or
        // more rows exist for the user, adapter position 9 is removed through the adapter; in the
        // newest-first list that is the oldest shown entry. The new entity is then saved and
        // added. Example: with ten stored keywords, the tenth is dropped and the new one joins.
        if (loadSearchHistory().size() >= 10) {
            historyAdapter.removeKeywordAt(9);
        }
        SearchHistoryItemEntity entity = new SearchHistoryItemEntity();
        entity.setKeyword(keyword);
        // Each row carries the current user's uid, and loadSearchHistory filters on it, so each
        // account sees only its own keywords.
        entity.setUid(UserManager.getInstance().getUid2());
        entity.save();
        historyAdapter.addKeyword(entity);
    }

    /**
     * 读取搜索历史数据
     */
    private List<SearchHistoryItemEntity> loadSearchHistory() {
        /**
         * 因为历史记录是按照插入时间依次为第一到最后一个
         */
        List<SearchHistoryItemEntity> list = new Select().from(SearchHistoryItemEntity.class).
                where("uid=?", UserManager.getInstance().getUid2()).execute();
        // Example: query rows [x, y, z] become [z, y, x]. An empty result yields an empty,
        // non-null list, which initView shows as the placeholder.
        List<SearchHistoryItemEntity> searchHistory = new ArrayList<>();
        //倒序排列
        for (int i = list.size() - 1; i >= 0; i--) {
            searchHistory.add(list.get(i));
        }
        return searchHistory;
    }

    /**
     * 隐藏软键盘方法
     *
     * @param view view
     */
    private void hideKeyboard(View view) {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Configures the search WebView: its tag, user agent, JavaScript, zoom, storage and cache, the
     * two JavaScript interfaces, URL routing and the chrome client. It must run after sessionTag
     * is set.
     */
    private void setupWebView() {
        system_webview.setTag(sessionTag);
        WebSettings webSettings = system_webview.getSettings();
        // When the is_pw resource flag is on, the app agent replaces the default user agent;
        // otherwise it is appended after a semicolon, as in default;appAgent.
        if (ScreenUtil.isResEnabled(R.string.is_pw))
            webSettings.setUserAgentString(AppConstants.userAgentFull);
        else
            webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + AppConstants.userAgentFull);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, mixed content is blocked by default; compatibility mode lets some
            // insecure subresources load on a secure page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript is needed by the two bridges and by the scripts injected in onPageFinished;
        // onStop turns it off and onResume turns it back on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Text zoom follows the stored font scale as a percent. A stored 1.5 gives 150, and a
        // missing value defaults to 1.0, which gives 100.
        webSettings.setTextZoom((int) (AppPrefs.getInstance().getFloat(
                "font", 1.0f) * 100));
        webSettings.setAllowFileAccess(true);
        // File access stays on, but from API 16 scripts on file URLs may not read other files or
        // any other origin.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // Multiple windows are off; onCreateWindow below also hands the same WebView back for
        // new-window requests.
        webSettings.setSupportMultipleWindows(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation data live in private app directories from getDir, where
        // mode 0 means private.
        webSettings.setAppCachePath(getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load go to the network instead of reusing cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The same bridge class is exposed under two names, one instance each, so pages that call
        // either name reach this activity. onDestroy removes both names before destroying the
        // WebView.
        system_webview.addJavascriptInterface(new WebAppInterface(this, system_webview, true), "QFNew");
        system_webview.addJavascriptInterface(new WebAppInterface(this, system_webview, true), "QFH5");

        // Both shouldOverrideUrlLoading overloads route links the same way and always return true,
        // so the WebView never follows a link on its own. tel: opens the dialer. URLs starting
        // with the app_name_pinyin string open an external activity only when one resolves. http
        // and https go through openUrl, and anything else that is non-empty shows a toast.
        system_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.d("aaaa", "" + request.getUrl().toString());
                String url = "" + request.getUrl().toString();
                if (url.startsWith("tel:")) {
                    // 跳转拨号程序
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    openUrl(url);
                } else {
                    try {
                        if (!StringUtils.isEmpty(url))
                            Toast.makeText(mContext, "暂不支持当前Url类型" + "==>" + url, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returning true keeps in-page http loads under openUrl, with its share reset,
                // cookie sync and Referer header.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("bbbbb", "" + url);
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    openUrl(url);
                } else {
                    try {
                        if (!StringUtils.isEmpty(url))
                            Toast.makeText(mContext, "暂不支持当前Url类型" + "==>" + url, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                if (Build.VERSION.SDK_INT < 21) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(mContext, "" + url, system_webview);
                        }
                    });
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                LogUtil.d("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                if (Build.VERSION.SDK_INT >= 21) {
                    final String url = "" + request.getUrl().toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(mContext, url, system_webview);
                        }
                    });
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(mContext));
                FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                boolean canGoBack = view.canGoBack();
                if (searchForumBar != null) {
                    searchForumBar.setSearchBack(canGoBack);
                }
            }
        });
        // The WebView serves as both the non-video view and the video-enabled WebView, and no
        // loading view is given.
        webChromeClient = new SearchWebChromeClient(system_webview, video_fullView,
                null, system_webview);
        system_webview.setWebChromeClient(webChromeClient);
    }


    /**
     * Shows search results for a keyword. Offline, it shows the failed view with code 9999 and a
     * retry that reruns this method. With every base setting present, it loads the search URL plus
     * the encoded keyword directly after 100 ms. With any setting missing, it fetches settings
     * first, stores them, then loads through openUrl.
     */
    private void loadSearchResult(final String keyword) {
        if (!com.melveto.forum.util.ScreenUtil.isNetworkConnected(this)) {
            mLoadingView.showFailed(true, 9999);
            mLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadingView.showLoading(true);
                    mLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
                    loadSearchResult(keyword);
                }
            });
            return;
        }
        // The WebView is shown before the URL is chosen, so it is also visible while a settings
        // fetch runs.
        recyclerView.setVisibility(View.GONE);
        system_webview.setVisibility(View.VISIBLE);
        final String searchUrl = BaseSettingManager.getInstance().getSearchUrl();
        // Any empty piece forces a fetch: the search URL, the third-app token, the wap token or
        // CookieUtil's allowed domains.
        if (searchUrl == null || StringUtils.isEmpty(searchUrl) ||
                TextUtils.isEmpty(BaseSettingManager.getInstance().getThirdAppToken()) ||
                TextUtils.isEmpty(BaseSettingManager.getInstance().getWapToken()) ||
                CookieUtil.getAllowdomainsIsEmpty()) {
            new FeedApi().loadRecommended(new com.melveto.forum.callback.ResultCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    try {
                        // On ret 0 with data, the fresh settings are stored so later searches skip
                        // this fetch, and the new URL gets the keyword. The single-argument encode
                        // uses the default charset, and a space becomes +. Example: /s?x=1 with
                        // keyword a b gives /s?x=1&keyword=a+b, while /s gives /s?keyword=a+b.
                        if (response.getRet() == 0) {
                            /*成功后的操作*/
                            if (response.getData() != null) {
                                String searchUrl = response.getData().getSearch_url();
                                BaseSettingManager.getInstance().setBaseSettingData(response.getData());
                                if (searchUrl.contains("?")) {
                                    openUrl(searchUrl + "&keyword=" + URLEncoder.encode(keyword));
                                } else {
                                    openUrl(searchUrl + "?keyword=" + URLEncoder.encode(keyword));
                                }
                            }
                        } else {
                            LogUtil.d("getBaseSetting", "getBaseSetting失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception while using the fresh settings, such as a null search_url
                        // reaching contains, closes the screen.
                        finish();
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

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    mLoadingView.showFailed(true, errorCode);
                    mLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(true);
                            mLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
                            loadSearchResult(keyword);
                        }
                    });
                }
            });

        } else {
            // On this path the URL goes to plain loadUrl after 100 ms, without openUrl's share
            // reset, cookie sync or Referer header.
            if (searchUrl.contains("?")) {
                system_webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        system_webview.loadUrl(searchUrl + "&keyword=" + URLEncoder.encode(keyword));
                    }
                }, 100);
            } else {
                system_webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        system_webview.loadUrl(searchUrl + "?keyword=" + URLEncoder.encode(keyword));
                    }
                }, 100);

            }
        }

    }

    /**
     * Each link and reload from the page comes through here. Share fields from the previous page
     * are cleared, shareFlag goes back to 1, cookies are synced for the target URL, and the page
     * loads with a Referer header.
     */
    private void openUrl(String url) {
        shareLink = "";
        shareContent = "";
        shareImageUrl = "";
        shareBitmap = null;
        shareUrl = "";
        shareFlag = 1;
        wxParams = null;
        SystemCookieUtil.syncBBSCookie(this, url, system_webview);
        loadUrlWithReferer(url);
    }

    /**
     * The back key closes the search screen at once. Going back within pages works only through
     * the search bar's back button, which onPageFinished shows when canGoBack is true.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Undoes onPause and onStop: resumes WebView timers, turns JavaScript back on, and
     * re-registers the location listener once a LocationEvent has created the service.
     */
    @Override
    protected void onResume() {
        if (system_webview != null) {
            system_webview.resumeTimers();
            system_webview.getSettings().setJavaScriptEnabled(true);
            system_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        if (locationService != null) {
            locationService.registerListener(locationListener);// onStop unregistered it
        }
        super.onResume();
    }

    /**
     * pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the process,
     * not only this one; onResume resumes them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (system_webview != null) {
            system_webview.pauseTimers();
        }
    }

    /**
     * JavaScript is turned off while the screen is not visible. Location updates stop until the
     * next LocationEvent starts them again, because onResume only re-registers the listener.
     */
    @Override
    protected void onStop() {
        if (system_webview != null) {
            system_webview.getSettings().setJavaScriptEnabled(false);
            system_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop(); // 停止定位服务
        }
        super.onStop();
    }

    /**
     * Clears the window's views and leaves the bus so no more events arrive. It then removes both
     * JavaScript interface names and destroys the WebView; any exception is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ViewGroup v = (ViewGroup) getWindow().getDecorView();
            v.removeAllViews();
            MyApplication.getBus().unregister(this);
            if (system_webview != null) {
                system_webview.removeJavascriptInterface("QFNew");
                system_webview.removeJavascriptInterface("QFH5");
                system_webview.removeAllViews();
            }
            if (system_webview != null) {
                system_webview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivers picker results to whichever WebView file callback is waiting. Request code 1
     * answers the legacy single-Uri callback, with null when cancelled or without data. Otherwise,
     * when no multi-Uri callback is pending, the superclass handles the result. Camera (3) and
     * album (2) results become one content Uri, any other outcome sends null, and the callback is
     * always cleared after it is answered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage == null) return;
            Uri result = intent == null || resultCode != RESULT_OK
                    ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            LogUtil.d("onActivityResult==>", "" + result);
            uploadMessage = null;
            return;
        }

        if (null == uploadMessageAboveL) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            // Camera result: the image path arrives in the photo extra, and an empty path leaves
            // results null.
            if (requestCode == 3) {// 调用相机返回
                if (intent != null) {
                    String imagePath = intent.getStringExtra("photo");
                    if (!imagePath.equals("")) {
                        File imgFile = new File(imagePath);
                        Uri imgUri = getImageContentUri(mContext, imgFile);
                        results = new Uri[]{imgUri};
                    }
                }
            } else if (requestCode == 2) {// 调用相册返回
                // Album result: takes the first path in the app-wide selection list, which
                // onShowFileChooser clears, compresses it, and uses the compressed file.
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String imagePath = (String) MyApplication.getmSeletedImg().get(0);
                    if (!imagePath.equals("")) {
                        String compressImagePath = ImageUtils.compressImage(imagePath);
                        imagePath = compressImagePath;
                        File imgFile = new File(imagePath);
                        Uri imgUri = getImageContentUri(mContext, imgFile);
                        results = new Uri[]{imgUri};
                    }
                }
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Login result for a page; the event's value must equal sessionTag. When logged in, the
     * current page reloads through openUrl. Otherwise, if the key names a page function, it runs
     * as key(0,{"error":...}); for example, key cb gives javascript:cb(0,{...});.
     */
    public void onEvent(KeyValueHolder keyValueHolder) {
        if (!keyValueHolder.getValue().equals(sessionTag)) return;
        LogUtil.d("onEvent", "收到WebviewLoginEvent");
        if (system_webview != null) {
            if (UserManager.getInstance().isLogin()) {
                openUrl(system_webview.getUrl());
                LogUtil.d("onEvent", "执行完了刷新reload");
            } else {
                if (!TextUtils.isEmpty(keyValueHolder.getKey())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "登录失败");
                    String url = "javascript:" + keyValueHolder.getKey() + "(0," + jsonObject.toString() + ");";
                    system_webview.loadUrl(url);
                }
            }
        }
    }

    /**
     * A page-requested refresh reruns the search with the bar's current text, including a fresh
     * settings check.
     */
    public void onEvent(RefreshEvent refreshEvent) {
        LogUtil.d("onEvent", "收到QfH5_RefreshEvent");
        if (!sessionTag.equals(refreshEvent.getWebviewTag())) return;
        loadSearchResult(searchForumBar.getSearchText());
    }

    public void onEvent(RefreshEvent2 refreshEvent2) {
        if (!sessionTag.equals(refreshEvent2.getWebviewTag())) return;
    }

    /**
     * Payment result, matched on the event's share URL field. If total equals the pending
     * payOrderId, position 9000 reports status 1 with order_id, cash, gold 0 and desc; any other
     * position becomes the status, with the tag as error; then the pending order is cleared.
     * Example: payOrderId 42, total 42, position 9000 sends order_id 42 and cash payAmount.
     * Because payOrderId is 0 when nothing is pending, a total of 0 also takes this branch.
     */
    public void onEvent(final ShareInfo shareInfo) {
        if (!sessionTag.equals(shareInfo.getShareUrl())) return;
        if (payOrderId == shareInfo.getTotal()) {
            if (shareInfo.getPosition() == 9000) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order_id", shareInfo.getTotal());
                jsonObject.put("cash", payAmount);
                jsonObject.put("gold", 0);
                jsonObject.put("desc", payDesc);
                FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), shareInfo.getImageUrl());
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", shareInfo.getTag());
                FunctionCallback.callBack(system_webview, shareInfo.getPosition(), jsonObject.toString(), shareInfo.getImageUrl());
            }
            payOrderId = 0;
            payDesc = "";
            payAmount = 0;
            return;
        }
        // Without a matching pending order, position 9000 reports status 1 with only order_id
        // after 200 ms on the main handler; other positions report at once, with the tag as error.
        if (shareInfo.getPosition() == 9000) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("order_id", shareInfo.getTotal());
                    FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), shareInfo.getImageUrl());
                }
            }, 200);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", shareInfo.getTag());
            FunctionCallback.callBack(system_webview, shareInfo.getPosition(), jsonObject.toString(), shareInfo.getImageUrl());
        }
    }

    /**
     * A cancelled address pick reports status 0 with id 0 to the function named in the event.
     */
    public void onEvent(AddressCancelEvent addressCancelEvent) {
        if (!sessionTag.equals(addressCancelEvent.getTag())) return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", 0);
        FunctionCallback.callBack(system_webview, 0, jsonObject.toString(), addressCancelEvent.getFunctionName());
    }

    /**
     * 扫码二维码回调
     */
    public void onEvent(TextInfo textInfo) {
        // Scan result: the title carries the session tag and the subtitle names the page function.
        // Content other than the fixed marker string is reported with status 1; the marker reports
        // status 2 with a cancel error.
        LogUtil.d("onCaptureEvent", "收到了onCaptureEvent" + textInfo.getUrl());
        if (!sessionTag.equals(textInfo.getTitle())) return;
        if (!textInfo.getUrl().equals("qianfan##1024")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", textInfo.getUrl());
            FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), textInfo.getSubtitle());
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消了扫一扫");
            FunctionCallback.callBack(system_webview, 2, jsonObject.toString(), textInfo.getSubtitle());
        }
    }

    /**
     * 绑定手机
     * QfH5_JumpBindMobileEvent
     */
    public void onEvent(BindMobileEvent bindMobileEvent) {
        // On success, reports status 1 with uid, user name, face URL, device id and phone, each
        // built with "" + so a null becomes "null". It then reloads the page through openUrl. On
        // failure it reports status 0 with an error.
        if (!sessionTag.equals(bindMobileEvent.getWebviewTag())) return;
        JSONObject jsonObject = new JSONObject();
        if (bindMobileEvent.isSuccess()) {
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind success");
            String uid = "" + UserManager.getInstance().getUid2();
            String etUserName = "" + UserManager.getInstance().getUserName();
            String face = "" + UserManager.getInstance().getFaceUrl();
            String deviceid = "" + ScreenUtil.getDeviceId();
            String phone = "" + UserManager.getInstance().getPhone();
            jsonObject.put("uid", uid);
            jsonObject.put("etUserName", etUserName);
            jsonObject.put("face", face);
            jsonObject.put("deviceid", deviceid);
            jsonObject.put("phone", phone);
            FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), bindMobileEvent.getFunctionName());
            openUrl(system_webview.getUrl());
        } else {
            jsonObject.put("error", "绑定手机失败");
            FunctionCallback.callBack(system_webview, 0, jsonObject.toString(), bindMobileEvent.getFunctionName());
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    /**
     * 奖励状态回调
     */
    public void onEvent(PaiPostStats paiPostStats) {
        // Only events with share count 3 do anything. Like count 1 then branches on comment count:
        // 4 reports status 1 with the score as rewardstep, and 3 stores position, score and
        // description as the pending order matched later by the ShareInfo handler. Like count 2
        // reports status 2 with the error message, and every other combination is ignored.
        if (!paiPostStats.getWebviewTag().equals(sessionTag)) return;
        if (paiPostStats.getShareCount() == 3) {
            if (paiPostStats.getLikeCount() == 1) {
                if (paiPostStats.getCommentCount() == 4) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("rewardstep", paiPostStats.getScore());
                    FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), paiPostStats.getFunctionName());
                } else if (paiPostStats.getCommentCount() == 3) {
                    payOrderId = paiPostStats.getPosition();
                    payAmount = paiPostStats.getScore();
                    payDesc = paiPostStats.getDescription();
                }
            } else if (paiPostStats.getLikeCount() == 2) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", "" + paiPostStats.getErrorMessage());
                FunctionCallback.callBack(system_webview, 2, jsonObject.toString(), paiPostStats.getFunctionName());
            }
        }
    }

    /**
     * Reports status 1 with the event's id to the function the event names.
     */
    public void onEvent(ForumSuccessEvent forumSuccessEvent) {
        if (!sessionTag.equals(forumSuccessEvent.getWebviewTag())) return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", forumSuccessEvent.getId());
        FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), forumSuccessEvent.getFunctionName());
    }

    /**
     * 本地圈发布成功 回调
     */
    public void onEvent(UploadPaiSuccessEvent uploadPaiSuccessEvent) {
        // Has no session check: any publish success reaches the page once uploadPaiCallback is
        // registered, sending sid and the current uid as strings.
        if (TextUtils.isEmpty(uploadPaiCallback)) return;
        String sid = "" + uploadPaiSuccessEvent.getSid();
        String uid = "" + UserManager.getInstance().getUid2();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", sid);
        jsonObject.put("uid", uid);
        FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), uploadPaiCallback);
        LogUtil.d("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * 本地圈发布失败 回调
     */
    public void onEvent(OffsetHolder offsetHolder) {
        // Publish failure counterpart: sends status 0 with an error built from the pai_name
        // string, again only after a callback is registered.
        if (TextUtils.isEmpty(uploadPaiCallback)) return;
        JSONObject jsonObject = new JSONObject();
        String message = mContext.getString(R.string.pai_name) + "发布失败";
        jsonObject.put("error", "" + message);
        FunctionCallback.callBack(system_webview, 0, jsonObject.toJSONString(), uploadPaiCallback);
        LogUtil.d("UploadPaiFailedEvent", "本地圈发布失败");
    }

    /**
     * 由js注册的callback
     */
    public void onEvent(PaiCallbackEvent paiCallbackEvent) {
        // Stores the page's callback name for the two publish handlers above; a later event
        // replaces it.
        if (!sessionTag.equals(paiCallbackEvent.getWebviewTag())) return;
        uploadPaiCallback = paiCallbackEvent.getFunctionName();
    }

    /**
     * Stores the page's share data. Each text field is built with "" +, so a null title becomes
     * "null". shareUrl takes the event's value unless it is empty, "null" or "undefined", in which
     * case the current page URL is used. shareEnabled decides whether share success and failure
     * are reported.
     */
    public void onEvent(SetShareInfoEvent shareInfoEvent) {
        if (!shareInfoEvent.getWebviewTag().equals(sessionTag)) return;
        shareTitle = "" + shareInfoEvent.getTitle();
        shareImageUrl = "" + shareInfoEvent.getImageUrl();
        shareLink = "" + shareInfoEvent.getLink();
        shareContent = "" + shareInfoEvent.getContent();
        shareEnabled = shareInfoEvent.isCallbackEnabled();
        shareCallback = shareInfoEvent.getFunctionName();
        shareFlag = shareInfoEvent.getShareFlag();
        if (TextUtils.isEmpty(shareInfoEvent.getShareUrl()) || shareInfoEvent.getShareUrl().equals("null") || shareInfoEvent.getShareUrl().equals("undefined")) {
            shareUrl = system_webview.getUrl();
        } else {
            shareUrl = shareInfoEvent.getShareUrl();
        }
        wxParams = shareInfoEvent.getWxParams();
        LogUtil.d("QfH5_SetShareInfoEvent", "title: " + shareTitle + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; content: " + shareContent);
    }

    public void onEvent(HideMenuEvent hideMenuEvent) {
        if (!hideMenuEvent.getWebviewTag().equals(sessionTag)) return;
    }

    public void onEvent(TitleEvent titleEvent) {
        if (!titleEvent.getWebviewTag().equals(sessionTag)) return;
    }

    /**
     * No session check: the red packet list is serialised to a JSON array and sent with status 0
     * to the function named by getExtra; exceptions are only logged.
     */
    public void onEvent(RedPacketListData redPacketListData) {
        try {
            List<RedPacketJsEntity> list = redPacketListData.getRedPackets();
            FunctionCallback.callBack(system_webview, 0, JSONArray.toJSON(list).toString(), redPacketListData.getExtra());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares directly to a platform chosen by number, after filling defaults. Numbers 1 to 5 call
     * the matching ShareHelper method with the WebView snapshot, 6 builds a ShareEntity and opens
     * the recent-share target, and any other number reports status 0 with an error when
     * shareCallback is set.
     */
    public void onEvent(OpenShareEvent2 openShareEvent2) {
        if (!openShareEvent2.getWebviewTag().equals(sessionTag)) return;
        LogUtil.d("webviewActivity", "QfH5_OpenShareEvent===>platform: " + openShareEvent2.getPlatform());
        fillShareDefaults();
        ShareHelper shareHelper = new ShareHelper(mContext, "0", "" + shareTitle, "" + shareLink, "" + shareContent, "" + shareImageUrl, shareStyle, shareFlag, wxParams);
        if (shareBitmap == null) {
            shareBitmap = ImageUtils.getViewBitmap(system_webview);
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
                ShareEntity shareEntity = new ShareEntity("0", "" + shareTitle, "" + shareLink, "" + shareContent, "" + shareImageUrl, shareStyle, shareFlag, shareUrl);
                IntentNavigator.shareToRecent(mContext, shareEntity);
                break;
            default:
                if (!StringUtils.isEmpty(shareCallback)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "" + "分享平台错误，platforum:" + "0" + "不存在");
                    FunctionCallback.callBack(system_webview, 0, jsonObject.toString(), shareCallback);
                }
                break;
        }
    }

    /**
     * Share sheet created once in initView and reused by the OpenShareEvent, OutOpenEvent and
     * SetSharableEvent handlers.
     */
    private WebviewShareDialog shareDialog;
    /**
     * Style value passed unchanged to ShareHelper, ShareEntity and the share dialog.
     */
    private int shareStyle = 3;

    /**
     * 链接打开分享
     */
    public void onEvent(OpenShareEvent openShareEvent) {
        // Opens the share dialog with defaults filled in. Its refresh entry saves the WebView
        // scroll position to prefs, closes the dialog and reruns the search with the bar's text.
        if (!openShareEvent.getWebviewTag().equals(sessionTag)) return;
        try {
            fillShareDefaults();
            shareDialog.showDialog(null, system_webview.getUrl(), shareTitle, shareLink, shareContent, shareImageUrl, shareStyle, shareBitmap, shareFlag, shareUrl, wxParams);
            shareDialog.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPrefs.getInstance().setWebviewScrollY(system_webview.getScrollY());
                    refreshAfterShare = true;
                    shareDialog.dismiss();
                    loadSearchResult(searchForumBar.getSearchText());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hide 1 calls refreshAdapterItems on the share dialog; any other value calls
     * updateAdapterItems.
     */
    public void onEvent(OutOpenEvent openShareEvent) {
        if (!openShareEvent.getWebviewTag().equals(sessionTag)) return;
        LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + openShareEvent.getHide());
        if (openShareEvent.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.refreshAdapterItems();
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.updateAdapterItems();
        }
    }

    /**
     * hide 1 clears the dialog's adapter selection and hides the copy URL row; any other value
     * resets the selection and shows the row.
     */
    public void onEvent(SetSharableEvent setSharableEvent) {
        if (!setSharableEvent.getWebviewTag().equals(sessionTag)) return;
        LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide:" + setSharableEvent.getHide());
        if (setSharableEvent.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide");
            shareDialog.clearAdapterSelection();
            shareDialog.getCopyUrlLayout().setVisibility(View.GONE);
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>show");
            shareDialog.resetAdapterSelection();
            shareDialog.getCopyUrlLayout().setVisibility(View.VISIBLE);
        }
    }

    private boolean refreshAfterShare = false;

    /**
     * Any ScrollState event, with no session check, reruns the current search while the WebView
     * exists.
     */
    public void onEvent(ScrollState scrollState) {
        LogUtil.d("onEvent", "收到LoginEvent");
        if (system_webview != null) {
            loadSearchResult(searchForumBar.getSearchText());
            LogUtil.d("onEvent", "执行完了刷新reload");
        }
    }

    /**
     * 分享成功
     */
    public void onEvent(final ShareSuccessEvent shareSuccessEvent) {
        // Share success is reported 500 ms later with the event type, and only when a share
        // callback is set and shareEnabled is true.
        if (StringUtils.isEmpty(shareCallback)) return;
        if (system_webview != null) {
            system_webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + shareSuccessEvent.getType());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", shareSuccessEvent.getType());
                        if (shareEnabled) {
                            FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), shareCallback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * 分享失败
     */
    public void onEvent(final ShareFailedEvent shareFailedEvent) {
        // Failure counterpart: after 500 ms it sends status 0 with the reason, under the same two
        // conditions.
        if (StringUtils.isEmpty(shareCallback)) return;
        if (system_webview != null) {
            system_webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + shareFailedEvent.getReason());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "" + shareFailedEvent.getReason());
                    if (shareEnabled) {
                        FunctionCallback.callBack(system_webview, 0, jsonObject.toString(), shareCallback);
                    }
                }
            }, 500);
        }
    }


    /**
     * Passes the page's cookie value to ScreenUtil.processCookieEvent; a null tag or any other
     * exception is only logged.
     */
    public void onEvent(CookieEvent cookieEvent) {
        try {
            if (!cookieEvent.getWebviewTag().equals(sessionTag)) return;
            ScreenUtil.processCookieEvent(mContext, cookieEvent.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Location request from the page; nothing happens without GPS permission. The callback name is
     * kept, the service is fetched and configured only once, and start() runs on every request,
     * while the listener stops it after the first fix. Any failure shows a toast.
     */
    public void onEvent(LocationEvent locationEvent) {
        if (!locationEvent.getWebviewTag().equals(sessionTag)) return;
        if (PermissionUtils.checkGpsPermission(this)) {
            try {
                locationCallback = locationEvent.getFunctionName();
                if (locationService == null) {
                    locationService = ((MyApplication) getApplication()).locationService;
                    locationService.registerListener(locationListener);// 注册监听函数
                    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                }
                locationService.start();
            } catch (Exception e) {
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the photo dialog used by later onShowFileChooser calls. Camera starts
     * RecordVideoActivity for a photo with request 3, and album starts PhotoActivity for one image
     * with request 2. Both clear needResetUploadCallback so dismissing does not answer the
     * callback early, and cancel answers it with null itself.
     */
    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(mContext);
        photoDialog.setListener(new PhotoDialog.PhotoListener() {
            @Override
            public void onCameraClick(View v) {
                needResetUploadCallback = false;
                Intent intent = new Intent(ForumSearchActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View v) {
                needResetUploadCallback = false;
                Intent intent = new Intent(ForumSearchActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
                needResetUploadCallback = false;
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                photoDialog.dismiss();
            }
        });
        // A dismiss by back key or outside tap leaves needResetUploadCallback true, so the pending
        // callback gets null and the page can open a chooser again.
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needResetUploadCallback);
                if (uploadMessageAboveL != null && needResetUploadCallback) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        });
    }

    // 通过文件获取图片的content Uri
    public Uri getImageContentUri(Context context, File imageFile) {
        // Returns a MediaStore content Uri for a file. A row whose DATA equals the path gives the
        // media base Uri plus its id; for example, id 57 gives .../media/57. Without such a row,
        // an existing file is inserted into MediaStore and the new Uri is returned, while a
        // missing file gives null.
        String filePath = imageFile.getAbsolutePath();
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
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 带Referer请求头加载url
     */
    private void loadUrlWithReferer(String url) {
        // The Referer header is the target URL itself, so loading /a sends Referer /a.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "" + url);
        system_webview.loadUrl("" + url, extraHeaders);
    }

    /**
     * Fills the share fields the page did not set. The link and shareUrl fall back to the current
     * page, and the title and content fall back to the fixed search label. A null image URL
     * becomes empty, and the bitmap is a WebView snapshot if none is held. shareUrl equal to
     * "undefined" is also replaced, and because of "" +, a null page URL becomes the text "null".
     */
    private void fillShareDefaults() {
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = system_webview.getUrl();
        }
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = "搜索";
        }
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = "搜索";
        }
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
        }
        if (shareBitmap == null) {
            shareBitmap = ImageUtils.getViewBitmap(system_webview);
        }
        if (StringUtils.isEmpty(shareUrl) || shareUrl != null && shareUrl.equals("undefined")) {
            shareUrl = "" + system_webview.getUrl();
        }
    }


    /**
     * 帖子发布失败回调
     */
    public void onEvent(final LimitHolder limitEvent) {
        // Post publish failure: sends status 2 with an error, only once the page has registered
        // forumCallback; there is no session check.
        if (TextUtils.isEmpty(forumCallback)) return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", "帖子发布失败");
        FunctionCallback.callBack(system_webview, 2, jsonObject.toString(), forumCallback);
        LogUtil.d("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * 帖子发布成功回调
     */
    public void onEvent(final ForumPublishDraft forumPublishEvent) {
        // Post publish success: tid, fid and title come from the event's title, excerpt and
        // subtitle getters, plus the current uid, all as strings, sent with status 1.
        if (TextUtils.isEmpty(forumCallback)) return;
        String tid = "" + forumPublishEvent.getTitle();
        String fid = "" + forumPublishEvent.getExcerpt();
        String title = "" + forumPublishEvent.getSubtitle();
        String uid = "" + UserManager.getInstance().getUid2();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("fid", fid);
        jsonObject.put("title", title);
        jsonObject.put("uid", uid);
        FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), forumCallback);
        LogUtil.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    /**
     * Gift result, matched on the source type. Gift count 1 reports status 1 with the gift type as
     * order_id plus the display name and count; anything else reports status 0 with an empty
     * object. The label names the page function.
     */
    public void onEvent(GiftItem giftItem) {
        if (!sessionTag.equals(giftItem.getSourceType())) return;
        JSONObject jsonObject = new JSONObject();
        if (giftItem.getGiftCount() == 1) {
            jsonObject.put("order_id", giftItem.getGiftType());
            jsonObject.put("name", giftItem.getDisplay().getGiftName());
            jsonObject.put("num", giftItem.getDisplay().getGiftCount());
            FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), giftItem.getLabel());
            LogUtil.print("赠送礼物成功");
        } else {
            FunctionCallback.callBack(system_webview, 0, jsonObject.toString(), giftItem.getLabel());
            LogUtil.print("赠送礼物失败");
        }
    }

    /**
     * 由js注册的callback
     */
    public void onEvent(ForumCallbackEvent forumCallbackEvent) {
        // Stores the page function for the two post publish handlers; a later event replaces it.
        if (!sessionTag.equals(forumCallbackEvent.getWebviewTag())) return;
        forumCallback = forumCallbackEvent.getFunctionName();
    }

    /**
     * Handles each location fix while registered; fixes whose type is a server error are dropped
     * without any callback to the page.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");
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
                sb.append("\nUserIndoorState: ");// 获取用户室内外判断结果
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
                    sb.append(location.getGpsAccuracyStatus());// gps质量判断
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");
                    sb.append(location.getOperators());// 运营商信息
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
                // Stops the service after the first usable fix, so each LocationEvent yields one
                // update.
                if (locationService != null) {
                    locationService.stop();
                }
                JSONObject jsonObject = new JSONObject();
                JSONObject object = new JSONObject();
                // A longitude of exactly 0 or Double.MIN_VALUE counts as failure: ret "0" with
                // empty data, plus a toast. Otherwise data holds lat, lon and address as strings,
                // with ret "1".
                if (location.getLongitude() == Double.MIN_VALUE ||
                        location.getLongitude() == 0) {
                    jsonObject.put("data", object);
                    jsonObject.put("ret", "0");
                    Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                    object.put("lat", "" + location.getLatitude());
                    object.put("lon", "" + location.getLongitude());
                    object.put("address", "" + location.getAddress());
                    jsonObject.put("data", object);
                    jsonObject.put("ret", "1");
                }
                // Example: callback onLoc gives javascript:QF.onLoc({"data":{...},"ret":"1"}). It
                // is sent as message 3 after 300 ms and loaded by mainHandler; with no callback
                // name, the fix is dropped.
                if (locationCallback != null) {
                    String js = "javascript:" + "QF." + locationCallback + "(" + jsonObject.toString() + ")";
                    LogUtil.d("webview_getLocation", "location url: " + js);
                    Message message = new Message();
                    message.what = 3;
                    message.obj = js;
                    mainHandler.sendMessageDelayed(message, 300);
                }
            }
        }
    };

    /**
     * Chrome client for the search WebView; it works directly on the activity's upload callbacks,
     * progress bar, search bar and photo dialog.
     */
    public class SearchWebChromeClient extends VideoEnabledChromeClient {

        public SearchWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingVideoView, VideoEnabledWebView webView) {
            super(activityNonVideoView, activityVideoView, loadingVideoView, webView);
        }

        /**
         * Puts this same WebView into the transport, so a page's new-window request loads in the
         * current view.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtil.d("onCreateWindow", "执行了onCreateWindow");
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        /**
         * Asks the user through PermissionUtils and passes the answer to WebView with retain
         * false, so the grant is not remembered for later requests.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            PermissionUtils.askWebLocation(ForumSearchActivity.this, origin, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean allow) {
                    callback.invoke(origin, allow, false);
                }
            });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        //这个 API>=21
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Used from API 21. A callback still pending from an earlier chooser is answered with
            // null, then replaced. The photo dialog is created on first use and shown, and the
            // shared selection list is cleared so an album result reads only the new pick.
            // Returning true tells WebView that the app will answer the callback.
            LogUtil.d("onShowFileChooser==>", "执行了");
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);//如果不为空 表明回调还没有执行，避免重复添加和不结束回调导致的问题


            }
            uploadMessageAboveL = valueCallback;
            needResetUploadCallback = true;
            if (photoDialog == null) {
                initFileChooseDialog();
            }
            photoDialog.show();
            needResetUploadCallback = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (uploadMessage != null) {
                return;
            }
            uploadMessage = uploadMsg;
            LogUtil.d("openFileChooser==>", "执行了");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "choose files"), FILE_CHOOSER_RESULT_CODE);

        }

        /**
         * Single-argument legacy form; forwards with an empty accept type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");

        }

        /**
         * Progress is shown in three steps. Example: 45 and 80 show 80, 85 shows 90, 95 shows 100
         * with the bar visible, and 100 hides the bar and tells the search bar the page has
         * loaded.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (progressbar != null) {
                    if (newProgress <= 80) {
                        progressbar.setProgress(80);
                    } else if (newProgress <= 90) {
                        progressbar.setProgress(90);
                    } else {
                        progressbar.setProgress(100);
                    }
                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                        searchForumBar.onPageLoaded();
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.log("onReceivedTitle", "" + title);
            super.onReceivedTitle(view, title);
        }

        /**
         * Shows the page's alert as a non-cancelable dialog. The result is confirmed only by its
         * button, so the page waits until it is tapped; returning true stops WebView from showing
         * its own dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtil.d("onJsAlert", "onJsAlert");
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(ForumSearchActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("好",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url,
                                  String message, String defaultValue, JsPromptResult result) {

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
