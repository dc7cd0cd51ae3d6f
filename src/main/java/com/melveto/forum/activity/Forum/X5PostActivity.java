/*
 * Shows one forum thread as server-rendered HTML inside an X5 WebView, with a native bottom bar
 * for like, collect, share, reply count and page picking. init reads the thread id from a VIEW
 * deep link or from intent extras, then builds the views and configures the web view.
 * loadBaseSetting first makes sure base settings and tokens exist, then loadPostData fetches the
 * thread HTML along with the current sort, filter, page and reply values. loadPostData copies the
 * returned params into fields that drive the bottom bar and guard later actions, for example
 * forumId stays 0 until the first successful load. Page scripts reach the app through JavaScript
 * interfaces, and events that arrive on the application bus are mostly filtered by the viewKey tag
 * and answered by calling named JavaScript callbacks. The scroll offset is stored through
 * DraftService when the page is left or refreshed, and it is restored once after the first page
 * finish.
 */
package com.melveto.forum.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.request.ThreadDetailApi;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.activity.Forum.adapter.PostAlbumAdapter;
import com.melveto.forum.activity.Forum.adapter.PlateListPagerAdapter;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.activity.WebviewActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.emoji.model.EmojiItem;
import com.melveto.forum.event.TextInfo;
import com.melveto.forum.event.ForumSortEvent;
import com.melveto.forum.event.LoginEvent;
import com.melveto.forum.event.RedPacketTarget;
import com.melveto.forum.event.RewardJumpEvent;
import com.melveto.forum.event.WebviewLoginEvent;
import com.melveto.forum.event.forum.FollowUserEvent;
import com.melveto.forum.event.forum.ForumCollectEvent;
import com.melveto.forum.event.forum.ForumReplySuccessEvent;
import com.melveto.forum.event.forum.GetTotalPageEvent;
import com.melveto.forum.event.forum.JsCloseEvent;
import com.melveto.forum.event.forum.PageChangeEvent;
import com.melveto.forum.event.forum.PingThreadEvent;
import com.melveto.forum.event.forum.ReplyAuthorEvent;
import com.melveto.forum.event.forum.ReplyFloorEvent;
import com.melveto.forum.event.forum.ReportEvent;
import com.melveto.forum.event.forum.RewardListEvent;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.event.packet.RedPacketTargetEvent;
import com.melveto.forum.event.pay.PayCallbackEvent;
import com.melveto.forum.event.pay.RedPacketJsEvent;
import com.melveto.forum.event.reward.PaiPostStats;
import com.melveto.forum.event.upload.UploadForumFailedEvent;
import com.melveto.forum.event.upload.UploadPaiFailedEvent;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.event.upload.UploadPublishForumSuccessEvent;
import com.melveto.forum.event.webevent.ForumCallbackEvent;
import com.melveto.forum.event.webevent.ForumSuccessEvent;
import com.melveto.forum.event.webevent.HideShareEvent;
import com.melveto.forum.event.webevent.JsNewWebviewEvent;
import com.melveto.forum.event.webevent.OpenShareEvent;
import com.melveto.forum.event.webevent.OutOpenEvent;
import com.melveto.forum.event.webevent.PaiCallbackEvent;
import com.melveto.forum.event.webevent.RefreshEvent;
import com.melveto.forum.event.webevent.SetShareInfoEvent;
import com.melveto.forum.event.webevent.SetSharableEvent;
import com.melveto.forum.event.webevent.ShareFailedEvent;
import com.melveto.forum.event.webevent.ShareSuccessEvent;
import com.melveto.forum.event.webevent.ShowShareMenuEvent;
import com.melveto.forum.event.webevent.TitleEvent;
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.ViewHistoryItemEntity;
import com.melveto.forum.entity.WxParams;
import com.melveto.forum.entity.forum.ForumShareEntity;
import com.melveto.forum.entity.forum.ForumViewStateEntity;
import com.melveto.forum.entity.forum.PostStringEntity;
import com.melveto.forum.entity.gift.GiftSourceEntity;
import com.melveto.forum.entity.home.BaseSettingEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.js.AndroidJsUtil;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.FunctionCallback;
import com.melveto.forum.js.WapAppInterface;
import com.melveto.forum.js.WebAppInterface;
import com.melveto.forum.scanner.util.Base64Util;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ShareHelper;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.WebViewFontUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.wedgit.share.ForumShareDialog;
import com.melveto.forum.wedgit.dialog.PhotoDialog;
import com.melveto.forum.wedgit.dialog.gift.GiftDialog;
import com.melveto.forum.wedgit.dialog.JumpPageDialog;
import com.melveto.forum.wedgit.dialog.PagePopupWindow;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;
import com.qianfan.DisplayRules;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子回复列表
 */
public class X5PostActivity extends BaseActivity {

    /**
     * Dimming overlay shown behind the page-select popup; it fades in on onShown and fades out on
     * onDismissed.
     */
    @BindView(R.id.coverView)
    View cover;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    /**
     * Not bound by ButterKnife; init looks it up by id after binding. Its tag is set to viewKey in
     * initWebView.
     */
    WebView webView;
    @BindView(R.id.imv_write_comment)
    ImageView imgWriteComment;
    /**
     * Looked up in initViews with the same id as imvLike, so both fields refer to one view. The
     * like state icon is drawn through either of them.
     */
    ImageView likeIcon;

    @BindView(R.id.imv_like)
    ImageView imvLike;

    @BindView(R.id.imv_collect)
    ImageView imvCollect;

    @BindView(R.id.imv_comment)
    ImageView imvComment;

    @BindView(R.id.imv_share_new)
    ImageView imvShareNew;

    @BindView(R.id.imv_red_packet)
    ImageView imvRedPacket;

    private PhotoDialog photoDialog;
    /**
     * Pending result callback handed over by onShowFileChooser. It must receive exactly one
     * onReceiveValue: null on cancel or plain dismissal, or the chosen URI array in
     * onActivityResult. It is cleared to null after each delivery so it is never answered twice.
     */
    private ValueCallback<Uri[]> fileUploadCallback;
    /**
     * Request code 520; onActivityResult handles it by pushing the globally selected images into
     * the album adapter.
     */
    public static final int REQUEST_CODE_PHOTO = 520;

    @BindView(R.id.post_share)
    RelativeLayout post_share;

    @BindView(R.id.post_zan_num)
    TextView post_zan_num;

    @BindView(R.id.post_comment)
    RelativeLayout post_comment;

