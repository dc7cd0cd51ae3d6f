/*
 * Shows one forum thread as server-rendered HTML in a video-capable WebView, with a native toolbar
 * and bottom bar for like, collect, share, reply and page jumps. init reads the thread id from a
 * deep link or from intent extras. If the id is set, initViews wires the native controls,
 * initWebView configures the WebView, and the load chain starts. loadBaseSettings fetches base
 * settings first only when a token or the cookie domain list is missing; after that,
 * loadPostContent loads the HTML and copies the thread params into fields that the buttons, share
 * dialog and badges read. Later, events on the application bus drive the page. Most handlers drop
 * events whose tag differs from requestTag, then answer the page through named JavaScript
 * callbacks. The scroll position is saved per thread through DraftService and restored once after
 * the first page finish.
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
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.PlateListPagerAdapter;
import com.melveto.forum.activity.Forum.adapter.PostAlbumAdapter;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.activity.WebviewActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.emoji.model.EmojiItem;
import com.melveto.forum.event.GridConfig;
import com.melveto.forum.event.KeyValueHolder;
import com.melveto.forum.event.RedPacketTarget;
import com.melveto.forum.event.ReservedModelTwo;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.TextInfo;
import com.melveto.forum.bean.BlankBean;
import com.melveto.forum.bean.CodeLabel;
import com.melveto.forum.bean.ContactAddress;
import com.melveto.forum.bean.DetailBean;
import com.melveto.forum.bean.EmptyGroupBean;
import com.melveto.forum.event.forum.ForumReplySuccessEvent;
import com.melveto.forum.bean.MessageBean;
import com.melveto.forum.event.forum.PageChangeEvent;
import com.melveto.forum.event.forum.ReportEvent;
import com.melveto.forum.event.forum.TotalPageEvent;
import com.melveto.forum.bean.TypeBean;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.event.list.RedPacketListData;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.event.packet.RedPacketTargetEvent;
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.event.reward.PaiPostStats;
import com.melveto.forum.event.webevent.BindMobileEvent;
import com.melveto.forum.event.webevent.CloseEvent2;
import com.melveto.forum.event.webevent.ForumCallbackEvent;
import com.melveto.forum.event.webevent.ForumSuccessEvent;
import com.melveto.forum.event.webevent.HideMenuEvent;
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
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.ViewHistoryItemEntity;
import com.melveto.forum.entity.forum.ForumShareEntity;
import com.melveto.forum.entity.forum.ForumViewStateEntity;
import com.melveto.forum.entity.forum.PostStringEntity;
import com.melveto.forum.entity.gift.GiftSourceEntity;
import com.melveto.forum.entity.home.BaseSettingEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.js.AndroidJsUtil;
import com.melveto.forum.js.FunctionCallback;
import com.melveto.forum.js.WapAppInterface;
import com.melveto.forum.js.WebAppInterface;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.request.ThreadDetailApi;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.scanner.util.Base64Util;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ConfigManager;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ShareHelper;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.webviewvideo.VideoEnabledChromeClient;
import com.melveto.forum.webviewvideo.VideoEnabledWebView;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;
import com.melveto.forum.wedgit.dialog.JumpPageDialog;
import com.melveto.forum.wedgit.dialog.PagePopupWindow;
import com.melveto.forum.wedgit.dialog.PhotoDialog;
import com.melveto.forum.wedgit.dialog.RewardDialog;
import com.melveto.forum.wedgit.dialog.gift.GiftDialog;
import com.melveto.forum.wedgit.share.ForumShareDialog;
import com.qianfan.DisplayRules;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Many fields below are read by several listeners and bus handlers, so a value set by one load is
 * what the next button tap or page callback sees.
 */
public class SystemPostActivity extends BaseActivity {
	/**
	 * onActivityResult uses this request code to refresh the album adapter from the global
	 * selected-image list, the same as code 720.
	 */
	public static final int REQUEST_CODE_PHOTO = 520;
	@BindView(R.id.tool_bar)
	Toolbar toolbar;
	@BindView(R.id.post_share)
	RelativeLayout post_share;
	@BindView(R.id.post_comment)
	RelativeLayout post_comment;
	/**
	 * Not bound by annotation. initViews looks up R.id.imv_like for it, the same id bound to
	 * imvLike, so both fields refer to one view.
	 */
	ImageView likeIcon;
	@BindView(R.id.post_zan_num)
	TextView post_zan_num;
	@BindView(R.id.tv_reply_num)
	TextView tv_reply_num;
	@BindView(R.id.ll_bottom)
	LinearLayout ll_bottom;
	@BindView(R.id.icon_share)
	RelativeLayout icon_share;
	@BindView(R.id.rl_collect)
	RelativeLayout rlCollect;
	@BindView(R.id.imv_collect)
	ImageView imvCollect;
	@BindView(R.id.rl_forum_detail_like)
	RelativeLayout rl_forum_detail_like;
	/**
	 * One dialog field is shared by collect and follow. The caller or onBefore creates and shows
	 * it, and onAfter dismisses it on the UI thread unless the activity is finishing.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Stays 0 until loadPostContent copies the server params. Share, reply and report actions
	 * treat 0 as "still loading" and show a toast instead of acting.
	 */
	private int forumId;
	/**
	 * 1 when the current user has liked the thread, 0 when not. sendLike sends the opposite value
	 * and flips this field only after the server returns ret 0.
	 */
	private int isLiked;
	/**
	 * 1 when collected, 0 when not. The collect button reads it to choose between collect and
	 * uncollect, and toggleCollect flips it on success.
	 */
	private int isFavorite;

	private PlateListPagerAdapter pagerAdapter;
	private StaggeredGridLayoutManager layoutManager;
	private PostAlbumAdapter albumAdapter;

	private ForumShareDialog shareDialog;
	/**
	 * Rebuilt on every showShareDialog call from the current share fields, so changes made by
	 * SetShareInfoEvent appear the next time the dialog opens.
	 */
	private ForumShareEntity shareEntity;
	/**
	 * The thread author's uid from the server params. Replies, gifts, likes and follows are
	 * addressed to this id.
	 */
	private int authorId;

	/**
	 * Null until init runs. It becomes an empty string when the deep-link parse throws, and then
	 * no views, WebView setup or bus registration take place.
	 */
	private String threadId = null;
	/**
	 * "0" means the page is not positioned at a particular reply. The comment button and page
	 * selection both rely on this value.
	 */
	private String replyId = "0";
	private String threadTitle;
	private String replyCount;
	private String shareLink;
	private String shareImage;
	private String shareContent;
	/**
	 * Passed through to ShareHelper, ShareEntity and ForumShareEntity. Only SetShareInfoEvent
	 * changes it from its default of 0.
	 */
	private int shareSource;
	/**
	 * Comes from the server params and may be replaced by SetShareInfoEvent. It is handed to the
	 * share entities unchanged.
	 */
	private String directUrl;
	/**
	 * Set by ContactAddress when the user replies to a specific floor. ForumReplySuccessEvent uses
	 * it as the pid only while replyToMain is true.
	 */
	private String replyTargetId = "";
	private String replyTargetName = "";
	// 积分打赏参数相关start
	private int rewardId; // 打赏操作的SignaId
	/**
	 * Stored by PaiPostStats when the comment count is 3. ShareInfo later echoes rewardAmount and
	 * rewardSign to the page once its total matches rewardId.
	 */
	private float rewardAmount; //打赏金额
	private String rewardSign; //打赏标识
	/**
	 * Copied from the server params and passed to ForumShareEntity, where the share dialog decides
	 * what to offer.
	 */
	private int canDelete;
	// 积分打赏参数相关end
	private int packageId = 0; //现金红包id
	/**
	 * loadPostContent branches on this value to show the red-packet icon, the empty icon, or
	 * nothing.
	 */
	private int packageStatus = 0; //现金红包状态 0：不存在 1：可领取 2：已被领取完
	@BindView(R.id.rl_red_packet)
	RelativeLayout rlRedPacket;
	@BindView(R.id.imv_red_packet)
	ImageView imvRedPacket;
	@BindView(R.id.rl_red_packet_hint)
	RelativeLayout rlRedPacketHint;

	/**
	 * Used only for the follow and unfollow request in onEvent(CodeLabel).
	 */
	private ForumApi3<SimpleReplyEntity> commentRequest = new ForumApi3<>();
	/**
	 * Sends both like toggles and collect toggles.
	 */
	private ThreadApi<SimpleReplyEntity> likeRequest = new ThreadApi<>();
	/**
	 * Shared guard for like and follow. onBefore sets it and onAfter clears it, so while either
	 * request is in flight a second like or follow returns early.
	 */
	private boolean requestInProgress = false;
	/**
	 * Chooses the pid in ForumReplySuccessEvent. ContactAddress sets it to true for a floor reply,
	 * and the write buttons set it to false so the reply goes to the thread with pid "0".
	 */
	private boolean replyToMain = true;
    private boolean shouldNotify = false;
    /**
     * True when a deep link opened this activity as the task root, or when the caller passed
     * "isGoToMain". onBackPressed then goes to the main screen instead of finishing plainly.
     */
    private boolean goToMainOnExit = false;
    /**
     * A one-shot request to jump to the replies. It comes from the "toComment" extra or a comment
     * tap, and both loadPostContent and onPageFinished read it and clear it.
     */
    private boolean scrollToComment = false;
    /**
     * Makes the full-screen loading view appear only for the first content request. Later reloads
     * rely on the progress bar and the pull-to-refresh header.
     */
    private boolean isFirstLoad = true;
    /**
     * Limits the saved scroll restore in onPageFinished to one time per activity instance, so
     * refreshes and page jumps do not scroll again.
     */
    private boolean needScrollRestore = true;
    /**
     * False between onPageStarted and onPageFinished. The share icon is disabled for the same
     * span.
     */
    private boolean pageLoaded = false;

	/**
	 * orderType, sortType and filterType go to the detail request as strings. resetPageParams
	 * restores them to 0, 2 and 0.
	 */
	private int orderType = 0;
	private int sortType = 2;
	private int filterType = 0;
	/**
	 * A 1-based page number. It can come from the "target_page" extra, the page popup, the jump
	 * dialog or PageChangeEvent.
	 */
	private int currentPage = 1;
	/**
	 * Recomputed from the reply count at 10 per page, or taken directly from TotalPageEvent. The
	 * jump dialog rejects any target above it.
	 */
	private int totalPages = 1;
	/**
	 * Read from the "point" extra and sent with the detail request unchanged.
	 */
	private int pointArg = 0;
  private boolean isNeedToSetNull = true;  // 用于判断让不让filePathCallback.onReceiveValue(null);赋值为null
	/**
	 * Set when the comment button scrolls the page through JavaScript, so onProgressChanged stops
	 * moving the progress bar from then on.
	 */
	private boolean suppressProgress = false;
	/**
	 * Makes the red-packet hint show at most once per activity instance, even though every reload
	 * re-evaluates packageStatus.
	 */
	private boolean redPacketHintShown = false;
	@BindView(R.id.imv_share_new)
	ImageView imvShareNew;
	/**
	 * Created with the activity on the main thread, so its delayed runnables touch views safely.
	 * onDestroy removes all pending callbacks.
	 */
	private Handler handler = new Handler();
	private JumpPageDialog pageJumpDialog;
	private ImageLongClickDialog imageActionDialog;
  /**
   * Built as the current time in milliseconds followed by threadId, for example "1700000000000"
   * plus "123". It is set as the WebView tag, and most bus handlers compare against it so that
   * events from another instance of this screen are ignored.
   */
  private String requestTag;

