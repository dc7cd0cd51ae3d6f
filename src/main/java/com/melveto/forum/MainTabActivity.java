/*
 * Runs the app's main screen: a bottom bar of up to five tab slots backed by fragments, and a
 * sliding left drawer (DragLayout) with the signed-in user's profile, coins, level, drafts, wallet
 * and shortcuts. It also handles chat sign-in, push aliases, startup-ad caching, update checks,
 * and routing of launch, deep-link and shortcut intents. initActivity builds everything in a fixed
 * order (views, slot visibility from R.array.tab_arrays, listeners, fragments) and then starts
 * network work; checkLoginStatus fans out into requestGoldLevel, loadBaseSettings and
 * loginEasemob, and each writes shared fields and views from its callback. Tabs have two
 * coordinates: currentTab indexes tabFragments, which holds only the tabs TabFragmentFactory
 * actually built, while adjustTabIndex maps that index onto the five fixed bottom slots by
 * skipping GONE ones. Event-bus onEvent methods, chat listeners and ActivityHandler messages
 * re-enter these same refresh paths from elsewhere in the app.
 */
package com.melveto.forum;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.request.MiscApi;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.activity.Chat.RadarActivity;
import com.melveto.forum.activity.Forum.ForumPublishActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.MyCollectionActivity;
import com.melveto.forum.activity.My.MyDraftActivity;
import com.melveto.forum.activity.My.MyMeetActivity;
import com.melveto.forum.activity.My.PersonDetailActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.My.RedPacketListActivity;
import com.melveto.forum.activity.My.gift.MyGiftActivity;
import com.melveto.forum.activity.My.myFriends.MyFriendActivity;
import com.melveto.forum.activity.My.myforums.MyForumActivity;
import com.melveto.forum.activity.My.mypai.MyPaiActivity;
import com.melveto.forum.activity.My.privateMessage.MyPrivateMsgActivity;
import com.melveto.forum.activity.My.wallet.MyWalletDetailActivity;
import com.melveto.forum.activity.Pai.PaiNearActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.SettingActivity;
import com.melveto.forum.activity.photo.CaptureActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.event.ReservedModelFive;
import com.melveto.forum.event.ReservedModelSeven;
import com.melveto.forum.event.ToggleHolder;
import com.melveto.forum.event.ReservedModelNine;
import com.melveto.forum.event.ReservedModelFourteen;
import com.melveto.forum.event.ReservedModelFifteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.TextHolder;
import com.melveto.forum.event.UsernameChangedEvent;
import com.melveto.forum.event.reward.PaiPlaceholder;
import com.melveto.forum.event.publish.UploadPlaceholder;
import com.melveto.forum.event.list.BooleanFlag;
import com.melveto.forum.d.contact.ContactsFooter;
import com.melveto.forum.entity.BaseStringEntity;
import com.melveto.forum.entity.CheckVersionEntity;
import com.melveto.forum.entity.PosEntity;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.gold.ResultGoldLevelEntity;
import com.melveto.forum.entity.home.BaseSettingEntity;
import com.melveto.forum.entity.home.StartAdEntity;
import com.melveto.forum.entity.login.UserLoginEntity;
import com.melveto.forum.entity.login.UserStatusEntity;
import com.melveto.forum.entity.my.JoinMeetEntity;
import com.melveto.forum.entity.my.MyDraftEntity;
import com.melveto.forum.fragment.ChatFragment;
import com.melveto.forum.fragment.HomeFragment;
import com.melveto.forum.js.AndroidJsUtil;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.AccountManager;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.unionpay.UnionPayManager;
import com.melveto.forum.wedgit.DragLayout;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.melveto.forum.wedgit.ChooseDialog;
import com.melveto.forum.wedgit.dialog.NotificationCloseDialog;
import com.melveto.forum.wedgit.dialog.DownloadDialog;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.melveto.forum.wedgit.TabFragmentFactory;
import com.melveto.forum.easemob.ChatSettingsManager;
import com.melveto.forum.easemob.utils.ChatHelper;
import com.melveto.forum.service.DraftService;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

public class MainTabActivity extends BaseActivity implements OnClickListener {
    private static final String logTag = "MainTabActivity";

    private ImageView homeIcon;
    private TextView homeLabel;
    private RelativeLayout homeTab;

    private ImageView forumIcon;
    private TextView forumLabel;
    private RelativeLayout forumTab;

    private ImageView paiIcon;
    private TextView paiLabel;
    private RelativeLayout paiTab;

    private ImageView chatIcon;
    private TextView chatLabel;
    private RelativeLayout chatTab;

    private ImageView discoveryIcon;
    private TextView discoveryLabel;
    private RelativeLayout discoveryTab;

    private LinearLayout leftUserInfo;//头像处
    private TextView settingButton;
    private TextView fansButton;
    private TextView localCircleButton;
    private TextView myForumButton;
    private TextView collectButton;//收藏
    private TextView privateMsgButton;//私信
    private View privateMsgDivider;
    private TextView myLikeButton;
    private SimpleDraweeView avatarView;
    private TextView usernameText;
    private UserLevelLayout userLevelView;
    private TextView signatureText;
    private LinearLayout tryLayout;
    private TextView goldNameText;
    private TextView goldNumText;
    private TextView userLevelText;
    private TextView userLevelNumText;
    private LinearLayout goldLayout;
    private LinearLayout userLevelLayout;
    private LinearLayout signLayout;
    private TextView signTitleText;
    private TextView signDaysText;
    private TextView shoppingMallButton;
    private RelativeLayout redPacketLayout;
    private TextView inviteFriendButton;
    private RelativeLayout backLayout;
    private ImageView vipIcon;
    private TextView userHomepageButton;
    private ImageView giftPointIcon;
    private RelativeLayout myGiftLayout;
    private LinearLayout leftTabLayout;
    private LinearLayout draftLayout;
    private TextView draftUnreadText;
    private TextView draftReadText;
    private ImageView draftIcon;
    private LinearLayout walletLayout;
    private TextView walletNumText;
    private TextView walletText;
    private View walletDivider;
    private LinearLayout h5BlockLayout;
    private View myForumDivider;
    private View myPaiDivider;
    private View redPacketDivider;
    private ImageView redPacketPointIcon;
    private RelativeLayout topBarLayout;
    private View topTryDivider;
    private View tryVerticalLeft;
    private View tryVerticalRight;
    private View topDividerFirst;
    private View topDividerSecond;
    private ImageView bottomTabIcon1;
    private ImageView bottomTabIcon2;
    private ImageView bottomTabIcon3;
    private ImageView bottomTabIcon4;
    private ImageView bottomTabIcon5;
    public static int EMOJI_TAB_CONTENT;
    /**
     * Assigned in initDragListener, so it stays null until initActivity reaches that step;
     * showshawdon and closeshawdon check for null because callers outside this class may run
     * earlier.
     */
    public DragLayout dragLayout;
    /**
     * Points at the unread badge of whichever bottom slot has type 4 in R.array.tab_arrays;
     * updateTabVisibility assigns it, and if several slots have type 4 the last one wins. It stays
     * null when no slot has that type, and every badge update then does nothing.
     */
    TextView unreadBadge;
    private FragmentManager fragmentManager;
    /**
     * Holds one fragment per tab_arrays entry for which TabFragmentFactory returned a fragment, so
     * its indexes can be fewer than and shifted from the five bottom slots; adjustTabIndex
     * converts between the two.
     */
    private List<BaseFragment> tabFragments = null;
    /**
     * Index into tabFragments, not a bottom-slot position; switchTabWithLogin and selectTab update
     * it only after the fragment transaction has been issued.
     */
    private int currentTab;
    /**
     * Lazily filled copy of R.array.tab_publish_button_arrays, indexed by bottom slot 0 to 4:
     * values above 0 give the slot a publish icon, 1 opens forum publishing and 2 opens the
     * pai/video chooser.
     */
    private int[] tabPublishArray;
    /**
     * Holds the inverse of the StatusBarUtil setter's result, so it is true when changing the icon
     * colour did not succeed; initClickListeners then paints the drawer black so the status-bar
     * icons stay readable.
     */
    private boolean statusBarLight = true;
    private ForumApi3<ResultGoldLevelEntity> goldLevelRequest = null;
    /**
     * Cached by updateGoldLevelUi from MyApplication; the coin, level and sign-in drawer entries
     * read their web URLs from it, so they do nothing until a gold-level response has arrived.
     */
    private ResultGoldLevelEntity.GoldLevelEntity goldLevel;
    private ForumApi3<JoinMeetEntity> joinMeetRequest = new ForumApi3<>();//判断是否入会
    /**
     * Membership value from the last successful requestJoinMeet call; it is passed to
     * SettingActivity as IS_JOIN_MEET.
     */
    private int isJoinMeet;


    /**
     * 绑定推送别名用的handler
     */

    private com.melveto.forum.MainTabActivity.ActivityHandler handler = new com.melveto.forum.MainTabActivity.ActivityHandler(this);
    /**
     * Created on first use by checkLoginStatus and then reused for later status checks.
     */
    private AccountApi<UserStatusEntity> userStatusRequest;
    private String apkUrl = null;
    private String apkContent = null;
    /**
     * Set true by a successful version check; onKeyDown consumes it once, resetting it and showing
     * the update dialog instead of the exit prompt.
     */
    private boolean hasUpdate = false;
    private MiscApi<CheckVersionEntity> versionRequest;
    private int userLevelNum = 0;
    private String userLevelName = "";
    /**
     * Set once the account-removed dialog has been shown; onSaveInstanceState stores it so that a
     * restored activity logs out and goes straight to login.
     */
    private boolean accountRemoved = false;//用户账号是否被移除

    /**
     * Guards showConflictDialog against stacking a second conflict dialog when several intents
     * report the same conflict; the dialog's buttons reset it.
     */
    private boolean conflictShowing;
    /**
     * True while the account-removed dialog is on screen; the launch and new-intent checks skip
     * showing it again while it is set.
     */
    private boolean accountRemovedShowing;
    private AlertDialog.Builder removedDialogBuilder;

    /**
     * Set after the conflict dialog is shown and saved in onSaveInstanceState, so a restored
     * instance finishes and opens LoginActivity.
     */
    public boolean isConflict = false;

    /**
     * Result of the comparison in showUpdateDialog between the downloaded APK's version and the
     * installed versionName.
     */
    private boolean hasNewerApk = false;//判断本地是否存在更新的APK的标示

    private FeedApi<BaseSettingEntity> settingRequest;

    private ForumApi3<BaseStringEntity> tokenRequest;
    /**
     * Reused across calls while the token dialog is open; the OK button sets it back to null so
     * the next expiry builds a fresh dialog.
     */
    private AlertDialog.Builder tokenDialogBuilder;
    private String apkVersionName;
    /**
     * Handle of the running APK download, kept so that onEvent(ToggleHolder) can cancel it.
     */
    private Call downloadTask;
    /**
     * Path of the APK in AppConstants.apkDir, set by isNewerLocalApk from the directory listing or
     * by the download callback; showUpdateDialog offers install only when it is non-empty.
     */
    private String localApkPath;
    private int deepshareType = 0;//区分是否是Deepshare进入应用
    private ConfirmDialog exitDialog;
    /**
     * Time of the last back press that showed the "press again" toast; a second press within 2000
     * ms of it exits.
     */
    private long lastBackPressTime;
    /**
     * Kept in step with the drawer by the DragLayout listener; onKeyDown and onNewIntent use it to
     * close the drawer first.
     */
    private boolean dragOpened = false;//判断侧滑菜单是否已经打开
    /**
     * Main-thread handler whose only handled message, 1001, asks the username view to lay itself
     * out again after refreshUserInfo changes its text; returning false lets the Handler fall
     * through to its default handling.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    try {
                        if (usernameText != null) {
                            usernameText.requestLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Lets other screens ask whether this activity already handled an account removal.
     */
    public boolean getCurrentAccountRemoved() {
        return accountRemoved;
    }

