/*
 * Static helpers for an Android forum app: pixel and dp conversion and screen sizes, string and
 * boolean switches read from resources, a shared click throttle, a login gate before actions, and
 * opening screens from a type code or a "direct" link. They also keep a persisted set of clicked
 * ids, query device and network state, sync cookies, handle files and format text. Many public
 * names are thin aliases that forward to one implementation, so changing that implementation
 * changes every alias. Navigation runs through jumpIntent and openDirect into createIntent, which
 * turns a link into an Intent; checkLogin and openDirect open LoginActivity when UserManager
 * reports no login. The only state held here is lastClickTime, shared by isFastClick and
 * onPublishFailed, while clicked marks live in AppPrefs and are rewritten as a whole set on each
 * mark.
 */
package com.melveto.forum.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatFriendActivity;
import com.melveto.forum.activity.Forum.ForumListActivity;
import com.melveto.forum.activity.Forum.ForumPublishActivity;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.Pai.PaiFriendActivity;
import com.melveto.forum.activity.WebviewActivity;
import com.melveto.forum.callback.AppConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * Screen, resource and navigation helpers shared by the whole app: sizes and unit conversion,
 * string/boolean/dimension resources, double-click guards, the login check before an action,
 * opening a target by its type or by its "direct" link, marks of clicked entrances, files and
 * small text helpers. Several names are used for one job (e.g. dp2px / dpToPx / dip2px); each
 * such name calls the one implementation.
 */
public class ScreenUtil {

    /**
     * Time in ms of the last click isFastClick accepted; it starts at 0, so the first click
     * passes, and onPublishFailed sets it back to 0.
     */
    private static long lastClickTime;

    /**
     * Fallback context for helpers given a null context, so they can run where no activity is at
     * hand.
     */
    private static Context app() {
        return MyApplication.getInstance();
    }

    // ------------------------------------------------------------------ sizes