	private String replyContent;
	/**
	 * Set by PaiCallbackEvent. The upload success and failure events answer the page through this
	 * JavaScript function name and do nothing while it is empty.
	 */
	private String paiCallbackName;
	/**
	 * Set by ForumCallbackEvent and used by ForumPublishDraft and LimitHolder to report the
	 * publish result to the page.
	 */
	private String forumCallbackName;

	@BindView(R.id.rel_root)
	LinearLayout rel_root;
	@BindView(R.id.cover)
	View cover;
	@BindView(R.id.tv_page)
	TextView tvPage;
	private PagePopupWindow pagePickerPopup;
	@BindView(R.id.rotate_header_web_view_frame)
	PtrClassicFrameLayout rotate_header_web_view_frame;
	@BindView(R.id.progressbar)
	ProgressBar progressbar;
	@BindView(R.id.ll_novideo)
	LinearLayout ll_novideo;
	@BindView(R.id.video_fullView)
	FrameLayout video_fullView;
	@BindView(R.id.lin_poi_detail_bottom)
	LinearLayout linBottom;

	private PhotoDialog photoDialog;
	/**
	 * The WebView's pending file-chooser callback. It must receive exactly one onReceiveValue
	 * call: the cancel button, the dialog dismiss, onActivityResult or the next onShowFileChooser
	 * answers it and then clears it.
	 */
	private ValueCallback<Uri[]> filePathCallback;

	private FeedApi<BaseSettingEntity> settingRequest;
	/**
	 * Static, so one request object is created lazily and reused by every instance of this
	 * activity.
	 */
	private static ThreadDetailApi<PostStringEntity> postRequest;
  private  VideoChromeClient videoChromeClient;
  VideoEnabledWebView webView;



  @BindView(R.id.img_write_comment)
	ImageView imgWriteComment;

	@BindView(R.id.imv_comment)
	ImageView imvComment;
	@BindView(R.id.imv_like)
	ImageView imvLike;
	@Override
	protected void setWindowFeatures() {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_systempost);
		ButterKnife.bind(this);
		rewardDialog = new RewardDialog();
		imageActionDialog = new ImageLongClickDialog(mContext);