    /**
     * Sets up the screen in an order later steps depend on: status-bar styling, restore handling,
     * layout, event bus, views, slot visibility, listeners, account-state dialogs, fragments, then
     * network work and intent routing. The three early returns mean a restored instance never
     * builds its views or fragments; it either logs out or relaunches.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentStatusBar(this);
        setBarStatus(false);
        if (ScreenUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
            // setStatusBarLightIcons and setStatusBarDarkIconsDefault report success, so a failed
            // call leaves statusBarLight true and initClickListeners gives the drawer a black
            // background.
            statusBarLight = !StatusBarUtil.setStatusBarLightIcons(this);
        } else {
            statusBarLight = !StatusBarUtil.setStatusBarDarkIconsDefault(this);
        }
        MyApplication.getInstance().setColdStart(false);
        // A restore after the account was removed must not show the main screen: the session is
        // logged out and the user goes to LoginActivity.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {

            AppContext.getInstance().logout(true, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The same applies after a login conflict, except no logout happens here, because
        // showConflictDialog already logged out before isConflict was saved.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        //activity被异常清除，处于后台的应用，重新进入
        if (savedInstanceState != null) {
            // Any other restore means the process was cleared in the background; the activity
            // relaunches the app's launch intent with CLEAR_TOP and finishes instead of rebuilding
            // on stale state.
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            LogUtil.i("应用在后台时被清，重新启动");
            return;
        }
        LogUtil.i("应用正常启动");
        // The loading overlay is turned off before setContentView so the main layout is shown
        // directly.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_maintab);

        // The real screen height is measured once per process and cached in MyApplication; later
        // launches reuse the stored value.
        if (MyApplication.getInstance().getScreenRealHeight() <= 0) {
            MyApplication.getInstance().setScreenRealHeight(ScreenUtil.getScreenRealHeight(getWindowManager()));
        }
        // Subscribes every public onEvent method below; onDestroy unregisters it.
        MyApplication.getBus().register(this);
        //判断是否是deepshare_type进入
        handleLaunchIntent();
        // Must run before updateTabVisibility, initDragListener and initClickListeners, which all
        // dereference the view fields it fills.
        bindViews();
        // Runs before initFragments, because adjustTabIndex and showPublishButton read the slot
        // visibilities set here.
        updateTabVisibility();
        initDragListener();
        initClickListeners();
        LogUtil.i("MainTabInit initViews" + System.currentTimeMillis());
//判断环信账号是否被移除

        if (getIntent().getBooleanExtra("conflict", false) && !conflictShowing) {
            // Extras are checked in priority order and at most one dialog opens: conflict (type
            // 0), then account removed, then conflict for an unknown reason (type 1). The showing
            // flags stop a repeat while one is already open.
            showConflictDialog(0);
        } else if (getIntent().getBooleanExtra(
                "account_removed", false)
                && !accountRemovedShowing) {
            showAccountRemovedDialog();
        } else if (getIntent().getBooleanExtra("conflict_unknown_reason", false) && !conflictShowing) {
            LogUtil.d("onNewIntent", "执行了账号在异地登录");
            showConflictDialog(1);
        }

        // Builds the fragment list and shows tabFragments[0]; this must come after
        // updateTabVisibility, since slot visibility decides where the publish icon and highlight
        // go.
        initFragments();

        LogUtil.i("MainTabInit initFragment" + System.currentTimeMillis());
        // Draws the drawer from cached user data right away; the status check that follows may
        // clear that data and redraw it.
        refreshUserInfo();
        //检测是否登录
        checkLoginStatus(1);
        // Posts both push-alias messages to ActivityHandler; they run later on the main looper,
        // not inside this call.
        sendAliasMessages();
        // Fetches startup-ad settings into AppPrefs for the next launch; onStop fetches them
        // again.
        loadStartAd();

        // Subject to the once-per-day gate in shouldCheckVersion, so most launches send no
        // request.
        checkAppVersion();
        LogUtil.i("MainTabInit end" + System.currentTimeMillis());

        // The notification-permission prompt is delayed by 1000 ms; it runs through
        // ActivityHandler, whose weak reference lets it be dropped if the activity is collected
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNotificationDialog();
            }
        }, 1000);

        // Registered only here but removed in onStop, so it stays attached for the first visible
        // period of this instance.
        EMClient.getInstance().addClientListener(clientListener);//注册连接状态监听

        // The ride SDK is registered only when a key is configured; an empty R.string.didi_app_key
        // shows a toast instead.
        if (!ScreenUtil.getString(R.string.didi_app_key).equals("")) {
            DIOpenSDK.registerApp(this, ScreenUtil.getString(R.string.didi_app_key), ScreenUtil.getString(R.string.didi_message_secret));
        } else {
            Toast.makeText(this, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
        }

        // Deep links and home-screen shortcuts are handled last, after the fragments exist, so the
        // screens they open sit on top of a built main screen.
        handleViewIntent();
        handleShortcutIntent();
    }


    /**
     * Reads launch extras: deepshare_type is stored, "direct" is handed to ScreenUtil.openDirect
     * together with need_login, and should_chat schedules a tab switch. The 1500 ms delay gives
     * initFragments and the first layout time to finish before selectTab touches the fragment
     * list.
     */
    private void handleLaunchIntent() {
        if (getIntent() != null) {
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);
            String direct = getIntent().getStringExtra("direct");

            if (!TextUtils.isEmpty(direct)) {
                ScreenUtil.openDirect(this, direct, getIntent().getBooleanExtra("need_login", false));
            }

            if (getIntent().getBooleanExtra("should_chat", false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Finds the first tab_arrays position whose type is 4, the same type that
                        // owns unreadBadge; if none matches, index stays 0 and the first tab is
                        // selected.
                        int tabArray[] = getResources().getIntArray(R.array.tab_arrays);
                        int index = 0;
                        for (int i = 0; i < tabArray.length; i++) {
                            if (tabArray[i] == 4) {
                                index = i;
                                break;
                            }
                        }
                        // Passes the same value as fragment index and highlight slot; selectTab
                        // then maps the highlight through adjustTabIndex.
                        selectTab(index, index);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Shows NotificationCloseDialog at most once every fourteen days while system notifications
     * are off. The first call with them off only records the time; enabling notifications resets
     * the stored time to 0, so the next disable starts a new fourteen-day wait.
     */
    private void showNotificationDialog() {
        if (!ScreenUtil.isNotificationEnabled(mContext)) {
            long time = AppPrefs.getInstance().getLong("notificationTime");
            boolean show = false;
            // A stored 0 means no reference time yet, either on first run or because notifications
            // were on at the last check.
            if (time == 0) {
                AppPrefs.getInstance().saveLong("notificationTime", System.currentTimeMillis());
            } else {
                long currentTime = System.currentTimeMillis();

                // 14*24*60*60*1000 is 1,209,600,000 ms, which still fits in an int, so the product
                // is exact before it is widened for the long subtraction; for example, a time
                // stored 15 days ago passes and is replaced with now.
                if (currentTime - 14 * 24 * 60 * 60 * 1000 >= time) {//十四天
                    show = true;
                    AppPrefs.getInstance().saveLong("notificationTime", currentTime);
                }
            }

            if (show) {
                new NotificationCloseDialog(mContext).show();
            }
        } else {
            AppPrefs.getInstance().saveLong("notificationTime", 0);
        }
    }

    /**
     * Looks up every view field from activity_maintab; each must exist in that layout, because
     * later code dereferences these fields without null checks.
     */
    private void bindViews() {
        homeIcon = (ImageView) findViewById(R.id.imv_home);
        homeLabel = (TextView) findViewById(R.id.tv_home);
        homeTab = (RelativeLayout) findViewById(R.id.ll_home);
        forumIcon = (ImageView) findViewById(R.id.imv_forum);
        forumLabel = (TextView) findViewById(R.id.tv_forum);
        forumTab = (RelativeLayout) findViewById(R.id.ll_forum);
        paiIcon = (ImageView) findViewById(R.id.imv_pai);
        paiLabel = (TextView) findViewById(R.id.tv_pai);
        paiTab = (RelativeLayout) findViewById(R.id.ll_pai);
        chatIcon = (ImageView) findViewById(R.id.imv_chat);
        chatLabel = (TextView) findViewById(R.id.tv_chat);
        chatTab = (RelativeLayout) findViewById(R.id.ll_chat);
        discoveryIcon = (ImageView) findViewById(R.id.imv_discovery);
        discoveryLabel = (TextView) findViewById(R.id.tv_discovery);
        discoveryTab = (RelativeLayout) findViewById(R.id.ll_discovery);
        leftUserInfo = (LinearLayout) findViewById(R.id.ll_left_userinfo);
        settingButton = (TextView) findViewById(R.id.tv_setting);
        fansButton = (TextView) findViewById(R.id.tv_fans);
        localCircleButton = (TextView) findViewById(R.id.tv_local_circle);
        myForumButton = (TextView) findViewById(R.id.tv_myforum);
        collectButton = (TextView) findViewById(R.id.tv_collect);
        privateMsgButton = (TextView) findViewById(R.id.tv_private_msg);
        privateMsgDivider = findViewById(R.id.view_private_msg);
        myLikeButton = (TextView) findViewById(R.id.tv_my_like);
        avatarView = (SimpleDraweeView) findViewById(R.id.img_head);
        usernameText = (TextView) findViewById(R.id.tv_username);
        userLevelView = (UserLevelLayout) findViewById(R.id.user_level);
        signatureText = (TextView) findViewById(R.id.tv_signature);

        tryLayout = (LinearLayout) findViewById(R.id.ll_try);
        goldNameText = (TextView) findViewById(R.id.tv_jinbi);
        goldNumText = (TextView) findViewById(R.id.tv_jinbi_num);
        userLevelText = (TextView) findViewById(R.id.tv_user_level);
        userLevelNumText = (TextView) findViewById(R.id.tv_user_level_num);
        goldLayout = (LinearLayout) findViewById(R.id.ll_jinbi);
        userLevelLayout = (LinearLayout) findViewById(R.id.ll_user_level);
        signLayout = (LinearLayout) findViewById(R.id.ll_sign);
        signTitleText = (TextView) findViewById(R.id.tv_sign_title);
        signDaysText = (TextView) findViewById(R.id.tv_sign_days);

        shoppingMallButton = (TextView) findViewById(R.id.tv_shopping_mall);
        redPacketLayout = (RelativeLayout) findViewById(R.id.rl_red_packet);
        inviteFriendButton = (TextView) findViewById(R.id.tv_invite_friend);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);

        vipIcon = (ImageView) findViewById(R.id.icon_vip);
        userHomepageButton = (TextView) findViewById(R.id.tv_user_homepage);//个人主页
        giftPointIcon = (ImageView) findViewById(R.id.imv_gift_point);
        myGiftLayout = (RelativeLayout) findViewById(R.id.rl_my_gift);
        leftTabLayout = (LinearLayout) findViewById(R.id.ll_left_tab);
        draftLayout = (LinearLayout) findViewById(R.id.ll_draft);
        draftUnreadText = (TextView) findViewById(R.id.tv_draft_unread);
        draftReadText = (TextView) findViewById(R.id.tv_draft_read);
        draftIcon = (ImageView) findViewById(R.id.iv_draft);
        walletLayout = (LinearLayout) findViewById(R.id.ll_wallet);
        walletNumText = (TextView) findViewById(R.id.tv_wallet_num);
        walletText = (TextView) findViewById(R.id.tv_wallet);
        walletDivider = findViewById(R.id.view_wallet);
        h5BlockLayout = (LinearLayout) findViewById(R.id.ll_h5_block);
        redPacketDivider = findViewById(R.id.divider_red_packet);
        topBarLayout = (RelativeLayout) findViewById(R.id.rl_top_bar);
        topTryDivider = findViewById(R.id.view_top_try_horizontal);
        tryVerticalLeft = findViewById(R.id.view_try_vertical_left);
        tryVerticalRight = findViewById(R.id.view_try_vertical_right);
        topDividerFirst = findViewById(R.id.view_top_horizontal_first);
        topDividerSecond = findViewById(R.id.view_top_horizontal_second);
        bottomTabIcon1 = (ImageView) findViewById(R.id.imv_tab_1);
        bottomTabIcon2 = (ImageView) findViewById(R.id.imv_tab_2);
        bottomTabIcon3 = (ImageView) findViewById(R.id.imv_tab_3);
        bottomTabIcon4 = (ImageView) findViewById(R.id.imv_tab_4);
        bottomTabIcon5 = (ImageView) findViewById(R.id.imv_tab_5);
        myForumDivider = findViewById(R.id.divider_myforum);
        myPaiDivider = findViewById(R.id.divider_mypai);
        redPacketPointIcon = (ImageView) findViewById(R.id.imv_red_packet_point);
    }

    /**
     * Handles ACTION_VIEW deep links with host "pos" (payment through UnionPayManager) or "didi"
     * (ride page through DIOpenSDK); every other host is ignored here. Both need location, so from
     * API 23 a permission check runs first, and nothing starts here when it fails.
     */
    private void handleViewIntent() {
        if (getIntent()!= null &&Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null&& uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    // Below API 23 permissions are granted at install, so the payment starts
                    // without a runtime check.
                    if (Build.VERSION.SDK_INT < 23) {
                        UnionPayManager.getInstance().startPayment(this);
                    } else {
                        if (PermissionUtils.checkGpsPermission(this)) {
                            UnionPayManager.getInstance().startPayment(this);
                        }
                    }
                } else if (uri.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        DIOpenSDK.showDDPage(mContext, map);
                    } else {
                        // Request code 128 matches the branch in onRequestPermissionsResult that
                        // opens the ride page once the user grants the permission.
                        if (PermissionUtils.checkGpsPermission(this, 128)) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            DIOpenSDK.showDDPage(mContext, map);
                        }
                    }
                }
            }
        }
    }
    /**
     * Asks the server for the current user's membership state; only a ret of 0 updates isJoinMeet
     * and the copy in MyApplication, and a failed call leaves both at their previous values.
     * onResume calls it on each resume while logged in.
     */
    private void requestJoinMeet() {
        joinMeetRequest.loadUserDetail(UserManager.getInstance().getUid2(), new ResultCallback2<JoinMeetEntity>() {
            @Override
            public void onSuccess(JoinMeetEntity response) {
                handleJoinMeet(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            private void handleJoinMeet(JoinMeetEntity response) {
                super.onSuccess(response);

                // Any non-zero ret leaves the earlier value in place, including the initial 0.
                if (response.getRet() == 0) {
                isJoinMeet=response.getData();
                MyApplication.getInstance().setIsJoinMeet(isJoinMeet);
                }
            }
        });
    }

    /**
     * 1578 binds the numbered group alias and 1577 the user-id alias; both run later on the main
     * looper through ActivityHandler, and 1577 does nothing while logged out.
     */
    private void sendAliasMessages() {
        handler.sendEmptyMessage(1578);
        handler.sendEmptyMessage(1577);
    }


    /**
     * These two flags are what initActivity reads back on restore to decide between
     * logout-and-login, straight to login, or a full relaunch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }

    //环信账号登录
    private void loginEasemob(final boolean isReLogin) {
        // Connects the chat client for the signed-in user, using the uid as username and
        // getEasemob2 as password. An existing chat session only reloads groups, conversations and
        // push settings; otherwise it logs in. isReLogin allows one token refresh when login fails
        // with code 204.
        if (UserManager.getInstance().isLogin()) {
            // ChatHelper.canLogin can veto the connection; the method then returns without
            // touching the chat session.
            if (!ChatHelper.canLogin(this)) {
                return;
            }
            // Both credentials are turned into strings by concatenation with an empty string
            // before the emptiness checks below.
            String currentUsername = "" + UserManager.getInstance().getUid2();
            String currentPassword = "" + UserManager.getInstance().getEasemob2();
            LogUtil.d(logTag, "uid==>" + currentUsername);
            if (TextUtils.isEmpty(currentUsername)) {
                Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(currentPassword)) {
                Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            // With a session kept from an earlier run, the data is reloaded on a worker thread
            // because loadAllGroups and loadAllConversations read local storage.
            if (EMClient.getInstance().isLoggedInBefore()) {
                //已经登录，刷新会话列表
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            try {
                                EMClient.getInstance().pushManager().getPushConfigsFromServer();
                                ChatSettingsManager.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            // The handler belongs to the main looper, so posting from this worker
                            // thread is allowed and the alias binding runs on the main thread.
                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);//绑定userid
                            // The count is taken on the worker thread; only the badge update is
                            // posted to the UI thread.
                            final int unreadMsgCountTotal = getUnreadMsgCountTotal();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (MainTabActivity.this.unreadBadge != null) {
                                            if (unreadMsgCountTotal > 0) {
                                                MainTabActivity.this.unreadBadge.setText(String.valueOf(unreadMsgCountTotal));
                                                MainTabActivity.this.unreadBadge.setVisibility(View.VISIBLE);
                                            } else {
                                                MainTabActivity.this.unreadBadge.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            EMClient.getInstance().pushManager().updatePushNickname(""+UserManager.getInstance().getUsername2());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                //登录
                EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
                    // On success the local groups and conversations are loaded before the unread
                    // count is read, so the badge reflects stored messages.
                    @Override
                    public void onSuccess() {
                        LogUtil.d(logTag, "环信登录成功");
                        try {
                            // Records chat login in MyApplication; onError sets it back to false.
                            MyApplication.getInstance().setEaseLogin(true);
                            // 加载所有本地群和会话
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            EMClient.getInstance().pushManager().getPushConfigsFromServer();
                            ChatSettingsManager.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                            onLoginSuccess();
                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);//绑定userid
                            // updatePushNickname returns false on failure, which is only logged.
                            if (!EMClient.getInstance().pushManager().updatePushNickname(""+UserManager.getInstance().getUsername2())) {
                                LogUtil.d(logTag, "update current user nick fail==>username=>" + UserManager.getInstance().getUsername2());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        // runOnUiThread is used because this callback may not run on the main
                        // thread, and the badge view must only be changed there.
                        final int unreadMsgCountTotal = getUnreadMsgCountTotal();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (MainTabActivity.this.unreadBadge == null) {
                                    return;
                                }
                                if (unreadMsgCountTotal > 0) {
                                    MainTabActivity.this.unreadBadge.setText(String.valueOf(unreadMsgCountTotal));
                                    MainTabActivity.this.unreadBadge.setVisibility(View.VISIBLE);
                                } else {
                                    MainTabActivity.this.unreadBadge.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }

                    // Clears the chat-login flag, then either refreshes the token or posts to the
                    // UI thread.
                    @Override
                    public void onError(int code, final String message) {
                        LogUtil.d(logTag, message + "");
                        MyApplication.getInstance().setEaseLogin(false);
                        // Only the first attempt (isReLogin true) refreshes the token;
                        // refreshTokenAndLogin retries with false, so a second 204 cannot loop.
                        if (code == 204 && isReLogin) {
                            refreshTokenAndLogin();
                        } else {
                            // 报错
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (mContext != null) {
                                        Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            }
        } else {
            LogUtil.d(logTag, "未登录，暂不连接聊天服务器");
        }
    }

    /**
     * 刷新环信token，并且重新登录环信账号
     */
    private void refreshTokenAndLogin() {
        // Fetches a fresh chat password; on ret 0 it is stored in UserManager and
        // loginEasemob(false) retries once. The request object is created on first use and reused.
        if (tokenRequest == null) {
            tokenRequest = new ForumApi3<>();
        }
        tokenRequest.loadDefaultList(new ResultCallback2<BaseStringEntity>() {
            @Override
            public void onSuccess(BaseStringEntity response) {
                handleToken(response);
            }

            private void handleToken(BaseStringEntity response) {
                super.onSuccess(response);
                // A non-zero ret ends the chain without retrying.
                if (response.getRet() == 0) {
                    UserManager.getInstance().setEasemob(response.getData());
                    loginEasemob(false);
                }
            }
        });
    }

    /**
     * Handles an intent delivered to the running instance. Cookies are cleared first; then account
     * dialogs run, pos/didi links return early, and the remaining extras are handled in order:
     * should_login, toggle_pai (returns), should_chat or a tab reset, and finally restart. Any
     * exception is caught and printed, so a bad extra cannot crash the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Both cookie stores are cleared on every new intent, not only on account changes.
        CookieUtil.removeCookie(this);
        SystemCookieUtil.removeCookie(this);
        // setIntent makes later getIntent calls, such as the one in handleViewIntent's logic, see
        // this intent rather than the launch intent.
        setIntent(intent);
        try {
            LogUtil.d(logTag, "");
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);

            // Same priority order as in initActivity: conflict, account removed, then
            // unknown-reason conflict, with at most one dialog.
            if (intent.getBooleanExtra("conflict", false) && !conflictShowing) {
                LogUtil.d("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(0);
            } else if (intent.getBooleanExtra(
                    "account_removed", false)
                    && !accountRemovedShowing) {
                showAccountRemovedDialog();
            } else if (intent.getBooleanExtra("conflict_unknown_reason", false) && !conflictShowing) {
                LogUtil.d("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(1);
            }
            // A pos or didi link returns right after starting its flow, so no tab switch below
            // runs for those links.
            Uri uri = intent.getData();
            if (uri != null&& uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        UnionPayManager.getInstance().startPayment(this);
                    } else {
                        if (PermissionUtils.checkGpsPermission(this)) {
                            UnionPayManager.getInstance().startPayment(this);
                        }
                    }
                    return;
                } else if (uri.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        DIOpenSDK.showDDPage(mContext, map);
                    } else {
                        if (PermissionUtils.checkGpsPermission(this, 128)) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            DIOpenSDK.showDDPage(mContext, map);
                        }
                    }
                    return;
                }
            }


            // The drawer closes first, and LoginActivity opens 600 ms later so the close animation
            // can run.
            if (intent.getBooleanExtra("should_login", false)) {
                dragLayout.close();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                },600);

            }
            // Selects tabFragments[2] and highlight slot 2 after 500 ms; the index is fixed,
            // unlike should_chat, which looks up the slot by type.
            if (intent.getBooleanExtra("toggle_pai", false)) {
                LogUtil.d("onNewIntent", "toggle_pai");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTab(2, 2);
                    }
                }, 500);

                return;
            }
            // Closes the drawer if open, then after 1500 ms selects the first tab whose type is 4,
            // or index 0 when none is.
            if (intent.getBooleanExtra("should_chat", false)) {
                LogUtil.d("onNewIntent", "should_chat");
                if (dragOpened) {
                    dragLayout.close();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int tabArray[] = getResources().getIntArray(R.array.tab_arrays);
                        int index = 0;
                        for (int i = 0; i < tabArray.length; i++) {
                            if (tabArray[i] == 4) {
                                index = i;
                                break;
                            }
                        }
                        selectTab(index, index);
                    }
                }, 1500);
            } else if (intent.getData() == null) {
                // An intent without data resets to the first tab after 1500 ms. The ACTION_VIEW
                // branch below is reached only with data whose host is neither pos nor didi, and
                // it resets to the first tab immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTab(0, 0);
                    }
                }, 1500);
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        selectTab(0, 0);
                    }
                });
            }

            // Reached after the tab switches above have only been posted; finishing and starting
            // the same intent recreates the activity, and the posted switches then run against the
            // finishing instance.
            if (intent.getBooleanExtra("restart", false)) {
                Intent mIntent = getIntent();
                finish();
                startActivity(mIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 根据位置切换Tab
     *
     * @param currentIndex  实际切换到的项目序号
     * @param nextIndex     点击图标显示的项目序号
     */
    private void selectTab(int currentIndex, int nextIndex) {
        // Switches the shown fragment to tabFragments[currentIndex] and highlights bottom slot
        // adjustTabIndex(nextIndex). Unlike switchTabWithLogin it does not move the publish icon
        // or call onTabReselected when the tab is already current. An out-of-range index throws
        // inside the try and is only printed.
        try {
            if (this.currentTab != currentIndex) {
                BaseFragment from = tabFragments.get(currentIndex);
                // A fragment that was never added is added and shown in one step; otherwise the
                // current fragment gets onPause before the show/hide pass.
                if (!from.isAdded()) {
                    addFragment(currentIndex);
                } else {
                    BaseFragment to = tabFragments.get(this.currentTab);
                    to.onPause();
                    switchFragment(currentIndex);
                }
                this.currentTab = currentIndex;
            }
            // Runs even when the tab did not change, so the highlight can be corrected on its own.
            updateBottomTabColors(nextIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置草稿数量
     */
    public void initDraftNumber() {
        // Shows the draft count in the drawer from DraftService's unread and read lists;
        // logged-out users count as zero. An unread draft switches to the unread label, which
        // shows the total of both lists; with only read drafts the read label shows their count;
        // with none the icon comes back. Example: 2 unread and 3 read show "5" on the unread
        // label, while 0 unread and 3 read show "3" on the read label.
        int count = 0;
        int oldCount = 0;
        if (UserManager.getInstance().isLogin()) {
            List<MyDraftEntity> draftEntityList = DraftService.getUnreadDrafts();
            // Null and empty lists both count as 0.
            if (draftEntityList != null && draftEntityList.size() != 0) {
                count = count + draftEntityList.size();
            }
            List<MyDraftEntity> draftedList = DraftService.getReadDrafts();
            if (draftedList != null && draftedList.size() != 0) {
                oldCount = oldCount + draftedList.size();
            }
        } else {
            count = 0;
            oldCount = 0;
        }
        // Exactly one of the icon, unread label and read label is visible after this block.
        if (count > 0) {
            draftIcon.setVisibility(View.GONE);
            draftReadText.setVisibility(View.GONE);
            draftUnreadText.setVisibility(View.VISIBLE);
            draftUnreadText.setText(String.valueOf(count + oldCount));
        } else if (oldCount > 0) {
            draftIcon.setVisibility(View.GONE);
            draftUnreadText.setVisibility(View.GONE);
            draftReadText.setVisibility(View.VISIBLE);
            draftReadText.setText(String.valueOf(oldCount));
        } else {
            draftIcon.setVisibility(View.VISIBLE);
            draftUnreadText.setVisibility(View.GONE);
            draftReadText.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the drawer: opening switches the status bar to dark icons for the drawer's background,
     * and closing restores the configured style. Closing also re-marks the current fragment as
     * visible to the user.
     */
    private void initDragListener() {
        dragLayout = (DragLayout) findViewById(R.id.dl);

        // dragOpened must follow these callbacks, because onKeyDown and onNewIntent decide whether
        // to close the drawer from it.
        dragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                dragOpened = true;
                StatusBarUtil.setStatusBarDarkIconsDefault(MainTabActivity.this);
            }

            @Override
            public void onClose() {
                // Matches the choice made in initActivity, so the bar returns to how it looked
                // before the drawer opened.
                dragOpened = false;
                if (ScreenUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
                    StatusBarUtil.setStatusBarLightIcons(MainTabActivity.this);
                } else {
                    StatusBarUtil.setStatusBarDarkIconsDefault(MainTabActivity.this);
                }
                // setUserVisibleHint(true) is only sent to a fragment already attached to the
                // manager.
                if (tabFragments.get(currentTab).isAdded()) {
                    tabFragments.get(currentTab).setUserVisibleHint(true);
                }
            }

            @Override
            public void onDrag(float percent) {
            }
        });
    }

    /**
     * Reads the platform's status_bar_height dimension; when the identifier cannot be found, 25 dp
     * converted by ScreenUtil.dp2px is used instead.
     */
    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the resource is absent, which is why only positive ids are
        // used.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
            LogUtil.d("StatusBarHeight", "" + result);
        } else {
            result = ScreenUtil.dp2px(this, 25.0F);
        }
        return result;
    }

    /**
     * Pads the drawer below the transparent status bar, sets the gift dot from AppPrefs, and
     * attaches click handlers. Almost everything routes to this activity's onClick; settings has
     * its own listener so it can pass isJoinMeet.
     */
    private void initClickListeners() {
        // From API 19 initActivity makes the status bar transparent, so the drawer content would
        // otherwise sit under it.
        if (Build.VERSION.SDK_INT >= 19) {
            leftTabLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        // statusBarLight is true when the icon colour could not be changed; a black background
        // keeps the default light icons readable.
        if (statusBarLight) {
            leftTabLayout.setBackgroundColor(Color.BLACK);
        }
        // The red dot on "my gift" stays until onClick for rl_my_gift records it as read.
        if (AppPrefs.getInstance().isGiftPointRead()) {
            giftPointIcon.setVisibility(View.GONE);
        } else {
            giftPointIcon.setVisibility(View.VISIBLE);
        }
        //底部导航栏监听
        homeTab.setOnClickListener(this);
        forumTab.setOnClickListener(this);
        paiTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        discoveryTab.setOnClickListener(this);
        leftUserInfo.setOnClickListener(this);
        settingButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is disabled until onResume re-enables it, so a quick second tap
                // cannot start SettingActivity twice.
                settingButton.setClickable(false);
                Intent intent = new Intent(MainTabActivity.this, SettingActivity.class);
                intent.putExtra("IS_JOIN_MEET", isJoinMeet);
                startActivity(intent);
            }
        });
        fansButton.setOnClickListener(this);
        localCircleButton.setOnClickListener(this);
        myForumButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        privateMsgButton.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        userLevelLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        shoppingMallButton.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
        inviteFriendButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        userHomepageButton.setOnClickListener(this);
        myGiftLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);

        walletLayout.setOnClickListener(this);

        myLikeButton.setOnClickListener(this);

        bottomTabIcon1.setOnClickListener(this);
        bottomTabIcon2.setOnClickListener(this);
        bottomTabIcon3.setOnClickListener(this);
        bottomTabIcon4.setOnClickListener(this);
        bottomTabIcon5.setOnClickListener(this);
    }

    /**
     * Configures the five fixed bottom slots from R.array.tab_arrays: a value above 0 shows slot
     * i, and 0 or less hides it and its publish icon with GONE. Slots beyond the array's length
     * keep their layout defaults, and entries beyond the fifth are ignored by the default case.
     */
    private void updateTabVisibility() {
        int tabArray[] = getResources().getIntArray(R.array.tab_arrays);
        for (int i = 0; i < tabArray.length; i++) {
            switch (i) {
                case 0:
                    // Each case repeats the same rules for its slot: type 4 claims unreadBadge,
                    // and the publish setting picks the icon image.
                    if (tabArray[0] > 0) {
                        homeTab.setVisibility(View.VISIBLE);
                        if (tabArray[0] == 4) {
                            unreadBadge = (TextView) findViewById(R.id.unread_msg_number_1);
                        }
                        // Publish value 1 gets the forum-publish image and any other positive
                        // value the pai-publish image; the icon starts INVISIBLE and only
                        // showPublishButton makes it VISIBLE for the selected slot.
                        if (getTabs_publish()[0] > 0) {
                            if (getTabs_publish()[0] == 1) {
                                bottomTabIcon1.setImageResource(R.mipmap.icon_bottom_forum_publish);
                            } else {
                                bottomTabIcon1.setImageResource(R.mipmap.icon_bottom_pai_publish);
                            }
                        }
                        bottomTabIcon1.setVisibility(View.INVISIBLE);
                    } else {
                        // GONE, rather than INVISIBLE, is what adjustTabIndex and onClick look for
                        // when they skip hidden slots.
                        homeTab.setVisibility(View.GONE);
                        bottomTabIcon1.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (tabArray[1] > 0) {
                        forumTab.setVisibility(View.VISIBLE);
                        if (tabArray[1] == 4) {
                            unreadBadge = (TextView) findViewById(R.id.unread_msg_number_2);
                        }
                        if (getTabs_publish()[1] > 0) {
                            if (getTabs_publish()[1] == 1) {
                                bottomTabIcon2.setImageResource(R.mipmap.icon_bottom_forum_publish);
                            } else {
                                bottomTabIcon2.setImageResource(R.mipmap.icon_bottom_pai_publish);
                            }
                        }
                        bottomTabIcon2.setVisibility(View.INVISIBLE);

                    } else {
                        forumTab.setVisibility(View.GONE);
                        bottomTabIcon2.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (tabArray[2] > 0) {
                        paiTab.setVisibility(View.VISIBLE);
                        if (tabArray[2] == 4) {
                            unreadBadge = (TextView) findViewById(R.id.unread_msg_number_3);
                        }
                        if (getTabs_publish()[2] > 0) {
                            if (getTabs_publish()[2] == 1) {
                                bottomTabIcon3.setImageResource(R.mipmap.icon_bottom_forum_publish);
                            } else {
                                bottomTabIcon3.setImageResource(R.mipmap.icon_bottom_pai_publish);
                            }
                        }
                        bottomTabIcon3.setVisibility(View.INVISIBLE);

                    } else {
                        paiTab.setVisibility(View.GONE);
                        bottomTabIcon3.setVisibility(View.GONE);
                    }

                    break;

                case 3:
                    if (tabArray[3] > 0) {
                        chatTab.setVisibility(View.VISIBLE);
                        if (tabArray[3] == 4) {
                            unreadBadge = (TextView) findViewById(R.id.unread_msg_number_4);
                        }
                        if (getTabs_publish()[3] > 0) {
                            if (getTabs_publish()[3] == 1) {
                                bottomTabIcon4.setImageResource(R.mipmap.icon_bottom_forum_publish);
                            } else {
                                bottomTabIcon4.setImageResource(R.mipmap.icon_bottom_pai_publish);
                            }
                        }
                        bottomTabIcon4.setVisibility(View.INVISIBLE);

                    } else {
                        chatTab.setVisibility(View.GONE);
                        bottomTabIcon4.setVisibility(View.GONE);

                    }

                    break;
                case 4:
                    if (tabArray[4] > 0) {
                        discoveryTab.setVisibility(View.VISIBLE);
                        if (tabArray[4] == 4) {
                            unreadBadge = (TextView) findViewById(R.id.unread_msg_number_5);
                        }
                        if (getTabs_publish()[4] > 0) {
                            if (getTabs_publish()[4] == 1) {
                                bottomTabIcon5.setImageResource(R.mipmap.icon_bottom_forum_publish);
                            } else {
                                bottomTabIcon5.setImageResource(R.mipmap.icon_bottom_pai_publish);
                            }
                        }
                        bottomTabIcon5.setVisibility(View.INVISIBLE);

                    } else {
                        discoveryTab.setVisibility(View.GONE);
                        bottomTabIcon5.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds tabFragments from tab_arrays and shows the first one. Each created fragment
     * receives its type and its array position; a null from TabFragmentFactory is skipped, which
     * shifts every later fragment down one index relative to its slot. Exceptions are printed and
     * leave whatever was built so far.
     */
    private void initFragments() {
        try {
            fragmentManager = getSupportFragmentManager();
            if (tabFragments == null) {
                tabFragments = new ArrayList<>();
            }
            // Clearing an existing list keeps one list instance for the whole activity.
            tabFragments.clear();
            BaseFragment2 fragment;
            int tabArray[] = getResources().getIntArray(R.array.tab_arrays);
            if (tabArray != null && tabArray.length > 0) {
                for (int i = 0; i < tabArray.length; i++) {
                    int tabIndex = tabArray[i];
                    fragment = TabFragmentFactory.createTabFragment(mContext, tabIndex, i);
                    if(fragment!= null){
                        tabFragments.add(fragment);
                    }
                }
            }
            // currentTab is set before addFragment, so the following switchTabWithLogin(0, false)
            // sees the same index and takes its reselect path.
            currentTab = 0;
            addFragment(currentTab);
            // With prevTabClickTime still 0 the gap is the full clock value, far over 1000 ms, so
            // this first call ends in onTabReselected on tabFragments[0] and then highlights slot
            // adjustTabIndex(0).
            switchTabWithLogin(currentTab, false);
            // The publish icon is placed by slot, so the fragment index goes through
            // adjustTabIndex first.
            showPublishButton(adjustTabIndex(currentTab));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds tabFragments[index] to the fl_maintab container and then runs the show/hide pass.
     * commitAllowingStateLoss means a call after the state has been saved does not throw.
     */
    private void addFragment(int index) {
        BaseFragment fragment = tabFragments.get(index);
        fragmentManager.beginTransaction().add(R.id.fl_maintab, fragment).commitAllowingStateLoss();
        switchFragment(index);

    }

    /**
     * Shows the fragment at sel and hides all others, one transaction per fragment. The shown
     * fragment's onResume is called directly, because hide and show alone do not resume a
     * fragment; the outgoing one is paused by the callers.
     */
    private void switchFragment(int sel) {
        for (int i = 0; i < tabFragments.size(); i++) {
            BaseFragment fragment = tabFragments.get(i);
            if (i == sel) {
                fragment.onResume();
                fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns true when the previous call was at most 1000 ms ago. The timestamp is updated on
     * every call, including rejected ones, so steady tapping keeps being rejected; the timestamp
     * is also shared by every drawer entry that uses it. Example: taps at 0, 800 and 1700 ms give
     * false, true, true, because each gap (800, then 900) is at most 1000.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastFastClickTime;
        lastFastClickTime = time;
        return timeD <= 1000L;
    }

    /**
     * Starts at 0, so the first call's gap is the full clock value and it is never treated as a
     * double click.
     */
    long lastFastClickTime = 0;

    /**
     * Used only by switchTabWithLogin to tell a single reselect of the current tab from a quick
     * double tap.
     */
    long prevTabClickTime = 0;
    long tabClickTime = 0;

    /**
     * Central click handler for the bottom bar and most drawer entries. Tab clicks turn a slot
     * into a tabFragments index; drawer entries open their screens, sending logged-out users to
     * LoginActivity, and the web-link entries are throttled by isFastDoubleClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Publish icons act by the slot's publish value: 1 opens forum publishing through
            // openPermissionSettings, 2 opens the video/pai chooser, and anything else does
            // nothing.
            case R.id.imv_tab_1:
                if (getTabs_publish()[0] == 1) {
                    openPermissionSettings();
                } else if (getTabs_publish()[0] == 2) {
                    showPublishDialog();
                }
                break;
            case R.id.imv_tab_2:
                if (getTabs_publish()[1] == 1) {
                    openPermissionSettings();
                } else if (getTabs_publish()[1] == 2) {
                    showPublishDialog();
                }
                break;
            case R.id.imv_tab_3:
                if (getTabs_publish()[2] == 1) {
                    openPermissionSettings();
                } else if (getTabs_publish()[2] == 2) {
                    showPublishDialog();
                }
                break;
            case R.id.imv_tab_4:
                if (getTabs_publish()[3] == 1) {
                    openPermissionSettings();
                } else if (getTabs_publish()[3] == 2) {
                    showPublishDialog();
                }
                break;
            case R.id.imv_tab_5:
                if (getTabs_publish()[4] == 1) {
                    openPermissionSettings();
                } else if (getTabs_publish()[4] == 2) {
                    showPublishDialog();
                }
                break;
            // The home slot is always first, so its fragment index is 0.
            case R.id.ll_home://首页
                switchTabWithLogin(0, false);
                break;
            case R.id.ll_forum:
                // A slot's fragment index is the number of visible slots before it: forum is 1
                // when home is visible, otherwise 0.
                int currentIndex = 0;
                if (homeTab.getVisibility() != View.VISIBLE) {
                    currentIndex = 0;
                } else {
                    currentIndex = 1;
                }
                switchTabWithLogin(currentIndex, false);
                break;
            case R.id.ll_pai:
                int index = 0;
                if (homeTab.getVisibility() != View.VISIBLE) {
                    index = 0;
                } else {
                    index = 1;
                }
                if (forumTab.getVisibility() == View.VISIBLE) {
                    index = index + 1;
                }
                switchTabWithLogin(index, false);
                break;
            // Example: home GONE, forum and pai visible gives 0 + 1 + 1 = 2, so the chat slot
            // opens tabFragments[2]. The count only matches when each visible slot produced a
            // fragment.
            case R.id.ll_chat:
                int index3 = 0;
                if (homeTab.getVisibility() != View.VISIBLE) {
                    index3 = 0;
                } else {
                    index3 = 1;
                }
                if (forumTab.getVisibility() == View.VISIBLE) {
                    index3 = index3 + 1;
                } else {
                    index3 = index3 + 0;
                }
                if (paiTab.getVisibility() == View.VISIBLE) {
                    index3 = index3 + 1;
                }
                switchTabWithLogin(index3, false);
                break;
            // Same counting as above, extended over the four slots before discovery.
            case R.id.ll_discovery:
                int index4 = 0;
                if (homeTab.getVisibility() != View.VISIBLE) {
                    index4 = 0;
                } else {
                    index4 = 1;
                }
                if (forumTab.getVisibility() == View.VISIBLE) {
                    index4 = index4 + 1;
                } else {
                    index4 = index4 + 0;
                }
                if (paiTab.getVisibility() == View.VISIBLE) {
                    index4 = index4 + 1;
                }
                if (chatTab.getVisibility() == View.VISIBLE) {
                    index4 = index4 + 1;
                }
                switchTabWithLogin(index4, false);
                break;
            // Disabled until onResume re-enables it, so a quick second tap cannot open the profile
            // screen twice.
            case R.id.ll_left_userinfo://判断用户是否登录
                // 点击用户头像，进入个人中心
                leftUserInfo.setClickable(false);
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(MainTabActivity.this, PersonDetailActivity.class);
                    startActivity(intent);// 进入个人中心
                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_fans:
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(MainTabActivity.this, MyFriendActivity.class);
                    startActivity(intent);
                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_collect:
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(MainTabActivity.this, MyCollectionActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUid2());
                    startActivity(intent);
                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_private_msg:
                // 我的私信
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(MainTabActivity.this, MyPrivateMsgActivity.class);
                    startActivity(intent);
                } else {
                    goToLogin();
                }
                break;
            // Opens the coin page URL only after updateGoldLevelUi has cached goldLevel; before
            // that the tap does nothing.
            case R.id.ll_jinbi:
                if (isFastDoubleClick()) {
                    return;
                }
                // Appending an empty string turns the URL into a String before the emptiness
                // check.
                if (goldLevel != null) {
                    String url = goldLevel.getGold_url() + "";
                    if (!StringUtils.isEmpty(url)) {
                        IntentNavigator.openWebview(mContext, url, null);
                    }

                }
                break;
            case R.id.ll_user_level:
                if (isFastDoubleClick()) {
                    return;
                }
                if (goldLevel != null) {
                    String url = goldLevel.getLevel_url() + "";
                    if (!StringUtils.isEmpty(url)) {
                        IntentNavigator.openWebview(mContext, url, null);
                    }
                }
                break;
            // Sign-in is throttled first, then ScreenUtil.checkLogin with code 4 must pass before
            // the sign-in URL is read from goldLevel.
            case R.id.ll_sign:
                if (isFastDoubleClick()) {
                    return;
                }
                if (!ScreenUtil.checkLogin(this, 4)) {
                    return;
                }
                //签到
                String url = goldLevel.getAssign_url() + "";
                if (!StringUtils.isEmpty(url)) {
                    IntentNavigator.openWebview(mContext, url, null);
                }
                break;
            case R.id.tv_shopping_mall:
                if (isFastDoubleClick()) {
                    return;
                }
                // The mall and invite links come from BaseSettingManager, filled by
                // loadBaseSettings, not from goldLevel.
                String mallUrl = BaseSettingManager.getInstance().getMallUrl() + "";
                if (!StringUtils.isEmpty(mallUrl)) {
                    IntentNavigator.openWebview(mContext, mallUrl, null);
                }
                break;
            case R.id.tv_invite_friend:
                if (isFastDoubleClick()) {
                    return;
                }
                String inviteUrl = BaseSettingManager.getInstance().getInviteUrl() + "";
                if (!StringUtils.isEmpty(inviteUrl)) {
                    IntentNavigator.openWebview(mContext, inviteUrl, null);
                }
                break;
            case R.id.rl_red_packet:
                if (isFastDoubleClick()) {
                    return;
                }
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(MainTabActivity.this, RedPacketListActivity.class));
                } else {
                    goToLogin();
                }
                break;
            // The back area inside the drawer only closes the drawer.
            case R.id.rl_back:
                dragLayout.close();
                break;
            case R.id.tv_user_homepage:
                if (isFastDoubleClick()) {
                    return;
                }
                if (UserManager.getInstance().isLogin()) {
                    Intent in = new Intent(mContext, PersonHomeActivity.class);
                    in.putExtra("uid", "" + UserManager.getInstance().getUid2());
                    startActivity(in);
                } else {
                    goToLogin();
                }
                break;
            // Opening "my gift" hides its red dot for good by recording the read state in AppPrefs
            // before starting MyGiftActivity.
            case R.id.rl_my_gift:
                if (isFastDoubleClick()) {
                    return;
                }
                if (UserManager.getInstance().isLogin()) {
                    giftPointIcon.setVisibility(View.GONE);
                    AppPrefs.getInstance().setGiftPointRead(true);
                    startActivity(new Intent(mContext, MyGiftActivity.class));
                } else {
                    goToLogin();
                }
                break;
            //草稿箱
            case R.id.ll_draft:
                if (!UserManager.getInstance().isLogin()) {
                    goToLogin();
                } else {
                    startActivity(new Intent(MainTabActivity.this, MyDraftActivity.class));
                }
                break;
            //我的钱包
            case R.id.ll_wallet:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, MyWalletDetailActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_local_circle:
                if (!UserManager.getInstance().isLogin()) {
                    goToLogin();
                } else {
                    startActivity(new Intent(MainTabActivity.this, MyPaiActivity.class));
                }
                break;
            case R.id.tv_myforum:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(MainTabActivity.this, MyForumActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_my_like:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(MainTabActivity.this, MyMeetActivity.class));
                } else {
                    goToLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every caller shown passes shouldLogin false, so the login redirect is not reached from this
     * class. A different index switches fragments, moves currentTab and repositions the publish
     * icon; the same index is a reselect. The bottom highlight is updated in both cases.
     */
    private void switchTabWithLogin(int index, boolean shouldLogin) {
        if (shouldLogin && !UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            if (currentTab != index) {
                BaseFragment from = tabFragments.get(index);
                // A fragment not yet added is added and shown; an added one is shown after the
                // outgoing fragment's onPause.
                if (!from.isAdded()) {
                    addFragment(index);
                } else {
                    BaseFragment to = tabFragments.get(currentTab);
                    to.onPause();
                    switchFragment(index);
                }
                currentTab = index;
                showPublishButton(adjustTabIndex(currentTab));
            } else {
                // The reselect gap is measured between consecutive reselect taps only, since tab
                // switches do not touch these fields.
                prevTabClickTime = tabClickTime;
                tabClickTime = System.currentTimeMillis();
                // A second reselect within 1000 ms is swallowed and both times reset to 0, so a
                // third tap counts as fresh. Example: reselects at 10000, 10500 and 10900 ms give
                // onTabReselected, nothing (gap 500), then onTabReselected again (gap from 0).
                if (tabClickTime - prevTabClickTime < 1000L) {
                    prevTabClickTime = 0;
                    tabClickTime = 0;
                } else {
                    tabFragments.get(index).onTabReselected();
                }
            }
            // Passed the fragment index; updateBottomTabColors maps it to a slot itself.
            updateBottomTabColors(index);
        }
    }


    /**
     * Logged-in users get a ChooseDialog: the first listener records a video, the second starts
     * PaiPublishActivity. Each option checks login again with code 2 and leaves the dialog open
     * when that check fails.
     */
    private void showPublishDialog() {
        if (UserManager.getInstance().isLogin()) {
            // Logged-out users are sent to LoginActivity without seeing the chooser.
            final ChooseDialog dialog = new ChooseDialog(this);
            dialog.setListeners(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ScreenUtil.checkLogin(MainTabActivity.this, 2)) {
                        return;
                    }
                    openVideoRecorder();
                    dialog.dismiss();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ScreenUtil.checkLogin(MainTabActivity.this, 2)) {
                        return;
                    }
                    Intent intent = new Intent(MainTabActivity.this, PaiPublishActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Forum publishing is opened through ScreenUtil.openForumPublish with this activity as the
     * context.
     */
    private void openPermissionSettings() {
        ScreenUtil.openForumPublish(this);
    }

    /**
     * Returns every visible slot to "label shown, publish icon INVISIBLE"; slots hidden with GONE
     * are left alone so they stay out of the layout.
     */
    private void resetTabIcons() {
        if (homeTab.getVisibility() == View.VISIBLE) {
            bottomTabIcon1.setVisibility(View.INVISIBLE);
            homeLabel.setVisibility(View.VISIBLE);
        }
        if (forumTab.getVisibility() == View.VISIBLE) {
            bottomTabIcon2.setVisibility(View.INVISIBLE);
            forumLabel.setVisibility(View.VISIBLE);
        }
        if (paiTab.getVisibility() == View.VISIBLE) {
            bottomTabIcon3.setVisibility(View.INVISIBLE);
            paiLabel.setVisibility(View.VISIBLE);
        }
        if (chatTab.getVisibility() == View.VISIBLE) {
            bottomTabIcon4.setVisibility(View.INVISIBLE);
            chatLabel.setVisibility(View.VISIBLE);
        }
        if (discoveryTab.getVisibility() == View.VISIBLE) {
            bottomTabIcon5.setVisibility(View.INVISIBLE);
            discoveryLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loaded on first call and cached; the array must cover every slot index it is read with, or
     * the lookup throws.
     */
    public int[] getTabs_publish() {
        if (tabPublishArray == null) {
            tabPublishArray = getResources().getIntArray(R.array.tab_publish_button_arrays);
        }
        return tabPublishArray;
    }

    /**
     * Takes a bottom-slot index, not a fragment index. After resetting all slots, a slot with a
     * positive publish value shows its publish icon in place of its label, so the icon appears
     * only on the selected tab.
     */
    private void showPublishButton(int index) {
        resetTabIcons();

        // Values of 0 or less mean the selected slot has no publish action and keeps its label.
        if (getTabs_publish()[index] <= 0) {
            return;
        }
        switch (index) {
            case 0:
                bottomTabIcon1.setVisibility(View.VISIBLE);
                homeLabel.setVisibility(View.INVISIBLE);
                break;
            case 1:
                bottomTabIcon2.setVisibility(View.VISIBLE);
                forumLabel.setVisibility(View.INVISIBLE);
                break;
            case 2:
                bottomTabIcon3.setVisibility(View.VISIBLE);
                paiLabel.setVisibility(View.INVISIBLE);
                break;
            case 3:
                bottomTabIcon4.setVisibility(View.VISIBLE);
                chatLabel.setVisibility(View.INVISIBLE);
                break;
            case 4:
                bottomTabIcon5.setVisibility(View.VISIBLE);
                discoveryLabel.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the user to LoginActivity; used by each drawer entry that needs an account.
     */
    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }


    /**
     * 修正位置，防止由于某一项被隐藏从而无法同步到底部下标
     */
    private int adjustTabIndex(int index) {
        // Maps a tabFragments index to a bottom slot by stepping over each GONE slot at or before
        // the running position, checked left to right. Example: home and pai GONE, index 1 becomes
        // 2 after home, forum is visible, then pai GONE with 2 ≥ 2 makes 3, so it is the chat
        // slot. Discovery is never checked because no slot follows it; INVISIBLE slots are not
        // skipped.
        int index_2 = index;
        if (homeTab.getVisibility() == View.GONE && index_2 >= 0) {
            index_2 = index_2 + 1;
        }
        if (forumTab.getVisibility() == View.GONE && index_2 >= 1) {
            index_2 = index_2 + 1;
        }
        if (paiTab.getVisibility() == View.GONE && index_2 >= 2) {
            index_2 = index_2 + 1;
        }
        if (chatTab.getVisibility() == View.GONE && index_2 >= 3) {
            index_2 = index_2 + 1;
        }
        return index_2;
    }


    /**
     * 更新底部tab的选中颜色
     *
     * @param actualPosition 实际切换到的项目序号
     */
    private void updateBottomTabColors(int actualPosition) {

        // Resets all five labels and icons to the unpressed look, then marks the slot found by
        // adjustTabIndex. R.bool.is_bottom_icon_tint decides between tinted drawables and the raw
        // pressed/unpressed images. Positions outside 0 to 4 highlight the home slot, and any
        // exception finishes the activity.
        try {
            int tabPosition = adjustTabIndex(actualPosition);

            // Labels are reset in both modes; only the icon handling differs between the branches.
            homeLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font_unpress));
            forumLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font_unpress));
            paiLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font_unpress));
            chatLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font_unpress));
            discoveryLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font_unpress));
            // In tint mode each drawable is a tinted copy, so the tint does not leak into other
            // users of the same resource.
            if (ScreenUtil.getBoolean(R.bool.is_bottom_icon_tint)) {
                homeIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_unpress),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                forumIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_unpress),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                paiIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_unpress),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                chatIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_unpress),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                discoveryIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_unpress),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                switch (tabPosition) {
                    case 0:
                        homeLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        homeIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 1:
                        forumLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        forumIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 2:
                        paiLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        paiIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 3:
                        chatLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        chatIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));

                        break;
                    case 4:
                        discoveryLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        discoveryIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));

                        break;

                    // Positions above 4 fall back to highlighting home.
                    default:
                        homeLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        homeIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                }
            } else {
                homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_unpress));
                forumIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_unpress));
                paiIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_unpress));
                chatIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_unpress));
                discoveryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_unpress));
                switch (tabPosition) {
                    case 0:
                        homeLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press));
                        break;
                    case 1:
                        forumLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        forumIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_press));
                        break;
                    case 2:
                        paiLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        paiIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_press));

                        break;
                    case 3:
                        chatLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        chatIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_press));
                        break;
                    case 4:
                        discoveryLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        discoveryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_press));
                        break;
                    default:
                        homeLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                        homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An error while styling the bar closes the whole activity rather than leaving it half
            // styled.
            finish();
        }

    }


    /**
     * Reruns the full refresh chain: coins and level, drawer user info, chat login with one token
     * retry allowed, and the base settings.
     */
    public void onEvent(ScrollState event) {
        //刷新金币情况
        requestGoldLevel();
        refreshUserInfo();
        loginEasemob(true);
        loadBaseSettings();


    }

    /**
     * Reconnects chat with the token retry allowed.
     */
    public void onEvent(ReservedModelFifteen clickCircleEntity) {
        loginEasemob(true);
    }

    /**
     * Updates only the drawer's username text from the event; the rest of the profile is
     * unchanged.
     */
    public void onEvent(UsernameChangedEvent changedEvent) {
        usernameText.setText(changedEvent.getUsername());
    }

    /**
     * Fetches the user's coin, level, sign-in and wallet data; nothing is sent while logged out.
     * Success stores the data in MyApplication, posts a BooleanFlag with the new-envelope state,
     * and redraws the drawer from the stored copy. Errors are only logged.
     */
    private void requestGoldLevel() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // Both values are concatenated with an empty string so the request always receives
        // Strings.
        String uid = UserManager.getInstance().getUid2() + "";
        String username = UserManager.getInstance().getUsername2() + "";
        if (goldLevelRequest == null) {
            goldLevelRequest = new ForumApi3<>();
        }
        // The gold-level data is requested through ForumApi3.updateUsername with the uid and
        // username.
        goldLevelRequest.updateUsername(uid, username, new ResultCallback2<ResultGoldLevelEntity>() {
            @Override
            public void onSuccess(ResultGoldLevelEntity response) {
                handleGoldLevel(response);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                LogUtil.d("RequestGoldLevel_Error", "request_goldLevel_error...");
            }

            private void handleGoldLevel(ResultGoldLevelEntity response) {
                super.onSuccess(response);
                try {
                    // Only ret 0 changes anything; other results keep the previously stored entity
                    // on screen.
                    if (response.getRet() == 0) {
                        if (response.getData() != null) {
                            MyApplication.getInstance().setGoldLevelEntity(response.getData());
                            // This activity receives its own BooleanFlag through
                            // onEvent(BooleanFlag) and shows or hides the red-packet dot from it.
                            BooleanFlag booleanFlagEvent = new BooleanFlag();
                            booleanFlagEvent.setEnabled(response.getData().isHas_new_envelope());
                            MyApplication.getBus().post(booleanFlagEvent);
                        }
                        // Runs even when data is null; updateGoldLevelUi then finds no entity and
                        // hides the coin block.
                        updateGoldLevelUi();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Redraws the drawer header from UserManager's cached data. Both branches post their view work
     * with runOnUiThread, so event and network callbacks on other threads can call it. It also
     * asks for a username relayout and sets the private-message entry from a string resource.
     */
    private void refreshUserInfo() {
        try {

            // The logged-in branch shows avatar, name, signature (or a placeholder when empty),
            // VIP badge by vipid > 0, and the coin block.
            if (UserManager.getInstance().isLogin()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserDataEntity userDataEntity = UserManager.getInstance().getUserData();

                        Uri uri = Uri.parse(userDataEntity.getFaceurl());
                        ImageUtil.loadImage(avatarView, uri);
                        usernameText.setText(userDataEntity.getUsername());//昵称
                        String signature = userDataEntity.getSign();
                        if (StringUtils.isEmpty(signature)) {
                            signatureText.setText(getString(R.string.empty_signature_tip));
                        } else {
                            signatureText.setText(userDataEntity.getSign());//个性签名
                        }
                        if (userDataEntity.getVipid() > 0) {
                            vipIcon.setVisibility(View.VISIBLE);
                        } else {
                            vipIcon.setVisibility(View.GONE);
                        }
                        tryLayout.setVisibility(View.VISIBLE);
                        //更新金币任务等
                        try {
                            updateGoldLevelUi();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                // The logged-out branch shows the "click to log in" text and hides the coin block,
                // VIP badge and level view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Uri uri = Uri.parse("res://" + getString(R.string.package_name) + "");
                            ImageUtil.loadImage(avatarView, uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        usernameText.setText(mContext.getResources().getString(R.string.click_for_login));
                        signatureText.setText(mContext.getResources().getString(R.string.login_for_more_operation));
                        tryLayout.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        userLevelView.setVisibility(View.GONE);
                    }
                });

            }

            // Sent after the runOnUiThread work; if that work was posted rather than run directly,
            // the relayout may happen before the new text is set.
            uiHandler.sendEmptyMessage(1001);//刷新用户名的布局
            // The private-message entry and its divider are shown only when
            // R.string.isshow_private_msg is exactly "true".
            if (getString(R.string.isshow_private_msg).equals("true")) {
                privateMsgButton.setVisibility(View.VISIBLE);
                privateMsgDivider.setVisibility(View.VISIBLE);
            } else {
                privateMsgButton.setVisibility(View.GONE);
                privateMsgDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the drawer's coin, level, sign-in and wallet views from the entity cached in
     * MyApplication, not from a response. A missing entity or a server hide flag of 1 hides the
     * whole block. Empty texts fall back to "" (coin count to "0"), and the level number is shown
     * only when it lies between 1 and 20.
     */
    private void updateGoldLevelUi() {
        String levelNumStr = null;
        try {
            // Also refreshes the goldLevel field that the drawer's coin, level and sign-in clicks
            // read their URLs from.
            goldLevel = MyApplication.getInstance().getGoldLevelEntity();
            // getIsNeedHide() == 1 is a server setting that hides this block even when data
            // exists.
            if (goldLevel == null || BaseSettingManager.getInstance().getIsNeedHide() == 1) {//后台设置强制隐藏
                tryLayout.setVisibility(View.GONE);

                return;
            }
            // The wallet balance is shown as given by the server; the label next to it is cleared.
            walletNumText.setText(goldLevel.getBalance());
            walletText.setText("");
            tryLayout.setVisibility(View.VISIBLE);


            String goldName = goldLevel.getGold_name();
            String goldNum = goldLevel.getGold_num();//金币数量
            if (StringUtils.isEmpty(goldName)) {
                goldName = "";
            }
            if (StringUtils.isEmpty(goldNum)) {
                goldNum = "0";
            }
            goldNameText.setText(goldName);//金币名称
            goldNumText.setText(goldNum);//金币数量

            String levelName = goldLevel.getLevel_name();
            if (StringUtils.isEmpty(levelName)) {
                levelName = "";
            }
            userLevelText.setText(levelName);

            String assign_name = goldLevel.getAssign_name();
            String assign_str = goldLevel.getAssign_str();
            if (StringUtils.isEmpty(assign_name)) {
                assign_name = "";
            }
            if (StringUtils.isEmpty(assign_str)) {
                assign_str = "";
            }
            signTitleText.setText(assign_name);
            signDaysText.setText(assign_str);
            // is_assign 0 colours the sign-in title with the highlight colour; any other value
            // greys it.
            if (goldLevel.getIs_assign() == 0) {//是否签到
                signTitleText.setTextColor(ContextCompat.getColor(mContext, R.color.color_ea6665));
            } else {
                signTitleText.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            }

            userLevelView.setVisibility(View.VISIBLE);
            // The level name is kept in the userLevelName field for the setLevel call at the end.
            levelNumStr = goldLevel.getU_level_num();
            userLevelName = goldLevel.getU_level_name();
            if (StringUtils.isEmpty(userLevelName)) {
                userLevelName = "";
            }
            if (StringUtils.isEmpty(levelNumStr)) {
                levelNumStr = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: "7" shows "7"; "25" parses but is outside 1 to 20 and shows "0"; "" or "abc"
        // throw NumberFormatException and also show "0" with userLevelNum reset to 0.
        try {
            userLevelNum = Integer.valueOf(levelNumStr);
            if (userLevelNum > 0 && userLevelNum < 21) {
                userLevelNumText.setText(levelNumStr);
            } else {
                userLevelNumText.setText("0");
            }
        } catch (NumberFormatException e) {
            // The raw string is logged so unexpected server values can be seen.
            e.printStackTrace();
            userLevelNum = 0;
            userLevelNumText.setText("0");
            LogUtil.d("ValueOfUserLevelNum_Str_Error", "user_level_num_str===>" + levelNumStr);
        }

        // Passes the level, its name, the user's gender and the is_join value to UserLevelLayout.
        userLevelView.setLevel(goldLevel.getU_level(), userLevelName, UserManager.getInstance().getGender2(),
                goldLevel.getIs_join());
    }

    /**
     * Redraws the drawer header from cached user data.
     */
    public void onEvent(ReservedModelFive refreshHomeEvent) {
        refreshUserInfo();
    }

    /**
     * Refetches coins and level through requestGoldLevel.
     */
    public void onEvent(ReservedModelFourteen ssoLoginSuccessEvent) {
        requestGoldLevel();
    }

    /**
     * Sets the drawer username from UserManager's nickname.
     */
    public void onEvent(ReservedModelNine refreshNickname) {
        usernameText.setText(UserManager.getInstance().getNickname2());
    }

    /**
     * Redraws the coin block from the entity already stored in MyApplication, without a network
     * call.
     */
    public void onEvent(ReservedModelSeven reservedModelSeven) {
        try {
            updateGoldLevelUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refetches coins and level, for example so balances change after this event.
     */
    public void onEvent(PaiPlaceholder placeholder) {
        requestGoldLevel();
    }

    /**
     * Opens the drawer, doing nothing before initDragListener has run.
     */
    public void showshawdon() {
        if (dragLayout != null) {
            dragLayout.open();
        }

    }

    /**
     * Closes the drawer, doing nothing before initDragListener has run.
     */
    public void closeshawdon() {
        if (dragLayout != null) {
            dragLayout.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Refreshes everything that can change while another screen is on top: membership, draft
     * counts, the unread badge and the drawer header. It re-enables the two entries disabled on
     * click, registers the activity with AppContext, resets its notifier, and attaches the chat
     * message listener that onStop removes.
     */
    @Override
    protected void onResume() {
        // Membership is only requested while logged in; logged-out users keep the last value.
        if (UserManager.getInstance().isLogin()) {
            requestJoinMeet();
        }
//更新Draft数据
        initDraftNumber();
        try {
            // Undoes the setClickable(false) from the settings click, so the entry works again
            // after returning.
            if (!settingButton.isClickable()) {
                settingButton.setClickable(true);
            }
            leftUserInfo.setClickable(true);
            updateUnreadLabel();
            // Paired with popActivity in onStop, so AppContext tracks this activity only between
            // resume and stop.
            AppContext.getInstance().pushActivity(this);
            AppContext.getInstance().getNotifier().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置消息监听
        try {
            // Added on every resume and removed in onStop, so message callbacks arrive only while
            // the screen is started.
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Divider colours are set in code on every resume rather than left to the layout.
        topDividerFirst.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_e4e4e4));
        topDividerSecond.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f5f5f5));
        walletDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_default_divder));

        topTryDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_default_divder));
        tryVerticalLeft.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_default_divder));
        tryVerticalRight.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_default_divder));
        refreshUserInfo();
        // super.onResume runs last, after all of this activity's own refresh work.
        super.onResume();
    }

    /**
     * Detaches the chat listeners and unregisters from AppContext while the screen is in the
     * background, and refetches the startup ad so the next cold start has current data.
     */
    @Override
    protected void onStop() {
        try {
            loadStartAd();
            // Without this the listener added in onResume would be added again on the next resume
            // and fire twice.
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            // The client listener is registered only in initActivity, so after this it stays
            // detached for the rest of this instance.
            EMClient.getInstance().removeClientListener(clientListener);
            //在activity结束的时候删除
            AppContext.getInstance().popActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Unregisters from the event bus; a failure there finishes the activity before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {//注销eventBus
        try {
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            finish();
        }
        super.onDestroy();
    }

    /**
     * Receiving, command, and recall events all lead to refreshUi, which recounts unread messages;
     * read, delivered and changed events are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //refresh unread count
            refreshUi();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

            refreshUi();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            refreshUi();
        }

    };

    /**
     * Refreshes the unread badge after a successful chat data migration.
     */
    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            LogUtil.d(logTag, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            if (success) {
                refreshUi();
            }
        }
    };

    /**
     * Posts an unread-badge update to the UI thread while logged in; chat listener callbacks can
     * arrive on other threads.
     */
    private void refreshUi() {
        LogUtil.d("refreshUI", "refreshUI");
        if (UserManager.getInstance().isLogin()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    updateUnreadLabel();
                }
            });
        }

    }

    /**
     * 设置私聊消息数量
     */
    public void updateUnreadLabel() {
        // Shows the unread chat count on unreadBadge. The badge is hidden when the user is logged
        // out of the app or has no chat session, or when the count is 0 or below. With no type-4
        // slot there is no badge and the method returns at once.
        LogUtil.d(logTag, "执行了updateUnreadLabel");
        try {
            if (unreadBadge == null) {
                return;
            }
            // Both the app login and an existing chat session are required, so a user whose chat
            // login failed sees no badge.
            if (UserManager.getInstance().isLogin() && EMClient.getInstance().isLoggedInBefore()) {
                int count = getUnreadMsgCountTotal();
                if (count > 0) {
                    unreadBadge.setText(String.valueOf(count));
                    unreadBadge.setVisibility(View.VISIBLE);
                } else {
                    unreadBadge.setVisibility(View.INVISIBLE);
                }
            } else {
                unreadBadge.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        // Returns the chat client's total unread count minus the unread messages of conversations
        // whose last message comes from "notice" or goes to a no-push target from
        // ChatSettingsManager. Example: 12 total, 3 in a notice conversation and 4 in a muted
        // group return 5. If an exception interrupts the loop, only what was subtracted so far is
        // removed.
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        try {
            unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                // clear notice groups conversation
                if (conversation.getLastMessage() != null && !TextUtils.isEmpty(conversation.getLastMessage().getUserName())
                        && conversation.getLastMessage().getUserName().equals("notice")) {
                    // Conversations without a last message are never subtracted.
                    chatroomUnreadMsgCount += conversation.getUnreadMsgCount();
                }
                // clear no-push targets
                if (conversation.getLastMessage() != null && ChatSettingsManager.getInstance().isNoPushTarget(conversation.getLastMessage().getTo())) {
                    // The no-push check uses the last message's recipient, so it matches muted
                    // groups by their id.
                    chatroomUnreadMsgCount += conversation.getUnreadMsgCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * Logs the user out after a login from somewhere else and shows a ConfirmDialog4 offering
     * either the login screen or an automatic re-login with the stored record for the same uid.
     * loginType 1 uses texts without a time; 0 includes the current hour and minute. Only the
     * first call while conflictShowing is false clears state and shows the dialog.
     */
    private void showConflictDialog(int loginType) {
        LogUtil.d("showConflictDialog", "执行了showConflictDialog");
        // The uid is captured before logout, because clearUserData runs below and the re-login
        // button still needs it.
        int uid = UserManager.getInstance().getUid2();//获得要清除的uid
        // A uid of 0 means no signed-in user, so cookies and the push alias are only cleared for a
        // real account.
        if (UserManager.getInstance().getUid2() != 0) {
            CookieUtil.removeCookie(this);
            SystemCookieUtil.removeCookie(this);
            try {
                //清除该uid的别名
                MyApplication.getInstance().getmPushAgent().deleteAlias(UserManager.getInstance().getUid2() + "",
                        "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if (!isSuccess && message != null) {
                                    Log.e(logTag, "removeAlias--->" + message);
                                }
                            }
                        });
            } catch (Exception e) {

            }
        }

        // Repeat calls still clear cookies and the alias above but do not clear data or show a
        // second dialog.
        if (!conflictShowing) {
            conflictShowing = true;

//移除草稿
            DraftService.clearDrafts();
            BaseSettingManager.getInstance().clearLoginData();
//清除父版块
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new ReservedModelSixteen());


            // markLoggedOut uses the captured uid before AppContext.logout clears the session.
            AccountManager.markLoggedOut(uid);
            AppContext.getInstance().logout(true, null);
            // 删除数据库中用户信息
            if (new Select().from(UserDataEntity.class).execute().size() > 0) {
                // Local user rows are deleted only when some exist; clearUserData and
                // refreshUserInfo then redraw the drawer as logged out.
                new Delete().from(UserDataEntity.class).execute();
                UserManager.getInstance().clearUserData();
                MyApplication.getInstance().getParentForumsList().clear();
                refreshUserInfo();
            }

            getResources().getString(R.string.Logoff_notification);
            // No dialog is shown while the activity is finishing; conflictShowing then stays true
            // for this instance.
            if (!isFinishing()) {

                try {
                    final ConfirmDialog4 dialog = new ConfirmDialog4(mContext);
                    if (loginType == 1) {
                        dialog.setTexts("", "", "", "");
                    } else {
                        dialog.setTexts("", "" + DateUtils.getCurrentHourMinute() + "", "", "");
                    }

                    dialog.getContentText().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_content));
                    dialog.getLoginButton().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_confirm));
                    // Dismissing and resetting conflictShowing before starting LoginActivity lets
                    // a later conflict show its dialog again.
                    dialog.getLoginButton().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 重新进入登录界面

                            dialog.dismiss();
                            updateUnreadLabel();
                            conflictShowing = false;
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    });
                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.getReloginButton().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_confirm));
                    dialog.getReloginButton().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            conflictShowing = false;
                            // findLoginRecord looks up the stored login for the old uid; without
                            // one the user gets a toast and the login screen.
                            UserLoginEntity entity = AccountManager.findLoginRecord(uid);
                            // All three callbacks close the spinner, and onStart does so as well,
                            // so the spinner may vanish before the login finishes.
                            if (entity != null) {
                                progressDialog.show();
                                AccountManager.login(mContext, entity, new AccountManager.LoginCallback() {
                                    @Override
                                    public void onSuccess2() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onStart() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        progressDialog.dismiss();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, "自动登录失败,请重新登录", Toast.LENGTH_SHORT).show();
                                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                    }
                                });
                            }

                            dialog.dismiss();
                        }
                    });
                    // The dialog cannot be dismissed with back, so the user must choose one of the
                    // two buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                    // Saved by onSaveInstanceState so a restored instance goes straight to
                    // LoginActivity.
                    isConflict = true;
                } catch (Exception e) {
                    EMLog.e(logTag, "---------color conflictBuilder error" + e.getMessage());
                }

            }

        }
    }

    /**
     * 弹出用户被移除后的对话框
     */
    private void showAccountRemovedDialog() {
        // Logs out after the account was removed and shows a non-cancelable AlertDialog offering a
        // return to login. Unlike the conflict dialog it also sends checkLoginStatus(0) when a uid
        // is present. The work below runs only once per instance, because accountRemoved stays
        // true after the first dialog.
        LogUtil.d("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        if (UserManager.getInstance().getUid2() != 0) {
            CookieUtil.removeCookie(this);
            SystemCookieUtil.removeCookie(this);
            try {
                //清除别名
                MyApplication.getInstance().getmPushAgent().deleteAlias(UserManager.getInstance().getUid2() + "",
                        "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if (!isSuccess && message != null) {
                                    Log.e(logTag, "removeAlias--->" + message);
                                }

                            }
                        });
            } catch (Exception e) {

            }
            // Sent before the local logout below, while the session still holds the removed
            // account.
            checkLoginStatus(0);
        }
        // Guarded by accountRemoved rather than accountRemovedShowing, so after one removal dialog
        // no later call shows another.
        if (!accountRemoved) {
            accountRemovedShowing = true;
            DraftService.clearDrafts();
            BaseSettingManager.getInstance().clearLoginData();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new ReservedModelSixteen());

            // Unlike showConflictDialog, no markLoggedOut call is made here and the local user
            // rows are not deleted, only the cache in UserManager.
            AppContext.getInstance().logout(true, null);
            // 清除用户信息
            if (new Select().from(UserDataEntity.class).execute().size() > 0) {
                UserManager.getInstance().clearUserData();//清除用户登录的缓存
                MyApplication.getInstance().getParentForumsList().clear();
                refreshUserInfo();
            }

            String st5 = getResources().getString(R.string.Remove_the_notification);
            if (!isFinishing()) {
                try {
                    // The builder is kept between calls and nulled by both buttons, so each shown
                    // dialog gets a fresh builder.
                    if (removedDialogBuilder == null) {
                        removedDialogBuilder = new AlertDialog.Builder(this);
                    }
                    removedDialogBuilder.setTitle(st5);
                    removedDialogBuilder.setMessage(R.string.em_user_remove);
                    removedDialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateUnreadLabel();
                            dialog.dismiss();
                            accountRemovedShowing = false;
                            // Both buttons reset the badge and the showing flag; only the positive
                            // one goes on to LoginActivity.
                            removedDialogBuilder = null;
                        }
                    });
                    removedDialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateUnreadLabel();
                            dialog.dismiss();
                            accountRemovedShowing = false;
                            removedDialogBuilder = null;

                            startActivity(new Intent(MainTabActivity.this, LoginActivity.class));
                        }
                    });
                    // setOnDismissListener on the builder exists only from API 17, so older
                    // devices rely on the buttons to clear accountRemovedShowing.
                    if (Build.VERSION.SDK_INT >= 17) {
                        removedDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                accountRemovedShowing = false;
                            }
                        });
                    }
                    // Set before create(), so the dialog cannot be dismissed with back.
                    removedDialogBuilder.setCancelable(false);
                    removedDialogBuilder.create().show();
                    // Set only after the dialog was shown; if showing throws, accountRemoved stays
                    // false and a later call tries again.
                    accountRemoved = true;
                } catch (Exception e) {
                    EMLog.e(logTag, "---------color userRemovedBuilder error" + e.getMessage());
                }

            }

        }
    }

    /**
     * Clears the stored login data and fetches the base settings, then applies them to AppPrefs,
     * MyApplication, BaseSettingManager and the drawer. Callers reach it after a status check or
     * through onEvent(ScrollState). It also replaces the home-screen shortcuts and downloads the
     * JS bundle for the reported version.
     */
    private void loadBaseSettings() {
        //拉取基础配置
        BaseSettingManager.getInstance().clearLoginData();

        // A new request object is created on every call, so overlapping calls each apply their own
        // response.
        settingRequest = new FeedApi<>();
        settingRequest.loadRecommended(new ResultCallback2<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity response) {
                handleBaseSetting(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            private void handleBaseSetting(BaseSettingEntity response) {
                super.onSuccess(response);
                try {
                    // A non-zero ret is only logged and leaves the previous settings in place.
                    if (response.getRet() == 0) {
                        if (response.getData() != null) {
                            // open_happy_dns 0 disables the DNS option in AppPrefs; any other
                            // value enables it.
                            if (response.getData().getOpen_happy_dns() == 0) {
                                AppPrefs.getInstance().setOpenHappyDns(false);
                            } else {
                                AppPrefs.getInstance().setOpenHappyDns(true);
                            }

                            //是否启用腾讯X5内核
                            if (response.getData().getUse_x5_core() == 1) {
                                // 开启腾讯TBS内核
                                AppPrefs.getInstance().setUseX5Core(true);
                            } else {
                                AppPrefs.getInstance().setUseX5Core(false);
                            }

                            // Stored before the drawer code below, which reads BaseSettingManager
                            // again, for example updateShortcuts through isOpenRadar.
                            BaseSettingManager.getInstance().setBaseSettingData(response.getData());
                            MyApplication.getInstance().setIsAdmin(response.getData().getIs_admin());
                            //是否有搜索功能
                            if (!StringUtils.isEmpty(response.getData().getSearch_url())) {
                                //有搜索功能
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Search is switched on only after 2500 ms, while
                                        // switching it off happens at once in the other branch.
                                        AppPrefs.getInstance().setOpenSearch(true);
                                        MyApplication.getInstance().setIsHasSearch(1);
                                    }
                                }, 2500);
                            } else {
                                MyApplication.getInstance().setIsHasSearch(0);
                                AppPrefs.getInstance().setOpenSearch(false);
                            }

                            //是否有钱包功能
                            if (response.getData() != null && response.getData().getOpen_pay() > 0) {
                                // open_pay above 0 shows the wallet and its divider; otherwise
                                // only the wallet row is hidden.
                                walletLayout.setVisibility(View.VISIBLE);
                                walletDivider.setVisibility(View.VISIBLE);
                            } else {
                                walletLayout.setVisibility(View.GONE);
                            }

                            // open_envelope exactly 1 shows the red-packet entry and its divider;
                            // any other value hides both.
                            if (response.getData() != null && response.getData().getOpen_envelope() == 1) {
                                redPacketLayout.setVisibility(View.VISIBLE);
                                redPacketDivider.setVisibility(View.VISIBLE);
                            } else {
                                redPacketLayout.setVisibility(View.GONE);
                                redPacketDivider.setVisibility(View.GONE);
                            }

                            // The mall entry keeps its layout text unless the server sends a name.
                            if (!TextUtils.isEmpty(response.getData().getMall_name())) {
                                shoppingMallButton.setText(response.getData().getMall_name());
                            }
                            // is_need_hide 1 hides the H5 block and wallet even if open_pay turned
                            // the wallet on above.
                            if (response.getData().getIs_need_hide() == 1) {
                                //隐藏h5入口和钱包
                                hideShopEntries();
                            }
//                            更新3DTouch
                            updateShortcuts();
                            // The JS version is saved before the download starts, whether or not
                            // the download completes.
                            AppPrefs.getInstance().saveString("js_version", response.getData().getJs_version());
                            // Concatenation turns null values into strings, so downloadJsFile
                            // receives Strings in both arguments.
                            downloadJsFile(response.getData().getJs_version() + "", response.getData().getJs_android_url() + "");

                        }
                    } else {
                        LogUtil.d("getBaseSetting", "getBaseSetting失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Downloads one JS file off the main thread; params are [version, url], and the file lands in
     * AppConstants.androidJsDir with the version as its name.
     */
    class DownloadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // AsyncTask hands the varargs array over as Object[], so it is cast back to String[]
            // here.
            return downloadFile((String[]) params);
        }

        /**
         * Always returns true; the outcome of the download is not checked.
         */
        protected Boolean downloadFile(String... urls) {
            // urls[0] is the version used as the file name, urls[1] the source URL.
            AndroidJsUtil.downLoadFile("" + AppConstants.androidJsDir, "" + urls[0], urls[1]);

            return true;
        }
    }

    /**
     * Starts a download only when both values are non-empty and no file named after the version
     * exists in the JS directory yet, so each version is fetched once.
     */
    private void downloadJsFile(String main_android_js_version, String main_android_js_url) {
        if (!TextUtils.isEmpty(main_android_js_version) && !TextUtils.isEmpty(main_android_js_url)
                && !MediaFileUtils.fileExists(AppConstants.androidJsDir + main_android_js_version)) {
            //如果文件不存在
            new DownloadTask().execute(new String[]{main_android_js_version, main_android_js_url});
        }
    }

    /**
     * Hides the H5 entries block, the wallet row and its divider; loadBaseSettings calls it when
     * is_need_hide is 1.
     */
    private void hideShopEntries() {
        h5BlockLayout.setVisibility(View.GONE);
        walletLayout.setVisibility(View.GONE);
        walletDivider.setVisibility(View.GONE);
    }

    /**
     * Back is handled in priority order: an expanded home cross view (posts TextHolder
     * "click_back"), the open drawer, a chat fragment with its own history, an open exit dialog, a
     * pending update dialog, and finally double back to exit. Every back key-down returns true, so
     * the system default never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is handled here; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()
                == KeyEvent.ACTION_DOWN) {
            // The instanceof check also guards the cast on the next line.
            if (tabFragments != null && tabFragments.get(currentTab) instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) tabFragments.get(currentTab);
                if (homeFragment != null && homeFragment.isCrossExpanded()) {
                    MyApplication.getBus().post(new TextHolder("click_back"));
                    return true;
                }
            }
            // With the drawer open, back only closes it.
            if (dragOpened) {
                //打开了左侧的菜单
                dragLayout.close();
            } else {
                //判断是否应处于聊天tab
                if (tabFragments != null && tabFragments.get(currentTab) != null && tabFragments.get(currentTab) instanceof ChatFragment
                        && ((ChatFragment) tabFragments.get(currentTab)).canGoBack()) {
                    ChatFragment chatFragment = (ChatFragment) tabFragments.get(currentTab);
                    if (chatFragment != null && chatFragment.canGoBack()) {
                        chatFragment.goBack();
                    }
                } else {
                    // When the exit dialog is already showing, a second back finishes at once.
                    if (exitDialog != null && exitDialog.isShowing()) {
                        this.finish();
                    } else if (hasUpdate) {
                        // hasUpdate is cleared first, so the update dialog appears once and the
                        // next back goes on to the exit check.
                        hasUpdate = false;
                        showUpdateDialog();
                    } else {
                        // Example: a press at t=0 shows the toast, t=1500 exits, and a press at
                        // t=2500 after the toast at 0 shows the toast again; lastBackPressTime
                        // starts at 0, so the first press always shows the toast.
                        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                            lastBackPressTime = System.currentTimeMillis();
                            MyApplication.getInstance().setOpenApp(true);
                            Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
                        } else {
                            // A last status check is sent with flag 0 before finishing.
                            checkLoginStatus(0);
                            this.finish();
                        }
                    }
                }
            }
            // Returning true consumes back in every branch above, including when nothing visible
            // changed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检测启动广告
     */
    private void loadStartAd() {
        // Fetches startup-ad entries and caches one chosen at random in AppPrefs for the next cold
        // start. An empty or missing list clears the image URL and the full-screen and show flags
        // so no stale ad is shown; errors and non-zero ret leave the previous prefs.
        new MiscApi<StartAdEntity>().loadSettings(new ResultCallback2<StartAdEntity>() {
            @Override
            public void onSuccess(StartAdEntity response) {
                handleStartAd(response);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                LogUtil.d("cacheAd", "");
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            private void handleStartAd(StartAdEntity response) {
                super.onSuccess(response);
                try {

                    if (response.getRet() == 0) {
                        try {
                            LogUtil.d("cacheAd", "cacheAd请求广告接口成功" + response.toString());
                            if (response.getData() != null && !response.getData().isEmpty()) {
                                // nextInt(size) returns 0 to size−1, so with three entries any of
                                // them is picked with equal chance.
                                Random rand = new Random();
                                int result = rand.nextInt(response.getData().size());
                                StartAdEntity.StartAdDataEntity currentAdData = response.getData().get(result);
                                LogUtil.d("cacheAd", "当前存储的广告==》\n" + currentAdData.toString());
                                // All fields of the chosen entry are written together, so the
                                // stored ad's link, image, timing and type always come from one
                                // entry.
                                AppPrefs.getInstance().setAddDirect(currentAdData.getDirect());
                                AppPrefs.getInstance().setAdImageUrl(currentAdData.getAttach_url());
                                AppPrefs.getInstance().setAdShowTime(currentAdData.getShow_time());
                                AppPrefs.getInstance().setIsFull(currentAdData.getIs_full_screen());
                                AppPrefs.getInstance().setIsShowAd(currentAdData.getIs_ad());
                                AppPrefs.getInstance().setStartTime(currentAdData.getStart_time());
                                AppPrefs.getInstance().setEndTime(currentAdData.getEnd_time());
                                AppPrefs.getInstance().setAdType(currentAdData.getType());
                                // For types 0 and 1 the URL is given to a SimpleDraweeView that is
                                // not added to any layout; other types store nothing more.
                                switch (currentAdData.getType()) {
                                    case 0:
                                        SimpleDraweeView imgView = new SimpleDraweeView(MainTabActivity.this);
                                        imgView.setImageURI(Uri.parse("" + currentAdData.getAttach_url()));
                                        break;
                                    case 1:
                                        SimpleDraweeView gifView = new SimpleDraweeView(MainTabActivity.this);
                                        gifView.setImageURI(Uri.parse("" + currentAdData.getAttach_url()));
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // Only the URL and the two flags are reset; the other ad fields
                                // keep their old values.
                                AppPrefs.getInstance().setAdImageUrl("");
                                AppPrefs.getInstance().setIsFull(0);
                                AppPrefs.getInstance().setIsShowAd(0);
                                LogUtil.d("cacheAd", "response.getDatas()==null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        LogUtil.d("cacheAd", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 监听事件
     *
     * @param uploadPlace
     */

    public void onEvent(UploadPlaceholder uploadPlace) {
        // After the avatar upload, evicts the avatar URI from Fresco's memory and disk caches and
        // loads it again; without the eviction the old image would be served from cache for the
        // same URL.
        if (UserManager.getInstance().isLogin()) {
            Uri uri = Uri.parse(UserManager.getInstance().getFaceUrl());
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);

            // The reload uses a freshly parsed URI from the current face URL.
            ImageUtil.loadImage(avatarView, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
        }
    }

    /**
     * Recounts unread chat messages when this event arrives.
     */
    public void onEvent(ContactsFooter event) {
        updateUnreadLabel();
    }

    /**
     * Shows the red-packet dot when the flag is enabled; requestGoldLevel posts this flag from the
     * has_new_envelope value.
     */
    public void onEvent(BooleanFlag booleanFlag) {
        if (booleanFlag.getEnabled()) {
            redPacketPointIcon.setVisibility(View.VISIBLE);
        } else {
            redPacketPointIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for a newer version at most once per calendar day. A ret of 0 stores the
     * URL, notes and version name and sets hasUpdate, which the back key later turns into a
     * dialog. When the URL contains ".apk" and no equal or newer APK is already downloaded, the
     * download starts in the background.
     */
    private void checkAppVersion() {
        // shouldCheckVersion records today's date before the request is sent, so a failed request
        // is not retried the same day.
        if (shouldCheckVersion()) {
            if (versionRequest == null) {
                versionRequest = new MiscApi<>();
            }
            // Sends the fixed value "320", the configured versionName and the installed version
            // code.
            versionRequest.checkVersion("320", ScreenUtil.getString(R.string.versionName), getVersionCode(), new ResultCallback2<CheckVersionEntity>() {

                @Override
                public void onSuccess(CheckVersionEntity response) {
                    handleCheckVersion(response);
                }

                private void handleCheckVersion(CheckVersionEntity response) {
                    super.onSuccess(response);
                    if (response != null) {
                        try {
                            if (response.getRet() == 0) {
                                apkUrl = "" + response.getData().getUrl();
                                apkContent = "" + response.getData().getContent();
                                apkVersionName = "" + response.getData().getVersion_name();
                                // hasUpdate is set for any ret 0, even when the URL is not an APK.
                                hasUpdate = true;
                                // The download starts only for a URL containing ".apk" and only
                                // when isNewerLocalApk finds no local file that is current.
                                if (!TextUtils.isEmpty(apkUrl) && apkUrl.contains(".apk")) {
                                    if (isNewerLocalApk(apkVersionName)) {
                                        downloadApkUpdate();
                                    }
                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 一天内是否展示过下载弹窗
     */
    private boolean shouldCheckVersion() {
        // Returns true, and stores today's date in yyyy-MM-dd form, when no date is stored or the
        // stored date is not today; otherwise returns false. Example: a stored date from yesterday
        // returns true once, and every later call today returns false.
        String timeShow = AppPrefs.getInstance().getString("key_time_download_show", "");
        if (TextUtils.isEmpty(timeShow)) {
            String today = DateUtils.formatCurrentTime("yyyy-MM-dd");
            AppPrefs.getInstance().saveString("key_time_download_show", today);
            return true;
        } else if (!DateUtils.isToday(timeShow)) {
            String today = DateUtils.formatCurrentTime("yyyy-MM-dd");
            AppPrefs.getInstance().saveString("key_time_download_show", today);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decides whether a download is needed by looking only at the first file in
     * AppConstants.apkDir. No directory or no files means true. A first file ending in ".apk.1"
     * also returns true. Otherwise the version is cut from the name and compared as a string with
     * the remote one, and any exception returns false so no download starts.
     */
    private boolean isNewerLocalApk(String remoteVersion) {
        try {
            File file = new File(AppConstants.apkDir);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files.length > 0) {
                    localApkPath = files[0].getPath();
                    if (localApkPath.endsWith(".apk.1")) {
                        file.delete();
                        return true;
                    } else {
                        LogUtil.v("loaclAppPath:" + localApkPath);
                        // For a file named "app_2.1.0.apk", split("_")[1] is "2.1.0.apk" and the
                        // split on ".apk" leaves "2.1.0"; a name without an underscore throws and
                        // falls into the catch.
                        String LocalVersion = files[0].getName().split("_")[1].split(".apk")[0];
                        if (!StringUtils.isEmpty(remoteVersion)) {
                            // String comparison, so "2.1.1" against "2.1.0" is greater and
                            // triggers a download; equal versions do not.
                            if (remoteVersion.compareTo(LocalVersion) > 0) {
                                //远程版本比本地的高
                                return true;
                            }
                        }
                    }
                } else {
                    return true;
                }

            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached when the local APK is as new as the remote one or the remote version is empty.
        return false;
    }

    /*
     * 下载新版apk
     */
    private void downloadApkUpdate() {

        // Downloads only over Wi-Fi. Old files are removed first and AppPrefs is marked as not
        // finished, so an interrupted download is not taken for a complete one; on mobile data any
        // downloaded APKs are deleted instead.
        if (isWifiConnected()) {
            deleteDownloadedApks();
            //添加一个标示,告诉下载应用安装页面开始下载,如果什么时候下完,删除该标示
            AppPrefs.getInstance().setDownloadFinish(false);
            // An empty URL skips the download and leaves the finish flag false.
            if (!StringUtils.isEmpty(apkUrl)) {
                //防止apkurl出现异常情况,空链接出现
                downloadTask = ImageLoader.getInstance().downloadFile(apkUrl, MyApplication.getInstance().getResources()
                                .getString(R.string.app_name_pinyin),
                        apkVersionName, AppConstants.apkDir, new ResultCallback() {

                            // A failed download removes whatever was written, so isNewerLocalApk
                            // sees an empty folder next time.
                            @Override
                            public void onError(Request request, Exception e, int id) {
                                //apk下载出错,删除原有文件
                                deleteDownloadedApks();
                            }

                            // On success the path returned by ImageLoader becomes localApkPath,
                            // the finish flag is set, and the install dialog opens with the
                            // release notes.
                            @Override
                            public void onSuccess(Object response) {
                                try {
                                    LogUtil.v("response : " + response.toString());
                                    String path = response.toString();
                                    if (!StringUtils.isEmpty(path) && path.endsWith(".apk.1")) {
                                        path.replace(".apk.1", ".apk");
                                    }
                                    localApkPath = response.toString();
                                    AppPrefs.getInstance().setDownloadFinish(true);//下载完成已经
                                    //弹出框
                                    DownloadDialog dialog = new DownloadDialog(mContext);
                                    dialog.showInstall(apkContent, path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        } else {
            // On mobile data the folder is cleared, and nothing is downloaded.
            deleteDownloadedApks();
        }
    }

    /**
     * Returns true when any network reported by ConnectivityManager has the type name "WIFI" and
     * is connected.
     */
    private boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            NetworkInfo[] all = manager.getAllNetworkInfo();

            if (all != null) {
                for (NetworkInfo net : all) {
                    if (net.getTypeName().equals("WIFI") && net.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /*
     * 检测登录状态是否过期
     */
    private void checkLoginStatus(int postionFlag) {
        // Asks the server whether the session is still valid; the flag is passed through
        // unchanged. ret 0 with login_status 0 means it expired: login data is cleared, the token
        // dialog is shown if the user still counts as logged in, and settings are reloaded. Any
        // other result, including a non-zero ret, runs the normal chain: gold level, base settings
        // and chat login.
        if (userStatusRequest == null) {
            userStatusRequest = new AccountApi<UserStatusEntity>();
        }
        userStatusRequest.updateStatus(postionFlag, new ResultCallback2<UserStatusEntity>() {
            @Override
            public void onSuccess(UserStatusEntity response) {
                handleUserStatus(response);
            }

            private void handleUserStatus(UserStatusEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0 && response.getData().getLogin_status() == 0) {
                        Log.e(logTag, "登录状态过期");
                        BaseSettingManager.getInstance().clearLoginData();
                        MyApplication.getInstance().setEaseLogin(false);
                        // The token dialog appears only when local login state still exists.
                        if (UserManager.getInstance().isLogin()) {
                            showTokenConflictDialog();
                        }
                        // Base settings are reloaded in both branches, so the drawer entries
                        // follow the server even after expiry.
                        loadBaseSettings();
                    } else {
                        requestGoldLevel();
                        loadBaseSettings();
                        loginEasemob(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This activity has no separate data step; initActivity does all of the setup.
     */
    @Override
    protected void initData() {
    }

    /**
     * Called from the back key when an update is pending. It compares the first downloaded APK's
     * version with the installed versionName as strings; a newer local file with a known path is
     * offered for install, and anything else gets the download prompt with the stored notes.
     */
    private void showUpdateDialog() {
        String local = getVersionName();
        File file = new File(AppConstants.apkDir);
        if (file.exists()) {
            File[] files = file.listFiles();
            // The file name is parsed as in isNewerLocalApk: the part after "_" up to ".apk".
            if (files.length > 0) {
                String apkname = files[0].getName().split("_")[1].split(".apk")[0];
                if (!StringUtils.isEmpty(apkname)) {
                    if (apkname.compareTo(local) > 0) {
                        hasNewerApk = true;
                    } else {
                        hasNewerApk = false;
                    }
                }
            } else {
                hasNewerApk = false;
            }
        } else {
            hasNewerApk = false;

        }
        DownloadDialog dialog = new DownloadDialog(mContext);
        // localApkPath must also be set, so a file found here without a path from the check or the
        // download still leads to the update prompt.
        if (hasNewerApk && !StringUtils.isEmpty(localApkPath)) {
            dialog.showInstall(apkContent, localApkPath);
        } else {
            dialog.showUpdate(apkContent, localApkPath);
        }
    }

    /**
     * Returns the installed versionCode as a string, falling back to R.string.versionCode if the
     * package lookup fails.
     */
    private String getVersionCode() {
        String versionCode = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = ScreenUtil.getString(R.string.versionCode) + "";
        }
        return versionCode;
    }

    /**
     * Returns the installed versionName, falling back to R.string.versionName if the package
     * lookup fails.
     */
    private String getVersionName() {
        String versionCode = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = ScreenUtil.getString(R.string.versionName) + "";
        }
        return versionCode;
    }

    /**
     * Handles an expired session: clears stored and cached login data, logs out, marks the uid as
     * logged out when local user rows exist, and shows a single-button dialog whose OK clears
     * cookies and redraws the drawer. It differs from the conflict dialog in offering no re-login.
     */
    private void showTokenConflictDialog() {
        try {
            // Runs before logout, so other parts reading BaseSettingManager see the cleared login
            // data.
            BaseSettingManager.getInstance().clearLoginData();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new ReservedModelSixteen());

            AppContext.getInstance().logout(true, null);
            // clear up local user info
            if (new Select().from(UserDataEntity.class).execute().size() > 0) {
                // The uid is read before clearUserData on the next line, while it is still
                // available.
                AccountManager.markLoggedOut(UserManager.getInstance().getUid2());
                UserManager.getInstance().clearUserData();//清除用户登录的缓存
                MyApplication.getInstance().getParentForumsList().clear();
                refreshUserInfo();
            }

            String st = getResources().getString(R.string.token_notification);
            // While finishing, no dialog is shown but all the clean-up above has already happened.
            if (!isFinishing()) {
                try {
                    if (tokenDialogBuilder == null) {
                        tokenDialogBuilder = new AlertDialog.Builder(this);
                    }
                    tokenDialogBuilder.setTitle(st);
                    tokenDialogBuilder.setMessage(R.string.token_conflict);
                    // OK clears both cookie stores, refreshes the badge and header, and drops the
                    // builder so the next expiry builds a new one.
                    tokenDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CookieUtil.removeCookie(mContext);
                            SystemCookieUtil.removeCookie(mContext);
                            updateUnreadLabel();
                            refreshUserInfo();// 更新登录UI界面
                            dialog.dismiss();
                            tokenDialogBuilder = null;
                        }
                    });

                    tokenDialogBuilder.setCancelable(false);
                    tokenDialogBuilder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * tint Drawable 染色
     */
    private Drawable tintDrawable(Drawable drawable, int colors) {
        // Returns a tinted copy of the drawable with its bounds set to 28 by 28 px. The copy comes
        // from the constant state when there is one, and mutate gives it its own state, so the
        // tint does not change other places that use the same resource.
        final Drawable wrappedDrawable;
        // A drawable without a constant state cannot be cloned, so it is wrapped and mutated
        // directly.
        final Drawable.ConstantState state = drawable.getConstantState();
        if (state != null) {
            wrappedDrawable = DrawableCompat.wrap(state.newDrawable()).mutate();
        } else {
            wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        }
        // Bounds are in pixels, not dp.
        wrappedDrawable.setBounds(0, 0, 28, 28);
        // DrawableCompat applies the tint also on platform versions without native tint support.
        DrawableCompat.setTint(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    public void onEvent(ReservedModelSixteen ssoLoginSuccessEvent) {
    }


    /**
     * Starts UnionPay on the activity MyApplication reports as current, so the flow opens above
     * whatever screen is in front; this activity is used when none is known.
     */
    public void onEvent(PosEntity posEntity) {
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            UnionPayManager.getInstance().startPayment(MyApplication.getInstance().getCurrentActivity());
        } else {
            UnionPayManager.getInstance().startPayment(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For 124, an empty result array is treated as denied and shows the location toast.
        if (requestCode == 124) {//  判断是否是GPS权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//判断系统返回给我们的权限请求是否成功的
                UnionPayManager.getInstance().startPayment(this);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }

        }
        // 128 is the code handleViewIntent and onNewIntent pass when checking location before the
        // ride page.
        if (requestCode == 128) {//  判断是否是滴滴权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//判断系统返回给我们的权限请求是否成功的
                HashMap<String, String> map = new HashMap<String, String>();
                DIOpenSDK.showDDPage(mContext, map);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        // 0 is the code openVideoRecorder uses; all requested permissions must be granted.
        if (requestCode == 0) {
            boolean granted = false;
            // The loop stops at the first denial; an empty result array leaves granted false, so
            // recording does not start.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                } else {
                    granted = true;
                }
            }
            if (granted) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
            // Returns after the video case, so the second super call below is only reached for
            // other codes.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 拍摄短视频所需的权限
    private String[] recordPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Filled by openVideoRecorder with the permissions still missing, then converted to the
     * request array.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * 打开视频录制页面
     */
    private void openVideoRecorder() {
        // Opens RecordVideoActivity once camera, microphone and storage are granted. From API 23
        // missing permissions are requested with code 0 and onRequestPermissionsResult opens the
        // recorder; earlier versions start it directly.
        pendingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < recordPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, recordPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(recordPermissions[i]);
                }
            }

            // No missing permissions means the recorder opens straight away with the slide-up
            // animation.
            if (pendingPermissions.size() == 0) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
               // requestPermissions is the activity method available from API 23, which this
               // branch ensures.
               requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 0);
            }

        } else {
            startActivity(new Intent(this, RecordVideoActivity.class));
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * For request code 100, any non-empty errInfo string from the returned intent is shown as a
     * toast; other codes and a null intent do nothing beyond super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                String error_code = data.getStringExtra("errInfo");
                String error_message = data.getStringExtra("errCode");
                if (!TextUtils.isEmpty(error_code)) {
                    error_message.equals("0000");
                    Toast.makeText(this, error_code, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Enabled cancels any running APK download and runs the version check again, still subject to
     * the once-per-day gate, so it may send nothing. Disabled cancels the download and removes
     * partly downloaded files unless AppPrefs marks the download as finished.
     */
    public void onEvent(ToggleHolder toggleHolder) {
        if (toggleHolder.isEnabled()) {
            LogUtil.v("");
            if (downloadTask != null) {
                downloadTask.cancel();
            }
            checkAppVersion();
        } else {
            LogUtil.v("");
            if (downloadTask != null) {
                downloadTask.cancel();
                LogUtil.v("");
            }
            // A finished APK is kept so it can still be offered for install.
            if (!AppPrefs.getInstance().isDownloadFinish()) {
                deleteDownloadedApks();
            }
        }
    }

    /**
     * Deletes every file directly inside AppConstants.apkDir; any exception, such as a null
     * listing, is ignored.
     */
    private void deleteDownloadedApks() {
        try {
            File file = new File(AppConstants.apkDir);
            if (file.exists()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    file1.delete();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the app's dynamic launcher shortcuts (API 25 and later) with four entries, each
     * reopening MainTabActivity with a "shortcuts" extra that handleShortcutIntent maps to a
     * screen. The labels are set to empty strings.
     */
    private void updateShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // Each shortcut needs its own action string; the extras 0 and 1 open forum and pai
            // publishing.
            Intent shortcutIntent = new Intent("publishForum", Uri.EMPTY, this, MainTabActivity.class);
            shortcutIntent.putExtra("shortcuts", 0);
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, "forumPublish")
                    .setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_post))
                    .setIntents(new Intent[]{shortcutIntent}).build();
            Intent shortcutIntent2 = new Intent("publishPai", Uri.EMPTY, this, MainTabActivity.class);
            shortcutIntent2.putExtra("shortcuts", 1);
            ShortcutInfo shortcutInfo2 = new ShortcutInfo.Builder(this, "publishPai")
                    .setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_pai))
                    .setIntents(new Intent[]{shortcutIntent2}).build();

            Intent shortcutIntent3;
            // The third shortcut opens RadarActivity (extra 2) when the radar setting is on,
            // otherwise PaiNearActivity (extra 3).
            if (BaseSettingManager.getInstance().isOpenRadar()) {
                shortcutIntent3 = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                shortcutIntent3.putExtra("shortcuts", 2);
            } else {
                shortcutIntent3 = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                shortcutIntent3.putExtra("shortcuts", 3);
            }
            ShortcutInfo shortcutInfo3 = new ShortcutInfo.Builder(this, "nearby")
                    .setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_nearby))
                    .setIntents(new Intent[]{shortcutIntent3}).build();
            Intent shortcutIntent4 = new Intent("QrCode", Uri.EMPTY, this, MainTabActivity.class);
            shortcutIntent4.putExtra("shortcuts", 4);
            ShortcutInfo shortcutInfo4 = new ShortcutInfo.Builder(this, "QrCode")
                    .setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_scan))
                    .setIntents(new Intent[]{shortcutIntent4}).build();

            List<ShortcutInfo> list = new ArrayList<>();
            list.add(shortcutInfo);
            list.add(shortcutInfo2);
            list.add(shortcutInfo3);
            list.add(shortcutInfo4);

            if (shortcutManager != null) {
                // setDynamicShortcuts replaces the whole previous set, so repeated calls do not
                // pile up entries.
                shortcutManager.setDynamicShortcuts(list);
            }
        }
    }

    /**
     * Maps the "shortcuts" extra from updateShortcuts to a screen: 0 forum publish, 1 pai publish,
     * 2 radar, 3 nearby, 4 QR capture. A missing extra reads as -1 and opens nothing. It is called
     * only from initActivity.
     */
    private void handleShortcutIntent() {
        int type = getIntent().getIntExtra("shortcuts", -1);
        switch (type) {
            case 0:
                startActivity(new Intent(this, ForumPublishActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, PaiPublishActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, RadarActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, PaiNearActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            default:
                break;
        }
    }

    private void onLoginSuccess() {
    }

    /**
     * Handles the two push-alias messages on the main looper. It holds the activity only through a
     * WeakReference, so queued or delayed messages, such as the 1000 ms notification prompt, do
     * not keep a closed activity in memory; once it has been collected they are dropped.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<MainTabActivity> activityRef;

        public ActivityHandler(MainTabActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // A collected activity returns null and the message is skipped.
            MainTabActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // 1577 binds the current uid as the user-id alias, and only while logged in;
                    // failures are only logged.
                    case 1577:
                        //绑定userid
                        try {
                            if (UserManager.getInstance().isLogin()) {
                                MyApplication.getInstance().getmPushAgent().addAlias(UserManager.getInstance().getUid2() + "",
                                        "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                            @Override
                                            public void onMessage(boolean isSuccess, String message) {
                                                if (!isSuccess && message != null) {
                                                    Log.e(logTag, "addAlias--->" + message);
                                                }

                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 1578 puts the device into one of ten push groups: Math.abs(seed % 10) yields
                    // 0 to 9 even for negative seeds, for example −37 % 10 is −7, giving group
                    // "7".
                    case 1578:
                        try {
                            MyApplication.getInstance().getmPushAgent().addAlias("" + Math.abs((ScreenUtil.getPushGroupSeed() % 10)),
                                    "groupid", new UTrack.ICallBack() {
                                        @Override
                                        public void onMessage(boolean isSuccess, String message) {
                                            if (!isSuccess && message != null) {
                                                Log.e(logTag, "addAlias--->" + message);
                                            }

                                        }
                                    });
                            LogUtil.d("", "" + Math.abs((ScreenUtil.getPushGroupSeed() % 10)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