    @BindView(R.id.tv_reply_num)
    TextView tv_reply_num;


    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.rel_root)
    LinearLayout rel_root;

    @BindView(R.id.rlCollect)
    RelativeLayout rlCollect;

    @BindView(R.id.rlRedPacket)
    RelativeLayout rlRedPacket;

    @BindView(R.id.rlRedPacketHint)
    RelativeLayout rlRedPacketHint;

    @BindView(R.id.linBottom)
    LinearLayout linBottom;

    @BindView(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvPage)
    TextView tvPage;

    private ImageLongClickDialog imageMenuDialog;

    private PostAlbumAdapter albumAdapter;
    @BindView(R.id.rl_forum_detail_like)
    RelativeLayout rl_forum_detail_like;

    private StaggeredGridLayoutManager gridLayoutManager;

    private PlateListPagerAdapter pagerAdapter;

    /**
     * Stays null unless init sets it; everything after init treats it as the decimal thread id
     * string, and several places call Integer.parseInt or Integer.valueOf on it.
     */
    private String threadId = null;
    /**
     * "0" means no particular reply is targeted. It is sent to the server on every load and
     * checked by the comment button to choose between an in-page scroll and a new activity.
     */
    private String replyId = "0";
    /**
     * Stays 0 until a load returns params for this thread. Reply, like and share actions check for
     * 0 and show a "loading" toast instead of acting.
     */
    private int forumId;
    private int authorId;
    private String threadTitle;
    /**
     * Like state from the server, 1 liked and 0 not liked. requestLike derives its action from it
     * and flips it only after a successful response.
     */
    private int pingState;
    /**
     * Favourite state, 1 collected and 0 not; requestCollect toggles it on success, and the share
     * dialog's onItemDeleted callback overwrites it.
     */
    private int collectState;
    private String shareLink;
    private String shareImage;
    private String shareContent;
    /**
     * Reply count kept as text because it comes from params via string concatenation; it is parsed
     * with Integer.parseInt both when computing pages and when a new reply is added.
     */
    private String replyCountText;

    /**
     * Red packet id and status from params; status 0 hides the packet icon, 1 shows the full icon
     * plus a timed hint, 2 shows the empty icon.
     */
    private int packageId = 0;
    private int packageStatus = 0;
    /**
     * Static, so one request object is shared by every instance of this activity; it is created
     * lazily in loadPostData.
     */
    private static ThreadDetailApi<PostStringEntity> postDetailRequest;
    private FeedApi<BaseSettingEntity> baseSettingRequest;
    private ForumApi3<SimpleReplyEntity> followRequest = new ForumApi3<>();
    private ThreadApi<SimpleReplyEntity> likeRequest = new ThreadApi<>();
    private ProgressDialog progressDialog;
    private PagePopupWindow pageSelectDialog;
    private JumpPageDialog pageJumpDialog;
    private ForumShareDialog shareDialog;
    private ForumShareEntity shareEntity;
    private int canDelete; // 是否允许删除
    /**
     * Busy flag shared by requestLike and the follow handler: while either request is in flight,
     * both return early without sending.
     */
    private boolean requesting = false;

    /**
     * Picks the pId sent to client_comment_user after a reply succeeds: true uses replyTargetId,
     * false uses "0". ReplyFloorEvent sets it true; the write-comment button and ReplyAuthorEvent
     * set it false.
     */
    private boolean replyToReply = true;
    private String replyTargetId = "";
    private String replyTargetName = "";
    private String replyContent;
    private String directUrl;
    private boolean webReady = false;
    /**
     * When true, onBackPressed calls backToMain instead of finish. It is set when a deep link
     * opens the activity as task root, or from the isGoToMain extra.
     */
    private boolean goToMain = false;
    /**
     * One-shot request to scroll the page to the replies; it is consumed either by loadPostData or
     * by onPageFinished, whichever sees it first.
     */
    private boolean scrollToComment = false;
    /**
     * Lets loadPostData show the full loading view only for the very first request; later reloads
     * keep the current page visible.
     */
    private boolean firstLoad = true;
    /**
     * Lets onPageFinished apply the saved scroll offset once; later page finishes leave the scroll
     * alone.
     */
    private boolean restoreScroll = true;
    private boolean pageFinished = false;
    /**
     * Sort and filter values sent to the server on every load. resetPageState restores these
     * defaults: sortMode 0, sortType 2, filterType 0.
     */
    private int sortMode = 0;
    private int sortType = 2;
    private int filterType = 0;
    /**
     * currentPage is one-based; totalPages is never below 1 because calcTotalPages returns 1 for
     * zero replies.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    /**
     * Sent as the point parameter of every load; taken from the "point" extra, default 0.
     */
    private int pointFilter = 0;
    /**
     * Tells the photo dialog's dismiss listener whether dismissal should also cancel the pending
     * file chooser. Each button handler clears it so that its own result path answers the callback
     * instead.
     */
    private boolean cancelChooserOnDismiss = true;
    /**
     * Once set by the comment button, onProgressChanged skips all progress bar and bottom bar
     * updates for the rest of the activity's life.
     */
    private boolean hideProgressBar = false;
    private int shareSource;
    private WxParams wxParams;
    /**
     * Makes the red packet hint appear at most once per activity, even when the thread is
     * reloaded.
     */
    private boolean redPacketHintShown = false;
    /**
     * Runs the delayed hint hide; onDestroy removes all of its pending callbacks and messages.
     */
    private Handler handler = new Handler();
    /**
     * JavaScript callback names registered by page scripts through PaiCallbackEvent and
     * ForumCallbackEvent; the upload result handlers call them. shareCallbackName is set by
     * SetShareInfoEvent.
     */
    private String paiSuccessCallback;
    private String forumCallback;
    private String shareCallbackName;
    /**
     * Built in init from the current time in milliseconds followed by threadId, for example 1000
     * and "42" give "100042".
     */
    private String viewKey; //区分多个Webview的Eventbus标签
    /**
     * Stored when a PaiPostStats event of reward type 3 arrives; PayCallbackEvent compares its pay
     * id against rewardId and then reports amount and description to the page.
     */
    private int rewardId;
    private float rewardAmount;
    private String rewardDesc;


    @Override
    protected void setWindowFeatures() {
        // Translucent format, no title bar and hardware acceleration on API 11 and later; these
        // are window-level settings for the web view that fills the screen.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Reads the thread id either from a VIEW deep link (tid and replyid query parameters) or from
     * extras (tid, reply_id, target_page, point, toComment, isGoToMain). Views and the web view
     * are set up only when a thread id was found.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

        setContentView(R.layout.activity_x5post);
        ButterKnife.bind(this);

        imageMenuDialog = new ImageLongClickDialog(mContext);
        // Intent消息转来的
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    // A deep link that starts a fresh task has no screen to return to, so back
                    // navigation must go to the main screen instead.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                    // String concatenation turns a missing query parameter into the text "null",
                    // which is not empty, so setup still proceeds with that value.
                    threadId = "" + uri.getQueryParameter("tid");
                    replyId = "" + uri.getQueryParameter("replyid");

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the link leaves an empty id, which skips view and
                    // web view setup below.
                    threadId = "";
                }
            }
        } else {
            try {
                threadId = "" + getIntent().getExtras().getString("tid", "");
                replyId = "" + getIntent().getExtras().getString("reply_id", "0");
                // Extras path: target_page defaults to 1, point to 0 and toComment to false when
                // absent.
                currentPage = getIntent().getExtras().getInt("target_page", 1);
                pointFilter = getIntent().getExtras().getInt("point", 0);
                scrollToComment = getIntent().getExtras().getBoolean("toComment", false);
                LogUtil.d("reply_id", "" + replyId);
                LogUtil.d("reply_id", "reply_id==>" + replyId);
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView = (WebView) findViewById(R.id.webview);
        boolean isGoToMain = goToMain;

        // Without a thread id the layout is shown but nothing is initialised or loaded, and the
        // bus is never registered because registration happens in initViews.
        if (!StringUtils.isEmpty(threadId)) {
            // viewKey must be set before initViews and initWebView, since the web view tag and
            // every tagged event handler compare against it.
            viewKey = System.currentTimeMillis() + threadId;
            initViews();
            initWebView();
        }
    }

    /**
     * Builds the photo picker dialog the first time a page requests a file. Camera opens
     * RecordVideoActivity with request code 3, album opens PhotoActivity for one photo with
     * request code 2, and cancel answers the pending callback with null. Each button first clears
     * cancelChooserOnDismiss so that the dismiss that follows does not cancel the callback a
     * second time.
     */
    private void initPhotoDialog() {

        photoDialog = new PhotoDialog(mContext);
        photoDialog.setListener(new PhotoDialog.PhotoListener() {
            @Override
            public void onCameraClick(View v) {
                cancelChooserOnDismiss = false;

                Intent videoIntent = new Intent(X5PostActivity.this, RecordVideoActivity.class);
                videoIntent.putExtra("is_record_video", false);
                videoIntent.putExtra("type_webview", 1);
                startActivityForResult(videoIntent, 3);
                photoDialog.dismiss();

            }

            @Override
            public void onAlbumClick(View v) {
                cancelChooserOnDismiss = false;

                Intent intent = new Intent(X5PostActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();

            }

            @Override
            public void onCancelClick(View v) {
                cancelChooserOnDismiss = false;

                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
                photoDialog.dismiss();
            }
        });

        // Covers dismissal by back or an outside tap: the flag is still true, so the page's
        // chooser receives null instead of waiting forever for a result.
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + cancelChooserOnDismiss);

                if (fileUploadCallback != null && cancelChooserOnDismiss) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
            }
        });
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {

        // The tag carries viewKey so it travels with this view, including into the JavaScript
        // interfaces that receive the view.
        webView.setTag(viewKey);

        // The leading dot scopes the synced cookies to the site domain and its subdomains.
        CookieUtil.syncBBSCookie(this, "." + ScreenUtil.getString(R.string.site_domain), webView);

        WebSettings webSettings = webView.getSettings();

        // Remote content debugging follows the application's debug flag.
        if (MyApplication.getInstance().isWebViewDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        } else {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        LogUtil.d("initWebview", "系统UA==》" + webSettings.getUserAgentString());
        LogUtil.d("initWebview", "设置的UA==》" + AppConstants.userAgentFull);
        // Keeps the system user agent and appends the app's full agent after a semicolon, so pages
        // can detect that they run inside the app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + AppConstants.userAgentFull);
        //启用支持javascript
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        WebViewFontUtils.applyFontZoom(webSettings);


        // File access stays on for the view, but pages loaded from file URLs may not read other
        // files or reach other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);    // 开启 DOM storage API 功能
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes each load fetch fresh content even though app cache, database and
        // DOM storage are enabled.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);



        // x5 video fullScreen
        Bundle data = new Bundle();

        // Video settings for the X5 core: X5 fullscreen rather than standard fullscreen, no small
        // floating window, and playback starting inline (1) rather than fullscreen (2).
        data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
        data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
        data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放
        // The extension is only present when the X5 core is active; otherwise the video params are
        // skipped.
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }


        // Needed because showShareDialog and the OpenShareEvent handler use getDrawingCache of
        // this view as the share bitmap.
        webView.getView().setDrawingCacheEnabled(true);


        // Page scripts call native code under these three global names; QFNew and QFH5 expose the
        // same interface class. onDestroy removes QFNew and QFH5 again.
        webView.addJavascriptInterface(new WebAppInterface(this, webView, false, threadId), "QFNew");
        webView.addJavascriptInterface(new WebAppInterface(this, webView, false, threadId), "QFH5");
        webView.addJavascriptInterface(new WapAppInterface(this, webView), "QFNewPost");
        webView.setWebViewClient(new WebViewClient() {

            // Always returns true, so the web view never navigates by itself. tel: links open the
            // dialer, links with the app's own scheme open through a VIEW intent when some
            // activity can handle them, http and https links open in WebviewActivity, and any
            // other non-empty URL only shows a toast.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", "" + url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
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

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                super.onDetectedBlankScreen(s, i);
            }

            // Both shouldInterceptRequest overloads sync cookies for the exact URL of each
            // resource before the default loading continues, so every request carries the current
            // site cookies.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String s) {

                CookieUtil.syncBBSCookie(X5PostActivity.this, "" + s, webView);
                return super.shouldInterceptRequest(view, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {

                CookieUtil.syncBBSCookie(X5PostActivity.this, "" + webResourceRequest.getUrl().toString(), webView);
                return super.shouldInterceptRequest(view, webResourceRequest);
            }

            // Any SSL error cancels the load instead of proceeding.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    // Share stays disabled from page start until onPageFinished enables it again.
                    pageFinished = false;
                    if (icon_share != null) {
                        icon_share.setEnabled(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Order matters here: the two bridge scripts are injected first, so the page hooks
            // tell_client_params and QFH5ready can use them; both hooks are called only if the
            // page defines them. Then pull-to-refresh is completed, share is enabled, an optional
            // scroll to the replies runs, and the saved scroll offset is applied once.
            @Override
            public void onPageFinished(WebView view, String s) {

                super.onPageFinished(view, s);

                try {
                    FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidWapJs(mContext));
                    FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(mContext));
                    FunctionCallback.loadJavaScript(view, "if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}");
                    FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");


                    rotate_header_web_view_frame.refreshComplete();

                    pageFinished = true;
                    icon_share.setEnabled(true);

                    // Consumes a pending scroll request by calling the page's client_view_reply
                    // hook, if the page defines it.
                    if (scrollToComment) {
                        scrollToComment = false;
                        FunctionCallback.loadJavaScript(view, "if(typeof(client_view_reply) != \"undefined\"){client_view_reply();}");
                    }
                    // Offset saved earlier by saveViewState, or 0 when no record exists for this
                    // thread.
                    int scrollY = getSavedScrollY();
                    LogUtil.debug("webview scrollY:" + scrollY);
                    if (restoreScroll) {
                        // scrollBy is relative to the current offset; for a freshly loaded page at
                        // 0, a saved 1200 puts the view at 1200. restoreScroll is then cleared so
                        // later reloads keep their own position.
                        view.getView().scrollBy(0, scrollY);
                        restoreScroll = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setWebChromeClient(new CustomWebChromeClient());

        // Only long presses on images open the image menu with the image URL. Returning false lets
        // the web view run its default long-press handling as well.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                LogUtil.debug("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());

                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imageMenuDialog.showImageUrl(result.getExtra());
                }
                return false;
            }
        });

        // Starts the load chain: base settings first if needed, then the thread HTML.
        loadBaseSetting();

    }

    /**
     * Chrome client that handles new-window requests, fullscreen video, file choosing, progress
     * and alerts for this activity's web view.
     */
    public class CustomWebChromeClient extends WebChromeClient {

        /**
         * Hands the same web view back through the transport message, so a page request for a new
         * window is loaded into the existing view.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,

                                      boolean isUserGesture, Message resultMsg) {

            LogUtil.d("onCreateWindow", "执行了onCreateWindow");

            ((WebView.WebViewTransport) resultMsg.obj).setWebView(view);
            resultMsg.sendToTarget();

            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        /**
         * State for fullscreen video: the video view the core supplies, the web view it replaces,
         * and the callback to notify when hiding.
         */
        View customView;
        View originalView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        /**
         * Swaps the web view out of its parent and puts the supplied video view in its place; the
         * removed web view is kept in originalView so onHideCustomView can put it back.
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            View webview = findViewById(R.id.webview);

            ViewGroup parent = (ViewGroup) webview.getParent();

            parent.removeView(webview);
            parent.addView(view);
            customView = view;
            originalView = webview;
            customViewCallback = callback;
        }

        /**
         * Tells the core that the custom view is hidden and then puts the original web view back
         * into the parent of the video view.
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
                parent.addView(originalView);
            }
        }

        /**
         * Older chooser entry point: it opens a generic content picker with request code 0 and
         * then calls the default implementation.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            Log.i("ChromeClient", "openFileChooser enter");

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "choose files"), 0);
            super.openFileChooser(uploadMsg, acceptType, capture);
        }

        /**
         * Newer chooser entry point: a callback still pending from an earlier request receives
         * null first so that request finishes. The new one is stored, the photo dialog is created
         * lazily and shown, and the global selected-image list is cleared so the album result
         * holds only the new pick. Returning true claims the request.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            LogUtil.d("onShowFileChooser==>", "执行了");

            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(null);
            }
            fileUploadCallback = filePathCallback;
            cancelChooserOnDismiss = true;

            if (photoDialog == null) {
                initPhotoDialog();
            }
            photoDialog.show();
            cancelChooserOnDismiss = true;
            MyApplication.getmSeletedImg().clear();

            return true;
        }


        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }

        /**
         * Maps progress onto three steps: up to 80 shows 80, 81 to 90 shows 90, and above 90 shows
         * 100, for example 45 displays as 80. At exactly 100 the bar hides, the bottom bar appears
         * and pull-to-refresh completes.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (!hideProgressBar) {
                    if (progressbar != null) {
                        if (newProgress <= 80) {
                            progressbar.setProgress(80);
                        } else {
                            if (newProgress <= 90) {
                                progressbar.setProgress(90);
                            } else {
                                progressbar.setProgress(100);
                            }
                        }
                    }

                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                        linBottom.setVisibility(View.VISIBLE);
                        rotate_header_web_view_frame.refreshComplete();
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
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }


        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * Shows the alert as a native dialog that cannot be cancelled; the page stays blocked
         * until the button confirms the result. Returning true tells the web view the alert is
         * handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {


            LogUtil.d("onJsAlert", "onJsAlert");

            AlertDialog.Builder builder = new AlertDialog.Builder(X5PostActivity.this)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("好", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();

            return true;

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Requests base settings only when the third-app token or the wap token is empty, or when the
     * cookie allow-list is empty; otherwise it goes straight to loadPostData. Every reload path in
     * this activity goes through here. A non-zero ret or a network error turns the loading view
     * into a failed state whose click retries this method.
     */
    private void loadBaseSetting() {

        if (TextUtils.isEmpty(BaseSettingManager.getInstance().getThirdAppToken()) || TextUtils.isEmpty(BaseSettingManager.getInstance().getWapToken()) || CookieUtil.getAllowdomainsIsEmpty()) {
            if (baseSettingRequest == null) {
                baseSettingRequest = new FeedApi<>();
            }
            baseSettingRequest.loadRecommended(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity o) {
                    onBaseSettingLoaded(o);
                }

                // A ret of 0 stores the settings globally and continues with the thread load.
                // Exceptions while storing are caught, so the thread load is skipped in that case.
                public void onBaseSettingLoaded(BaseSettingEntity response) {
                    super.onSuccess(response);
                    if (response.getRet() == 0) {
                        try {
                            BaseSettingManager.getInstance().setBaseSettingData(response.getData());
                            loadPostData();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadBaseSetting();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e, int errCode) {

                    if (loadingView != null) {

                        loadingView.dismissLoadingView();
                        loadingView.showFailed(errCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBaseSetting();
                            }
                        });
                    }

                }
            });

        } else {
            loadPostData();
        }
    }

    /**
     * Sends one detail request with the login token (empty when logged out), device and screen
     * data, and the current sort, filter, reply, page, point and admin values. On ret 0 it loads
     * the returned HTML and, when the returned tid matches, copies the params into fields and
     * updates the bottom bar.
     */
    private void loadPostData() {


        try {

            String token = "";
            if (UserManager.getInstance().isLogin()) {
                token = UserManager.getInstance().getLoginToken();
            }

            if (postDetailRequest == null) {
                postDetailRequest = new ThreadDetailApi<>();
            }

            // The full loading view appears only on the first request; the flag is cleared at once
            // so refreshes and page changes load behind the visible page.
            if (firstLoad) {
                if (loadingView != null) {
                    loadingView.showLoading(true);
                }
                firstLoad = false;
            }

            // Sends admin status as 1 or 0.
            int is_admin = MyApplication.getInstance().getIsAdmin() ? 1 : 0;
            // Arguments are positional and must keep this order. The width is the screen width
            // converted from pixels to dp, and the literal "2" and "320" are fixed request values.
            postDetailRequest.loadThreadDetail("" + threadId, "" + UserManager.getInstance().getUid2(), token, ScreenUtil.getDeviceId(), "2", "" + ScreenUtil.pxToDp(mContext, AppConstants.screenWidth), AppConstants.userAgentFull, "" + MyApplication.getNetworkType(), "320", AppConstants.theme, "" + sortMode, "" + sortType, "" + filterType, "" + replyId, "" + currentPage, "" + pointFilter,"" + is_admin, new ResultCallback2<PostStringEntity>() {
                @Override
                public void onSuccess(PostStringEntity o) {
                    onPostLoaded(o);
                }

                public void onPostLoaded(PostStringEntity response) {

                    if (response.getRet() == 0) {

                        // With empty HTML nothing is loaded and the params are not applied, but
                        // the loading view is still dismissed below.
                        if (!TextUtils.isEmpty(response.getData().getData())) {
                            // Loading the HTML against the API base URL gives the page that
                            // origin, so relative links resolve against it and the synced cookies
                            // apply.
                            webView.loadDataWithBaseURL("" + com.melveto.forum.callback.ApiUrls.baseUrl, "" + response.getData().getData(), "text/html", "utf-8", null);


                            PostStringEntity.Data.Params params = response.getData().getParams();

                            //是否被删除
                            if (params.getIs_delete() == 1) {
                                icon_share.setVisibility(View.GONE);
                                rlCollect.setVisibility(View.GONE);
                                ll_bottom.setVisibility(View.GONE);
                            } else {
                                icon_share.setVisibility(View.VISIBLE);
                                rlCollect.setVisibility(View.VISIBLE);
                                ll_bottom.setVisibility(View.VISIBLE);
                            }

                            // Params are applied only when the returned tid, as text, equals the
                            // requested id, for example "42" and 42 match while "042" does not.
                            if (threadId.equals("" + params.getTid())) {
                                threadId = "" + params.getTid();
                                forumId = params.getFid();
                                authorId = params.getTouid();
                                threadTitle = params.getThreadTitle();
                                pingState = params.getIsping();
                                collectState = params.getIsfavor();
                                shareLink = params.getSharelink();
                                shareImage = params.getShareimg();
                                shareContent = params.getSharecontent();
                                replyCountText = "" + params.getReplies();
                                canDelete = params.getIs_can_del();
                                packageId = params.getPackage_id();
                                packageStatus = params.getPackage_status();
                                directUrl = params.getDirect();

                                saveViewHistory(params);
                                // A pending scroll request is consumed here instead of updating
                                // the reply badge; otherwise a count other than "0" shows the
                                // badge and repositions it.
                                if (scrollToComment) {
                                    scrollToComment = false;
                                } else {
                                    if (!TextUtils.isEmpty(replyCountText) && !replyCountText.equals("0")) {
                                        tv_reply_num.setVisibility(View.VISIBLE);
                                        tv_reply_num.setText("" + replyCountText);
                                        updateReplyPositions();
                                    } else {
                                        tv_reply_num.setVisibility(View.INVISIBLE);
                                    }
                                }


                                // Throws NumberFormatException if the reply text is not a number,
                                // which the outer try catches and the rest of this update is
                                // skipped. With 25 replies, calcTotalPages gives 3.
                                totalPages = calcTotalPages(Integer.parseInt(replyCountText));
                                LogUtil.d("Client_get_paramsEvent", "totalPages==>" + totalPages);
                                // Only states 1 and 0 change the like icon; any other value leaves
                                // it as it is.
                                if (pingState == 1) {
                                    likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                } else if (pingState == 0) {
                                    likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                                }


                                showPageText(totalPages, currentPage);

                                rlCollect.setVisibility(View.VISIBLE);
                                if (collectState == 1) {
                                    imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                } else {
                                    imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                                }


                                AppPrefs.getInstance().setAuthorId(authorId);
                                // Shows a "new" dot on share only when the current user is logged
                                // in and is the author, paid features are on (open_pay 1), and the
                                // dot was never dismissed. Clicking the share icon records the
                                // dismissal.
                                if (UserManager.getInstance().isLogin()
                                        && authorId == UserManager.getInstance().getUid2()
                                        && BaseSettingManager.getInstance().loadBaseSetting().getOpen_pay() == 1
                                        && !AppPrefs.getInstance().isForumHasShowShareRedPoint()) {
                                    imvShareNew.setVisibility(View.VISIBLE);
                                } else {
                                    imvShareNew.setVisibility(View.GONE);
                                }


                                // Status 2 shows the empty packet icon with no hint. Status 1
                                // shows the full icon and, the first time only, a hint that the
                                // handler hides after 10000 ms.
                                if (packageStatus != 0) {
                                    if (packageStatus == 2) {
                                        rlRedPacketHint.setVisibility(View.GONE);
                                        rlRedPacket.setVisibility(View.VISIBLE);
                                        imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                                    } else if (packageStatus == 1) {
                                        if (!redPacketHintShown) {
                                            redPacketHintShown = true;
                                            rlRedPacketHint.setVisibility(View.VISIBLE);
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    rlRedPacketHint.setVisibility(View.GONE);
                                                }
                                            }, 10000);
                                        } else {
                                            rlRedPacketHint.setVisibility(View.GONE);
                                        }

                                        rlRedPacket.setVisibility(View.VISIBLE);
                                        imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                                    }
                                } else {
                                    rlRedPacket.setVisibility(View.GONE);
                                    rlRedPacketHint.setVisibility(View.GONE);
                                }
                            }
                        }

                        LogUtil.d("onResponse", "" + response.getData().getData());

                    }
                    // Runs for every successful response, including a non-zero ret, which only
                    // dismisses the loading view without showing a failure.
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                }

                @Override
                public void onError(Request request, Exception e, int errCode) {

                    // A network failure shows the failed state; clicking it retries only the
                    // thread request, not the base settings.
                    if (loadingView != null) {

                        loadingView.dismissLoadingView();
                        loadingView.showFailed(errCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPostData();
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up the toolbar, page dialogs, pull-to-refresh, collect and share buttons, the adapters
     * and the click listeners, and registers this activity on the application bus.
     */
    private void initViews() {

        setSlidrCanBack();
        setSupportActionBar(toolbar);

        rel_root.setFitsSystemWindows(true);

        toolbar.setContentInsetsAbsolute(0, 0);


        likeIcon = (ImageView) findViewById(R.id.imv_like);
        pageSelectDialog = new PagePopupWindow(mContext);
        pageJumpDialog = new JumpPageDialog(mContext);


        final StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, ScreenUtil.dip2px(this, 20.0f), 0, ScreenUtil.dip2px(this, 20.0f));
        // The refresh header draws the text from the post_string resource.
        header.initWithString(ScreenUtil.getString(R.string.post_string));


        rotate_header_web_view_frame.setDurationToCloseHeader(500);

        rotate_header_web_view_frame.setHeaderView(header);
        rotate_header_web_view_frame.addPtrUIHandler(header);

        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
        rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Pull-to-refresh may start only when the web content is scrolled to the top,
                // within one pixel.
                return webView.getView().getScrollY() <= 1;

            }

            // Refresh saves the current scroll offset, resets sort, filter and page to defaults,
            // and reloads through loadBaseSetting.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ll_bottom.setVisibility(View.VISIBLE);
                saveViewState();
                resetPageState();
                loadBaseSetting();
            }
        });


        tvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSelectDialog.show(totalPages, currentPage, toolbar);
            }
        });
        // Dismiss and show toggle the dimming cover and swap the arrow drawable beside the page
        // text. setBounds is needed because setCompoundDrawables draws nothing without bounds.
        pageSelectDialog.setListener(new PagePopupWindow.PageSelectListener() {
            @Override
            public void onDismissed() {
                cover.startAnimation(pageSelectDialog.createFadeOutAnimation(mContext));
                cover.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_drop_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, drawable, null);
            }

            @Override
            public void onShown() {
                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(pageSelectDialog.createFadeInAnimation(mContext));
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_drop_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, drawable, null);
            }

            // Picking a page clears the reply target to "0" so the server returns that page rather
            // than jumping to a reply.
            @Override
            public void onPageSelected(int page) {
                currentPage = page;
                replyId = "0";
                loadBaseSetting();
            }
        });

        // The progress dialog must exist before requestCollect runs, because its onBefore shows it
        // and onAfter dismisses it. Integer.parseInt throws for a non-numeric thread id.
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectState == 1) {
                    progressDialog = ProgressDialog.show(mContext, null, "正在取消收藏...");
                    requestCollect(Integer.parseInt(threadId), 0);
                } else {
                    progressDialog = ProgressDialog.show(mContext, null, "正在收藏...");
                    requestCollect(Integer.parseInt(threadId), 1);
                }
            }
        });


        pagerAdapter = new PlateListPagerAdapter(getSupportFragmentManager());
        MyApplication.getBus().register(this);

        // Opening share also hides the "new" dot and records that it was shown, so the check in
        // loadPostData keeps it hidden afterwards.
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
                imvShareNew.setVisibility(View.GONE);
                AppPrefs.getInstance().setForumHasShowShareRedPoint(true);
            }
        });
        // Run last, after pageJumpDialog exists, because initClickListeners attaches listeners to
        // its confirm and cancel views.
        initAdapters();
        initClickListeners();

    }

    /**
     * Refuses until forumId is known. A fresh share entity is built on every call from the current
     * title, link, content, image, delete permission, red packet data, collect state, author and a
     * drawing-cache bitmap of the page. The dialog and its listener are created on the first call;
     * later calls reload it with the new entity and show it.
     */
    public void showShareDialog() {

        if (forumId == 0) {
            Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }

        shareEntity = new ForumShareEntity(threadId, "" + threadTitle, "" + shareLink, "" + shareContent, "" + shareImage, 0, canDelete, forumId, packageId, packageStatus, shareSource, directUrl);

        LogUtil.d("PostActivity", "" + shareEntity);
        shareEntity.setBitmap(webView.getDrawingCache());
        shareEntity.setIsCollect(collectState);
        shareEntity.setAuthorId(authorId);

        if (shareDialog == null) {
            shareDialog = new ForumShareDialog(mContext, shareEntity);
            shareDialog.setListener(new ForumShareDialog.ShareActionListener() {
                // Resets sort, filter and page, saves the scroll offset, then reloads the thread.
                @Override
                public void onDirectShare() {
                    resetPageState();
                    saveViewState();
                    loadBaseSetting();
                }

                // Stores the chosen position as sortMode and reloads from page 1.
                @Override
                public void onPlatformSelected(int position) {
                    sortMode = position;
                    currentPage = 1;
                    loadBaseSetting();
                }

                // Stores the chosen position as filterType; filter 1 also forces sortType back to
                // 2. The thread then reloads from page 1.
                @Override
                public void onPlatformChecked(int position) {
                    filterType = position;
                    if (filterType == 1) {
                        sortType = 2;
                    }
                    currentPage = 1;
                    loadBaseSetting();
                }

                // Opens the page-jump dialog with an empty input and a "current/total" label, for
                // example "当前2/5页", and requests the soft keyboard.
                @Override
                public void onTimelineShare() {
                    pageJumpDialog.getPageInput().setText(null);
                    String page = "当前" + currentPage + "/" + totalPages + "页";
                    pageJumpDialog.getCurrentPageText().setText(page);
                    pageJumpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    pageJumpDialog.show();
                }

                // The position is taken as the new collect state and mirrored into the share
                // entity and the collect icon.
                @Override
                public void onItemDeleted(int position) {
                    collectState = position;
                    if (shareEntity != null) {
                        shareEntity.setIsCollect(position);
                    }
                    if (collectState == 1) {
                        imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                    } else {
                        imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                    }
                }

                // Closes this activity.
                @Override
                public void onRefresh() {

                    finish();
                }
            });
        } else {
            shareDialog.reload(shareEntity);
            shareDialog.show();
        }
    }


    private void initAdapters() {

        // Four-column vertical grid manager; the album adapter receives the images chosen for
        // replies.
        gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        albumAdapter = new PostAlbumAdapter(this);
        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        // With no reply target, the page scrolls itself through client_view_reply, and the
        // progress bar is switched off for good. With a target, the reply view opens in a new
        // instance of this activity for the same thread with toComment set, leaving this one as it
        // is.
        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(replyId) || replyId.equals("0")) {
                    if (webView != null) {
                        scrollToComment = true;
                        hideProgressBar = true;
                        webView.loadUrl("javascript:client_view_reply();");
                    }
                } else {
                    if (webView != null) {
                        Intent intent = new Intent(X5PostActivity.this, X5PostActivity.class);
                        intent.putExtra("tid", "" + threadId);
                        intent.putExtra("toComment", true);

                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initClickListeners() {
        // Ignores taps within one second of the previous one, sends logged-out users to login,
        // waits for forumId, then checks publish permission with level 3. The publish screen opens
        // as a reply to the thread author with p_id "0".
        imgWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFastDoubleClick()) {
                    return;
                }

                if (!UserManager.getInstance().isLogin()) {

                    startActivity(new Intent(X5PostActivity.this, LoginActivity.class));
                } else {
                    if (forumId == 0) {
                        Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    replyToReply = false;
                    if (!ScreenUtil.checkCanPublish(mContext, 3)) {
                        return;
                    }
                    Intent intent = new Intent(X5PostActivity.this, PostPublicActivity.class);
                    intent.putExtra("t_id", threadId);
                    intent.putExtra("p_id", "0");
                    intent.putExtra("fid", "" + forumId);
                    intent.putExtra("replyId", Integer.toString(authorId));
                    intent.putExtra("r_Id", Integer.toString(authorId));
                    intent.putExtra("r_Name", "楼主");
                    intent.putExtra("threadtitle", "" + threadTitle);
                    startActivity(intent);
                }

            }
        });


        // Marks the like as native so the result is sent through client_ping_thread. The button is
        // disabled while the click animation runs; at its end the icon is switched ahead of the
        // response, and requestLike then sends the toggle.
        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                likeFromWeb = false;
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (forumId == 0) {
                        Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
                    set.setTarget(likeIcon);
                    set.start();
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rl_forum_detail_like.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);


                            try {
                                rl_forum_detail_like.setEnabled(true);
                                // The icon shows the intended new state here; requestLike puts it
                                // back if the server returns a non-zero ret.
                                if (pingState == 0) {
                                    likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                } else {
                                    imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
                                }

                                requestLike(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                    });
                }
            }
        });
        // Empty input is rejected with a toast. A non-numeric value leaves jumpPage at 0 and fails
        // the range check. Only 1 to totalPages is accepted, for example with 3 pages, "5" is
        // rejected and "2" loads page 2 after the keyboard is hidden.
        pageJumpDialog.getConfirmText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int jumpPage = 0;
                String jumpPageText = pageJumpDialog.getPageInput().getText().toString();
                if (StringUtils.isEmpty(jumpPageText.trim())) {
                    Toast.makeText(X5PostActivity.this, "请输入需要跳转的页数", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    jumpPage = Integer.valueOf(jumpPageText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (jumpPage >= 1 && jumpPage <= totalPages) {
                    currentPage = jumpPage;
                    hideKeyboard();
                    pageJumpDialog.dismiss();
                    loadBaseSetting();
                } else {
                    Toast.makeText(X5PostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pageJumpDialog.getCancelText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                pageJumpDialog.dismiss();
            }
        });
    }


    /**
     * 收到登录Event 重新获取资料
     *
     * @param event LoginEvent
     */
    public void onEvent(LoginEvent event) {
        // Any login reloads the thread from page 1 with default sorting, so per-user state such as
        // like and collect is fetched again. The scroll offset is saved first.
        LogUtil.d("onEvent", "收到LoginEvent");
        if (webView != null) {
            resetPageState();
            saveViewState();
            loadBaseSetting();
        }
    }


    /**
     * Only for this web view. The page's callback receives 0 and an error object only when the
     * user is still logged out; nothing is sent after a successful login.
     */
    public void onEvent(WebviewLoginEvent event) {

        if (!event.getTag().equals(viewKey))
            return;

        LogUtil.d("onEvent", "收到WebviewLoginEvent");

        if (webView != null) {
            if (!UserManager.getInstance().isLogin()) {
                if (!TextUtils.isEmpty(event.getCallbackName())) {

                    JSONObject object = new JSONObject();
                    object.put("error", "登录失败");

                    // Example call: cb(0,{"error":"登录失败"}); with cb as the callback name.
                    String url = "javascript:" + event.getCallbackName() + "(" + 0 + "," + object.toString() + ");";
                    webView.loadUrl(url);
                }
            }
        }
    }

    /**
     * One-shot layout listeners place the reply and like badges over the top-right corner of their
     * icons once sizes are known; each listener removes itself on first layout. For an icon right
     * edge of 300 and a badge width of 22, x = 300 - 22 / 2.2 = 290.
     */
    private void updateReplyPositions() {
        /* 回帖总数放到评论图标右上角 */
        tv_reply_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tv_reply_num.setX(imvComment.getRight() - tv_reply_num.getWidth() / 2.2f);
                // Integer division lifts the badge by a quarter of its height, for example a
                // height of 22 gives -5.
                tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);
            }
        });
        post_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                post_zan_num.setX(imvLike.getRight() - post_zan_num.getWidth() / 2.2f);
                LogUtil.debug("post_zan_num_x===>" + post_zan_num.getX() + "post_zan_num_trans===>" + post_zan_num.getTranslationX() + "width===>" + post_zan_num.getWidth());
                // Aligns the like badge vertically with the reply badge, so the reply badge needs
                // its own position first.
                post_zan_num.setY(tv_reply_num.getY());
            }
        });


    }

    /**
     * Restores the default page, sort and filter and totalPages 1, and pushes the sort and filter
     * values into the share dialog when it exists.
     */
    private void resetPageState() {
        currentPage = 1;
        sortMode = 0;
        sortType = 2;
        filterType = 0;
        currentPage = 1;
        totalPages = 1;
        if (shareDialog != null) {
            shareDialog.updateOptions(sortMode, filterType);
        }
    }


    /**
     * Time of the last tap accepted by isFastDoubleClick, in milliseconds.
     */
    long lastClickTime = 0;

    /**
     * 判断是否快速点击
     */
    public boolean isFastDoubleClick() {
        // The time is recorded on every call, even a rejected one, so taps at 0, 800 and 1600 ms
        // are all rejected because each is within 1000 ms of the one before.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;

        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * First handles the non-chooser request codes: album updates for 520 and 720, and code 564
     * opens a gift dialog for the thread author. The rest feeds the page's pending file chooser: a
     * camera result (code 3) uses the "photo" extra, an album result (code 2) uses the first
     * selected image after compression. Every other case, including a cancelled result, answers
     * with null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_CODE_PHOTO:
                albumAdapter.setPhotos(MyApplication.getmSeletedImg());
                break;
            case 564: {
                GiftDialog giftDialog = new GiftDialog();

                GiftSourceEntity entity = new GiftSourceEntity();
                entity.setType(1);
                entity.setToUid(authorId);
                entity.setTargetId(authorId);

                giftDialog.show(getSupportFragmentManager(), entity);
            }
            break;

            case 720:
                albumAdapter.setPhotos(MyApplication.getmSeletedImg());

                break;
        }

        // Without a pending chooser callback there is nothing to answer, so the method stops here.
        if (fileUploadCallback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        Uri[] results = null;

        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                if (data != null) {

                    String dataString = data.getStringExtra("photo");

                    if (!dataString.equals("")) {
                        results = new Uri[]{getImageContentUri(mContext, new File(dataString))};
                    }
                }
            } else {
                if (requestCode == 2) {
                    if (MyApplication.getmSeletedImg().size() > 0) {

                        String dataString = MyApplication.getmSeletedImg().get(0);
                        if (!dataString.equals("")) {
                            dataString = ImageUtils.compressImage(dataString);

                            results = new Uri[]{getImageContentUri(mContext, new File(dataString))};

                        }
                    }
                }
            }
        }

        // Always answers and then clears the callback, so the page can open the chooser again.
        fileUploadCallback.onReceiveValue(results);
        fileUploadCallback = null;
    }


    /**
     * Looks the file up in the external images store by path and builds a content URI from its row
     * id. An unknown but existing file is inserted and the new row's URI returned; a missing file
     * yields null.
     */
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
     * likeFromWeb picks how requestLike reports a successful like; shareCallbackEnabled decides
     * whether share results reach shareCallbackName.
     */
    private boolean likeFromWeb = false;
    private boolean shareCallbackEnabled = false;

    /**
     * Hides the keyboard from the focused window, or from the page-jump input when nothing has
     * focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            if (getCurrentFocus() != null) {

                if (getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                inputMethodManager.hideSoftInputFromWindow(pageJumpDialog.getPageInput().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Scan result for a page that asked for one. The log runs before the tag check. A fixed
     * sentinel content marks a cancelled scan and is reported with status 2 and an error; anything
     * else is returned with status 1 as {"content": ...}.
     */
    public void onEvent(TextInfo capture) {
        LogUtil.d("onCaptureEvent", "收到了onCaptureEvent" + capture.getContent());

        if (!viewKey.equals(capture.getTag()))
            return;

        if (!capture.getContent().equals("qianfan##1024")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", capture.getContent());
            FunctionCallback.callBack(webView, 1, jsonObject.toString(), capture.getFunctionName());

        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, jsonObject.toString(), capture.getFunctionName());

        }
    }


    /**
     * Only the finish button acts, through onBackPressed; taps on the bottom bar fall to the
     * default branch and do nothing.
     */
    @OnClick({R.id.rl_finish, R.id.linBottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Same reply flow as the write-comment button but started from the page and without the
     * double-tap guard. replyToReply is cleared before the forumId and permission checks.
     */
    public void onEvent(final ReplyAuthorEvent event) {

        if (!event.getTag().equals(viewKey))
            return;

        if (!UserManager.getInstance().isLogin()) {

            Intent intent = new Intent(X5PostActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {

            replyToReply = false;
            if (forumId == 0) {
                Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!ScreenUtil.checkCanPublish(mContext, 3)) {
                return;
            }
            Intent intent = new Intent(X5PostActivity.this, PostPublicActivity.class);
            intent.putExtra("t_id", threadId);
            intent.putExtra("p_id", "0");
            intent.putExtra("fid", "" + forumId);
            intent.putExtra("replyId", Integer.toString(authorId));
            intent.putExtra("r_Id", Integer.toString(authorId));
            intent.putExtra("r_Name", "楼主");
            intent.putExtra("threadtitle", "" + threadTitle);
            startActivity(intent);
        }

    }

    @Deprecated
    public void onEvent(ForumCollectEvent event) {
    }

    /**
     * Opens the reward ranking list for this thread; an empty thread id is sent as 0, and the type
     * header from the event is passed on.
     */
    public void onEvent(RewardListEvent event) {

        if (!event.getTag().equals(viewKey))
            return;

        LogUtil.info("testdev", "postActivity rewardlist");
        event.getUserId();
        event.getUserName();
        String type = event.getTypeHeader();
        Intent intent = new Intent(this, RankListActivity.class);
        intent.putExtra("tid", StringUtils.isEmpty(threadId) ? 0 : Integer.valueOf(threadId));
        intent.putExtra("type", 1);
        intent.putExtra("type_header", type);
        startActivity(intent);
    }

    /**
     * Page-requested reload from page 1 with default sorting, without saving the scroll offset.
     */
    public void onEvent(RefreshEvent event) {
        if (!viewKey.equals(event.getTag())) {
            return;
        }
        resetPageState();
        loadBaseSetting();
    }

    private static String jsString(String value) {
        return JSON.toJSONString("" + value).replace("%", "\\u0025");
    }

    /**
     * Ten replies per page, rounded up: 0 gives 1, 10 gives 1, 11 gives 2.
     */
    private int calcTotalPages(int total) {
        if (total == 0)
            return 1;
        return (total / 10 + (total % 10 > 0 ? 1 : 0));
    }

    private void showPageText(int total, int current) {

        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(current + "/" + total);
        tvPage.setVisibility(View.VISIBLE);
    }

    /**
     * Sends status 1 and {"id": ...} to the page's named callback.
     */
    public void onEvent(ForumSuccessEvent bean) {

        if (!viewKey.equals(bean.getTag())) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("id", bean.getId());
        FunctionCallback.callBack(webView, 1, object.toString(), bean.getCallbackName());

    }

    /**
     * The page reports its own page count, which overrides the value computed from replies, and
     * the like count: 0 hides the badge, otherwise it is shown and repositioned.
     */
    public void onEvent(GetTotalPageEvent bean) {
        try {
            if (!bean.getTag().equals(viewKey))
                return;
            totalPages = bean.getTotalPages();
            LogUtil.debug("Client_get_totalpageEvent========>totalPages:" + bean.getTotalPages());
            if (bean.getLikeCount() == 0) {
                post_zan_num.setVisibility(View.GONE);
            } else {
                post_zan_num.setVisibility(View.VISIBLE);
                post_zan_num.setText("" + bean.getLikeCount());

                updateReplyPositions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(TitleEvent bean) {

        if (!bean.getTag().equals(viewKey))
            return;

    }


    /**
     * Asks the page to run its client_reward_jump hook.
     */
    private void rewardJump() {
        String str = "javascript:client_reward_jump()";
        webView.loadUrl(str);

    }

    /**
     * Records this thread in the local view history for the current user; type 1 marks a thread
     * and -1 leaves the like count unset.
     */
    private void saveViewHistory(PostStringEntity.Data.Params postObj) {

        ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
        entity.setUid(UserManager.getInstance().getUid2());
        entity.setSide_id(postObj.getTid());
        entity.setContent(postObj.getThreadTitle());
        entity.setNum_replay(postObj.getReplies());
        entity.setType(1);
        entity.setNum_like(-1);
        entity.save();
    }

    /**
     * Page-initiated like: results go back through the named callback instead of
     * client_ping_thread.
     */
    public void onEvent(PingThreadEvent bean) {
        if (!bean.getTag().equals(viewKey))
            return;
        likeFromWeb = true;
        requestLike("" + bean.getCallbackName());

    }

    /**
     * This handler has no viewKey check.
     */
    public void onEvent(RewardJumpEvent event) {
        rewardJump();
    }

    /**
     * Sends unlike (0) when pingState is 1 and like (1) otherwise; it returns at once while any
     * request is in flight. onBefore sets the busy flag and disables the button, onAfter restores
     * both. On ret 0 the badge count changes by one, the page is told, and pingState flips last
     * because the branches above read the old state. A non-zero ret puts the icon back to the
     * state before the click.
     */
    private void requestLike(final String callbackName) {
        if (requesting) {
            return;
        }

        int action = pingState == 1 ? 0 : 1;
        likeRequest.sendMention(action, "" + authorId, "" + threadId, threadTitle, 3, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                onReplySuccess(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    requesting = true;
                    rl_forum_detail_like.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    requesting = false;
                    if (rl_forum_detail_like != null) {
                        rl_forum_detail_like.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onReplySuccess(SimpleReplyEntity response) {
                super.onSuccess(response);

                try {
                    if (response.getRet() == 0) {
                        String uid = "" + UserManager.getInstance().getUid2();
                        String userName = "" + UserManager.getInstance().getUsername2();
                        String faceUrl = "" + UserManager.getInstance().getFaceUrl();
                        if (pingState == 0) {

                            // An empty badge counts as 0, so the first like shows 1.
                            int count = StringUtils.isEmpty(post_zan_num.getText().toString()) ? 0 : Integer.parseInt(post_zan_num.getText().toString());
                            count++;
                            post_zan_num.setVisibility(View.VISIBLE);
                            post_zan_num.setText(String.valueOf(count));
                        } else {

                            int count = Integer.parseInt(post_zan_num.getText().toString());
                            count--;
                            // A count that drops to 0 or below hides the badge and empties its
                            // text, which the increment branch then treats as 0.
                            if (count <= 0) {
                                post_zan_num.setVisibility(View.GONE);
                                post_zan_num.setText("");
                            } else {
                                post_zan_num.setVisibility(View.VISIBLE);
                                post_zan_num.setText(String.valueOf(count));
                            }

                        }

                        updateReplyPositions();

                        // Web likes call the page's own callback with uid, name and face URL;
                        // native likes call client_ping_thread with quoted strings.
                        if (likeFromWeb) {
                            likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                            FunctionCallback.loadJavaScript(webView, callbackName + "(" + uid + "," + userName + "," + faceUrl + ");");

                        } else {
                            webView.loadUrl("javascript:client_ping_thread(" + uid + "," + jsString(userName) + "," + jsString(faceUrl) + ")");
                        }


                        if (pingState == 0) {
                            pingState = 1;
                        } else {
                            pingState = 0;
                        }
                    } else {
                        if (pingState == 0) {
                            likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                        } else {
                            likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    LogUtil.d("requestPingForum", "点赞：" + e.toString());
                }
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {

            }
        });
    }

    /**
     * Follow state 0 sends follow (1), state 1 sends unfollow (0), and any other value also sends
     * follow. It shares the busy flag with likes. A progress dialog matching the action is shown
     * in onBefore and dismissed on the UI thread in onAfter; on ret 0 the page's callback gets the
     * sent flag and a toast confirms it.
     */
    public void onEvent(final FollowUserEvent followEvent) {

        if (!followEvent.getTag().equals(viewKey))
            return;

        int code = followEvent.getFollowState();
        int follow = 1;
        if (code == 0) {
            follow = 1;
        } else if (code == 1) {
            follow = 0;
        }
        if (requesting) {
            return;
        }
        final int followFlag = follow;

        followRequest.setFollow("" + authorId, follow, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                onFollowSuccess(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    requesting = true;
                    if (followFlag == 1) {
                        progressDialog = ProgressDialog.show(mContext, null, "正在关注用户...");
                    } else if (followFlag == 0) {
                        progressDialog = ProgressDialog.show(mContext, null, "正在取消关注用户...");
                    }
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            requesting = false;
                            if (!isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            public void onFollowSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    FunctionCallback.loadJavaScript(webView, followEvent.getCallbackName() + "(" + followFlag + ");");
                    if (followFlag == 1) {
                        Toast.makeText(X5PostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(X5PostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Reflects a newly posted reply in the page without reloading. Single quotes are escaped
     * because the content is placed inside a quoted argument. Emoji tokens such as [s:12] become
     * inline 24x24 base64 PNG images; line breaks are removed only when at least one token is
     * replaced. The reply badge, page count and page label update, for example 10 replies become
     * 11 and 2 pages.
     */
    public void onEvent(ForumReplySuccessEvent event) {
        try {
            String pId = replyToReply ? replyTargetId : "0";

            replyContent = ("" + event.getContent()).replace("'", "\\'");

            Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
            Matcher matcher = pattern.matcher(replyContent);
            // The matcher runs over the content as it was before replacing; replace changes every
            // copy of a token, so a repeated token only changes the text once.
            while (matcher.find()) {

                String sString = matcher.group();

                EmojiItem emojiItem = DisplayRules.getEmojiFromName(sString);
                if (emojiItem != null) {

                    int drawableId = emojiItem.getResId();

                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
                    String base64 = "<img src='data:image/png;base64," + Base64Util.bitmapToBase64(bitmap) + "' width='24' height='24' />";

                    replyContent = replyContent.replace(sString, base64).replace("\n", "").replace("\r", "");
                }
            }

            String url = "javascript:client_comment_user(" + jsString(pId) + "," + jsString(UserManager.getInstance().getFaceUrl()) + "," + jsString(UserManager.getInstance().getUsername2()) + ",'" + replyContent + "')";
            LogUtil.d("ForumReplySuccessEvent", "url: " + url);
            int old = Integer.parseInt(replyCountText) + 1;
            replyCountText = "" + old;
            tv_reply_num.setText(String.valueOf(old));
            tv_reply_num.setVisibility(View.VISIBLE);
            updateReplyPositions();

            totalPages = calcTotalPages(old);
            showPageText(totalPages, currentPage);

            webView.evaluateJavascript(url, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String str = (String) value;
                    LogUtil.d("onReceiveValue", "s==>" + str);
                }
            });
            // Only reply type 0 shows the success toast.
            if (event.getReplyType() == 0) {
                Toast.makeText(mContext, "回帖成功", Toast.LENGTH_LONG).show();
            }

            // Clears the selected images and the album so the next reply starts empty.
            MyApplication.getmSeletedImg().clear();
            albumAdapter.clearPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No viewKey check. Only event code 9000 whose pay id equals the rewardId stored from
     * PaiPostStats is reported, through client_reward_success with type 2, the stored amount and
     * description.
     */
    public void onEvent(PayCallbackEvent event) {
        if (event.getCode() == 9000) {
            if (rewardId == event.getPayId()) {
                String url = "javascript:client_reward_success(" + UserManager.getInstance().getUid2() + "," + jsString(UserManager.getInstance().getUsername2()) + "," + jsString(UserManager.getInstance().getFaceUrl()) +
                        "," + 2 + "," + rewardAmount + "," + jsString(rewardDesc) + ")";
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        }

    }


    /**
     * Sends logged-out users to login. Otherwise it opens the report screen with belong_type 1 and
     * type 2, and the user id, thread id and extend id converted with Integer.valueOf, which
     * throws for non-numeric text.
     */
    public void onEvent(ReportEvent event) {

        if (!event.getTag().equals(viewKey))
            return;


        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("user_id", Integer.valueOf(event.getUserId()));
            intent.putExtra("belong_type", 1);
            intent.putExtra("type", 2);
            intent.putExtra("belong_id", Integer.valueOf(threadId));
            intent.putExtra("extend_id", Integer.valueOf(event.getExtendId()));
            startActivity(intent);
        }
    }


    /**
     * The page reports the page it shows; the label is rewritten with the current page and the
     * known total.
     */
    public void onEvent(PageChangeEvent event) {

        if (!event.getTag().equals(viewKey))
            return;

        if (currentPage <= totalPages) {
            currentPage = event.getPage();
        }
        tvPage.setText(currentPage + "/" + totalPages);
    }

    /**
     * Opens the publish screen as a reply to the floor given by the event, then marks the reply as
     * floor-directed so the later success event sends this pid to the page.
     */
    public void onEvent(ReplyFloorEvent event) {

        if (!event.getTag().equals(viewKey))
            return;


        if (forumId == 0) {
            Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ScreenUtil.checkCanPublish(mContext, 3)) {
            return;
        }
        Intent intent = new Intent(this, PostPublicActivity.class);
        intent.putExtra("t_id", threadId);
        intent.putExtra("p_id", "" + event.getPid());
        intent.putExtra("fid", "" + forumId);
        intent.putExtra("replyId", Integer.toString(authorId));
        intent.putExtra("r_Id", event.getReplyUserId());
        intent.putExtra("r_Name", event.getReplyUserName());
        intent.putExtra("r_hint_Name", event.getHintName());
        intent.putExtra("threadtitle", threadTitle);
        startActivity(intent);

        replyToReply = true;
        replyTargetId = event.getPid();


    }

    /**
     * Stores the page's sort and filter choice and mirrors it into the share dialog; nothing
     * reloads until the next load.
     */
    public void onEvent(ForumSortEvent event) {
        if (!event.getTag().equals(viewKey))
            return;
        sortMode = event.getSortMode();
        sortType = event.getSortType();
        filterType = event.getFilterType();

        shareDialog.updateOptions(sortMode, filterType);
    }

    @Override
    public void onBackPressed() {

        if (goToMain) {
            backToMain();
        } else {
            finish();
        }

    }


    /**
     * Builds a share helper from the current share fields and a bitmap of the page. Platforms 1 to
     * 5 use the helper's five share methods in turn, 6 shares to the app's recent list, and any
     * other value reports an error to shareCallbackName when one is set.
     */
    public void onEvent(OpenShareEvent event) {
        if (!event.getTag().equals(viewKey)) {
            return;
        }

        LogUtil.d("PostActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        ShareHelper helper = new ShareHelper(mContext, "" + threadId, "" + threadTitle, "" + shareLink, "" + shareContent, "" + shareImage, 0, shareSource, wxParams);
        helper.setBitmap(webView.getDrawingCache());
        switch (event.getPlatform()) {
            case 1:
                helper.shareToWechatMoments();
                break;
            case 2:
                helper.shareToWechat();
                break;
            case 3:
                helper.shareToWeibo();
                break;
            case 4:
                helper.shareToQQ();
                break;
            case 5:
                helper.shareToQZone();
                break;
            case 6:
                ShareEntity shareEntity = new ShareEntity("" + threadId, "" + threadTitle, "" + shareLink, "" + shareContent, "" + shareImage, 0, shareSource, directUrl);
                IntentNavigator.shareToRecent(mContext, shareEntity);
                break;
            default:
                if (!StringUtils.isEmpty(shareCallbackName)) {
                    JSONObject object = new JSONObject();
                    object.put("error", "" + "分享平台错误，platforum:0不存在");
                    FunctionCallback.callBack(webView, 0, object.toString(), shareCallbackName);
                }
                break;
        }

    }


    /**
     * Overwrites the share fields with page-supplied values, including threadTitle, which later
     * reply intents also use, plus the callback name, direct URL, share source and extra params.
     */
    public void onEvent(SetShareInfoEvent event) {
        if (!event.getTag().equals(viewKey)) {
            return;
        }

        threadTitle = "" + event.getTitle();
        shareLink = "" + event.getLink();
        shareImage = "" + event.getImage();
        shareContent = "" + event.getContent();

        shareCallbackEnabled = event.isCallbackEnabled();
        shareCallbackName = event.getCallbackName();
        directUrl = event.getDirect();
        shareSource = event.getShareSource();
        wxParams = event.getWxParams();

        LogUtil.d("PostActivity", "QfH5_SetShareInfoEvent===>threadTitle: " + threadTitle + "; shareLink : " + shareLink + ": sahreimg: " + shareImage + "; sharecontent: " + shareContent);

    }

    /**
     * No viewKey check. Results are reported only when a callback name exists and callbacks are
     * enabled, 500 ms later on the view's queue, with status 1 and the share type.
     */
    public void onEvent(final ShareSuccessEvent event) {

        if (StringUtils.isEmpty(shareCallbackName)) {
            return;
        }

        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        LogUtil.d("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject object = new JSONObject();
                        object.put("type", event.getType());
                        if (shareCallbackEnabled) {
                            FunctionCallback.callBack(webView, 1, object.toString(), shareCallbackName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Failure counterpart: status 0 and {"error": reason}, 500 ms later and only when callbacks
     * are enabled.
     */
    public void onEvent(final ShareFailedEvent event) {

        if (StringUtils.isEmpty(shareCallbackName)) {
            return;
        }

        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                    JSONObject object = new JSONObject();
                    object.put("error", "" + event.getReason());
                    if (shareCallbackEnabled) {
                        FunctionCallback.callBack(webView, 0, object.toString(), shareCallbackName);
                    }
                }
            }, 500);
        }
    }

    /**
     * Only type 2 applies: hide 1 hides share and collect, any other value shows them.
     */
    public void onEvent(HideShareEvent event) {

        if (!event.getTag().equals(viewKey)) {
            return;
        }

        if (event.getType() == 2) {
            if (event.getHide() == 1) {
                icon_share.setVisibility(View.GONE);
                rlCollect.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
                rlCollect.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Ignored until the share dialog exists; hide 1 clears its selection and other values refresh
     * it.
     */
    public void onEvent(SetSharableEvent event) {

        if (!event.getTag().equals(viewKey)) {
            return;
        }

        LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        if (shareDialog == null) {
            return;
        }
        if (event.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide");
            shareDialog.clearSelection();
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>show");
            shareDialog.refreshSelection();
        }

    }


    /**
     * Ignored until the share dialog exists; hide 1 calls updateShareItems and other values call
     * onDestroyItems.
     */
    public void onEvent(OutOpenEvent event) {

        if (!event.getTag().equals(viewKey)) {
            return;
        }

        LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        if (shareDialog == null) {
            return;
        }
        if (event.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.updateShareItems();
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.onDestroyItems();
        }

    }

    /**
     * The page asks to close this screen; jump_main 1 also starts the main tab screen in a new
     * task first.
     */
    public void onEvent(JsCloseEvent event) {

        if (!event.getTag().equals(viewKey)) {
            return;
        }

        if (event.getJumpMain() == 1) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Only source 1 is handled. Status 1 with reward type 4 reports at once with order_id 0, cash
     * 0, the gold and a description that falls back to "". Reward type 3 only stores id, amount
     * and description for PayCallbackEvent. Status 2 reports the error with status 2.
     */
    public void onEvent(PaiPostStats event) {

        if (!event.getTag().equals(viewKey)) {
            return;
        }

        if (event.getSource() != 1) {
            return;
        }
        if (event.getStatus() == 1) {
            if (event.getRewardType() == 4) {
                try {
                    String content = event.getRewardInfo().getContent();
                    if (StringUtils.isEmpty(content)) {
                        content = event.getRewardInfo().getContent();
                        if (StringUtils.isEmpty(content)) {
                            content = "";
                        }
                    }
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("order_id", 0);
                    dataJson.put("cash", 0);
                    dataJson.put("gold", event.getGold());
                    dataJson.put("desc", content);
                    FunctionCallback.callBack(webView, 1, dataJson.toString(), event.getCallbackName());


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (event.getRewardType() == 3) {
                rewardId = event.getRewardId();
                rewardAmount = event.getGold();
                rewardDesc = event.getDesc();
            }

        } else if (event.getStatus() == 2) {
            JSONObject object = new JSONObject();
            object.put("error", "" + event.getErrorMsg());
            FunctionCallback.callBack(webView, 2, object.toString(), event.getCallbackName());
        }
    }

    public void onEvent(RedPacketJsEvent event) {

        try {
            List<RedPacketJsEntity> redPackets = event.getRedPackets();
            for (RedPacketJsEntity redPacketJsEntity : redPackets) {
                redPacketJsEntity.setScheme(ScreenUtil.getString(R.string.app_name_pinyin) + "://thread/?tid=" + threadId);
            }

            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(redPackets).toString(), event.getCallbackName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Remembers which page callback receives local post upload results.
     */
    public void onEvent(PaiCallbackEvent event) {
        if (!viewKey.equals(event.getTag())) {
            return;
        }
        paiSuccessCallback = event.getCallbackName();
    }

    /**
     * 本地圈发布成功EventBus处理
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        // Without a registered callback the event is ignored; otherwise the page gets status 1
        // with the new sid and the current uid.
        if (TextUtils.isEmpty(paiSuccessCallback)) {
            return;
        }

        String sid = "" + event.getSid();
        String uid = "" + UserManager.getInstance().getUid2();

        JSONObject object = new JSONObject();
        object.put("sid", sid);
        object.put("uid", uid);

        FunctionCallback.callBack(webView, 1, object.toString(), paiSuccessCallback);
        LogUtil.d("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * 本地圈发布失败EventBus处理
     */
    public void onEvent(UploadPaiFailedEvent event) {
        // Sends status 0 with an error built from the pai_name resource.
        if (TextUtils.isEmpty(paiSuccessCallback)) {
            return;
        }
        JSONObject object = new JSONObject();
        String error = mContext.getString(R.string.pai_name) + "发布失败";
        object.put("error", "" + error);

        FunctionCallback.callBack(webView, 0, object.toJSONString(), paiSuccessCallback);
        LogUtil.d("UploadPaiFailedEvent", "本地圈发布失败");
    }

    public void onEvent(UploadForumFailedEvent event) {
        // Thread post failures go to forumCallback with status 2.
        if (TextUtils.isEmpty(forumCallback)) {
            return;
        }

        JSONObject object = new JSONObject();
        object.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, object.toString(), forumCallback);
        LogUtil.d("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * 论坛发布成功EventBus处理
     *
     * @param event
     */
    public void onEvent(UploadPublishForumSuccessEvent event) {
        // Sends status 1 with the new thread's tid, fid, title and the current uid to
        // forumCallback.
        if (TextUtils.isEmpty(forumCallback)) {
            return;
        }

        String tid = "" + event.getTid();
        String fid = "" + event.getFid();
        String title = "" + event.getTitle();
        String uid = "" + UserManager.getInstance().getUid2();

        JSONObject object = new JSONObject();
        object.put("tid", tid);
        object.put("fid", fid);
        object.put("title", title);
        object.put("uid", uid);

        FunctionCallback.callBack(webView, 1, object.toString(), forumCallback);
        LogUtil.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }


    /**
     * 新开一个Webview请求回调
     */
    public void onEvent(JsNewWebviewEvent event) {


        LogUtil.d("QfH5_jumpNewWebviewEvent", "收到QfH5_jumpNewWebviewEvent 回调");

        // Concatenation turns a null name into "null", so only an empty name stops here; the
        // callback then gets status 1 with empty data.
        String callbackName = "" + event.getCallbackName();
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        FunctionCallback.callBack(webView, 1, "", event.getCallbackName());

    }

    public void onEvent(ForumCallbackEvent event) {
        if (!viewKey.equals(event.getTag())) {
            return;
        }
        forumCallback = event.getCallbackName();
    }

    /**
     * 礼物赠送结果处理
     *
     * @param event
     */
    public void onEvent(GiftItem event) {
        // The tag is compared against the event's source type. A gift count of 1 reports status 1
        // with order id, gift name and count to the callback named by the label; other counts
        // report status 0 with an empty object.
        if (!viewKey.equals(event.getSourceType())) {
            return;
        }

        JSONObject object = new JSONObject();

        if (event.getGiftCount() == 1) {
            object.put("order_id", event.getGiftType());
            object.put("name", event.getDisplay().getGiftName());
            object.put("num", event.getDisplay().getGiftCount());

            FunctionCallback.callBack(webView, 1, object.toString(), event.getLabel());
            LogUtil.info("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, object.toString(), event.getLabel());
            LogUtil.info("赠送礼物失败");
        }
    }

    /**
     * Both red packet target events reload the thread only when they target a post whose id
     * matches this thread, so packet status and icons refresh.
     */
    public void onEvent(RedPacketTarget event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                && threadId.equals(Integer.toString(event.getTargetId()))) {
            loadBaseSetting();
        }
    }

    public void onEvent(RedPacketTargetEvent event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                && threadId.equals(Integer.toString(event.getTargetId()))) {
            loadBaseSetting();
        }
    }

    public void getAuthorId() {

    }

    /**
     * Sends the requested collect action for the thread. On ret 0 the new state comes from
     * flipping collectState, not from isCollect; the share entity, share dialog list, icon and
     * toast follow. progressDialog must already exist because onBefore shows it.
     */
    private void requestCollect(int tid, final int isCollect) {

        likeRequest.setThreadCollect(tid, isCollect, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                onCollectSuccess(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();

            }

            @Override
            public void onAfter() {
                super.onAfter();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            public void onCollectSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);


                if (response.getRet() == 0) {
                    if (collectState == 0) {
                        collectState = 1;
                        if (shareEntity != null) {
                            shareEntity.setIsCollect(1);
                        }
                        if (shareDialog != null) {
                            shareDialog.updateForumList();
                        }
                        imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                        Toast.makeText(X5PostActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        collectState = 0;
                        if (shareEntity != null) {
                            shareEntity.setIsCollect(0);
                        }
                        if (shareDialog != null) {
                            shareDialog.updateForumList();
                        }
                        imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                        Toast.makeText(X5PostActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Resumes web timers and turns JavaScript back on, undoing onPause and onStop.
        if (webView != null) {
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        // JavaScript and script-opened windows are switched off while the screen is not visible.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses the web view's timers while the activity is paused; onResume resumes them.
            webView.pauseTimers();
        }
    }

    /**
     * Saves the scroll offset while the web view still exists, clears selected images, leaves the
     * bus, removes the decor views, detaches two JavaScript interfaces, destroys the web view, and
     * removes pending handler work. Any exception is logged so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {

        try {
            saveViewState();
            MyApplication.removemSeletedImg();
            MyApplication.getBus().unregister(this);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();

            if (webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
            }

            if (webView != null) {
                webView.destroy();
            }
            if (webView != null) {
                rel_root.removeView(webView);
            }

            handler.removeCallbacksAndMessages(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Stores the current web scroll offset for this thread, creating the record the first time and
     * updating it afterwards. Integer.parseInt requires a numeric thread id.
     */
    private void saveViewState() {
        ForumViewStateEntity entity = DraftService.getViewState(Integer.parseInt(threadId));
        if (entity == null) {
            int freeHeight = webView.getWebScrollY();
            DraftService.saveViewState(Integer.parseInt(threadId), freeHeight, 1);
        } else {
            entity.setScrollY(webView.getWebScrollY());
            entity.save();
        }
    }

    private int getSavedScrollY() {
        ForumViewStateEntity entity = DraftService.getViewState(Integer.parseInt(threadId));
        return entity == null ? 0 : entity.getScrollY();
    }

    /**
     * Page-requested share menu; failures while building the share data are logged and ignored.
     */
    public void onEvent(ShowShareMenuEvent event) {

        if (!event.getTag().equals(viewKey)) {
            return;
        }

        try {
            showShareDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