	// Deep links carry "tid" and "replyid" as query parameters. Other launches pass "tid",
	// "reply_id", "target_page", "point" and "toComment" as extras.
	if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				try {
					// When the link started a new task, no screen lies behind this one, so back
					// navigation must go to the main screen.
					if (this.isTaskRoot()){
						goToMainOnExit = true;
					}else {
						goToMainOnExit = false;
					}
					threadId = uri.getQueryParameter("tid") + "";

					replyId = uri.getQueryParameter("replyid") + "";
				} catch (Exception e) {
					e.printStackTrace();
					threadId = "";
				}
			}
		} else {

			try {
				// getExtras can return null. The resulting exception is caught and leaves the
				// field defaults in place, including threadId as null, which skips setup below.
				threadId = getIntent().getExtras().getString("tid", "")+"";
				replyId = getIntent().getExtras().getString("reply_id", "0")+"";
				currentPage = getIntent().getExtras().getInt("target_page", 1);
				pointArg = getIntent().getExtras().getInt("point", 0);
				scrollToComment = getIntent().getExtras().getBoolean("toComment", false);
				LogUtil.d("reply_id",  ""+replyId);
                LogUtil.d("reply_id", "reply_id==>" + replyId);
				 goToMainOnExit = getIntent().getBooleanExtra("isGoToMain", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Looked up before the id check, so onResume, onPause and onDestroy can still reach the
		// view when setup was skipped.
		webView = (VideoEnabledWebView) findViewById(R.id.webview);

		if (!StringUtils.isEmpty(threadId)) {
          // Must be set before initWebView, which stores it as the WebView tag, and before any bus
          // event arrives.
          requestTag = System.currentTimeMillis() + threadId;
          initViews();
          initWebView();
		}
	}
	/**
	 * Built lazily on the first file chooser request. The listener and the dismiss handler share
	 * isNeedToSetNull to decide who answers filePathCallback.
	 */
	private void initPhotoDialog() {
        photoDialog = new PhotoDialog(mContext);
		photoDialog.setListener(new PhotoDialog.PhotoListener() {
			@Override
			public void onCameraClick(View v) {
              // Cleared before dismiss so the dismiss listener leaves the callback pending. The
              // captured file then comes back through onActivityResult with request code 3.
              isNeedToSetNull = false;
				Intent intent = new Intent(SystemPostActivity.this, RecordVideoActivity.class);
				intent.putExtra("is_record_video", false);
				intent.putExtra("type_webview", 1);
				startActivityForResult(intent, 3);
                photoDialog.dismiss();

			}
			@Override
			public void onAlbumClick(View v) {
              isNeedToSetNull = false;
				Intent intent = new Intent(SystemPostActivity.this, PhotoActivity.class);
				intent.putExtra("show_take_photo", false);
				intent.putExtra("PHOTO_NUM", 1);
				// Request code 2 picks one image from the album. onActivityResult reads it from
				// the global selected-image list and compresses it.
				startActivityForResult(intent, 2);
                photoDialog.dismiss();

			}
			@Override
			public void onCancelClick(View v) {
              isNeedToSetNull = false;
              // A cancel answers the chooser with null directly, because isNeedToSetNull was just
              // cleared and the dismiss listener will skip it.
              if (filePathCallback != null) {
                  filePathCallback.onReceiveValue(null);
                  filePathCallback = null;
              }
                photoDialog.dismiss();
			}
		});
		photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {

                // Runs on every dismiss, including after the camera or album button. For back or
                // outside taps, isNeedToSetNull is still true and the pending chooser gets null.
                Log.e("setOnDismissListener","isNeedToSetNull:"+isNeedToSetNull);
				// 如果进行了拍照和拍视频回调，或者读取本地图片上传图片，不要赋值为null
				if (filePathCallback != null && isNeedToSetNull) {
					// 执行文件选择失败的回调
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				}
			}
		});

	}

	/**
	 * Configures the WebView and then starts the content load. Cookies, the user agent, JavaScript
	 * bridges and both clients must be in place before loadBaseSettings leads to
	 * loadDataWithBaseURL.
	 */
	private void initWebView() {

      // Remote debugging is turned on only when the application flag asks for it and the API level
      // is KitKat or later.
      if (MyApplication.getInstance().isWebViewDebug() &&
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        WebView.setWebContentsDebuggingEnabled(true);
      }
      // The tag is set first, then login cookies are copied into the WebView cookie store for the
      // site domain. The leading dot makes the cookies apply to subdomains too.
      webView.setTag(requestTag);
		// 同步cookie
      SystemCookieUtil.syncBBSCookie(this,
	    "." + ScreenUtil.getString(R.string.site_domain), webView);
		WebSettings settings = webView.getSettings();
		LogUtil.d("initWebview","系统UA==》" + settings.getUserAgentString());
		LogUtil.d("initWebview","设置的UA==》" + AppConstants.userAgentFull);
		// Appends the app's full agent string to the system one, separated by "; ", so the server
		// can tell in-app requests apart while the system tokens stay intact.
		settings.setUserAgentString(settings.getUserAgentString()+"; "+AppConstants.userAgentFull);
		LogUtil.d("initWebview", "最终UA=》"+settings.getUserAgentString());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Enable Mixed Content
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The saved font scale becomes a percentage. A stored 1.2f gives text zoom 120, and the
		// default 1.0f gives 100.
		settings.setTextZoom((int)(AppPrefs.getInstance().getFloat("font", 1.0f) * 100));
		settings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// File URLs may not read other files or cross origins. General file access stays on.
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Every resource is fetched from the network rather than the HTTP cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// showShareDialog and OpenShareEvent2 read getDrawingCache() as the share bitmap, which
		// requires the drawing cache to be on.
		webView.setDrawingCacheEnabled(true);

        // Three bridge objects are exposed to page script under fixed names. QFNew and QFH5 get
        // identical WebAppInterface instances bound to this thread id, so either name can be used.
        webView.addJavascriptInterface(new WebAppInterface(SystemPostActivity.this, webView, false, threadId), "QFNew");
        webView.addJavascriptInterface(new WebAppInterface(SystemPostActivity.this, webView, false, threadId), "QFH5");
        webView.addJavascriptInterface(new WapAppInterface(SystemPostActivity.this, webView), "QFNewPost");

        // Both override variants route links the same way, and both return true, so the WebView
        // itself never navigates away from the rendered thread.
        webView.setWebViewClient(new WebViewClient() {

            // The String variant is used on API levels without the WebResourceRequest overload.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                LogUtil.d("bbbbb", s + "");

                // tel links open the dialer with the number filled in, without placing the call.
                if (s.startsWith("tel:")) {
                    Uri uri = Uri.parse(s);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);

                } else if (s.startsWith(getString(R.string.app_name_pinyin))){
                    // Links in the app's own scheme are opened only when some activity can resolve
                    // them. Otherwise they are dropped silently.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (!s.startsWith("http") && !s.startsWith("https")) {
                  // Any other non-http scheme produces a toast naming the unsupported URL.
                  try {
                    if (!StringUtils.isEmpty(s)) {
                      Toast.makeText(mContext, "暂不支持当前Url类型==>" + s, Toast.LENGTH_SHORT).show();
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
                else {
                    // http and https links open in a separate WebviewActivity. NEW_TASK is added
                    // because the start goes through mContext rather than the activity.
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", ""+s);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                return true;
            }


            // The request-based overload. Its branches mirror the String version line for line, so
            // a change to one must be copied to the other.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final WebResourceRequest webResourceRequest) {
              LogUtil.d("aaaa", webResourceRequest.getUrl().toString()+"");

                String uri = webResourceRequest.getUrl().toString();

                if (uri.startsWith("tel:")) {
                    Uri uri1 = Uri.parse(uri);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri1);
                    startActivity(intent);

                } else if (uri.startsWith(getString(R.string.app_name_pinyin))){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (!uri.startsWith("http") && !uri.startsWith("https")) {
                  try {
                    if (!StringUtils.isEmpty(uri)) {
                      Toast.makeText(mContext, "暂不支持当前Url类型==>" + uri, Toast.LENGTH_SHORT).show();
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
                else {
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", ""+uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                // shouldInterceptRequest runs on a WebView worker thread, so the per-URL cookie
                // sync is posted to the UI thread. This overload acts only below Lollipop, and the
                // request overload covers Lollipop and later.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, url + "", webView);
                        }
                    });

                }
                // Returning the superclass result, which does not replace the response, lets the
                // WebView load the resource normally after the sync is queued.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                LogUtil.d("shouldInterceptRequest2","执行了shouldInterceptRequest2");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The URL is copied into a final local so the posted runnable can sync cookies
                    // for exactly the resource being requested.
                    final String url = request.getUrl().toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, url, webView);
                        }
                    });
                }

                return super.shouldInterceptRequest(view, request);
            }

            // Any certificate error cancels the load, so the failing resource or page is not
            // shown.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                try {
                    // The share icon stays disabled while a page loads, so the share dialog cannot
                    // be built from a half-rendered drawing cache.
                    pageLoaded = false;
                    if (icon_share != null) {
                        icon_share.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView w, String s) {
                super.onPageFinished(w, s);
                try {
                    // The helper scripts are injected first. The page hooks are called only if
                    // defined, and the typeof guards keep pages without these functions from
                    // raising script errors.
                    FunctionCallback.loadJavaScript(w, AndroidJsUtil.getAndroidWapJs(mContext));
                    FunctionCallback.loadJavaScript(w, AndroidJsUtil.getAndroidJs(mContext));
                    FunctionCallback.loadJavaScript(w, "if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}");
                    FunctionCallback.loadJavaScript(w, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                    // Ends the pull-to-refresh animation here as well as in onProgressChanged,
                    // whichever comes first.
                    rotate_header_web_view_frame.refreshComplete();
                    pageLoaded = true;
                        icon_share.setEnabled(true);

                    // Jumps to the replies once when a comment request is still pending at page
                    // finish.
                    if (scrollToComment) {
                        scrollToComment = false;
                        FunctionCallback.loadJavaScript(w, "if(typeof(client_view_reply) != \"undefined\"){client_view_reply();}");
                    }
                    // The saved scroll for this thread, or 0 when none is stored. It is applied
                    // with scrollBy only on the first finish, controlled by needScrollRestore.
                    int scrollY = getSavedScrollY();

                    LogUtil.print("webview scrollY:" + scrollY);
                    if (needScrollRestore) {
                          w.scrollBy(0, scrollY);
                        needScrollRestore = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The chrome client gets the normal content container and the full-screen video container,
        // so full-screen video can swap between them.
        videoChromeClient = new VideoChromeClient(ll_novideo, video_fullView, null,
				webView);
        webView.setWebChromeClient(videoChromeClient);

		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				WebView.HitTestResult hr = webView.getHitTestResult();
				LogUtil.print("长按事件触发,type=====>" + hr.getType() + "extra=====>" + hr.getExtra());
				// A long press on an image or an image link opens the image action dialog with the
				// image URL from the hit test. Returning false keeps the WebView's default
				// long-press handling.
				if (hr.getType() == WebView.HitTestResult.IMAGE_TYPE ||
						hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					imageActionDialog.showImageUrl(hr.getExtra());
                }
                return false;
            }
        });

	  // Called last, so the HTML load starts only after the clients and bridges are attached.
	  loadBaseSettings();

	}

	/**
	 * Entry point for every load and reload. Settings are fetched only when the third-party token,
	 * the wap token or the allowed cookie domains are missing; otherwise it goes straight to
	 * loadPostContent.
	 */
	private void loadBaseSettings() {
      if (TextUtils.isEmpty(BaseSettingManager.getInstance().getThirdAppToken()) ||
          TextUtils.isEmpty(BaseSettingManager.getInstance().getWapToken()) ||
          SystemCookieUtil.getAllowdomainsIsEmpty()) {
        // The request object is created once and reused for retries.
        if (settingRequest == null) {
          settingRequest = new FeedApi<>();
        }
        // On a network error or a non-zero ret, the loading view shows a failure state whose click
        // runs this whole method again.
        settingRequest.loadRecommended(new ResultCallback<BaseSettingEntity>() {
          @Override
          public void onError(Request request, Exception e, int count) {
            if (mLoadingView != null) {
              mLoadingView.dismissLoadingView();
              mLoadingView.showFailed(count);
              mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  loadBaseSettings();
                }
              });
            }
          }

          @Override
          public void onSuccess(BaseSettingEntity response) {
            handleBaseSetting(response);
          }

          private void handleBaseSetting(BaseSettingEntity response) {
            super.onSuccess(response);
            // Only ret 0 stores the settings and continues to the thread content. An exception in
            // either step is caught and printed, and no retry view is shown.
            if (0 == response.getRet()) {
              try {
                BaseSettingManager.getInstance().setBaseSettingData(response.getData());
                loadPostContent();
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              if (mLoadingView != null) {
                mLoadingView.dismissLoadingView();
                mLoadingView.showFailed(response.getRet());
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    loadBaseSettings();
                  }
                });
              }
            }
          }
        });
      } else {
        loadPostContent();
      }
    }

	/**
	 * Loads the rendered thread HTML for the current page, ordering and filters. It then copies
	 * the returned params into fields and updates the native toolbar and bottom bar to match.
	 */
	private void loadPostContent() {
	try {
			// Logged-out users send an empty token.
			String token = UserManager.getInstance().isLogin() ? UserManager
					.getInstance().getLoginToken() : "";
			if (postRequest == null) {
				postRequest = new ThreadDetailApi<>();
			}
			// The loading overlay appears only for the first request, and isFirstLoad is cleared
			// right away so refreshes do not show it.
			if (isFirstLoad) {
				if (mLoadingView != null) {
				mLoadingView.showLoading(true);
				}
                isFirstLoad = false;
			}
        // The admin flag is sent as 1 or 0 in the last positional argument.
        int primaryShow =
            MyApplication.getInstance().getIsAdmin() ? 1 : 0;
        // Arguments are positional strings. Their order must match loadThreadDetail's signature
        // exactly, because a swap would still compile.
        postRequest.loadThreadDetail(threadId + "",
					UserManager.getInstance().getUid() + "",
					token,
					ScreenUtil.getDeviceId(),
                "2",
					ScreenUtil.getAppInfo(mContext, AppConstants.screenWidth) + "",
					AppConstants.userAgentFull,
					MyApplication.getNetworkType() + "",

				"320",
				AppConstants.theme,
				orderType + "",
				sortType + "",
				filterType + "",
					replyId + "",
                currentPage + "",
				 pointArg + "",
 				 primaryShow + "",
				new ResultCallback2<PostStringEntity>() {
					public void onSuccess(PostStringEntity response) {
						if (response.getRet() == 0) {
							if (!TextUtils.isEmpty(response.getData().getData())) {
								// Relative links and resources in the returned HTML resolve
								// against the API base URL.
								webView.loadDataWithBaseURL(ApiUrls.baseUrl + "", response.getData().getData() + "", "text/html", "utf-8", null);
								PostStringEntity.Data.Params params = response.getData().getParams();
								// A deleted thread hides share, collect and the whole bottom bar.
								// Any other value shows them again after a previous hide.
								if (params.getIs_delete() == 1) {
									icon_share.setVisibility(View.GONE);
									rlCollect.setVisibility(View.GONE);
									ll_bottom.setVisibility(View.GONE);
								} else {
									icon_share.setVisibility(View.VISIBLE);
									rlCollect.setVisibility(View.VISIBLE);
									ll_bottom.setVisibility(View.VISIBLE);
								}
								// Params are applied only when the returned tid matches the
								// requested one, so a response for another thread does not
								// overwrite these fields.
								if (threadId.equals(params.getTid() + "")) {
                                threadId = params.getTid() + "";
								forumId = params.getFid();
								authorId = params.getTouid();
								threadTitle = params.getThreadTitle();
								isLiked = params.getIsping();
								isFavorite = params.getIsfavor();
								shareLink = params.getSharelink();
								shareImage = params.getShareimg();
								shareContent = params.getSharecontent();
								replyCount = params.getReplies() + "";
								canDelete = params.getIs_can_del();
								packageId = params.getPackage_id();
								packageStatus = params.getPackage_status();
								directUrl = params.getDirect();
                // Each successful matching load writes a browse-history record.
                saveViewHistory(params);
									// When a jump to the replies is pending, the flag is consumed
									// here and the reply badge is left as it was.
									if (scrollToComment) {
										scrollToComment = false;
									} else {
										if (!TextUtils.isEmpty(replyCount) && !replyCount.equals("0")) {
											tv_reply_num.setVisibility(View.VISIBLE);
											tv_reply_num.setText(replyCount + "");
											layoutCountViews();
										} else {
											tv_reply_num.setVisibility(View.INVISIBLE);
										}
									}

									// replyCount came from an int, so parseInt succeeds here. For
									// example, 25 replies give 3 pages.
									totalPages = computePageCount(Integer.parseInt(replyCount));
                                    LogUtil.d("Client_get_paramsEvent", "totalPages==>" + totalPages);
								// 1认赞 0不认赞
								if (isLiked == 1) {
									likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
								} else if (isLiked == 0) {
									likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
								}
								// The toolbar shows "current/total", for example "1/3".
								updatePageText(totalPages, currentPage);
								rlCollect.setVisibility(View.VISIBLE);
								// 1 收藏 0 未收藏
								if (isFavorite == 1) {
									imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
								} else {
									imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
								}

								// The author id is saved in shared preferences as well as in the
								// field.
								AppPrefs.getInstance().setAuthorId(authorId);
								// The share red dot appears only when a logged-in viewer is the
								// author, open_pay is 1 and the dot has not been dismissed before.
								if (UserManager.getInstance().isLogin()) {
									if (authorId == UserManager.getInstance().getUid()) {
										if (BaseSettingManager.getInstance().loadBaseSetting().getOpen_pay() == 1) {
											if (!AppPrefs.getInstance().isForumHasShowShareRedPoint()) {
												imvShareNew.setVisibility(View.VISIBLE);
											} else {
												imvShareNew.setVisibility(View.GONE);
											}
										} else {
											imvShareNew.setVisibility(View.GONE);
										}
									} else {
										imvShareNew.setVisibility(View.GONE);
									}
								} else {
									imvShareNew.setVisibility(View.GONE);
								}
								// packageStatus 2 shows the empty packet icon without a hint.
								// Status 1 shows the active icon and, on the first load only, a
								// hint hidden again after 10000 ms. Status 0 hides both. Other
								// values change neither view.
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
							LogUtil.d("onResponse" , response.getData().getData()+"");
						}
						// The loading overlay is dismissed whatever ret was, so a non-zero ret
						// leaves the page blank rather than showing a retry state.
						if (mLoadingView != null) {
							mLoadingView.dismissLoadingView();
						}
					}

					@Override
					public void onError(Request request, Exception e, int count) {
						if (null != mLoadingView) {
							mLoadingView.dismissLoadingView();
							mLoadingView.showFailed(count);
							mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									loadPostContent();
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
	 * Sets up the native chrome. It covers toolbar insets, the pull-to-refresh header, the page
	 * picker, collect and share buttons, and registration on the application bus, so every onEvent
	 * handler becomes live from here.
	 */
	private void initViews() {
        setSlidrCanBackIsGoMain(goToMainOnExit);
		setSupportActionBar(toolbar);
      rel_root.setFitsSystemWindows(true);
		toolbar.setContentInsetsAbsolute(0, 0);
		likeIcon = (ImageView) findViewById(R.id.imv_like);
		pagePickerPopup = new PagePopupWindow(mContext);
		pageJumpDialog = new JumpPageDialog(mContext);

		// The refresh header draws the post_string resource as its animated text, with 20dp of
		// padding above and below.
		StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, ScreenUtil.dp2px(this, 20.0f), 0, ScreenUtil.dp2px(this, 20.0f));
		header.initWithString(ScreenUtil.getString(R.string.post_string));

		rotate_header_web_view_frame.setDurationToCloseHeader(500);
		rotate_header_web_view_frame.setHeaderView(header);
		rotate_header_web_view_frame.addPtrUIHandler(header);
		rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
      rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the WebView is at the top, so a downward
                // drag mid-page scrolls the page instead.
                return webView.getScrollY() <= 1;
			}

			@Override
          public void onRefreshBegin(PtrFrameLayout frame) {
			// A refresh saves the current scroll, resets to page 1 with the default order and
			// filters, and reruns the full load chain.
			ll_bottom.setVisibility(View.VISIBLE);
			saveScrollState();
				resetPageParams();
				loadBaseSettings();
            }
        });
		tvPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker is given the total and current page and is anchored to the toolbar.
				pagePickerPopup.show(totalPages, currentPage, toolbar);
            }
        });
		pagePickerPopup.setListener((new PagePopupWindow.PageSelectListener() {
			@Override
			public void onDismissed() {
              // The dim cover fades with the popup, and the drop-down arrow flips to show whether
              // the popup is open.
              cover.startAnimation(pagePickerPopup.createFadeOutAnimation(mContext));
				cover.setVisibility(View.GONE);
				final Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_drop_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              tvPage.setCompoundDrawables(null, null, drawable, null);
			}

			@Override
			public void onShown() {
                cover.setVisibility(View.VISIBLE);
              cover.startAnimation(pagePickerPopup.createFadeInAnimation(mContext));
				final Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_drop_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              tvPage.setCompoundDrawables(null, null, drawable, null);
			}

			@Override
			public void onPageSelected(int target) {
				// A chosen page resets replyId to "0" so the request loads that page instead of
				// jumping back to a specific reply.
				currentPage = target;
				replyId = "0";
                loadBaseSettings();
			}
		}));

      rlCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isFavorite == 1) {
					// The progress dialog is created and shown here, before the request.
					// toggleCollect's onBefore shows it again and its onAfter dismisses it.
					progressDialog = ProgressDialog
							.show(mContext, null, "正在取消收藏...");
					toggleCollect(Integer.parseInt(threadId), 0);
				} else {
					progressDialog = ProgressDialog
							.show(mContext, null, "正在收藏...");
					// The request sends the target state: 1 to collect, 0 to uncollect.
					toggleCollect(Integer.parseInt(threadId), 1);
				}
			}
		});

		pagerAdapter = new PlateListPagerAdapter(getSupportFragmentManager());

		// From this point the onEvent methods receive bus events. onDestroy unregisters the
		// activity.
		MyApplication.getBus().register(this);

		// Opening share also dismisses the author's red dot for good, by saving the flag in
		// preferences.
		icon_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
              showShareDialog();
				imvShareNew.setVisibility(View.GONE);
				AppPrefs
						.getInstance().setForumHasShowShareRedPoint(true);
			}
		});

      initTopButtons();
      initBottomListeners();
    }

	/**
	 * Needs the server params. forumId 0 means they have not arrived, so only a toast is shown.
	 */
	public void showShareDialog() {
		if (forumId == 0) {
			Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
          return;
			}
      // Each field is prefixed with "" so null values become the text "null" instead of a null
      // reference inside the entity.
      shareEntity = new ForumShareEntity(threadId, "" + threadTitle, "" + shareLink,
                                        "" + shareContent,
                                        "" + shareImage, 0, canDelete, forumId, packageId, packageStatus ,shareSource, directUrl);
      LogUtil.d("PostActivity",""+shareEntity);
      // Snapshots the WebView's current drawing cache as the share image.
      shareEntity.setBitmap(webView.getDrawingCache());
		shareEntity.setIsCollect(isFavorite);
		shareEntity.setAuthorId(authorId);
      // The dialog and its listener are created once. Later calls pass the rebuilt entity through
      // reload and show it again.
      if (shareDialog == null) {
        shareDialog = new ForumShareDialog(mContext, shareEntity);
			shareDialog.setListener(new ForumShareDialog.ShareActionListener() {

				@Override
				public void onRefresh() {
					SystemPostActivity.this.finish();

				}

				@Override
				public void onPlatformSelected(int pos) {
                orderType = pos;
                  currentPage = 1;
                loadBaseSettings();
				}

				@Override
				public void onTimelineShare() {
					pageJumpDialog.getPageInput().setText(null);
                  String text = "当前" +
                                currentPage + "/" + totalPages + "页";
					pageJumpDialog.getCurrentPageText().setText(text);
					pageJumpDialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					pageJumpDialog.show();
				}

				@Override
				public void onPlatformChecked(int pos) {
                filterType = pos;
                  if (filterType == 1) {
					    sortType = 2;
                  }
                  currentPage = 1;
                loadBaseSettings();

				}

				@Override
				public void onItemDeleted(int isFollow) {
					isFavorite = isFollow;
					if(shareEntity!=null) {
						shareEntity.setIsCollect(isFollow);
					}
					if (isFavorite == 1) {
						imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
					} else {
						imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
					}

				}

				@Override
				public void onDirectShare() {
                  resetPageParams();
					saveScrollState();
                loadBaseSettings();
				}

			});
		} else {
            // reload receives the new entity so changes since the last open, such as the collect
            // state or share info, appear.
            shareDialog.reload(shareEntity);
            shareDialog.show();
		}
	}

	/**
	 * The grid layout manager and album adapter are set up here; the adapter receives photos in
	 * onActivityResult and is cleared after a reply.
	 */
	private void initTopButtons() {
		layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

		albumAdapter = new PostAlbumAdapter(this);

		post_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
              showShareDialog();
			}
		});

		// With no reply target, the page scrolls to its reply section through JavaScript. When the
		// screen was opened at a reply, a fresh instance for the same thread opens with toComment
		// so it loads normally and then jumps.
		post_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty or "0" replyId both mean no specific reply is targeted.
				if (TextUtils.isEmpty(replyId) || replyId.equals("0")) {
					if (webView != null) {
						scrollToComment = true;
						suppressProgress = true;
						webView.loadUrl("javascript:client_view_reply();");
					}
				} else {
					if (webView != null) {
                        Intent intent = new Intent(SystemPostActivity.this, SystemPostActivity.class);
                        intent.putExtra("tid", "" + threadId);
                        intent.putExtra("toComment", true);
                        startActivity(intent);
					}
				}
			}
		});

	}

	/**
	 * Sets up write-comment, like and page-jump listeners. They need pageJumpDialog from initViews
	 * and likeIcon to be assigned already.
	 */
	private void initBottomListeners() {
		imgWriteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps within one second of the previous tap are ignored.
				if (isFastDoubleClick())
					return;
				if (UserManager.getInstance().isLogin()) {
					if (forumId == 0) {
						Toast
								.makeText(mContext, "加载中，请稍后操作...",
										Toast.LENGTH_SHORT).show();
						return;
					}
					// A reply written from here goes to the thread itself, so
					// ForumReplySuccessEvent uses pid "0".
					replyToMain = false;
					// canPost with argument 3 can stop the action. Its checks are not visible
					// here.
					if (!ScreenUtil.canPost(mContext, 3)) {
						return;
					}
					Intent intent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
					intent.putExtra("t_id", threadId);
					intent.putExtra("p_id", "0");
					intent.putExtra("fid", "" + forumId);
					intent.putExtra("replyId", Integer.toString(authorId));
					intent.putExtra("r_Id", Integer.toString(authorId));
					intent.putExtra("r_Name", "楼主");
					intent.putExtra("threadtitle", "" + threadTitle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SystemPostActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // A button like takes the client_ping_thread path in sendLike. Only MessageBean
                // sets this flag to true.
                isLikeFromEvent = false;
				if (UserManager.getInstance().isLogin()) {
					if (forumId == 0) {
						Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
						return;
					}

                    // Plays the click animation on the like icon. The button is disabled while it
                    // runs.
                    AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
					animator.setTarget(likeIcon);
					animator.start();
					animator.addListener(new AnimatorListenerAdapter() {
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
								// The icon flips optimistically before the request. If the server
								// rejects the like, sendLike puts it back.
								if (isLiked == 0) {
									likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
								} else {
									imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
								}
                                    sendLike(null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		pageJumpDialog.getConfirmText().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String pageStr = pageJumpDialog.getPageInput().getText()
								.toString();
						if (StringUtils.isEmpty(pageStr.trim())) {
							Toast.makeText(SystemPostActivity.this, "请输入需要跳转的页数",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// A non-numeric entry leaves target at 0, which the range check below
						// rejects.
						int target = 0;
						try {
							target = Integer.valueOf(pageStr);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// Accepts only 1..totalPages. With 5 pages, "0" and "7" are rejected and
						// "3" reloads page 3.
						if (target < 1 || target > totalPages) {
							Toast.makeText(SystemPostActivity.this, "请输入正确的页数",
									Toast.LENGTH_SHORT).show();
						} else {
							currentPage = target;
							hideSoftKeyboard();
							pageJumpDialog.dismiss();
                          loadBaseSettings();
						}
					}
				});
		pageJumpDialog.getCancelText().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideSoftKeyboard();
						pageJumpDialog.dismiss();
					}
				});

	}

	/**
	 * Has no requestTag check, so every registered instance of this screen resets to page 1, saves
	 * scroll and reloads.
	 */
	public void onEvent(ScrollState event) {
        LogUtil.d("onEvent", "收到LoginEvent");
        if (null != webView) {
			resetPageParams();
			saveScrollState();
          loadBaseSettings();
		}
	}

	/**
	 * Only events whose value equals this screen's requestTag are handled. The key holds the name
	 * of the page's JavaScript callback.
	 */
	public void onEvent(KeyValueHolder keyValueHolder) {
        if (!keyValueHolder.getValue().equals(requestTag)) {
          return;
        }
        LogUtil.d("onEvent", "收到WebviewLoginEvent");
        if (null != webView && !UserManager.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(keyValueHolder.getKey())) {
            JSONObject mg3 = new JSONObject();
                mg3.put("error", "登录失败");
            // If the user is still logged out, the page callback receives 0 and an error object,
            // for example "cb(0,{"error":"登录失败"})".
            String url3 = "javascript:" + keyValueHolder.getKey() + "(0," + mg3.toString() + ");";
                webView.loadUrl(url3);
            }
        }
    }

  /**
   * Reports a bind-mobile result to the page callback named in the event: status 1 with user
   * fields, or 0 with an error.
   */
  public void onEvent(BindMobileEvent event) {
    if (!requestTag.equals(event.getRequestTag())) {
        return;
      }
    JSONObject msg = new JSONObject();
    if (event.isSuccess()) {
      LogUtil.d("QfH5_JumpBindMobileEvent", "bind success");
      String uid = UserManager.getInstance().getUid() + "";
      String username = UserManager.getInstance().getUsername() + "";
      String avatar = UserManager.getInstance().getFaceUrl() + "";
      String deviceId = ScreenUtil.getDeviceId() + "";
      String phone = UserManager.getInstance().getPhone() + "";
      msg.put("uid", uid);
      msg.put("etUserName", username);
      msg.put("face", avatar);
      msg.put("deviceid", deviceId);
      msg.put("phone", phone);
      FunctionCallback.callBack(webView, 1, msg.toString(), event.getCallbackName());
      // After a successful bind the thread reloads, so server data tied to the user is fetched
      // again.
      loadBaseSettings();
    } else {
      msg.put("error", "绑定手机失败");
      FunctionCallback.callBack(webView, 0, msg.toString(), event.getCallbackName());
      LogUtil.d("QfH5_JumpBindMobileEvent", "bind fail");
    }
  }


  /**
   * Positions the reply and like badges over their icons after the next layout pass, because
   * widths are 0 until then. Each listener removes itself so it runs once per call.
   */
  private void layoutCountViews() {
		tv_reply_num.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);

						// The badge's left edge is placed so it overlaps the icon's right edge.
						// With an icon right of 100px and a badge width of 22px, x becomes 90.
						tv_reply_num.setX(imvComment.getRight() - tv_reply_num.getWidth() / 2.2f);
						// Integer division: a 30px-high badge is raised by 7px.
						tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);
					}
				});
		post_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						post_zan_num.setX(imvLike.getRight() - post_zan_num.getWidth() / 2.2f);
						LogUtil.print("post_zan_num_x===>" + post_zan_num.getX() +
								"post_zan_num_trans===>" + post_zan_num.getTranslationX() +
								"width===>" + post_zan_num.getWidth());


						// The like badge takes the reply badge's Y, so both line up even when only
						// the reply badge was raised.
						post_zan_num.setY(tv_reply_num.getY());
					}
				});
	}

	/**
	 * Restores page 1 and the default order and filters. totalPages stays at 1 until the next load
	 * recomputes it.
	 */
	private void resetPageParams() {
		currentPage = 1;
		orderType = 0;
		sortType = 2;
		filterType = 0;
		currentPage = 1;
		totalPages = 1;
		// The share dialog's option selection is kept in step with the reset values.
		if (null != shareDialog) {
			shareDialog.updateOptions(orderType, filterType);
		}
	}

	long lastClickTime = 0; // 应用于防止快速点击

	/**
	 * Every call records its own time, so a rejected tap also restarts the window. Taps at 0, 800
	 * and 1600 ms after a first accepted tap are all rejected.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		return timeD <= 1000 ? true : false;
	}

	/**
	 * First handles the gift, album and photo result codes. Then, if a file chooser is waiting, it
	 * converts the camera or album result into a content URI and answers the WebView.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
			// With an OK result, this code opens the gift dialog addressed to the thread author.
			case 564 :
				if (resultCode == RESULT_OK) {
                    GiftDialog giftDialog = new GiftDialog();
                    GiftSourceEntity entity = new GiftSourceEntity();
                    entity.setType(1);
                    entity.setToUid(authorId);
                    entity.setTargetId(authorId);
                    giftDialog.show(getSupportFragmentManager(), entity);
				}
				break;
          case REQUEST_CODE_PHOTO:
				albumAdapter.setPhotos(MyApplication.getmSeletedImg());
				break;
			case 720 :
				albumAdapter.setPhotos(MyApplication.getmSeletedImg());
				break;
			default :
				break;
        }

        // With no pending chooser there is nothing more to answer.
        if (filePathCallback == null) {
			super.onActivityResult(requestCode, resultCode, data);
            return;
			}

        // Stays null for a cancelled result or any other request code, and the WebView then treats
        // the chooser as cancelled.
        Uri[] uriArray = null;
        if (resultCode == RESULT_OK && requestCode == 3) {
			if (data != null) {
				String Stringuri = data.getStringExtra("photo");
				if (!Stringuri.equals("")) {
					uriArray = new Uri[]{getImageContentUri(mContext, new File(Stringuri))};
				}
			}
        } else if (resultCode == RESULT_OK && requestCode == 2) {
			// The album flow passes its choice through the global selected-image list.
			// onShowFileChooser cleared that list, so index 0 is this pick.
			if (MyApplication.getmSeletedImg().size() > 0) {
				String Stringuri = MyApplication.getmSeletedImg().get(0);
				if (!Stringuri.equals("")) {
					// The picked image is compressed before its path is turned into a content URI.
					Stringuri = ImageUtils.compressImage(Stringuri);
					uriArray = new Uri[]{getImageContentUri(mContext, new File(Stringuri))};
					}
				}
		}
        // The callback is answered once and then cleared, so a later dismiss or chooser cannot
        // answer it again.
        filePathCallback.onReceiveValue(uriArray);
        filePathCallback = null;
	}

	public Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
        // Queries for the row whose DATA column equals the absolute path.
        Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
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
	 * Hides the keyboard using the focused view's window token. When nothing has focus, it falls
	 * back to the jump dialog's input field.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				imm.hideSoftInputFromWindow(pageJumpDialog.getPageInput().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);


	}

  /**
   * The title must match requestTag, the URL carries the scanned text, and the subtitle names the
   * page callback.
   */
  public void onEvent(TextInfo tm) {
    LogUtil.d("onCaptureEvent",
              "收到了onCaptureEvent" + tm.getUrl());
    if (!requestTag.equals(tm.getTitle())) {
        return;
      }

    // A fixed sentinel URL marks a cancelled scan. Anything else is sent back as content with
    // status 1.
    if (!tm.getUrl().equals("qianfan##1024")) {
      JSONObject msg = new JSONObject();
      msg.put("content", tm.getUrl());
      FunctionCallback.callBack(webView, 1, msg.toString(),
                                tm.getSubtitle());
    } else {
      // A cancelled scan returns status 2 with an error message.
      JSONObject msg = new JSONObject();
      msg.put("error", "取消了扫一扫");
      FunctionCallback.callBack(webView, 2, msg.toString(),
                                tm.getSubtitle());
    }
  }

	/**
	 * A tap on the finish view goes through the same back handling as the system back key.
	 */
	@OnClick
	public void onClick(View view) {
		if (view.getId() == R.id.rl_finish) {
			onBackPressed();
		}
	}

	/**
	 * The page asks to write a reply to the thread. Login, loading and canPost are checked as for
	 * the native write button.
	 */
	public void onEvent(BlankBean event) {
		if (!event.getRequestTag().equals(requestTag)) {
            return;
		}
		if (UserManager.getInstance().isLogin()) {
			replyToMain = false;
			if (forumId == 0) {
				Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!ScreenUtil.canPost(mContext, 3)) {
				return;
			}
			Intent intent = new Intent(this, PostPublicActivity.class);
			intent.putExtra("t_id", threadId);
			intent.putExtra("p_id", "0");
            intent.putExtra("fid", forumId + "");
			intent.putExtra("replyId", authorId + "");
			intent.putExtra("r_Id", authorId + "");
			intent.putExtra("r_Name", "楼主");
			intent.putExtra("threadtitle", threadTitle + "");
			startActivity(intent);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	// 每页10条回复
	private int computePageCount(int replyCount) {
		// A thread with no replies still has one page. Otherwise the count rounds up at 10 per
		// page: 10 gives 1, 11 gives 2, 25 gives 3.
		if (replyCount == 0) {
			return 1;
		}
		return replyCount / 10 + (replyCount % 10 > 0 ? 1 : 0);
	}

	/**
	 * Shows the page indicator and sets its text to "cur/total".
	 */
	private void updatePageText(int total, int cur) {
		tvPage.setVisibility(View.VISIBLE);
		tvPage.setText(cur + "/" + total);
		tvPage.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the id from the event back to the named page callback with status 1.
	 */
	public void onEvent(ForumSuccessEvent event) {
      if (!requestTag.equals(event.getRequestTag())) {
		return;
	}
		JSONObject msg = new JSONObject();
		msg.put("id", Integer.valueOf(event.getId()));
		FunctionCallback.callBack(webView, 1, msg.toString(), event.getCallbackName());
	}

	/**
	 * The page reports its own total pages and like count. A zero like count hides the badge;
	 * otherwise the badge shows the number and is repositioned.
	 */
	public void onEvent(TotalPageEvent event) {
		try {
			if (!event.getRequestTag().equals(requestTag)) {
				return;
			}
			totalPages = event.getTotalPages();
			LogUtil.print("Client_get_totalpageEvent========>totalPages:" + event.getTotalPages());
			if (event.getLikeCount() == 0) {
				post_zan_num.setVisibility(View.GONE);
			} else {
				post_zan_num.setVisibility(View.VISIBLE);
				post_zan_num.setText("" + event.getLikeCount());
				layoutCountViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEvent(TitleEvent event) {
		if (!event.getRequestTag().equals(requestTag)) {
			return;
		}
	}

	/**
	 * Chooses how sendLike reports success: through the event's callback name when true, or
	 * through client_ping_thread when false.
	 */
	private boolean isLikeFromEvent = false;

	/**
	 * A like requested by the page. The message carries the JavaScript function that receives the
	 * liker's details.
	 */
	public void onEvent(MessageBean event) {
      if (!event.getRequestTag().equals(requestTag)) {
		return;
	}
		isLikeFromEvent = true;
		sendLike(event.getMessage()+"");
}

	/**
	 * Asks the page to open its reward flow. ReservedModelTwo calls this without a tag check.
	 */
	private void triggerRewardJump() {
      webView.loadUrl("javascript:client_reward_jump()");
	}

	/**
	 * Stores a browse-history record for the current user with the thread id, title and reply
	 * count. The type is 1 and the like count is -1.
	 */
	private void saveViewHistory(PostStringEntity.Data.Params params) {
		ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
      entity.setUid(UserManager.getInstance().getUid());
		entity.setSide_id(params.getTid());
		entity.setContent(params.getThreadTitle());
		entity.setNum_replay(params.getReplies());
		entity.setType(1);
      entity.setNum_like(-1);
      entity.save();
	}

  public void onEvent(ReservedModelTwo event) {
    triggerRewardJump();
    }

  /**
   * 点赞或取消点赞
   *
   * @param callbackName 由页面事件触发时的JS回调名
   */
  private void sendLike(final String callbackName) {
    // Drops a tap while a like or follow request is already in flight.
    if (requestInProgress) {
      return;
    }
    // Sends the opposite of the current state: 1 to like when isLiked is 0, 0 to unlike when it is
    // 1.
    int like = isLiked == 1 ? 0 : 1;
    // The argument 3 is passed as given to sendMention.
    likeRequest.sendMention(like, "" + authorId, "" + threadId, threadTitle, 3, new ResultCallback<SimpleReplyEntity>() {
      @Override
      public void onSuccess(SimpleReplyEntity response) {
        handleLikeResponse(response);
      }

      // Disables the like button for the duration of the request, and onAfter enables it again.
      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
        try {
          requestInProgress = true;
          rl_forum_detail_like.setEnabled(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onAfter() {
        super.onAfter();
        try {
          if (rl_forum_detail_like != null) {
            rl_forum_detail_like.setEnabled(true);
          }
          requestInProgress = false;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      private void handleLikeResponse(SimpleReplyEntity response) {
        super.onSuccess(response);
        try {
          // Only ret 0 changes the count and state. Any other ret restores the icon to match the
          // unchanged isLiked.
          if (response.getRet() == 0) {
            String uid = "" + UserManager.getInstance().getUid();
            String username = "" + UserManager.getInstance().getUsername();
            String avatar = "" + UserManager.getInstance().getFaceUrl();
            // A like adds one to the badge text, treating empty text as 0. For example, an empty
            // badge becomes "1" and "5" becomes "6".
            if (isLiked == 0) {
              int count = (StringUtils.isEmpty(post_zan_num.getText().toString()) ? 0
                  : Integer.parseInt(post_zan_num.getText().toString())) + 1;
              post_zan_num.setVisibility(View.VISIBLE);
              post_zan_num.setText(String.valueOf(count));
            } else {
              // An unlike subtracts one. For example, "5" becomes "4", and "1" becomes 0, which
              // hides the badge and clears its text.
              int count = Integer.parseInt(post_zan_num.getText().toString()) - 1;
              if (count <= 0) {
                post_zan_num.setVisibility(View.GONE);
                post_zan_num.setText("");
              } else {
                post_zan_num.setVisibility(View.VISIBLE);
                post_zan_num.setText(String.valueOf(count));
              }
            }
            // The badges are repositioned because their width may change with the new number.
            layoutCountViews();
            // A page-triggered like sets the icon to liked and calls back with
            // (uid,"name","avatar"). A button like instead tells the page through
            // client_ping_thread.
            if (isLikeFromEvent) {
              likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
              FunctionCallback.loadJavaScript(webView,
                  callbackName + "(" + uid + ",\"" + username + "\",\"" + avatar + "\");");
            } else {
              webView.loadUrl("javascript:client_ping_thread(" + uid + ",\"" + username
                  + "\",\"" + avatar + "\")");
            }
            // isLiked flips only after the server has accepted the change.
            if (isLiked == 0) {
              isLiked = 1;
            } else {
              isLiked = 0;
            }
          } else if (isLiked == 0) {
            likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
          } else {
            likeIcon.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
          }
        } catch (Exception e) {
          e.printStackTrace();
          LogUtil.d("requestPingForum", "点赞：" + e.toString());
        }
      }

      @Override
      public void onError(Request request, Exception e, int id) {
      }
    });
  }

  /**
   * 关注或取消关注用户
   *
   * @param event
   */
  public void onEvent(CodeLabel event) {
      // Follow or unfollow of the thread author, requested by the page. The label is the name of
      // the JavaScript function that receives the new state.
      if (!event.getRequestTag().equals(requestTag)) {
        return;
      }
    // A code of 1 sends 0 (unfollow), and any other code sends 1 (follow).
    int code = event.getCode();
    int followed = code == 1 ? 0 : 1;// 这个逻辑是0 1 相反的
    // Shares requestInProgress with sendLike, so a pending like also blocks a follow.
    if (requestInProgress) {
      return;
    }
    commentRequest.setFollow(authorId + "", followed, new ResultCallback<SimpleReplyEntity>() {
      @Override
      public void onSuccess(SimpleReplyEntity response) {
        handleFollowResponse(response);
      }

      private void handleFollowResponse(SimpleReplyEntity response) {
        super.onSuccess(response);
        if (response.getRet() == 0) {
          // On success the page function is called with the new state, for example
          // "setFollow(1);", followed by a toast.
          String msg = event.getLabel() + "(" + followed + ");";
          FunctionCallback.loadJavaScript(webView, msg);
          if (followed == 1) {
            Toast.makeText(SystemPostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(SystemPostActivity.this, "取消关注用户成功",
                           Toast.LENGTH_SHORT).show();
          }

        }
      }

      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
        try {
          requestInProgress = true;
          // Creates a progress dialog whose message matches the direction of the change.
          if (followed == 1) {
            progressDialog = ProgressDialog.show(mContext, null, "正在关注用户...");
          } else if (followed == 0) {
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
        try {
          // Clears the guard and dismisses the dialog on the UI thread. The dismiss is skipped
          // once the activity is finishing.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              requestInProgress = false;
              if (!isFinishing()) {
                if (null != progressDialog) {
                  progressDialog.dismiss();
                }
              }
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

	/**
	 * Inserts the user's new reply into the page and updates the reply count and page count. There
	 * is no tag check, so every registered instance receives it.
	 */
	public void onEvent(ForumReplySuccessEvent event) {
		try {
			// A floor reply uses the floor id saved by ContactAddress, and a thread reply uses
			// "0".
			String pid = replyToMain ? replyTargetId : "0";
			// Single quotes are escaped because the content is placed in a single-quoted
			// JavaScript string below.
			replyContent = ("" + event.getContent()).replace("'", "\\'");
			// 将[s:数字]表情替换为base64图片
			Matcher matcher = Pattern.compile("\\[s:[0-9]+\\]").matcher(replyContent);
			// Each [s:N] token with a known emoji is replaced by an inline 24x24 base64 PNG. An
			// unknown name stays as text.
			while (matcher.find()) {
				String emojiName = matcher.group();
				EmojiItem emoji = DisplayRules.getEmojiFromName(emojiName);
				if (emoji != null) {
					int resId = emoji.getResId();
					String imgTag = "<img src='data:image/png;base64,"
							+ Base64Util.bitmapToBase64(BitmapFactory.decodeResource(getResources(),
							resId)) + "' width='24' height='24' />";
					// replace swaps every copy of that token at once, so later matches of the same
					// name find nothing left to replace. Line breaks are stripped only when at
					// least one emoji was replaced.
					replyContent = replyContent.replace(emojiName, imgTag).replace("\n", "").replace("\r", "");
				}
			}
			// Calls client_comment_user with pid, avatar URL, username and the prepared HTML
			// content.
			String url = "javascript:client_comment_user(\"" + pid + "\",\"" + UserManager.getInstance().getFaceUrl()
					+ "\",\"" + UserManager.getInstance().getUsername() + "\",'" + replyContent + "')";
			LogUtil.d("ForumReplySuccessEvent", "url: " + url);
			// evaluateJavascript is used on KitKat and later, and loadUrl with a javascript: URL
			// before that.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.evaluateJavascript(url, new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String s) {
						LogUtil.d("onReceiveValue", "s==>" + s);
					}
				});
			} else {
				webView.loadUrl(url);
			}
			// Adds the new reply to the count. For example, 10 replies become 11, and the page
			// count goes from 1 to 2.
			int count = Integer.parseInt(replyCount) + 1;
			replyCount = "" + count;
			tv_reply_num.setText(String.valueOf(count));
			tv_reply_num.setVisibility(View.VISIBLE);
			layoutCountViews();
			totalPages = computePageCount(count);
			updatePageText(totalPages, currentPage);
			if (event.getType() == 0) {
				Toast.makeText(mContext, "回帖成功", Toast.LENGTH_LONG).show();
			}
			// The selected images used for this reply are cleared from the global list and from
			// the adapter so the next reply starts empty.
			MyApplication.getmSeletedImg().clear();
			albumAdapter.clearPhotos();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the report screen for a user in this thread. A logged-out user is sent to login
	 * instead.
	 */
	public void onEvent(ReportEvent event) {
		if (!event.getRequestTag().equals(requestTag)) {
			return;
		}
		if (!UserManager.getInstance().isLogin()) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
			return;
		}
		// belong_id is the thread id and extend_id comes from the event. The constants 1 and 2 are
		// passed as given.
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("user_id", Integer.valueOf(event.getUserId()));
		intent.putExtra("belong_type", 1);
		intent.putExtra("type", 2);
		intent.putExtra("belong_id", Integer.valueOf(threadId));
		intent.putExtra("extend_id", Integer.valueOf(event.getExtendId()));
		startActivity(intent);
	}

	/**
	 * The page reports which page it is showing. The value is taken only while currentPage does
	 * not exceed totalPages, and the indicator text is refreshed either way.
	 */
	public void onEvent(PageChangeEvent event) {
		try {
			if (!event.getRequestTag().equals(requestTag)) {
				return;
			}
			if (currentPage <= totalPages) {
				currentPage = event.getPage();
			}
			if (tvPage != null) {
				tvPage.setText(currentPage + "/" + totalPages);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reply to a specific floor, requested by the page. getName gives p_id and is kept as
	 * replyTargetId, and getPhone, getAddress and getZipCode fill r_Id, r_Name and r_hint_Name.
	 */
	public void onEvent(ContactAddress event) {
		if (!event.getRequestTag().equals(requestTag)) {
            return;
		}
		// Needs loaded params, so forumId must be set. A canPost refusal also stops here.
		if (forumId == 0) {
			Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
		}
		if (!ScreenUtil.canPost(mContext, 3)) {
			return;
		}
		Intent intent = new Intent(this, PostPublicActivity.class);
		intent.putExtra("t_id", threadId);
		intent.putExtra("p_id", event.getName() + "");
        intent.putExtra("fid", forumId + "");
		intent.putExtra("replyId", authorId + "");
		intent.putExtra("r_Id", event.getPhone());
		intent.putExtra("r_Name", event.getAddress());
		intent.putExtra("r_hint_Name", event.getZipCode());
		intent.putExtra("threadtitle", threadTitle);
		startActivity(intent);

		// Set after launching the editor, so the success event for this reply uses the floor id as
		// pid.
		replyToMain = true;
		replyTargetId = event.getName();
	}

	/**
	 * 查看更多打赏点击
	 */
	public void onEvent(DetailBean event) {
		// Opens the reward ranking list for this thread, with the event description as the list
		// header.
		if (!event.getRequestTag().equals(requestTag)) {
			return;
		}
		LogUtil.trace("devtag", "postActivity rewardlist");
		event.getCount();
		event.getName();
		String info = event.getDescription();

        Intent intent = new Intent(this, RankListActivity.class);
        // An empty thread id sends tid 0 instead of parsing.
        intent.putExtra("tid", !StringUtils.isEmpty(threadId) ? Integer.valueOf(threadId) : 0);
		intent.putExtra("type", 1);
		intent.putExtra("type_header", info);
		startActivity(intent);
	}

  /**
   * The page asks for a full reload from page 1 with the default order and filters.
   */
  public void onEvent(RefreshEvent event) {
    if (!requestTag.equals(event.getRequestTag())) {
      return;
      }
    resetPageParams();
    loadBaseSettings();

    }

  /**
   * Shares directly to the platform code that the page chose, using the current share fields and
   * the WebView snapshot.
   */
  public void onEvent(OpenShareEvent2 openShareEvent) {
    if (!openShareEvent.getRequestTag().equals(requestTag)) {
      return;
    }
    LogUtil.d("PostActivity", "QfH5_OpenShareEvent===>platform: " + openShareEvent.getPlatform());
    ShareHelper shareHelper =
        new ShareHelper(mContext, threadId + "", threadTitle + "",
            shareLink + "", shareContent + "", shareImage + "",
            0, shareSource, null);
    shareHelper.setBitmap(webView.getDrawingCache());
    // Codes 1 to 5 each call one ShareHelper method. Code 6 shares to the recent list, and any
    // other code reports an error to the share callback when one is set.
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
      // The recent-share path builds its own ShareEntity and does not use the snapshot bitmap.
      case 6:
        ShareEntity entity = new ShareEntity("" + threadId, "" + threadTitle, "" + shareLink,
                                             "" + shareContent, "" + shareImage, 0, shareSource,
                                             directUrl);
        IntentNavigator.shareToRecent(mContext, entity);
        break;
      default:
        if (!StringUtils.isEmpty(shareCallbackName)) {
          JSONObject msg = new JSONObject();
          msg.put("error", "" + "分享平台错误，platforum:" + 0 + "不存在");
          FunctionCallback.callBack(webView, 0, msg.toString(), shareCallbackName);
        }
        break;
    }
  }

  /**
   * Lets the page replace the title and share fields. It also saves whether the new JavaScript API
   * is in use and which function receives share results.
   */
  public void onEvent(SetShareInfoEvent event) {
    if (!event.getRequestTag().equals(requestTag)) {
      return;
    }
    threadTitle = event.getThreadTitle() + "";
    shareLink = event.getShareLink() + "";
    shareImage = event.getShareImage() + "";
    shareContent = event.getShareContent() + "";
    shareSource = event.getShareSource();
    directUrl = event.getDirectUrl();
    fromNewJs = event.isFromNewJs();
    shareCallbackName = event.getShareCallbackName();
    LogUtil.d("PostActivity","QfH5_SetShareInfoEvent===>threadTitle: "+ threadTitle + "; shareLink : "+ shareLink + ": sahreimg: " + shareImage + "; sharecontent: " +shareContent + "; fromNewJs: " + fromNewJs + "; shareFunctionName: " + shareCallbackName);
  }


  /**
   * Has no tag check. It needs a share callback name and reports only when fromNewJs is true,
   * after a 500 ms delay on the WebView.
   */
  public void onEvent(ShareSuccessEvent event) {
    if (StringUtils.isEmpty(shareCallbackName)) {
      return;
    }
      if (null != webView) {
        webView.postDelayed(new Runnable() {
          @Override
          public void run() {
            try {
            LogUtil.d("webviewActivity","QfH5_ShareSuccessEvent===>type: "+event.getShareType());
            JSONObject msg = new JSONObject();
            msg.put("type", Integer.valueOf(event.getShareType()));
            // Status 1 with the share type, for example {"type":2}.
            if (fromNewJs) {
              FunctionCallback.callBack(webView, 1,msg.toString(),shareCallbackName);
            }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }, 500);
      }

    }

  /**
   * Mirrors the success handler: same checks, same 500 ms delay, status 0 with the failure reason.
   */
  public void onEvent(ShareFailedEvent event) {
    if (StringUtils.isEmpty(shareCallbackName)) {
      return;
    }
    if (null != webView) {
      webView.postDelayed(new Runnable() {
        @Override
        public void run() {
          LogUtil.d("webviewActivity","QfH5_ShareFailedEvent===>failedReason: "+event.getFailedReason());
          JSONObject msg = new JSONObject();
          msg.put("error",""+event.getFailedReason());
          if (fromNewJs) {
            FunctionCallback.callBack(webView, 0,msg.toString(),shareCallbackName);
          }
        }
      }, 500);
    }
  }

  /**
   * Only menu type 2 is handled. Flag 1 hides the share and collect buttons, and any other flag
   * shows them.
   */
  public void onEvent(HideMenuEvent event) {
    if (!event.getRequestTag().equals(requestTag)) {
      return;
    }
    if (event.getMenuType() == 2) {
      if (event.getHideFlag() == 1) {
        icon_share.setVisibility(View.GONE);
        rlCollect.setVisibility(View.GONE);
      } else {
        icon_share.setVisibility(View.VISIBLE);
        rlCollect.setVisibility(View.VISIBLE);
      }
    }
    }


  /**
   * Has no effect until the share dialog has been created by a first share tap.
   */
  public void onEvent(SetSharableEvent event) {
    if (!event.getRequestTag().equals(requestTag)) {
      return;
    }
    LogUtil.d("webviewActivity","QfH5_SetSharableEvent===>hide:"+event.getHideFlag());
    if (shareDialog == null) {
      return;
    }
    // Flag 1 clears the dialog's selection, and any other flag restores it.
    if (event.getHideFlag() == 1) {
      LogUtil.d("webviewActivity","QfH5_SetSharableEvent===>hide");
        shareDialog.clearSelection();
    } else {
      LogUtil.d("webviewActivity","QfH5_SetSharableEvent===>show");
      shareDialog.refreshSelection();
    }
  }

  /**
   * Also requires an existing share dialog. Flag 1 calls updateShareItems, and any other value
   * calls onDestroyItems.
   */
  public void onEvent(OutOpenEvent event) {
    if (!event.getRequestTag().equals(requestTag)) {
      return;
	}
    LogUtil.d("webviewActivity","QfH5_SetOutOpenEvent===>hide:"+event.getHideFlag());
    if (shareDialog == null) {
      return;
    }
    if (event.getHideFlag() == 1) {
      LogUtil.d("webviewActivity","QfH5_SetOutOpenEvent===>hide");
      shareDialog.updateShareItems();
    } else {
      LogUtil.d("webviewActivity","QfH5_SetOutOpenEvent===>show");
      shareDialog.onDestroyItems();
    }
  }

  /**
   * Closes this screen when the page asks. Type 1 first opens the main tab screen in a new task.
   */
  public void onEvent(TypeBean event) {
    if (!event.getRequestTag().equals(requestTag)) {
      return;
	}
    if (event.getType() == 1) {
      Intent intent = new Intent(this, MainTabActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
        }
    finish();
  }

  /**
   * Set by SetShareInfoEvent. While false, share success and failure are not reported to the page
   * even if a callback name is set.
   */
  private boolean fromNewJs = false;
  String shareCallbackName;

  /**
   * Reward results. The title must match requestTag and the share count must be 1. The like and
   * comment counts then choose the case, and the function name is the page callback.
   */
  public void onEvent(PaiPostStats event) {
    if (!event.getTitle().equals(requestTag)) {
      return;
    }
    if (event.getShareCount() != 1) {
      return;
    }
    // Like count 1 with comment count 4 returns a success payload. Like count 1 with comment count
    // 3 stores the reward details for ShareInfo. Like count 2 returns an error with status 2.
    if (event.getLikeCount() == 1) {
      if (event.getCommentCount() == 4) {
        try {
          // The content comes from the replies object, and a null or empty value becomes "".
          String content = event.getReplies().getContent();
          if (StringUtils.isEmpty(content)) {
            content = event.getReplies().getContent();
            if (StringUtils.isEmpty(content)) {
              content = "";
            }
          }
          JSONObject msg = new JSONObject();
          msg.put("order_id", Integer.valueOf(0));
          msg.put("cash", Integer.valueOf(0));
          msg.put("gold", Float.valueOf(event.getScore()));
          msg.put("desc", content);
          FunctionCallback.callBack(webView, 1, msg.toString(), event.getFunctionName());
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (event.getCommentCount() == 3) {
        // The order id is kept as rewardId so ShareInfo can match the later result to this reward.
        rewardId = event.getOrderId();
        rewardAmount = event.getScore(); //打赏金额
        rewardSign = event.getDescription(); //打赏标识
      }
    }
    if (event.getLikeCount() == 2) {
      JSONObject msg = new JSONObject();
      msg.put("error", "" + event.getMessage());
      FunctionCallback.callBack(webView, 2, msg.toString(), event.getFunctionName());
    }

      }

  /**
   * Gives every red packet a scheme that reopens this thread, for example the app scheme plus
   * "://thread/?tid=123". The list is then sent as a JSON array to the callback named in getExtra,
   * with status 0.
   */
  public void onEvent(RedPacketListData event) {
    try {
      List<RedPacketJsEntity> data = event.getRedPackets();
      for (RedPacketJsEntity redPacketJsEntity : data) {
        redPacketJsEntity
            .setScheme(ScreenUtil.getString(R.string.app_name_pinyin) + "://thread/?tid=" + threadId);
      }
      FunctionCallback.callBack(webView, 0, JSONArray.toJSON(data).toString(), event.getExtra());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 收藏帖子
   * 
   * @param collect
   *            int
   */
  private void toggleCollect(int threadId, int collect) {

      // The parameter threadId hides the field of the same name. The caller must create
      // progressDialog first, because onBefore shows it without a null check.
      likeRequest.setThreadCollect(threadId, collect, new ResultCallback<SimpleReplyEntity>() {
			@Override
			public void onSuccess(SimpleReplyEntity response) {
				handleCollectResponse(response);
			}

			private void handleCollectResponse(SimpleReplyEntity response) {
				super.onSuccess(response);
				if (response.getRet() == 0) {
					// The new state is the opposite of the current isFavorite, not the requested
					// value. The share entity and the dialog's list are updated to match.
					if (isFavorite == 0) {
						isFavorite = 1;
						if(shareEntity!=null) {
							shareEntity.setIsCollect(1);
						}
						if (null != shareDialog) {
							shareDialog.updateForumList();
						}
						imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
						Toast.makeText(SystemPostActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					} else {
						isFavorite = 0;
						if(shareEntity!=null) {
							shareEntity.setIsCollect(0);
						}
						if (null != shareDialog) {
							shareDialog.updateForumList();
						}
						imvCollect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
						Toast.makeText(SystemPostActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
					}

				}
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				progressDialog.show();
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Dismissal is posted to the UI thread and skipped once the activity is finishing.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							if (null != progressDialog) {
								progressDialog.dismiss();
							}
						}
					}
				});
			}
		});
	}


	/**
	 * Created in init.
	 */
	private RewardDialog rewardDialog;

	/**
	 * WebView timers are process-wide. They are resumed here and paused in onPause, so JavaScript
	 * timers stop while this screen is in the background.
	 */
	@Override
	protected void onResume() {
      if (webView != null) {
		    webView.resumeTimers();
            }
        super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onPause() {
      super.onPause();
      if (webView != null) {
		    webView.pauseTimers();
            }
	}

	/**
	 * Tear-down order matters. The scroll is saved while the WebView can still report it, bus
	 * delivery stops before the WebView is destroyed, and pending handler callbacks such as the
	 * hint hide are removed last. Any exception is caught so super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		try {
			saveScrollState();
			// Clears the application-wide selected-image list so another screen does not see this
			// screen's picks.
			MyApplication.removemSeletedImg();
			MyApplication.getBus().unregister(this);
          ((ViewGroup)getWindow().getDecorView()).removeAllViews();
			// The bridges are removed and the view emptied and hidden before destroy is called.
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
	 * Stores the WebView's vertical scroll for this thread, creating the record on first save and
	 * updating it afterwards. threadId must parse as an int.
	 */
	private void saveScrollState() {
		ForumViewStateEntity entity = DraftService.getViewState(Integer.parseInt(threadId));
        if (entity == null) {
          DraftService.saveViewState(Integer.parseInt(threadId), webView.getScrollY(), 1);
        }
		else {
          entity.setScrollY(webView.getScrollY());
			entity.save();
		}
	}

	/**
	 * Returns 0 when nothing has been saved for this thread, so the first visit does not scroll.
	 */
	private int getSavedScrollY() {
		ForumViewStateEntity entity = DraftService.getViewState(Integer.parseInt(threadId));
		return entity == null ? 0 : entity.getScrollY();
	}

	/**
	 * Has no tag check. It matches when position is 9000 and total equals the saved rewardId, then
	 * tells the page the reward succeeded with uid, name, avatar, the constant 2, the amount and
	 * the sign.
	 */
	public void onEvent(ShareInfo event) {
		if (event.getPosition() == 9000 && rewardId == event.getTotal()) {
            int uid = UserManager.getInstance().getUid();
            String username = UserManager.getInstance().getUsername();
            String avatar = UserManager.getInstance().getFaceUrl();
            String url = "javascript:client_reward_success(" + uid + ",\""
                    + username + "\",\"" + avatar + "\",2,"+rewardAmount+",\""+rewardSign+"\")";
            if (webView != null) {
				webView.loadUrl(url);
			}
		}
    }

  /**
   * The page sets the order and filters from the rows, columns and spacing fields, and the share
   * dialog's options are updated to match. No reload happens here.
   */
  public void onEvent(GridConfig event) {
    if (!event.getRequestTag().equals(requestTag)) {
      return;
    }
    orderType = event.getRows();
    sortType = event.getColumns();
    filterType = event.getSpacing();
    shareDialog.updateOptions(orderType, filterType);
  }

  @Deprecated
  public void onEvent(EmptyGroupBean event) {

  }

	/**
	 * With goToMainOnExit set, back goes through backToMain. Otherwise the main tab screen is
	 * started first when it is not already running, so finishing does not leave the user outside
	 * the app.
	 */
	@Override
  public void onBackPressed() {
		if (goToMainOnExit) {
          backToMain();
		} else {
        if (!ConfigManager.getInstance().isMainTabRunning()) {
          Intent intent = new Intent(mContext, MainTabActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        }
        finish();
        }
    }

  /**
   * The page opens the share dialog. An exception thrown while building it is caught and printed.
   */
  public void onEvent(OpenShareEvent event) {
    if (!event.getRequestTag().equals(requestTag)) {
      return;
      }
    try {
      showShareDialog();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Has no tag check and acts only after PaiCallbackEvent stored a callback name. It reports the
   * new item id and uid with status 1.
   */
  public void onEvent(UploadPaiSuccessEvent event) {
    if (TextUtils.isEmpty(paiCallbackName)) {
      return;
    }
    String id = event.getId() + "";
    String uid = UserManager.getInstance().getUid() + "";
    JSONObject msg = new JSONObject();
    msg.put("sid", id);
    msg.put("uid", uid);
    FunctionCallback.callBack(webView, 1, msg.toString(), paiCallbackName);
    LogUtil.d("UploadPaiSuccessEvent", "webview本地圈发布成功");
  }


  /**
   * Reports a failed upload to the same callback with status 0 and an error message that uses the
   * pai_name string.
   */
  public void onEvent(OffsetHolder event) {
    if (TextUtils.isEmpty(paiCallbackName)) {
      return;
    }
    JSONObject msg = new JSONObject();
    String error = mContext.getString(R.string.pai_name) + "发布失败";
    msg.put("error", "" + error);
    FunctionCallback.callBack(webView, 0, msg.toJSONString(), paiCallbackName);
    LogUtil.d("UploadPaiFailedEvent", "本地圈发布失败");
    }


  /**
   * Remembers which page function receives upload results. The tag check ties this name to this
   * screen.
   */
  public void onEvent(PaiCallbackEvent event) {
    if (!requestTag.equals(event.getRequestTag())) {
      return;
    }
    paiCallbackName = event.getCallbackName();
  }

  /**
   * A failed thread publish is reported with status 2. It needs forumCallbackName from
   * ForumCallbackEvent.
   */
  public void onEvent(LimitHolder event) {
    if (TextUtils.isEmpty(forumCallbackName)) {
      return;
    }
    JSONObject msg = new JSONObject();
    msg.put("error", "帖子发布失败");
    FunctionCallback.callBack(webView, 2, msg.toString(), forumCallbackName);
    LogUtil.d("UploadForumFailedlEvent", "帖子发布失败");
      }

  /**
   * A successful publish returns tid, fid, title and uid with status 1.
   */
  public void onEvent(ForumPublishDraft event) {
    if (TextUtils.isEmpty(forumCallbackName)) {
      return;
    }
    String tid = event.getTid() + "";
    String fid = event.getFid() + "";
    String title = event.getSubtitle() + "";
    String uid = UserManager.getInstance().getUid() + "";
    JSONObject msg = new JSONObject();
    msg.put("tid", tid);
    msg.put("fid", fid);
    msg.put("title", title);
    msg.put("uid", uid);
    FunctionCallback.callBack(webView, 1, msg.toString(), forumCallbackName);
    LogUtil.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
      }

  /**
   * QfH5_jumpNewWebviewEvent
   *
   * @param event
   */
  public void onEvent(CloseEvent2 event) {
    // Calls the named page function with status 1 and an empty payload. There is no tag check.
    LogUtil.d("QfH5_jumpNewWebviewEvent", "收到QfH5_jumpNewWebviewEvent 回调");
    if (TextUtils.isEmpty(event.getCallbackName() + "")) {
      return;
    }
    FunctionCallback.callBack(webView, 1, "", event.getCallbackName());
      }

  /**
   * Remembers which page function receives thread-publish results.
   */
  public void onEvent(ForumCallbackEvent event) {
    if (!requestTag.equals(event.getRequestTag())) {
      return;
      }
    forumCallbackName = event.getCallbackName();
      }

  /**
   * 礼物
   * 
   * @param event
   */
  public void onEvent(GiftItem event) {
    // The source type is compared with requestTag. A gift count of 1 reports success with order
    // id, gift name and count; any other value reports failure with an empty object.
    if (!requestTag.equals(event.getSourceType())) {
      return;
    }
    JSONObject msg = new JSONObject();
    int giftCount = event.getGiftCount();
    if (giftCount == 1) {
      msg.put("order_id", Integer.valueOf(event.getGiftType()));
      msg.put("name", event.getDisplay().getGiftName());
      msg.put("num", Integer.valueOf(event.getDisplay().getGiftCount()));
      FunctionCallback.callBack(webView, 1, msg.toString(), event.getLabel());
      LogUtil.trace("赠送礼物成功");
    } else {
      FunctionCallback.callBack(webView, 0, msg.toString(), event.getLabel());
      LogUtil.trace("赠送礼物失败");
    }
  }

  /**
   * A red-packet change aimed at posts reloads this screen only when the event count equals the
   * thread id, for example 123 and "123".
   */
  public void onEvent(RedPacketTarget event) {
    if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
      if (threadId.equals(Integer.toString(event.getCount()))) {
        loadBaseSettings();
      }
    }
  }

  /**
   * The same reload rule for the other red-packet event type, so packet status and icons refresh.
   */
  public void onEvent(RedPacketTargetEvent event) {
    if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
      if (threadId.equals(Integer.toString(event.getCount()))) {
        loadBaseSettings();
      }
    }
  }

  /**
   * An inner class, so the chrome callbacks can reach the activity's progress bar, bottom bar,
   * refresh header and file-chooser state.
   */
  public class VideoChromeClient extends VideoEnabledChromeClient {
    public VideoChromeClient(final View activityNonVideoView, final ViewGroup activityVideoView,
        final View loadingView, final VideoEnabledWebView webView) {
          super(activityNonVideoView, activityVideoView, loadingView, webView);
	}

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
        Message resultMsg) {
      LogUtil.d("onCreateWindow", "执行了onCreateWindow");
      // The same WebView is handed back as the new window, so a window the page opens loads in
      // place.
      WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
      transport.setWebView(view);
      resultMsg.sendToTarget();
      return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

    /**
     * Unless suppressed, the progress bar tracks loading. At 100 the bar hides, the bottom bar
     * shows, and pull-to-refresh ends.
     */
    @Override
    public void onProgressChanged(WebView w, int newProgress) {
		try {
            if (!suppressProgress) {
              if (progressbar != null) {
				progressbar.setProgress(newProgress);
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
      super.onProgressChanged(w, newProgress);
	}

		@Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback_,
        WebChromeClient.FileChooserParams fileChooserParams) {
          LogUtil.d("onShowFileChooser==>","执行了");
          // An earlier chooser still waiting is answered with null first, so it is released before
          // it is replaced.
          if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
	}
      filePathCallback = filePathCallback_;
          isNeedToSetNull = true;
		// The photo dialog is built on first use. isNeedToSetNull is true while it is showing, so
		// a plain dismiss answers null.
		if (photoDialog == null) {
			initPhotoDialog();
        }
        photoDialog.show();
        isNeedToSetNull = true;
        // Clears the global selection so onActivityResult's album branch reads only the image
        // picked now.
        MyApplication.getmSeletedImg().clear();
        // Returning true tells the WebView that the app owns this chooser and will call the
        // callback.
        return true;

	}

		@Override
    public void onReceivedTitle(WebView view, String title) {
          super.onReceivedTitle(view, title);
	}


    /**
     * Page alerts become a native dialog that cannot be cancelled, so the script waits until the
     * user presses the button.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
      LogUtil.d("onJsAlert", "onJsAlert");
      AlertDialog.Builder builder =  new AlertDialog.Builder(SystemPostActivity.this)
              .setTitle("提示")
              .setMessage(message)
              .setPositiveButton("好", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Confirming releases the script that was blocked on alert().
            result.confirm();
          }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

  }


}