    public static int dp2px(Context context, float dp) {
        // A null context falls back to the application context.
        float density = (context == null ? app() : context).getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        float density = (context == null ? app() : context).getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp: 1080 px at density 3.0 gives 360.5, cast to 360; 1082 px gives
        // 360.67 + 0.5, cast to 361.
        return (int) (px / density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return (context == null ? app() : context).getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return (context == null ? app() : context).getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenRealHeight(Context context) {
        // Unlike the other size helpers, this one has no fallback to app(), so the context must
        // not be null.
        return getScreenRealHeight((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    public static int getScreenRealHeight(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display, including areas taken by system decorations
        // such as the navigation bar, so the result can exceed getScreenHeight.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform's own status_bar_height dimension by name; getIdentifier returns 0
        // when it does not exist.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // When absent, 25 dp converted with this context's density is used, e.g. 25 × 3.0 + 0.5
        // gives 75 px.
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(context, 25);
    }

    public static float getDimension(int resId) {
        // The result is in pixels with the density applied, kept as a float rather than rounded
        // like dp2px.
        return app().getResources().getDimension(resId);
    }

    public static float dimenToPx(int resId) {
        return getDimension(resId);
    }

    /** The screen width in dp, which the thread page sends as the client's width. */
    public static int getAppInfo(Context context, int screenWidth) {
        // Works for any pixel width, not only the screen's: 1080 at density 3.0 gives 360.
        return pxToDp(context, screenWidth);
    }

    // ------------------------------------------------------------------ resources

    public static String getString(int resId) {
        // Always reads through the application context, so it can be called where no activity
        // exists.
        return app().getResources().getString(resId);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static String getStringResource(int resId) {
        return getString(resId);
    }

    /** A switch kept as a string resource, "true" or "false". */
    public static boolean getBoolean(int resId) {
        try {
            // Trimming and the case-insensitive compare make " TRUE " count as true; any other
            // text, including "1" or "yes", is false.
            return "true".equalsIgnoreCase(getString(resId).trim());
        } catch (Resources.NotFoundException e) {
            // A missing resource id reads as false instead of throwing; other exceptions still
            // propagate.
            return false;
        }
    }

    public static boolean getBooleanRes(int resId) {
        return getBoolean(resId);
    }

    public static boolean getBooleanResource(int resId) {
        return getBoolean(resId);
    }

    public static boolean getStringBoolean(int resId) {
        return getBoolean(resId);
    }

    public static boolean isEnabledResource(int resId) {
        return getBoolean(resId);
    }

    public static boolean isResEnabled(int resId) {
        return getBoolean(resId);
    }

    public static boolean isFeatureEnabled(int resId) {
        return getBoolean(resId);
    }

    // ------------------------------------------------------------------ click guards

    /** True when called again within 800 ms of the last accepted click. */
    public static synchronized boolean isFastClick() {
        // Synchronized on the class, so two near-simultaneous calls cannot both read the old time
        // and both be accepted.
        long now = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime, so the window counts from the last accepted
        // click: clicks at 1000, 1500 and 1900 ms give false, true, false (1900 − 1000 = 900).
        if (now - lastClickTime < 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    // ------------------------------------------------------------------ login before an action

    /**
     * True when a user is logged in; otherwise opens the login screen (for a result with the
     * given request code when started from an activity) and returns false.
     */
    public static boolean checkLogin(Context context, int requestCode) {
        // Login state is asked of UserManager on each call; nothing here caches it.
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Only an activity can receive a result, so the request code reaches onActivityResult only
        // on this branch and is dropped for other contexts.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * This alias and the ones below pass their type on as the request code; the type does not
     * change the check.
     */
    public static boolean canPost(Context context, int type) {
        return checkLogin(context, type);
    }

    public static boolean canPublish(Context context, int type) {
        return checkLogin(context, type);
    }

    public static boolean checkAllowed(Context context, int type) {
        return checkLogin(context, type);
    }

    public static boolean checkBeforePublish(Context context, int type) {
        return checkLogin(context, type);
    }

    public static boolean checkCanPublish(Context context, int type) {
        return checkLogin(context, type);
    }

    public static boolean checkPermission(Context context, int type) {
        return checkLogin(context, type);
    }

    public static boolean checkReplyPermission(Context context, int type) {
        return checkLogin(context, type);
    }

    public static boolean isAllowed(Context context, int type) {
        return checkLogin(context, type);
    }

    public static boolean isClickAllowed(Context context, int type) {
        return checkLogin(context, type);
    }

    public static boolean checkCondition(Context context, int type) {
        return checkLogin(context, type);
    }

    /**
     * True when the action of this type may go on without binding a phone: the logged-in user has
     * a bound phone.
     */
    public static boolean needsBindPhone(int type) {
        // Depends only on the phone UserManager holds; the type is not read, so every type gives
        // the same answer.
        return !StringUtils.isEmpty(UserManager.getInstance().getPhone());
    }

    public static boolean checkBindPhone(int type) {
        return needsBindPhone(type);
    }

    // ------------------------------------------------------------------ navigation

    /**
     * The intent for a link: a web address opens in the app's web view; the app's own scheme
     * (app_name_pinyin://host/?...) opens the screen named by the host; null for anything else.
     */
    public static Intent createIntent(Context context, String url, Bundle extras) {
        // Null or empty links yield null, which openDirect reports as 2.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = null;
        // Trimming first lets a link with surrounding spaces parse with the right scheme.
        Uri uri = Uri.parse(url.trim());
        // The scheme is compared in lower case, so "HTTPS" and "https" take the same branch; a
        // link without a scheme falls through to null.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https")) {
            intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", url.trim());
        } else if (scheme.equals(getString(R.string.app_name_pinyin).toLowerCase())) {
            String host = uri.getHost() == null ? "" : uri.getHost();
            // Only the pai host uses id; the other hosts read their own parameters (url, tid, fid,
            // uid).
            String id = uri.getQueryParameter("id");
            if (host.equals("webview")) {
                intent = new Intent(context, WebviewActivity.class);
                // "" + null gives the text "null", so a missing query parameter still yields an
                // extra rather than none.
                intent.putExtra("url", "" + uri.getQueryParameter("url"));
            } else if (host.equals("thread")) {
                intent = new Intent(context, PostActivity.class);
                intent.putExtra("tid", "" + uri.getQueryParameter("tid"));
            } else if (host.equals("forum")) {
                intent = new Intent(context, ForumListActivity.class);
                intent.putExtra(ForumListActivity.FID, "" + uri.getQueryParameter("fid"));
            } else if (host.equals("pai")) {
                intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", "" + id);
            } else if (host.equals("user")) {
                intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra(PersonHomeActivity.USER_ID, "" + uri.getQueryParameter("uid"));
            }
        }
        // Caller extras are added last, so a key they share with an extra set above overrides it.
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras, boolean newTask) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // newTask forces a new task; a non-activity context gets the flag regardless, since it
        // cannot start an activity otherwise.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a "direct" link (see createIntent); when needLogin and no user is logged in, opens
     * the login screen instead. Returns 0 when a screen was opened, 1 when login was asked for,
     * 2 when the link names nothing this app opens.
     */
    public static int jumpByDirect(Context context, String direct, int needLogin) {
        // Only needLogin == 1 requires login; any other value, 2 included, is treated as no.
        return openDirect(context, direct, needLogin == 1);
    }

    public static int openDirect(Context context, String direct, boolean needLogin) {
        // The login check comes before the link is parsed, so even an unusable link returns 1
        // while logged out.
        if (needLogin && !UserManager.getInstance().isLogin()) {
            // Unlike checkLogin, login starts without a result, so the caller is not told when it
            // ends.
            Intent login = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(login);
            return 1;
        }
        Intent intent = createIntent(context, direct, null);
        // Null covers empty links, other schemes and unknown hosts of the app scheme alike.
        if (intent == null) {
            return 2;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }

    /**
     * The int overload follows jumpByDirect: 1 means login is required.
     */
    public static int openDirect(Context context, String direct, int needLogin) {
        return openDirect(context, direct, needLogin == 1);
    }

    public static int jumpIntent(Context context, String direct, int needLogin) {
        return jumpByDirect(context, direct, needLogin);
    }

    public static int handleDirect(Context context, String direct, int needLogin) {
        return jumpByDirect(context, direct, needLogin);
    }

    public static int openRoute(Context context, String direct, int needLogin) {
        return jumpByDirect(context, direct, needLogin);
    }

    public static int openDirectWithId(Context context, String direct, int needLogin, int id) {
        // The id is accepted but not passed on; the result is that of jumpByDirect.
        return jumpByDirect(context, direct, needLogin);
    }

    public static int openDirectLink(Context context, String direct, boolean needLogin) {
        return openDirect(context, direct, needLogin);
    }

    public static int openLink(Context context, String direct, boolean needLogin) {
        return openDirect(context, direct, needLogin);
    }

    public static int openUrl(Context context, String direct, boolean needLogin) {
        return openDirect(context, direct, needLogin);
    }

    public static int openUrl(Context context, String direct) {
        // Never asks for login.
        return openDirect(context, direct, false);
    }

    public static int navigate(Context context, String direct, boolean needLogin) {
        return openDirect(context, direct, needLogin);
    }

    /** With is_skip 1 the link opens and true comes back; otherwise false and nothing opens. */
    public static boolean handleSkip(Context context, int isSkip, String direct) {
        // Both is_skip 1 and a non-empty link are needed; openDirect's return code is not checked,
        // so true comes back even when it reported 1 or 2.
        if (isSkip == 1 && !StringUtils.isEmpty(direct)) {
            openDirect(context, direct, false);
            return true;
        }
        return false;
    }

    /**
     * Opens a target by its type: 1 a thread, 2 a forum, 3 a web page, 4 a pai post, 5 a user's
     * home; with isSkip 1 the direct link is opened instead. When needLogin is 1 and no user is
     * logged in, the login screen opens. Returns true when a screen was opened.
     */
    public static boolean jumpIntent(Context context, int type, String id, String title, String url,
                                     int needLogin, int isSkip, String direct) {
        // Login is checked before is_skip, so a skip link is not followed while logged out.
        if (needLogin == 1 && !UserManager.getInstance().isLogin()) {
            // A null link with needLogin true makes openDirect take its login branch and return 1
            // without reaching createIntent.
            openDirect(context, null, true);
            return false;
        }
        // A handled skip wins over the type, so type, id and url are not read.
        if (handleSkip(context, isSkip, direct)) {
            return true;
        }
        Intent intent = null;
        switch (type) {
            case 1:
                intent = new Intent(context, PostActivity.class);
                // "" + id turns a null id into the text "null".
                intent.putExtra("tid", "" + id);
                break;
            case 2:
                intent = new Intent(context, ForumListActivity.class);
                intent.putExtra(ForumListActivity.FID, "" + id);
                intent.putExtra("FNAME", "" + title);
                break;
            case 3:
                // Type 3 with an empty url opens nothing and returns false.
                if (!StringUtils.isEmpty(url)) {
                    intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "" + title);
                }
                break;
            case 4:
                intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", "" + id);
                break;
            case 5:
                intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra(PersonHomeActivity.USER_ID, "" + id);
                break;
            default:
                // Unknown types fall back to url as a direct link; the literal text "null" is
                // excluded along with empty urls.
                if (!StringUtils.isEmpty(url) && !"null".equals(url)) {
                    intent = createIntent(context, url, null);
                }
                break;
        }
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean jumpIntent(Context context, int type, int id, String title, String url,
                                     int needLogin, int isSkip, String direct) {
        // The int id becomes its decimal text, e.g. 42 gives "42".
        return jumpIntent(context, type, "" + id, title, url, needLogin, isSkip, direct);
    }

    public static boolean jumpToPage(Context context, int type, String id, String title, String url,
                                     int needLogin, int isSkip, String direct) {
        return jumpIntent(context, type, id, title, url, needLogin, isSkip, direct);
    }

    public static boolean handleClick(Context context, int type, int id, String title, String url,
                                      int needLogin, int isSkip, String direct) {
        return jumpIntent(context, type, "" + id, title, url, needLogin, isSkip, direct);
    }

    public static boolean jumpToTarget(Context context, int type, String id, String title, String url,
                                       int needLogin, String direct) {
        // isSkip is fixed at 0 for this alias and the three below, so the direct link is passed
        // but never followed.
        return jumpIntent(context, type, id, title, url, needLogin, 0, direct);
    }

    public static boolean jump(Context context, int type, String id, String title, String url,
                               int needLogin, String direct) {
        return jumpIntent(context, type, id, title, url, needLogin, 0, direct);
    }

    public static boolean jumpByType(Context context, int type, String id, String title, String url,
                                     int needLogin, String direct) {
        return jumpIntent(context, type, id, title, url, needLogin, 0, direct);
    }

    public static boolean openPage(Context context, int type, String id, String title, String url,
                                   int needLogin, String direct) {
        return jumpIntent(context, type, id, title, url, needLogin, 0, direct);
    }

    /** A gift record's target: type 1 a thread, 2 a pai post, otherwise the sending user's home. */
    public static void openRecordTarget(Context context, int type, int targetId, int userId,
                                        String userName, String avatar) {
        // Gift types map onto jumpIntent types: 1 to 1 (thread), 2 to 4 (pai); any other,
        // including 0, opens user userId's home with userName as title. avatar is not read.
        if (type == 1) {
            // needLogin 0 and isSkip 0, so neither a login screen nor a skip link is involved.
            jumpIntent(context, 1, "" + targetId, "", "", 0, 0, "");
        } else if (type == 2) {
            jumpIntent(context, 4, "" + targetId, "", "", 0, 0, "");
        } else {
            jumpIntent(context, 5, "" + userId, userName, "", 0, 0, "");
        }
    }

    public static void openPublish(Context context) {
        // Request code 0; when logged out, only the login screen opens, and the publish screen is
        // not opened after login returns.
        if (checkLogin(context, 0)) {
            // Started without FLAG_ACTIVITY_NEW_TASK, unlike checkLogin's non-activity branch.
            context.startActivity(new Intent(context, ForumPublishActivity.class));
        }
    }

    public static void startForumPublish(Context context) {
        openPublish(context);
    }

    public static void openForumPublish(Context context) {
        openPublish(context);
    }

    public static void openMyFans(Context context) {
        if (checkLogin(context, 0)) {
            context.startActivity(new Intent(context, ChatFriendActivity.class));
        }
    }

    public static void openFansPage(Context context) {
        openMyFans(context);
    }

    /** The make-friends screen, on the tab the page names (17 or 18). */
    public static void openFriendPage(Activity activity, int type, String id, String name,
                                      String url, int needLogin) {
        // Only type is passed on; id, name, url and needLogin are not read, and no login check is
        // made.
        Intent intent = new Intent(activity, PaiFriendActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    // ------------------------------------------------------------------ clicked / read marks

    private static HashSet<String> clicked() {
        // Gives a new set every time, so adding to it never changes the set AppPrefs handed out; a
        // null from AppPrefs becomes an empty set.
        HashSet<String> set = AppPrefs.getInstance().getClickedList();
        return set == null ? new HashSet<String>() : new HashSet<String>(set);
    }

    public static boolean isRead(int id) {
        // Ids are stored as decimal strings, e.g. 7 as "7".
        return clicked().contains("" + id);
    }

    public static void markRead(int id) {
        // Read, add and write back the whole set; marking an id already present leaves the set
        // unchanged, since HashSet ignores duplicates.
        HashSet<String> set = clicked();
        set.add("" + id);
        AppPrefs.getInstance().setClickedList(set);
    }

    public static boolean isValidId(int id) {
        return isRead(id);
    }

    public static boolean isSubscriptRead(int id) {
        return isRead(id);
    }

    public static void markSubscriptRead(int id) {
        markRead(id);
    }

    public static void saveSubscript(int id) {
        markRead(id);
    }

    public static boolean isIconClicked(int id) {
        return isRead(id);
    }

    public static void markIconClicked(int id) {
        markRead(id);
    }

    public static boolean isItemClicked(int id) {
        return isRead(id);
    }

    public static void setItemClicked(int id) {
        markRead(id);
    }

    // ------------------------------------------------------------------ device and system

    public static String getDeviceId() {
        // Telephony is tried first; any exception, such as a SecurityException without phone-state
        // permission, is swallowed and ANDROID_ID is used instead.
        try {
            TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            if (!StringUtils.isEmpty(id)) {
                return id;
            }
        } catch (Exception ignored) {
        }
        // Also reached when telephony returns null or an empty id.
        return Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A number that spreads devices over the push groups: the hash of the device id. */
    public static int getPushGroupSeed() {
        // The "" + prefix keeps a null id from throwing by hashing the text "null"; hashCode
        // covers the whole int range, negatives included.
        return ("" + getDeviceId()).hashCode();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a missing package; catching
            // Exception maps that and any other error to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /** Whether WeChat is installed. */
    public static boolean isAppInstalled(Context context) {
        // The package name comes from a string resource rather than being written here.
        return isPackageInstalled(context, context.getString(R.string.wechat_package_name));
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are scanned; on newer Android versions getRunningServices
        // lists only the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Matches the full class name, package included.
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service and no active network both give false.
        return info != null && info.isConnected();
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** True for 3G and faster mobile networks. */
    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Devices without telephony count as slow.
        if (tm == null) {
            return false;
        }
        switch (tm.getNetworkType()) {
            // UNKNOWN counts as slow along with each 2G type listed; any other value, including
            // types from later platforms, counts as fast.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or a missing service does nothing; the view's window token tells the service
        // which window's keyboard to hide.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Copies the cookie string into the web view's cookie store for the site's domain. */
    public static void syncCookie(Context context, String cookie) {
        // A null or empty cookie string leaves the store untouched.
        if (StringUtils.isEmpty(cookie)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String domain = getString(R.string.site_domain);
        // Each part is set separately under the site_domain resource: "a=1; b=2" becomes "a=1" and
        // "b=2", and blank parts are skipped.
        for (String part : cookie.split(";")) {
            if (part.trim().length() > 0) {
                cookieManager.setCookie(domain, part.trim());
            }
        }
        // flush writes the store to persistent storage so the cookies outlive the process.
        cookieManager.flush();
    }

    public static void handleCookie(Context context, String cookie) {
        syncCookie(context, cookie);
    }

    public static void processCookieEvent(Context context, String cookie) {
        syncCookie(context, cookie);
    }

    /** A publish failed: the next publish may start at once. */
    public static void onPublishFailed() {
        // With 0, the next isFastClick sees a gap as large as the clock value and passes, however
        // little time has gone by.
        lastClickTime = 0;
    }

    // ------------------------------------------------------------------ files

    /** Creates the directory (and parents) when missing. */
    public static void prepareDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            // The mkdirs result is not checked; a failure shows only when files are later written
            // there.
            file.mkdirs();
        }
    }

    public static void prepareDir(String dir) {
        prepareDirectory(dir);
    }

    public static void getImagePath(String dir) {
        prepareDirectory(dir);
    }

    public static void ensureParentDirectory(String path) {
        // A bare file name has no parent, so nothing is made.
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /** Deletes the files in the directory, keeping the directory. */
    public static void clearDirectory(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories and their contents are left in place, and delete results are
                // ignored.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /** Makes sure the directory exists, keeping what is in it. */
    public static void refreshDirectory(String dir) {
        prepareDirectory(dir);
    }

    /** Saves the bitmap as NAME.jpg in the temp pictures directory and returns its path. */
    public static String saveShareBitmap(String name, Bitmap bitmap) {
        try {
            prepareDirectory(AppConstants.tempPicturesDir);
            // Saving under the same name overwrites the earlier file.
            File file = new File(AppConstants.tempPicturesDir, name + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 of 100; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, such as a null bitmap or an unwritable directory, returns "" as the
            // path.
            e.printStackTrace();
            return "";
        }
    }

    public static String readAssetFile(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream in = context.getAssets().open(name);
            // Decodes as UTF-8 line by line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets '\n', so a file without a final newline
                // still ends with one.
                sb.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            // On error the text read so far is returned; a missing asset gives "".
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static Uri getImageUri(String url) {
        // "" + url turns null into the text "null" rather than throwing.
        return Uri.parse("" + url);
    }

    // ------------------------------------------------------------------ text

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text is hashed as the text "null".
            byte[] bytes = digest.digest(("" + text).getBytes("UTF-8"));
            // Signum 1 reads the bytes as unsigned; toString(16) drops leading zero digits, so the
            // loop pads back to 32 hex characters (16 bytes × 2).
            String hex = new BigInteger(1, bytes).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            // Any failure returns "".
            return "";
        }
    }

    public static String getMD5(String text) {
        return md5(text);
    }

    /** The MD5 of the text followed by the key. */
    public static String encode(String text, String key) {
        // E.g. text "a" and key "b" give md5("ab"); a null key appends the text "null".
        return md5(text + key);
    }

    /** A number with at most two decimals and no trailing zeros. */
    public static String formatFloat(float value) {
        // 2.50 gives "2.5", 3.0 gives "3", 1.234 gives "1.23".
        return new DecimalFormat("0.##").format(value);
    }

    /** 13812345678 becomes 138****5678. */
    public static String maskPhone(String phone) {
        // Null and strings shorter than 7 characters come back unchanged.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 and last 4 characters with four stars between, whatever the length:
        // "1234567" gives "123****4567", longer than the input.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatPhone(String phone) {
        return maskPhone(phone);
    }

    public static boolean isSameDay(long time1, long time2) {
        // Both times are read in the device's default time zone, so the same pair can compare
        // differently in another zone.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Year and day-of-year are compared together, so the same day-of-year in different years
        // counts as different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
