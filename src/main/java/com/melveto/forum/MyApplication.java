/*
 * Boots the app process and holds state that the whole process shares. onCreate sets the static
 * instance and context first. It then sets up image loading, app state, crash reporting, push,
 * location and map services, passes X5 and logger setup to a four-thread pool, and counts started
 * activities to detect moves between foreground and background. Each push message becomes a system
 * notification, or an in-app dialog when the app is in front, and a tap routes it through
 * dealWithUmengMessage to the screen its type maps to. Other classes use the caches kept here
 * (forums, contacts, groups, selected images, gold level) and call dealwith_ret and the toast and
 * dialog helpers, which reach a visible screen only after setCurrentActivity has been called.
 */
package com.melveto.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.hyphenate.EMCallBack;
import com.hyphenate.util.EasyUtils;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.HomeSpecialTopicActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.BindPhoneActivity;
import com.melveto.forum.activity.My.mypai.PaiMessageActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.Pai.PaiFriendActivity;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.activity.StartActivity;
import com.melveto.forum.base.AppInitializer;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.event.ReservedModelSeven;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.reward.PaiPlaceholder;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.chat.MyGroupEntity;
import com.melveto.forum.entity.chat.ResultContactsEntity;
import com.melveto.forum.entity.forum.AddImgTextEntity;
import com.melveto.forum.entity.forum.ForumListActivityEntity;
import com.melveto.forum.entity.forum.ResultAllForumEntity;
import com.melveto.forum.entity.gold.AffairEntity;
import com.melveto.forum.entity.gold.JudgeNewGiftEntity;
import com.melveto.forum.entity.gold.ResultGoldLevelEntity;
import com.melveto.forum.entity.my.TagsData;
import com.melveto.forum.service.LocationService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.melveto.forum.wedgit.FailToast;
import com.melveto.forum.wedgit.SuccessToast;
import com.melveto.forum.wedgit.dialog.FinishTaskDialog;
import com.melveto.forum.wedgit.dialog.GoldLowDialog;
import com.melveto.forum.wedgit.dialog.LevelUpDialog;
import com.melveto.forum.wedgit.dialog.RankLowDialog;
import com.melveto.forum.wedgit.dialog.UmengDialog;
import com.mob.MobApplication;
import com.mob.moblink.MobLink;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.autolayout.config.AutoLayoutConifg;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class MyApplication extends MobApplication {

    /**
     * Set in onCreate and returned by getInstance; a caller reaching getInstance before onCreate
     * runs gets null.
     */
    private static MyApplication instance;
    /**
     * Application context used by static helpers such as getNetworkType, getDeviceId_2 and
     * getmPushAgent; it is null until onCreate assigns it, so those helpers need onCreate to have
     * run.
     */
    private static Context appContext;
    /**
     * Created lazily by getBus and then shared by every caller in the process.
     */
    private static EventBus eventBus;
    public static String init_avatar_path;
    public static String sync_avatar_path;//同步

    /**
     * Created on first use by getmPushAgent; the sound and vibrate setters and getters use the
     * field directly, so they need initUmeng to have run first.
     */
    private PushAgent pushAgent;
    private ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity;
    private AlertDialog overlayDialog;
    /**
     * Set by callers through setCurrentActivity; the toast, the dialog helpers and the foreground
     * push dialog all depend on it being non-null.
     */
    private BaseActivity currentActivity = null;
    private String currentCityName;
    public static String getInit_avatar_path() {
        return init_avatar_path;
    }
    public static void setInit_avatar_path(String init_avatar_path) {
        MyApplication.init_avatar_path = init_avatar_path;
    }
    public static String getSync_avatar_path() {
        return sync_avatar_path;
    }
    public static void setSync_avatar_path(String sync_avatar_path) {
        MyApplication.sync_avatar_path = sync_avatar_path;
    }

    public String getCurrentCityName() {
        return currentCityName;
    }

    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    private boolean webViewDebug = false;

    public boolean isWebViewDebug() {
        return webViewDebug;
    }

    public void setWebViewDebug(boolean webViewDebug) {
        this.webViewDebug = webViewDebug;
    }

    public boolean isComressing() {
        return compressing;
    }

    public void setComressing(boolean compressing) {
        this.compressing = compressing;
    }

    private boolean compressing;
    /**
     * Three states: -1 means not read yet, 1 means admin, 0 means not admin; getIsAdmin fills it
     * from AppPrefs on first read.
     */
    private int adminState = -1;

    public void setIsAdmin(String admin) {
        // A non-numeric string throws NumberFormatException before anything is saved; "1" stores
        // true, and any other number, such as "0" or "2", stores false.
        adminState = Integer.parseInt(admin);
        if (adminState == 1)
            AppPrefs.getInstance().setAdmin(true);
        else
            AppPrefs.getInstance().setAdmin(false);
    }

    private boolean openApp;

    public boolean isOpenApp() {
        return openApp;
    }

    public void setOpenApp(boolean openApp) {
        this.openApp = openApp;
    }

    public boolean getIsAdmin() {

        // Reads the stored flag only once; after that the cached value wins, which is why
        // setIsAdmin updates both the cache and the store.
        if (adminState == -1) {
            if (AppPrefs.getInstance().isAdmin())
                adminState = 1;
            else
                adminState = 0;
        }

        return adminState == 1;
    }

    /**
     * -1 means the in-memory value was never set; until setIsHasSearch(int) runs, every read goes
     * to the "search" preferences file and defaults to 0 there.
     */
    private int hasSearch = -1;
    private int pendingFlag = -1;

    public int setIsHasSearch() {
        if (hasSearch == -1) {
            return getSharedPreferences("search", 0).getInt("hasSearch", 0);
        } else
            return hasSearch;
    }

    public void setIsHasSearch(int hasSearch) {
        this.hasSearch = hasSearch;
        SharedPreferences preferences = getSharedPreferences("search", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("hasSearch", hasSearch);
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // method returns.
        editor.commit();
    }

    /**
     * Shared, mutable selection lists held in static fields; every screen that reads them sees the
     * same object until one caller replaces or clears it.
     */
    public static List<String> mSeletedImg = new ArrayList<>();
    public static List<TagsData> mTags = new ArrayList<>();
    private int joinMeet;

    public static List<String> getmSeletedImg() {
        // Recreates the list only if a caller set it to null through setmSeletedImg.
        if (mSeletedImg != null)
            return mSeletedImg;
        else
            mSeletedImg = new ArrayList<String>();
        return mSeletedImg;
    }

    public static void setmSeletedImg(List<String> mSeletedImg) {
        MyApplication.mSeletedImg = mSeletedImg;
    }

    public static void removemSeletedImg() {
        // Empties the shared list in place, so any reference already handed out becomes empty too.
        MyApplication.mSeletedImg.clear();
    }

    public ResultGoldLevelEntity.GoldLevelEntity getGoldLevelEntity() {
        return goldLevelEntity;
    }

    public void setGoldLevelEntity(ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity) {
        this.goldLevelEntity = goldLevelEntity;
    }

    /**
     * Action of the broadcast sent after push registration, on success and on failure alike.
     */
    public final static String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

    public void logout(boolean unbindDeviceToken, EMCallBack emCallBack) {
        // Delegates to AppContext; logoutAndClearData passes a callback here and clears local data
        // only in its onSuccess.
        AppContext.getInstance().logout(unbindDeviceToken, emCallBack);
    }

    private boolean easeLogin = false;

    public boolean isEaseLogin() {
        return easeLogin;
    }

    public void setEaseLogin(boolean easeLogin) {
        this.easeLogin = easeLogin;
    }


    /**
     * Number of activities now between onStart and onStop; 0 means the app is in the background.
     */
    private int startedActivityCount = 0;
    /**
     * Starts true in each new process; callers clear it through setColdStart.
     */
    private boolean coldStart = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to install here, before onCreate, so that classes from secondary dex files
        // can load during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            MobLink.getSdkTag();
            // Assigned before any init step because initFresco reads appContext and initUmeng
            // calls instance.getString.
            instance = this;
            appContext = this;
            openApp = true;
            // Created here so that addAllForumData, followForumPlate and logoutAndClearData always
            // find a list to fill or clear.
            parentForumsList = new ArrayList<>();
            // Registering here makes onEvent(ScrollState) receive ScrollState events posted on
            // getBus().
            getBus().register(this);

            instance = this;
            appContext = this;

            // From API 24 on, replaces the current VM policy with one built with no checks
            // enabled.
            if (Build.VERSION.SDK_INT >= 24) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            // Four worker threads; only the X5 setup and the logger setup go to them, so both may
            // finish after onCreate returns.
            Executor executor = Executors.newFixedThreadPool(4);
            AutoLayoutConifg.getInstance().useDeviceSize();

            initFresco();
            initAppState();

            // The app id and debug flag come from string resources; a missing resource throws
            // Resources.NotFoundException, which the catch below prints, and every later step in
            // the try is skipped.
            CrashReport.initCrashReport(this.getApplicationContext(), ScreenUtil.getString(R.string.bugly_appid), ScreenUtil.getBoolean(R.string.debug));
            AppInitializer.init(this);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Loads the X5 web core only when the saved user setting asks for it.
                    if (AppPrefs.getInstance().isUseX5Core())
                        initX5Core();
                }
            });
            // initUmeng creates pushAgent, which initUmengMessaging and the notification setting
            // methods then use.
            initUmeng();
            initServices();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    initLogger();
                }
            });
            //监听Activity生命周期，实现切换后台和前台操作
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Log.e("***ActivityLifecycle", "onActivityCreated==>" + activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityStarted==>" + activity);
                    // A count of 0 before the increment means no activity was started, so this
                    // start is a return from the background; moving between two screens never hits
                    // 0 because the new one starts before the old one stops.
                    if (startedActivityCount == 0) {
                        //应用切到前台
                        LogUtil.d("***ActivityLifecycle", ">>>>>>>>>>>>>>>>>>>切到前台 " + activity);
                        // May start StartActivity again to show the start ad, depending on how
                        // long the app was away.
                        showStartAd(activity);
                        //从后台到前台 需要清理一下通知
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            // Clears every notification this app has posted once it is back in
                            // front.
                            notificationManager.cancelAll();
                        }
                    }
                    startedActivityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityResumed==>" + activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    LogUtil.d("***ActivityLifecycle", "onActivityPaused==>" + activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityStopped==>" + activity);
                    startedActivityCount--;
                    if (startedActivityCount == 0) {
                        //应用切到后台
                        LogUtil.d("***ActivityLifecycle", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                        // Records when the app went to the background; showStartAd subtracts it
                        // from the current time on the next return.
                        AppPrefs.getInstance().setForegroundTime(System.currentTimeMillis());
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    Log.e("***ActivityLifecycle", "onActivitySaveInstanceState==>" + activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityDestroyed==>" + activity);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    private void showStartAd(Activity activity) {
        // Milliseconds since the app went to the background, using the timestamp stored in
        // onActivityStopped.
        long backGround = System.currentTimeMillis() - AppPrefs.getInstance().getForegroundTime();
        if (!StringUtils.isEmpty(AppPrefs.getInstance().getAdImageUrl())) {
            if (BaseSettingManager.getInstance().loadBaseSetting() != null) {
                // A value of 1 turns on showing the ad again after a return from the background;
                // it also needs a stored ad image URL and loaded base settings.
                if (BaseSettingManager.getInstance().loadBaseSetting().getStart_ad_show_again() == 1) {
                    // The setting is in seconds and is scaled to milliseconds: with 30 the limit
                    // is 30000 ms, so 45000 ms away starts the ad and 20000 ms away does not.
                    if (backGround > BaseSettingManager.getInstance().loadBaseSetting().getStart_ad_show_again_time() * 1000) {
                        Log.e("***", "启动广告启动了");
                        Intent intent = new Intent(activity, StartActivity.class);
                        // Marks this launch of StartActivity as a repeat showing of the ad.
                        intent.putExtra("again_open_ad", true);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }

    private void initX5Core() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Log.d("initQQX5", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // Allows the core to download over mobile data as well as over Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);//非Wifi情况下，主动下载x5内核
        // Runs on a pool thread started from onCreate; the callback only logs whether the web view
        // part finished.
        QbSdk.initX5Environment(getApplicationContext(), cb);


    }

    private void initServices() {
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        // Creates the location service and vibrator that other classes read through the public
        // fields, then initializes the map SDK with the application context.
        SDKInitializer.initialize(getApplicationContext());

    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 初始化fresco
     */
    private void initFresco() {
        // The pipeline fetches over the OkHttp client from ImageLoader, downsamples large images,
        // and decodes to RGB_565, which takes 2 bytes per pixel instead of the 4 that ARGB_8888
        // takes.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(appContext).setNetworkFetcher(new OkHttpNetworkFetcher(ImageLoader.getOkHttpClient())).setDownsampleEnabled(true).setResizeAndRotateEnabledForNetwork(true).setBitmapsConfig(Bitmap.Config.RGB_565).build());
    }

    private void initAppState() {
        AppContext.getInstance().init(appContext);
    }

    private static final String logTag = MyApplication.class.getSimpleName();

    /**
     * 友盟集成 消息推送
     */
    private void initUmeng() {
        // App key, channel and message secret come from string resources, and the debug resource
        // turns SDK logging on or off.
        UMConfigure.init(this, instance.getString(R.string.umeng_app_key), instance.getString(R.string.umeng_channel), UMConfigure.DEVICE_TYPE_PHONE, instance.getString(R.string.umeng_message_secret));
        UMConfigure.setLogEnabled(ScreenUtil.getBoolean(R.string.debug));
        //获取消息推送代理
        pushAgent = getmPushAgent();
        // Tells the push SDK which package to look up its resources in, taken from a string
        // resource.
        pushAgent.setResourcePackageName(getResources().getString(R.string.package_name));
        IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.e(logTag, "umeng deviceToken:" + deviceToken);
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                // Both outcomes send the same broadcast, so the broadcast alone does not tell a
                // receiver whether registration worked.
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(logTag, "failure umeng info s:" + s + "s1:" + s1);
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }
        };
        pushAgent.register(mRegisterCallback);
        // Message and click handlers are attached after register is called; the vendor push
        // channels then register with ids and keys from resources.
        initUmengMessaging();
        MiPushRegistar.register(this, instance.getString(R.string.xiaomi_app_id), instance.getString(R.string.xiaomi_app_key));
        HuaWeiRegister.register(this);

        MeizuRegister.register(this, instance.getString(R.string.meizu_app_id), instance.getString(R.string.meizu_app_key));

    }

    private void initLogger() {
        // Sets up the pretty-print format only when the debug resource is true: no thread info,
        // two stack frames starting at offset one, and RandomTagLogAdapter as the output strategy.
        if (ScreenUtil.getBoolean(R.string.debug)) {
            PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(false)
                    .methodCount(2)
                    .methodOffset(1)
                    .logStrategy(new RandomTagLogAdapter())
                    .tag("QF Log")
                    .build();
            Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
                @Override
                public boolean isLoggable(int priority, String tag) {
                    return false;
                }
            });
        }
    }

    private void initUmengMessaging() {
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Custom messages, as opposed to notifications, are handled on the main thread,
                // where only the click statistic is recorded.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtil.d("MyApplication", "==============收到友盟消息推送===============");
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, final UMessage msg) {
                // In the foreground a message becomes an in-app dialog instead of a notification,
                // unless a dialog is already up, no current screen is known, or the start screen
                // is showing.
                if (EasyUtils.isAppRunningForeground(context)) {
                    LogUtil.d("getNotification", "isshowUmengDialog==>" + umengDialogShowing);
                    if (!umengDialogShowing && currentActivity != null && !(currentActivity instanceof StartActivity)) {
                        // Foreground notifications are switched off for this message, and null is
                        // returned in place of a Notification.
                        pushAgent.setNotificaitonOnForeground(false);
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is scheduled on the main looper 3000 ms later, so a
                                // message arriving meanwhile still sees umengDialogShowing false.
                                new Handler(getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showUmengDialog(context, msg);
                                    }
                                }, 3000);
                            }
                        });
                        return null;
                    }
                }
                // Every other case turns foreground notifications back on and builds a
                // notification.
                pushAgent.setNotificaitonOnForeground(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // The channel is created only once; later messages find it by name and skip
                    // this block.
                    if (notificationManager != null && notificationManager.getNotificationChannel(AppConstants.notificationChannelName) == null) {
                        NotificationChannel notificationChannel = new NotificationChannel(AppConstants.notificationChannelName, AppConstants.noticeChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setDescription(AppConstants.appDisplayName);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.RED);
                        notificationChannel.enableVibration(true);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }
                //builder_id为1时使用自定义布局的通知
                if (msg.builder_id != 1) {
                    Bitmap ct_large_icon = null;
                    // Example: builder_id 0 with an img value takes its large icon from
                    // getLargeIcon, builder_id 0 without img uses the launcher icon, and
                    // builder_id 1 takes the else branch with the notification_view layout.
                    if (!StringUtils.isEmpty(msg.img)) {
                        ct_large_icon = getLargeIcon(context, msg);
                    } else {
                        ct_large_icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    }
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setLargeIcon(ct_large_icon).setSmallIcon(R.mipmap.ic_notification)
                            .setContentTitle((CharSequence) msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
                    // API 26 and later need a channel id, and this one matches the channel created
                    // above.
                    if (Build.VERSION.SDK_INT >= 26) {
                        builder.setChannelId(AppConstants.notificationChannelName);
                    }
                    return builder.build();
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    RemoteViews myNotificationView = new RemoteViews(context
                            .getPackageName(), R.layout.notification_view);
                    myNotificationView.setTextViewText(R.id.notification_title, msg.title);//设置title数据
                    myNotificationView.setTextViewText(R.id.notification_text, msg.text);//text数据
                    myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                            getLargeIcon(context, msg));//设置大图标
                    myNotificationView.setImageViewResource(R.id.notification_small_icon,
                            getSmallIconId(context, msg));//设置小图标
                    builder.setContent(myNotificationView).setContentTitle((CharSequence) msg.title)
                            .setSmallIcon(getSmallIconId(context, msg))
                            .setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
                    if (Build.VERSION.SDK_INT >= 26) {
                        builder.setChannelId(AppConstants.notificationChannelName);
                    }
                    Notification mNotification = builder.build();
                    mNotification.contentView = myNotificationView;
                    return mNotification;
                }
            }
        };
        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                LogUtil.d(logTag, "dealWithCustomAction===》收到友盟推送");
                // A tap on a notification routes with backStack true, so types that need it open
                // with a back stack.
                dealWithUmengMessage(context, msg, true);
            }

            // Standard notification taps are left to the SDK's default handling.
            @Override
            public void handleMessage(Context context, UMessage msg) {
                super.handleMessage(context, msg);
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);
        Log.e(logTag, "mPushAgent register");
    }

    /**
     * Maps push extras to a screen and starts it. Keys match in lower or upper case; type picks
     * the screen, id becomes its argument, and tagname is used only by type 40. Types 10, 30, 40,
     * 50, 60, 80 and 90 ask for a back stack, while 20, 70, unknown types and a missing type start
     * directly.
     */
    public static void dealWithUmengMessage(Context context, UMessage umsg, boolean backStack) {
        Log.e(logTag, "dealWithUmengMessagemsg:" + umsg.extra.toString());
        Intent intent = null;
        String type = null;
        String id = null;
        String tagname = null;
        boolean needStartMainTab = true;
        for (Map.Entry<String, String> entry : umsg.extra.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            if (key.equals("type") || key.equals("TYPE")) {
                // A push whose extras carry no "type" or "TYPE" key leaves type null, and it then
                // falls back to the main tab like an unknown type.
                type = val;
                Log.e("type", val);
            } else if (key.equals("id") || key.equals("ID")) {
                id = val;
            } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                tagname = val;
            }
        }
        if (type == null) {
            needStartMainTab = false;
        } else if (type.equals("10")) {
            intent = new Intent(context, PostActivity.class);
            // "" + id turns a missing id into the text "null" instead of a null extra.
            intent.putExtra("tid", "" + id);
            needStartMainTab = true;
        } else if (type.equals("20")) {
            intent = new Intent(context, StartActivity.class);
            needStartMainTab = false;
        } else if (type.equals("30")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", "" + id);
            intent = new Intent(context, PaiDetailActivity.class);
            intent.putExtras(bundle);
            needStartMainTab = true;
        } else if (type.equals("40")) {
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", "" + id);
            bundle.putString("tag_name", "" + tagname);
            intent = new Intent(context, PaiTagActivity.class);
            intent.putExtras(bundle);
            needStartMainTab = true;
        } else if (type.equals("50")) {
            // For type 50, ScreenUtil.createIntent builds the intent from the id.
            intent = ScreenUtil.createIntent(context, "" + id, null);
            needStartMainTab = true;
        } else if (type.equals("60")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent = new Intent(context, PaiMessageActivity.class);
            intent.putExtras(bundle);
            needStartMainTab = true;
        } else if (type.equals("70")) {
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("should_chat", true);
            needStartMainTab = false;
        } else if (type.equals("80")) {
            intent = new Intent(context, PaiFriendActivity.class);
            needStartMainTab = true;
        }else if (type.equals("90")) {
            intent = new Intent(appContext, HomeSpecialTopicActivity.class);
            Bundle bundle = new Bundle();
            // Here the id has to be numeric; a non-numeric id throws NumberFormatException before
            // any screen starts.
            bundle.putInt("sid", Integer.parseInt(id));
            intent.putExtras(bundle);
            needStartMainTab = true;
        } else {
            needStartMainTab = false;
        }
        // Starts directly when the caller wants no back stack or the type does not need one; the
        // else branch runs only for types that set an intent, so intent is never null there.
        // Example: type 30 with id 7 from a notification tap goes through IntentNavigator, while
        // the same message from the in-app dialog opens PaiDetailActivity directly.
        if (!backStack || !needStartMainTab) {
            if (intent == null) {
                intent = new Intent(context, MainTabActivity.class);
            }
            // NEW_TASK is needed because context may be the application context, which cannot
            // start an activity without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentNavigator.startWithBackStack(context, intent);
        }
        // Records the click after the screen has been started.
        UTrack.getInstance(context).trackMsgClick(umsg);
    }

    /**
     * True from the moment needToShowUmengDialog decides to show a dialog until it is confirmed or
     * dismissed; getNotification checks it so that a second message does not open a second dialog.
     */
    private boolean umengDialogShowing = false;
    /**
     * Set by the confirm button so the dismiss listener does not also record a dismissal for the
     * same message; the listener resets it afterwards.
     */
    private boolean umengDialogClicked = false;

    private void showUmengDialog(final Context context, final UMessage msg) {
        LogUtil.d("showUmeng", "执行了showUmeng  --" + currentActivity);
        // The current activity may have gone away during the 3000 ms delay.
        if (currentActivity == null) return;
        final UmengDialog umengDialog = new UmengDialog(currentActivity);
        if (currentActivity != null) {
            umengDialog.setTitleAndContent(msg.title, msg.text);
            umengDialog.setButtons("查看", "取消", new UmengDialog.ButtonCallback() {
                @Override
                public void onSure(View v) {
                    try {
                        umengDialogShowing = false;
                        umengDialogClicked = true;
                        //调用统计SDK
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        // backStack false, because this dialog only appears while the app is in
                        // front, so the target screen opens without a main-tab back stack being
                        // built.
                        dealWithUmengMessage(context, msg, false);
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onCancel(View v) {
                    UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                }
            });
        }
        umengDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.d("onDismiss", "执行了onDismiss");
                umengDialogShowing = false;
                if (!umengDialogClicked) UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                umengDialogClicked = false;
            }
        });
        // The dialog is shown only when the message has a title or text; needToShowUmengDialog
        // sets umengDialogShowing to match.
        if (needToShowUmengDialog(msg)) {
            LogUtil.d("needToShowUmengDialog", " umengDialog.show()");
            umengDialog.show();
        }
    }

    public boolean needToShowUmengDialog(final UMessage msg) {
        // Example: title "" and text "" returns false and clears the flag, while a non-empty title
        // with an empty text returns true and marks a dialog as showing, so the caller shows it
        // right after.
        if (msg.title.equals("") && msg.text.equals("")) {
            umengDialogShowing = false;
            return false;
        } else {
            umengDialogShowing = true;
            return true;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.log("myapplication onTerminate");
        // Closes the ActiveAndroid database.
        ActiveAndroid.dispose();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.log("myapplication onTrimMemory");
        super.onTrimMemory(level);
    }

    /**
     * Return values of getNetworkType; there is no separate code for faster mobile networks, which
     * report NETWORKTYPE_3G.
     */
    public static final int NETWORKTYPE_INVALID = 0;// 没有网络
    public static final int NETWORKTYPE_WIFI = 1;
    public static final int NETWORKTYPE_2G = 2;
    public static final int NETWORKTYPE_3G = 3;

    public static int getNetworkType() {
        int networkType = NETWORKTYPE_INVALID;

        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network, or one not yet connected, stays NETWORKTYPE_INVALID, and so does any
        // type other than WIFI or MOBILE.
        if (networkInfo != null && networkInfo.isConnected()) {
            String typeName = networkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                networkType = NETWORKTYPE_WIFI;
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                // Mobile networks are split by ScreenUtil.isFastMobileNetwork: fast gives 3,
                // anything else gives 2.
                networkType = ScreenUtil.isFastMobileNetwork(appContext) ? NETWORKTYPE_3G : NETWORKTYPE_2G;
            }
        }
        return networkType;
    }

    public static String getNetworkName() {
        String status = "";
        try {
            int nTypeId = getNetworkType();
            // Example: 1 gives "WIFI", 2 or 3 gives the mobile label, and 0 leaves the empty
            // string.
            if (nTypeId == 1) {
                status = "WIFI";
            } else if (nTypeId > NETWORKTYPE_WIFI) {
                status = "移动网络";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Public so other classes can use the location service and vibrator created in initServices;
     * both stay null until that runs.
     */
    public LocationService locationService;
    public Vibrator mVibrator;

    private int screenRealHeight;

    public int getScreenRealHeight() {
        return screenRealHeight;
    }

    public void setScreenRealHeight(int screenRealHeight) {
        this.screenRealHeight = screenRealHeight;
    }

    /**
     * Returns the telephony device id, or the fixed fallback string when the id is empty or
     * reading it throws, for example a SecurityException when the phone-state permission is
     * missing.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId_2() {
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (StringUtils.isEmpty(imei))
                return "000000000000000";
            else
                return tm.getDeviceId();
        } catch (Exception e) {
        }
        return "000000000000000";
    }

    public static int isForumNoIMG() {
        return AppPrefs.getInstance().getImageLoad();
    }


    public static EventBus getBus() {
        // Lazily creates one bus for the whole process; onCreate registers this application on it.
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }

    /**
     * Log strategy that puts a digit from 0 to 9 in front of each tag, never the same digit as on
     * the previous line.
     */
    public class RandomTagLogAdapter implements LogStrategy {
        private int lastTag;

        private String randomTag() {
            // Math.random() stays below 1, so index is 0 to 9, and a repeat moves to the next
            // digit with 9 wrapping to 0. Example: last 4, draw 4, use 5; last 9, draw 9, use 0.
            int index = (int) (10 * Math.random());

            if (index == lastTag) {
                index = (index + 1) % 10;
            }

            lastTag = index;
            return String.valueOf(index);
        }

        @Override
        public void log(int priority, String tag, String message) {
            Log.println(priority, randomTag() + tag, message);
        }

    }

/** ==============================关注==============================**/

    /**
     * 版块列表
     **/
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList;

    public List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
        // Returns the live list rather than a copy; addAllForumData refills this same object, so
        // references held elsewhere see the new data.
        return parentForumsList;
    }

    /**
     * 更新数据
     **/
    public void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> list) {
        // Clearing and refilling keeps the list object that getParentForumsList has already handed
        // out.
        parentForumsList.clear();
        parentForumsList.addAll(list);
    }

    /**
     * Sets isfavor on the first subforum whose fid equals the given one, searching each parent's
     * subforums in order. Parents with a null or empty subforum list are skipped, an unknown fid
     * changes nothing, and the lock on this keeps two calls from walking the list at once.
     */
    public void followForumPlate(String fid, int isfavor) {
        try {
            synchronized (this) {
                boolean isFound = false;
                for (ResultAllForumEntity.DataEntity.ForumsEntity forumsEntity : parentForumsList) {
                    if (forumsEntity.getSubforum() == null || forumsEntity.getSubforum().size() == 0) {
                        continue;
                    }
                    for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity : forumsEntity.getSubforum()) {
                        if (subforumEntity.getFid().equals(fid)) {
                            subforumEntity.setIsfavor(isfavor);
                            isFound = true;
                            LogUtil.d("MyApplication_followForumPlate", "find the follow plate,forumPlateId: " + fid);
                            break;
                        }
                    }
                    // Also stops the outer loop once a match is found, so only one entry changes
                    // even if the fid appears under two parents.
                    if (isFound) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 联系人
     **/
    private ResultContactsEntity.ContactsDataEntity contactsDataEntity;

    /**
     * Copies the given lists into one entity kept for the whole process. The first call creates it
     * with empty lists, and later calls clear its lists in place and refill them, so a reference
     * from getContactsDataEntity sees the new contacts.
     */
    public void setContactsDataEntity(ResultContactsEntity.ContactsDataEntity pContactsDataEntity) {
        if (contactsDataEntity != null) {
            if (contactsDataEntity.getFixed() != null) {
                contactsDataEntity.getFixed().clear();
            }
            if (contactsDataEntity.getList() != null) {
                contactsDataEntity.getList().clear();
            }
        } else {
            contactsDataEntity = new ResultContactsEntity.ContactsDataEntity();
            contactsDataEntity.setFixed(new ArrayList<ResultContactsEntity.ContactsDataEntity.FixedEntity>());
            contactsDataEntity.setList(new ArrayList<ResultContactsEntity.ContactsDataEntity.ContactsEntity>());
        }
        contactsDataEntity.getFixed().addAll(pContactsDataEntity.getFixed());
        contactsDataEntity.getList().addAll(pContactsDataEntity.getList());
    }

    public ResultContactsEntity.ContactsDataEntity getContactsDataEntity() {
        return contactsDataEntity;
    }

    /**
     * 群组
     **/
    private List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList;

    public List<MyGroupEntity.MyGroupList.MyGroupData> getGroupEntityList() {
        return groupEntityList;
    }

    public void setGroupEntityList(List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList) {
        this.groupEntityList = groupEntityList;
    }

    /**
     * Changes the push SDK's sound mode and saves the choice in AppPrefs; pushAgent has to exist
     * already from initUmeng.
     */
    public void enableNotificationSound(boolean enable) {
        if (enable) {
            pushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
        } else {
            pushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
        }
        AppPrefs.getInstance().setUmengSound(enable);
    }

    public boolean isNotificaitonSoundEnable() {
        // Reads the SDK's current mode, not the saved preference.
        boolean isSoundEnable = pushAgent.getNotificationPlaySound() == MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE;
        return isSoundEnable;
    }

    public void enableNotificationVibrate(boolean enable) {
        if (enable) {
            pushAgent.setNotificationPlayVibrate(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
        } else {
            pushAgent.setNotificationPlayVibrate(MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
        }
        // Saves the vibrate choice through AppPrefs.setUmengSock.
        AppPrefs.getInstance().setUmengSock(enable);
    }

    public boolean isNotificaitonVibrateEnable() {
        boolean isVibrateEnable = pushAgent.getNotificationPlayVibrate() == MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE;
        return isVibrateEnable;
    }

    public void enableNotification(boolean enable) {
        // Unlike the sound and vibrate methods, this one creates pushAgent if it does not exist
        // yet.
        if (pushAgent == null)
            pushAgent = getmPushAgent();
        if (enable) {
            // enable and disable report back asynchronously; only success is logged, and failure
            // is ignored.
            pushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.e(logTag, "友盟开启成功");
                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        } else {
            pushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.e(logTag, "友盟关闭成功");
                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        }
    }

    /**
     * Returns the cached agent, or fetches the SDK instance with appContext and caches it.
     */
    public PushAgent getmPushAgent() {
        if (pushAgent != null) {
            return pushAgent;
        } else {
            pushAgent = PushAgent.getInstance(appContext);
            return pushAgent;
        }
    }

    public void ToastSuccess(String warn, int length) {
        LogUtil.log("ToastSuccess=========================");
        // Empty messages are skipped, so no blank toast appears; the same holds for ToastFail and
        // Toast.
        if (!StringUtils.isEmpty(warn))
            SuccessToast.makeText(getApplicationContext(), "" + warn, length).show();
    }

    public void ToastFail(String warn, int length) {
        if (!StringUtils.isEmpty(warn))
            FailToast.makeText(getApplicationContext(), "" + warn, length).show();
    }

    public void Toast(String warn, int length) {
        if (!StringUtils.isEmpty(warn)) {
            // Uses the current activity as the toast context when one is known, and the
            // application context otherwise.
            if (currentActivity != null) {
                Toast.makeText(currentActivity, "" + warn, length).show();
            } else {
                Toast.makeText(getApplicationContext(), "" + warn, length).show();
            }
        }
    }

    /**
     * Each dialog helper from here on shows only when a current activity is set, does nothing
     * otherwise, and prints any exception instead of throwing it; appending "" turns a null
     * argument into the text "null".
     */
    public void LevelUpDialog(int currentLevel, String currentLevelName, int upLevel, String upLevelName) {
        try {
            if (getCurrentActivity() != null) {
                LogUtil.d("LevelUpDialog", "LevelUpDialog");
                LevelUpDialog.Builder.create(getCurrentActivity())
                        .setCurrentLevel(currentLevel)
                        .setCurrentLevelName(currentLevelName + "")
                        .setUpLevel(upLevel)
                        .setUpLevelName(upLevelName + "")
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the low-rank dialog with the description and the text of its right-hand button.
     */
    public void RankLowDialog(String content, String buttonText) {
        try {
            if (getCurrentActivity() != null) {
                LogUtil.d("RankLowDialog", "RankLowDialog");
                RankLowDialog.Factory.create(getCurrentActivity())
                        .setDescription(content + "")
                        .setRightAction(buttonText + "")
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GoldLowDialog(String content, String buttonText) {
        try {
            if (getCurrentActivity() != null) {
                LogUtil.d("GoldLowDialog", "GoldLowDialog");
                GoldLowDialog.Creator.create(getCurrentActivity()).setDesText(content + "")
                        .setButtonText(buttonText + "")
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the task-finished dialog with four texts in this order: success text, task name,
     * description and gold amount.
     */
    public void FinishTaskDialog(String taskMessage, String taskTitle, String taskContent, String goldNumberContent) {
        try {
            if (getCurrentActivity() != null) {
                LogUtil.d("FinishTaskDialog", "FinishTaskDialog");
                FinishTaskDialog.Creator.create(getCurrentActivity())
                        .setSuccessText(taskMessage + "")
                        .setTaskName(taskTitle + "")
                        .setDescription(taskContent + "")
                        .setGoldNumberContent(goldNumberContent + "")
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the handler so that a failure inside it, such as a missing gold-level entity, only
     * prints a stack trace.
     */
    public void silentTreatment(AffairEntity affairEntity) {
        try{
            handleSilentTreatment(affairEntity);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Applies a server update to the cached gold-level entity, then posts ReservedModelSeven. A
     * negative level leaves level and level name alone, and "-1" for gold or cash leaves that
     * field alone. Example: level 3, gold "-1", cash "12.5" sets level "3", keeps the gold count
     * and sets the balance to "12.5".
     */
    private void handleSilentTreatment(AffairEntity affairEntity){
        LogUtil.d("silentTreatment", "收到silentTreatment静默处理任务");
        if (affairEntity != null) {
            if (affairEntity.getLevel() >= 0) {
                getGoldLevelEntity().setU_level_num("" + affairEntity.getLevel());
                String level_name = affairEntity.getLevelname();
                if (StringUtils.isEmpty(level_name))
                    level_name = "";
                getGoldLevelEntity().setU_level_name(level_name);
            }

            if (!affairEntity.getGold().equals("-1"))
                getGoldLevelEntity().setGold_num("" + affairEntity.getGold());

            if (!affairEntity.getCash().equals("-1"))
                getGoldLevelEntity().setBalance("" + affairEntity.getCash());

            getBus().post(new ReservedModelSeven());
        }
    }

    /**
     * Acts on server result codes: 2005 opens the login screen, 2006 goes to the bind-phone
     * prompt, 2007 logs out and clears local data, and any other code is only logged.
     */
    public void dealwith_ret(int msate) {
        LogUtil.d("dealwith_ret", "收到dealwith_ret==》" + msate);
        switch (msate) {
            case 2005:
                startLoginActivity();

                break;
            case 2006:
                try {
                    if (overlayDialog == null) {
                        showBindPhoneDialog();
                    }
                    if (getCurrentActivity() != null) {
                        overlayDialog.show();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.canDrawOverlays(appContext)) {
                                overlayDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                overlayDialog.setCancelable(false);
                                overlayDialog.show();
                            } else {
                                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                getCurrentActivity().startActivityForResult(intent, 65535);
                            }
                        } else {
                            overlayDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            overlayDialog.setCancelable(false);
                            overlayDialog.show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case 2007:
                logoutAndClearData();
                break;
        }
    }

    /**
     * Builds a confirm dialog on the current activity; its confirm button opens BindPhoneActivity
     * and its cancel button only closes it, and nothing happens when no activity is set.
     */
    private void showBindPhoneDialog() {
        try {
            final Context activity = MyApplication.getInstance().getCurrentActivity();
            if (activity != null) {
                final ConfirmDialog4 dialog = new ConfirmDialog4(activity);

                dialog.setContent(activity.getString(R.string.bind_phone_num),
                        activity.getString(R.string.bing_phone_msg),
                        activity.getString(R.string.go_bing_phone_msg),
                        activity.getString(R.string.no_bind));

                dialog.show();
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                        dialog.dismiss();
                    }
                });

                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Logs out with the device token unbound. On success it clears the user record, login settings
     * and forum list and posts ReservedModelSixteen, but skips all of that when the local user
     * table is already empty; errors are ignored.
     */
    private void logoutAndClearData() {
        MyApplication.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    // Reads every UserDataEntity row from the ActiveAndroid table.
                    List<UserDataEntity> list = new Select().from(UserDataEntity.class).execute();
                    if (list.size() > 0) {
                        UserManager.getInstance().clearUserData();
                        BaseSettingManager.getInstance().clearLoginData();
                        MyApplication.getInstance().getParentForumsList().clear();
                        MyApplication.getBus().post(new ReservedModelSixteen());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    private void startLoginActivity() {
        Intent intent = new Intent(appContext, LoginActivity.class);
        // Starting an activity from the application context needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.this.startActivity(intent);
    }

    /******************************* 新手礼包相关*************************************************/

    /**
     * 查询用户是否是新用户数据
     **/
    private JudgeNewGiftEntity.DataEntity judgeNewData;

    public JudgeNewGiftEntity.DataEntity getJudgeNewData() {
        return judgeNewData;
    }

    public void setJudgeNewData(JudgeNewGiftEntity.DataEntity judgeNewData) {
        this.judgeNewData = judgeNewData;

    }

    /**
     * Posts a PaiPlaceholder event on the shared bus; the subscribers decide what to refresh.
     */
    public void updatePersonMessage() {
        MyApplication.getBus().post(new PaiPlaceholder());
    }

    private int hasAffair = 0;

    public void setHasaffair(int hasaffair) {
        hasAffair = hasaffair;
    }

    public int getHasaffair() {
        return hasAffair;
    }


    /**
     * These static lists follow the same pattern: they are shared across screens, and their
     * getters recreate them if a caller ever set them to null.
     */
    public static List<AddImgTextEntity> forumPhotoTextList = new ArrayList<>();

    public static List<AddImgTextEntity> getForumPTList() {
        if (forumPhotoTextList != null)
            return forumPhotoTextList;
        else
            forumPhotoTextList = new ArrayList<AddImgTextEntity>();
        return forumPhotoTextList;
    }


    /**
     * 创建一个 list 用来存储所有的图片的地址
     */
    public static List<String> allImageList = new ArrayList<>(); //所有图片的地址

    public static List<String> getAllImageList() {
        return allImageList != null ? allImageList : (allImageList = new ArrayList<>());
    }


    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> uploadFailedThreadList = new ArrayList<>();

    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> getUploadFailedList() {
        return uploadFailedThreadList != null ? uploadFailedThreadList : (uploadFailedThreadList = new ArrayList<>());
    }

    /**
     * Per-instance list that setImagPathInPhone replaces whole; the getter returns the current
     * object, not a copy.
     */
    public List<String> imagPathInPhone = new ArrayList<>();

    public List<String> getImagPathInPhone() {
        return imagPathInPhone;
    }

    public void setImagPathInPhone(List<String> imagPathInPhone) {
        this.imagPathInPhone = imagPathInPhone;
    }

    public boolean isColdStart() {
        return coldStart;
    }

    /**
     * Lets callers mark the process as past its first start; the flag begins true.
     */
    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }

    public void setIsJoinMeet(int joinMeet) {
        this.joinMeet =joinMeet;
    }

    public int getIsJoinMeet(){
        return joinMeet;
    }

    /**
     * Does nothing with the event; EventBus 2 rejects registering an object that has no onEvent
     * method, so this handler keeps the registration in onCreate valid.
     */
    public void onEvent(ScrollState scrollState){

    }
}
