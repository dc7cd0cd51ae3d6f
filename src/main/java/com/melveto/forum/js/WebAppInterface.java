/*
 * Connects JavaScript running in a page to the forum app's native screens, events and data. Each
 * @JavascriptInterface method moves its work onto the UI thread with runOnUiThread and checks
 * isInWhiteList before doing anything. After that it does one of three things: starts an Activity,
 * posts an event on the app bus tagged with the WebView's tag string, or answers straight back to
 * JavaScript through FunctionCallback.callBack. Answers that can only arrive later, such as login,
 * payment, reward or address choice, pass the JS callback name and the WebView tag to the opened
 * Activity as intent extras. Exactly one of the two WebView fields is non-null, so every access
 * goes through getSysWebViewIsNull to pick the android.webkit view or the X5 view.
 */
package com.melveto.forum.js;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.Chat.JoinGroupConfirmActivity;
import com.melveto.forum.activity.Forum.ForumPlateActivity;
import com.melveto.forum.activity.Forum.Forum_AllActivity;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.Forum.SelectTypeActivity;
import com.melveto.forum.activity.GiftListActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.BindPhoneActivity;
import com.melveto.forum.activity.My.PersonDetailActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.My.RedPacketListActivity;
import com.melveto.forum.activity.My.wallet.MyShippingAddressActivity;
import com.melveto.forum.activity.My.wallet.MyWalletDetailActivity;
import com.melveto.forum.activity.My.wallet.PayActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.Pai.PaiLikeListActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.activity.Pai.PaiTopicActivity;
import com.melveto.forum.activity.Pai.RewardActivity;
import com.melveto.forum.activity.photo.CaptureActivity;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.request.RewardApi;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.event.UsernameChangedEvent;
import com.melveto.forum.event.webevent.CloseEvent;
import com.melveto.forum.event.webevent.ForumCallbackEvent;
import com.melveto.forum.event.webevent.HideMenuEvent;
import com.melveto.forum.event.webevent.OpenShareEvent;
import com.melveto.forum.event.webevent.OpenShareEvent2;
import com.melveto.forum.event.webevent.OutOpenEvent;
import com.melveto.forum.event.webevent.PaiCallbackEvent;
import com.melveto.forum.event.webevent.RefreshEvent;
import com.melveto.forum.event.webevent.RefreshEvent2;
import com.melveto.forum.event.webevent.ScanEvent;
import com.melveto.forum.event.webevent.SetSharableEvent;
import com.melveto.forum.event.webevent.SetShareInfoEvent;
import com.melveto.forum.event.webevent.TitleEvent;
import com.melveto.forum.event.webevent.login.ThirdLoginEvent;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.JsRewardEntity;
import com.melveto.forum.entity.PosEntity;
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.WxParams;
import com.melveto.forum.entity.gift.GiftSourceEntity;
import com.melveto.forum.entity.login.UserLoginEntity;
import com.melveto.forum.entity.reward.RewardDataEntity;
import com.melveto.forum.entity.reward.RewardInfoEntity;
import com.melveto.forum.entity.wallet.CreateOrderEntity;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.LocationHelper;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.webviewlibrary.SystemWebviewActivity;
import com.melveto.forum.webviewlibrary.X5WebviewActivity;
import com.melveto.forum.wedgit.dialog.PhoneDialog;
import com.melveto.forum.wedgit.dialog.RedPacketDialog.OpenRedPacketDialog;
import com.melveto.forum.wedgit.dialog.gift.GiftDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class WebAppInterface {
    private static final String TAG = "WebAppInterface";
    /**
     * Used as the Context for every Intent and dialog, and as the host whose runOnUiThread queues
     * each bridge call. close and provideLogin may finish it.
     */
    private Activity activity;
    /**
     * Set only by the android.webkit constructors. When it is null, every method assumes
     * x5_WebView was set instead and reads its tag, URL or reload from that view.
     */
    private WebView sys_webView;
    private com.tencent.smtt.sdk.WebView x5_WebView;
    private boolean needCheckHost = false;//WebView 是否需要做白名单校验
    /**
     * Thread id given only by the four-argument constructors and null otherwise. reward parses it
     * with Integer.parseInt when it is non-empty. openPacket uses it to build a thread scheme when
     * host checking is off.
     */
    private String mTid;
    private int mAuthorId;

    /**
     * Delegates to the three-argument system-WebView constructor and then stores the thread id.
     * The X5 field stays null, which makes getSysWebViewIsNull return false for this instance.
     */
    public WebAppInterface(Activity activity, WebView view, boolean needCheckHost, String mTid) {
        this(activity, view, needCheckHost);
        this.mTid = mTid;

    }

    /**
     * Same as the system variant, but for the X5 view: sys_webView stays null, so every branch in
     * the bridge goes to x5_WebView.
     */
    public WebAppInterface(Activity activity, com.tencent.smtt.sdk.WebView view, boolean needCheckHost, String mTid) {
        this(activity, view, needCheckHost);
        this.mTid = mTid;
    }

    /**
     * Leaves both x5_WebView and mTid null. mTid-dependent paths then skip the target tid in
     * reward and skip scheme rewriting in openPacket when host checking is off.
     */
    public WebAppInterface(Activity activity, WebView sys_webView, boolean needCheckHost) {
        this.activity = activity;
        this.sys_webView = sys_webView;
        this.needCheckHost = needCheckHost;
    }

    /**
     * Leaves both sys_webView and mTid null. From then on, getSysWebViewIsNull returns true for
     * every call on this instance.
     */
    public WebAppInterface(Activity activity, com.tencent.smtt.sdk.WebView x5_WebView, boolean needCheckHost) {
        this.activity = activity;
        this.x5_WebView = x5_WebView;
        this.needCheckHost = needCheckHost;
    }

    /**
     * Returns true when the instance was built around the X5 view. Callers use it only to decide
     * which of the two WebView references to dereference.
     */
    private boolean getSysWebViewIsNull() {
        if (sys_webView == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param refreshcookie 是否刷新cookie，参数 1 或者 0
     */
    @JavascriptInterface
    public void refresh(final int refreshcookie) {
        // JavascriptInterface methods are called on a background thread owned by the WebView, and
        // WebView methods such as getTag, getUrl and reload must be called on the UI thread.
        // Because of this, the whitelist check and all work sit inside the posted Runnable. A
        // refreshcookie of 1 clears stored login data and posts a RefreshEvent, 0 reloads the page
        // in place, and any other value does nothing after the log line.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "收到refresh  refreshcookie==>" + refreshcookie);
                if (!isInWhiteList()) {
                    return;
                }
                //重新加载webview cookie
                if (refreshcookie == 1) {
                    LogUtil.d("refresh", "刷新cookie");
                    // Login data is cleared before the event is posted, and the page is not
                    // reloaded here. The reload is left to whoever handles the tagged
                    // RefreshEvent.
                    BaseSettingManager.getInstance().clearLoginData();
                    RefreshEvent refreshEvent = new RefreshEvent();
                    if (getSysWebViewIsNull()) {
                        // The tag is cast to String, so a view whose tag holds a different type
                        // would throw ClassCastException here. No try block surrounds this method.
                        refreshEvent.setTag((String) x5_WebView.getTag());
                    } else {
                        refreshEvent.setTag((String) sys_webView.getTag());
                    }
                    MyApplication.getBus().post(refreshEvent);
                } else if (refreshcookie == 0) {
                    if (getSysWebViewIsNull()) {
                        x5_WebView.reload();
                    } else {
                        sys_webView.reload();
                    }
                }

            }
        });
    }

    /**
     * @param jsCallbackName 登录成功之后JS回调函数的名称  跳转到登录页面
     */
    @JavascriptInterface
    public void jumpLogin(final String jsCallbackName) {
        // When no one is logged in, opens LoginActivity with three extras: a flag, the JS function
        // name and the WebView tag, so the login screen has what it needs to report back. When a
        // user is already logged in, answers at once with status 2 and an error JSON. Because of
        // the "" + prefix, a null jsCallbackName becomes the literal text "null".
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到jumpLogin");
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isNeedCakkback", true);
                    intent.putExtra("functionName", "" + jsCallbackName);
                    if (getSysWebViewIsNull()) {
                        intent.putExtra("tag", "" + x5_WebView.getTag().toString());
                    } else {
                        intent.putExtra("tag", "" + sys_webView.getTag().toString());
                    }
                    activity.startActivity(intent);
                } else {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("error", "您已登录……");
                        if (getSysWebViewIsNull()) {
                            // Status 2 is the value this bridge passes with error payloads such as
                            // "already logged in" or "not logged in". Success answers elsewhere
                            // pass 1.
                            FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The reverse of jumpLogin: it needs a logged-in user. It opens BindPhoneActivity marked with
     * webview_bind_phone plus the callback name and tag. Without a logged-in user, it answers with
     * status 2 and a not-logged-in error. The whole body, whitelist check included, sits inside
     * one try block.
     */
    @JavascriptInterface
    public void jumpBindMobile(final String jsCallbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到jumpBindMobile");
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(activity, BindPhoneActivity.class);
                        intent.putExtra("webview_bind_phone", true);
                        intent.putExtra("functionName", "" + jsCallbackName);
                        if (getSysWebViewIsNull()) {
                            intent.putExtra("tag", "" + x5_WebView.getTag().toString());
                        } else {
                            intent.putExtra("tag", "" + sys_webView.getTag().toString());
                        }
                        activity.startActivity(intent);
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("error", "您还未登录哦……");
                        if (getSysWebViewIsNull()) {
                            FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        });
    }

    /**
     * @param tid 跳转到帖子详情页面的 tid
     */
    @JavascriptInterface
    public void jumpThread(final int tid) {
        // The numeric tid is sent as a String extra, so 123 arrives as "123". Any receiver must
        // read it with getStringExtra.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpThread ==>" + tid);
                    Intent intent = new Intent(activity, PostActivity.class);
                    intent.putExtra("tid", "" + tid);
                    activity.startActivity(intent);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param fid 跳转到某个版块列表
     */
    @JavascriptInterface
    public void jumpThreadList(final int fid) {
        // Like jumpThread, the forum id travels as a String extra named "fid" to
        // ForumPlateActivity, with no login requirement.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpThreadList ==>" + fid);
                    Intent intent = new Intent(activity, ForumPlateActivity.class);
                    intent.putExtra("fid", "" + fid);
                    activity.startActivity(intent);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the full forum list with no extras and no login check.
     */
    @JavascriptInterface
    public void jumpForum() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpForum");
                    Intent intent = new Intent(activity, Forum_AllActivity.class);
                    activity.startActivity(intent);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param fid 跳转到发帖页面，需要判断是否登录过，没有登录过跳转到登录页
     */
    @JavascriptInterface
    public void jumpPostThread(final int fid, final String fname, String selectName, final String jsCallbackName) {
        // A logged-in user gets a ForumCallbackEvent followed by SelectTypeActivity, which carries
        // the fid, fname, callback name and tag. Anyone else is sent to LoginActivity without
        // callback extras, so the JS function is not called after that login. The selectName
        // argument is not read here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpPostThread");
                    if (UserManager.getInstance().isLogin()) {
                        String thread_tid = "";
                        if (getSysWebViewIsNull()) {
                            thread_tid = "" + x5_WebView.getTag().toString();
                        } else {
                            thread_tid = "" + sys_webView.getTag().toString();
                        }
                        // Posted before the publish flow starts, so that the callback name and
                        // WebView tag are registered on the bus before the user can finish
                        // posting.
                        MyApplication.getBus().post(new ForumCallbackEvent(jsCallbackName, thread_tid));

                        Intent intent = new Intent(activity, SelectTypeActivity.class);
                        intent.putExtra("webview_publish_forum", true);
                        intent.putExtra("fid", "" + fid);
                        intent.putExtra("fname", "" + fname);
                        intent.putExtra("functionName", "" + jsCallbackName);
                        if (getSysWebViewIsNull()) {
                            intent.putExtra("tag", "" + x5_WebView.getTag().toString());
                        } else {
                            intent.putExtra("tag", "" + sys_webView.getTag().toString());
                        }
                        activity.startActivity(intent);
                    } else {
                        // This plain login intent carries no isNeedCakkback or functionName
                        // extras, unlike the one built in jumpLogin.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        });
    }

    /**
     * @param sid 跳转到每日一拍的详情页面
     */
    @JavascriptInterface
    public void jumpSide(final int sid) {
        // Opens the detail page for a side id. The int is sent as a String under the key "id".
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpSide");
                    Intent intent = new Intent(activity, PaiDetailActivity.class);
                    intent.putExtra("id", "" + sid);
                    activity.startActivity(intent);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }


    /**
     * The tid is sent as a String under tag_id and the name under tag_name. A null name becomes
     * the text "null" because of the string concatenation.
     */
    @JavascriptInterface
    public void jumpSideList(final int tid, final String name) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpSideList");
                    Intent intent = new Intent(activity, PaiTagActivity.class);
                    intent.putExtra("tag_id", "" + tid);
                    intent.putExtra("tag_name", "" + name);
                    activity.startActivity(intent);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens PaiTopicActivity with no extras and no login requirement.
     */
    @JavascriptInterface
    public void jumpTopic() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpTopic");
                    Intent intent = new Intent(activity, PaiTopicActivity.class);
                    activity.startActivity(intent);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param content        每日一拍发布页面，预填充的文本
     * @param jsCallbackName 发布之后，用来回调，判断是否发布成功的JS函数名称
     */
    @JavascriptInterface
    public void jumpPostSide(final String content, final String jsCallbackName) {
        // Works like jumpPostThread for the pai publisher. The JS callback name does not go into
        // the intent. It travels only on the PaiCallbackEvent posted just before
        // PaiPublishActivity opens, together with the WebView tag. The content extra pre-fills the
        // publish text.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpPostSide");
                    if (UserManager.getInstance().isLogin()) {
                        String tag;
                        if (getSysWebViewIsNull()) {
                            tag = "" + x5_WebView.getTag().toString();
                        } else {
                            tag = "" + sys_webView.getTag().toString();
                        }
                        // Posted before startActivity so that the callback name and tag are
                        // already on the bus when publishing completes.
                        MyApplication.getBus().post(new PaiCallbackEvent(jsCallbackName, tag));
                        Intent intent = new Intent(activity, PaiPublishActivity.class);
                        intent.putExtra("webview_publish_pai", true);
                        intent.putExtra("content", "" + content);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        });
    }

    /**
     * @param uid 跳转到用户个人首页
     */
    @JavascriptInterface
    public void jumpUser(final int uid) {
        // Opens the public profile page for the given uid, sent as a String extra, with no login
        // requirement.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpUser");
                    Intent intent = new Intent(activity, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + uid);
                    activity.startActivity(intent);
                } catch (Exception exc) {
                    exc.printStackTrace();

                }
            }
        });
    }


    /**
     * Chat needs a logged-in user. Without one, only a toast appears and no login screen opens.
     * uid, username and avatar each go as Strings under the keys ChatActivity reads: uid, nickname
     * and headimagename.
     */
    @JavascriptInterface
    public void jumpTalk(final int uid, final String username, final String avatar) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpTalk");
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("uid", "" + uid);
                        intent.putExtra("nickname", "" + username);
                        intent.putExtra("headimagename", "" + avatar);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "您还没登录哦……", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        });
    }

    /**
     * Opens CaptureActivity with type 1, the WebView tag and the callback name, so the scan result
     * can be routed back to this page.
     */
    @JavascriptInterface
    public void jumpScan(final String jsCallbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpScan");
                    // The permission check is run against MyApplication's current activity, not
                    // the bridge's own activity. The scanner opens only when that check returns
                    // true.
                    if (PermissionUtils.checkCameraPermission(MyApplication.getInstance().getCurrentActivity())) {
                        Intent intent = new Intent(activity, CaptureActivity.class);
                        intent.putExtra("type", 1);
                        if (getSysWebViewIsNull()) {
                            // Unlike most other places, the tag here is not prefixed with "", so
                            // it is sent as exactly the string returned by toString().
                            intent.putExtra("tag", x5_WebView.getTag().toString());
                        } else {
                            intent.putExtra("tag", sys_webView.getTag().toString());
                        }
                        intent.putExtra("functionName", "" + jsCallbackName);
                        activity.startActivity(intent);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param url 外链打开
     */
    @JavascriptInterface
    public void outOpen(final String url) {
        // Passes a non-empty url to the system as ACTION_VIEW. An empty or null url only writes a
        // log line.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 outOpen");
                    if (!StringUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // resolveActivity returns null when no installed app handles the URI. The
                        // intent is then dropped quietly rather than letting startActivity throw
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        LogUtil.d("outOpen", "参数不能为空哦……");
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        });
    }

    /**
     * Does not share by itself. It posts an OpenShareEvent2 holding the platform number and the
     * WebView tag, and a subscriber does the sharing.
     */
    @JavascriptInterface
    public void openShare(final int platform) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 openShare platform==>" + platform);
                    OpenShareEvent2 event = new OpenShareEvent2(platform);
                    if (getSysWebViewIsNull()) {
                        event.setTag((String) x5_WebView.getTag());
                    } else {
                        event.setTag((String) sys_webView.getTag());
                    }
                    MyApplication.getBus().post(event);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * Like openShare but with no platform. It posts an OpenShareEvent tagged with the WebView so a
     * subscriber can show its share dialog.
     */
    @JavascriptInterface
    public void openShareDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 openShareDialog");
                    OpenShareEvent event = new OpenShareEvent();
                    if (getSysWebViewIsNull()) {
                        event.setTag((String) x5_WebView.getTag());
                    } else {
                        event.setTag((String) sys_webView.getTag());
                    }
                    MyApplication.getBus().post(event);
                    LogUtil.d("openShareDialog", "收到openShareDialog");
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param packagename 调用方传递过来的应用包名
     */
    @JavascriptInterface
    public void openApp(final String packagename) {
        // Launches another installed app by package name. A package without a launch intent shows
        // an "App Not Found!" toast, and an empty name only writes a log line.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 openApp");
                    if (!StringUtils.isEmpty(packagename)) {
                        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packagename);
                        if (launchIntent == null) {
                            Toast.makeText(activity, "App Not Found!", Toast.LENGTH_SHORT).show();
                        } else {
                            // setFlags replaces whatever flags getLaunchIntentForPackage set with
                            // NEW_TASK and RESET_TASK_IF_NEEDED. The target app then starts in its
                            // own task, or that task is brought forward and reset.
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            activity.startActivity(launchIntent);
                        }
                    } else {
                        LogUtil.d("openApp", "参数不能为空哦……");
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        });
    }

    /**
     * @param phone   手机号
     * @param content 短信内容
     * @param append  未使用
     */
    @JavascriptInterface
    public void sendSMS(final String phone, final String content, final String append) {
        // Only content has to be non-empty. phone is appended to the smsto: URI as given, and the
        // body travels in the sms_body extra for the messaging app to pre-fill.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 sendSMS");
                    if (!StringUtils.isEmpty(content)) {
                        // ACTION_SENDTO with an smsto: URI opens a compose screen and does not
                        // send anything. For example, phone "10086" gives the URI "smsto:10086".
                        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                        sms_intent.putExtra("sms_body", content);
                        activity.startActivity(sms_intent);
                    } else {
                        LogUtil.d("sendSMS", "参数不能为空哦……");
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * A null or empty array opens nothing. Otherwise each element is copied into an ArrayList,
     * because Bundle.putStringArrayList requires one, and the list is passed with the start
     * position to the photo viewer.
     */
    @JavascriptInterface
    public void viewImages(final int position, final String[] jsonArray) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 viewImages");
                    ArrayList<String> list = new ArrayList<>();
                    if (jsonArray != null) {
                        if (jsonArray.length > 0) {
                            for (int i = 0; i < jsonArray.length; i++) {
                                // Calling toString on each element throws NullPointerException for
                                // a null entry. The outer catch then stops the viewer from
                                // opening.
                                list.add("" + jsonArray[i].toString());
                            }
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("photo_list", list);
                            bundle.putInt("position", position);
                            Intent intent = new Intent(activity, PhotoSeeAndSaveChatActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param title          分享标题
     * @param image          分享的图片（缩略图）
     * @param description    分享的描述
     * @param url            分享后跳转的地址
     * @param jsCallbackName 分享结果回调的JS函数名称
     */
    @JavascriptInterface
    public void setShareInfo(final String title, final String image, final String description, final String url, final String jsCallbackName) {
        // Short form of setShareInfo. It only records share data, by posting a SetShareInfoEvent
        // with the tag and callback name. Nothing is shared until the user or openShare triggers
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 setShareInfo");
                    String thread_tid = "";
                    if (getSysWebViewIsNull()) {
                        thread_tid = "" + x5_WebView.getTag().toString();
                    } else {
                        thread_tid = "" + sys_webView.getTag().toString();
                    }
                    // This overload fills in shareType 1 and an empty app link. The eight-argument
                    // overload takes both from JavaScript and also adds parsed mini-program
                    // parameters.
                    SetShareInfoEvent event = new SetShareInfoEvent(thread_tid, jsCallbackName, "" + title, "" + image, "" + description, "" + url, 1, "");
                    MyApplication.getBus().post(event);
                    LogUtil.d("setShareInfo", "title  " + title + "\n" +
                            "image  " + image + "\n" +
                            "description  " + description + "\n" +
                            "url  " + url + "\n" +
                            "jsCallbackName  " + jsCallbackName);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param title          分享标题
     * @param image          分享的图片（缩略图）
     * @param description    分享的描述
     * @param url            分享后跳转的地址
     * @param jsCallbackName 分享结果回调的JS函数名称
     * @param shareType      分享类型
     * @param shareAppLink   微信小程序跳转的APP地址
     * @param WxMiniProgram  小程序分享信息(json)
     */
    @JavascriptInterface
    public void setShareInfo(final String title, final String image, final String description, final String url, final String jsCallbackName, final int shareType, final String shareAppLink, final String WxMiniProgram) {
        // Full form of setShareInfo. Besides the basic fields, it passes shareType, shareAppLink
        // and a WxParams object parsed from JSON to the SetShareInfoEvent, which is posted with
        // this WebView's tag.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 setShareInfo");
                    String thread_tid = "";
                    if (getSysWebViewIsNull()) {
                        thread_tid = "" + x5_WebView.getTag().toString();
                    } else {
                        thread_tid = "" + sys_webView.getTag().toString();
                    }

                    WxParams wxParams = null;
                    // A parse failure is caught here on its own, so wxParams stays null and the
                    // event is still posted with the other fields. Bad JSON therefore does not
                    // cancel the share setup.
                    try {
                        wxParams = JSON.parseObject(WxMiniProgram, WxParams.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SetShareInfoEvent event = new SetShareInfoEvent(thread_tid, jsCallbackName, "" + title, "" + image, "" + description, "" + url, shareType, shareAppLink, wxParams);
                    MyApplication.getBus().post(event);
                    LogUtil.d("setShareInfo", "title  " + title + "\n" +
                            "image  " + image + "\n" +
                            "description  " + description + "\n" +
                            "url  " + url + "\n" +
                            "jsCallbackName  " + jsCallbackName + "\n" +
                            "shareType  " + shareType + "\n" +
                            "shareAppLink  " + shareAppLink + "\n" +
                            "WxMiniProgram  " + WxMiniProgram + "\n" +
                            "wxParams  " + wxParams);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }


    /**
     * @param hide 隐藏WebView右上角菜单按钮 0:不隐藏 1:隐藏
     */
    @JavascriptInterface
    public void setMenu(final int hide) {
        // Posts a HideMenuEvent tagged with the WebView. Both branches build the same event, and
        // only the log text differs. Any value other than 1 takes the second branch.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 setMenu");
                    String thread_tid;
                    if (getSysWebViewIsNull()) {
                        thread_tid = "" + x5_WebView.getTag().toString();
                    } else {
                        thread_tid = "" + sys_webView.getTag().toString();
                    }
                    if (hide == 1) {
                        // The second argument records which mode the bridge runs in: 1 when host
                        // checking is on, 2 when it is off. Subscribers get it alongside the hide
                        // value.
                        HideMenuEvent event = new HideMenuEvent(hide, needCheckHost ? 1 : 2);
                        event.setTag(thread_tid);
                        MyApplication.getBus().post(event);
                        LogUtil.d("setMenu", "隐藏WebView右上角菜单按钮");
                    } else {
                        HideMenuEvent event = new HideMenuEvent(hide, needCheckHost ? 1 : 2);
                        event.setTag(thread_tid);
                        MyApplication.getBus().post(event);
                        LogUtil.d("setMenu", "不隐藏WebView右上角菜单按钮");
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param hide 隐藏分享按钮  0:不隐藏 1:隐藏
     */
    @JavascriptInterface
    public void setSharable(final int hide) {
        // Posts a SetSharableEvent with the raw hide value and the WebView tag. As in setMenu,
        // both branches post the same event and differ only in the log text.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 setSharable");
                    String thread_tid;
                    if (getSysWebViewIsNull()) {
                        thread_tid = "" + x5_WebView.getTag().toString();
                    } else {
                        thread_tid = "" + sys_webView.getTag().toString();
                    }
                    if (hide == 1) {
                        SetSharableEvent event = new SetSharableEvent(hide);
                        event.setTag(thread_tid);
                        MyApplication.getBus().post(event);
                        LogUtil.d("setSharable", "隐藏分享按钮（同时隐藏复制链接地址）");
                    } else {
                        SetSharableEvent event = new SetSharableEvent(hide);
                        event.setTag(thread_tid);
                        MyApplication.getBus().post(event);
                        LogUtil.d("setSharable", "不隐藏分享按钮（同时隐藏复制链接地址）");
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        });
    }

    /**
     * @param hide 隐藏外链按钮  0:不隐藏 1:隐藏
     */
    @JavascriptInterface
    public void setOutOpen(final int hide) {
        // Posts an OutOpenEvent with the raw hide value and the tag. Whether hide is 1 decides
        // only which log line is written.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 setOutOpen");
                    String thread_tid;
                    if (getSysWebViewIsNull()) {
                        thread_tid = "" + x5_WebView.getTag().toString();
                    } else {
                        thread_tid = "" + sys_webView.getTag().toString();
                    }
                    if (hide == 1) {
                        OutOpenEvent event = new OutOpenEvent(hide);
                        event.setTag(thread_tid);
                        MyApplication.getBus().post(event);
                        LogUtil.d("setOutOpen", "隐藏外部浏览器打开按钮）");
                    } else {
                        OutOpenEvent event = new OutOpenEvent(hide);
                        event.setTag(thread_tid);
                        MyApplication.getBus().post(event);
                        LogUtil.d("setOutOpen", "不隐藏外部浏览器打开按钮");
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * Closing depends on the host. A SystemWebviewActivity or X5WebviewActivity gets a tagged
     * CloseEvent and handles it itself. MainTabActivity is left open. Any other host activity is
     * finished directly.
     */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 close");
                    if (activity instanceof Activity) {
                        // Webview activities are not finished here. The CloseEvent lets the
                        // matching page, identified by tag, close itself.
                        if (activity instanceof SystemWebviewActivity || activity instanceof X5WebviewActivity) {
                            String thread_tid = "";
                            if (getSysWebViewIsNull()) {
                                thread_tid = "" + x5_WebView.getTag().toString();
                            } else {
                                thread_tid = "" + sys_webView.getTag().toString();
                            }
                            MyApplication.getBus().post(new CloseEvent(thread_tid));
                        } else if (activity instanceof MainTabActivity) {
                            // 主页面不关闭
                        } else {
                            activity.finish();
                        }
                    }

                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        });
    }

    /**
     * Starts a one-shot location request and answers JavaScript with latitude, longitude and
     * address as strings under status 1, or with an error under status 2.
     */
    @JavascriptInterface
    public void getLocation(final String jsCallbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 getLocation");
                    // A new LocationClient is made on every call. It is stopped in the response
                    // callback, whichever branch runs.
                    final LocationClient mLocationClient = new LocationClient(activity);
                    LocationHelper helper = new LocationHelper();
                    helper.requestLocation(mLocationClient, new LocationHelper.LocationCallback() {
                        @Override
                        public void response(BaiduEntity baiduEntity) {
                            // Only these four error codes count as a usable fix. Any other code
                            // sends the failure JSON.
                            if (baiduEntity.getErrorCode() == 161 || baiduEntity.getErrorCode() == 66 || baiduEntity.getErrorCode() == 65 || baiduEntity.getErrorCode() == 61) {
                                JSONObject object = new JSONObject();
                                object.put("latitude", "" + baiduEntity.getLatitude());
                                object.put("longitude", "" + baiduEntity.getLongitude());
                                object.put("address", "" + baiduEntity.getAddress());
                                if (getSysWebViewIsNull()) {
                                    FunctionCallback.callBack(x5_WebView, 1, object.toString(), jsCallbackName);
                                } else {
                                    FunctionCallback.callBack(sys_webView, 1, object.toString(), jsCallbackName);
                                }
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("error", "定位失败");
                                if (getSysWebViewIsNull()) {
                                    FunctionCallback.callBack(x5_WebView, 2, jsonObject.toString(), jsCallbackName);
                                } else {
                                    FunctionCallback.callBack(sys_webView, 2, jsonObject.toString(), jsCallbackName);
                                }
                            }
                            // Stopped after answering, so each getLocation call ends after one
                            // response.
                            mLocationClient.stop();

                        }
                    });
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * For a logged-in user, returns uid, username, face URL, device id and phone, each turned into
     * a string, with status 1. Otherwise it returns status 2 with a not-logged-in error.
     */
    @JavascriptInterface
    public void getUserInfo(final String jsCallbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 getUserInfo");
                    if (UserManager.getInstance().isLogin()) {
                        LogUtil.d("getUserInfo", "获取当前用户信息");
                        JSONObject object = new JSONObject();
                        object.put("uid", "" + UserManager.getInstance().getUid2());
                        object.put("username", "" + UserManager.getInstance().getUsername2());
                        object.put("face", "" + UserManager.getInstance().getFaceUrl());
                        object.put("deviceid", "" + ScreenUtil.getDeviceId());
                        object.put("phone", "" + UserManager.getInstance().getPhone2());
                        if (getSysWebViewIsNull()) {
                            FunctionCallback.callBack(x5_WebView, 1, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 1, object.toString(), jsCallbackName);
                        }
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("error", "您还未登录哦……");
                        if (getSysWebViewIsNull()) {
                            FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the device id under status 1. When the string is empty, it reports an error with
     * status 0 rather than the 2 used by most other error answers.
     */
    @JavascriptInterface
    public void getDeviceId(final String jsCallbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 getDeviceId");
                    String deviceid = "" + ScreenUtil.getDeviceId();
                    if (!StringUtils.isEmpty(deviceid)) {
                        JSONObject object = new JSONObject();
                        object.put("deviceid", "" + deviceid);
                        if (getSysWebViewIsNull()) {
                            FunctionCallback.callBack(x5_WebView, 1, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 1, object.toString(), jsCallbackName);
                        }
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("error", "获取设备号失败！");
                        if (getSysWebViewIsNull()) {
                            FunctionCallback.callBack(x5_WebView, 0, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 0, object.toString(), jsCallbackName);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens PersonDetailActivity for a logged-in user and LoginActivity otherwise, with no
     * callback into JavaScript.
     */
    @JavascriptInterface
    public void jumpProfile() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpProfile");
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(activity, PersonDetailActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes no answer to JavaScript. It asks MyApplication to run updatePersonMessage so native
     * profile data can change after the page alters gold or level.
     */
    @JavascriptInterface
    public void shouldUpdateGoldLevel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 shouldUpdateGoldLevel");
                    MyApplication.getInstance().updatePersonMessage();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens RewardActivity using parameters the page supplies itself. Compare jumpReward, which
     * fetches them from the server. Reward step strings are parsed to floats, a self-reward is
     * refused, and a RewardDataEntity is built. That entity goes to RewardActivity with the tag
     * and callback name. A user who is not logged in goes to LoginActivity.
     */
    @JavascriptInterface
    public void reward(final int uid, final String username, final String avatar, final String rewarddesc, final String rewardmsgplaceholder, final String reward_min_cash, final String reward_max_cash, final int reward_gold, final int showcashblock, final int showgoldblock, final String[] rewardstep, final String[] cashstep, final String callbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 reward ");

                    if (UserManager.getInstance().isLogin()) {
                        // Each string is parsed with Float.parseFloat, so ["1","5.5"] gives {1.0f,
                        // 5.5f}. One bad value throws NumberFormatException, which the outer catch
                        // takes, and no reward screen opens.
                        float[] goldStep = new float[rewardstep.length];
                        for (int i = 0; i < rewardstep.length; i++) {
                            goldStep[i] = Float.parseFloat(rewardstep[i]);
                        }

                        float[] cashStep = new float[cashstep.length];
                        for (int i = 0; i < cashstep.length; i++) {
                            cashStep[i] = Float.parseFloat(cashstep[i]);
                        }

                        // This is checked after parsing. A toast appears, and JavaScript gets
                        // status 0 with the error nested under "data", for example
                        // {"data":{"error":...}}.
                        if (uid == UserManager.getInstance().getUid2()) {
                            Toast.makeText(activity, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                            JSONObject object = new JSONObject();
                            JSONObject object1 = new JSONObject();
                            object1.put("error", "不能给自己打赏");
                            object.put("data", object1);
                            if (getSysWebViewIsNull()) {
                                FunctionCallback.callBack(x5_WebView, 0, object.toString(), "" + callbackName);
                            } else {
                                FunctionCallback.callBack(sys_webView, 0, object.toString(), "" + callbackName);
                            }
                            return;
                        }

                        if (!UserManager.getInstance().isLogin()) {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            return;
                        }
                        RewardDataEntity dataEntity = new RewardDataEntity();
                        dataEntity.setFaceUrl("" + avatar);
                        dataEntity.setDesc(rewarddesc);
                        dataEntity.setToUid(uid);
                        dataEntity.setTargetLink("");
                        dataEntity.setUserName(username);

                        // The target type follows the bridge mode: 3 when host checking is on, 1
                        // when it is off.
                        if (needCheckHost) {
                            dataEntity.setTargetType(3);
                        } else {
                            dataEntity.setTargetType(1);
                        }

                        // Set only when a thread id came from the four-argument constructor. For
                        // example, mTid "42" becomes 42, and a non-numeric value throws, which
                        // aborts the whole call through the outer catch.
                        if (!StringUtils.isEmpty(mTid)) {
                            dataEntity.setTargetTid(Integer.parseInt(mTid));
                        }
                        dataEntity.setGoldStep(goldStep);
                        dataEntity.setCashStep(cashStep);
                        dataEntity.setDefaultReply(rewardmsgplaceholder);

                        dataEntity.setTargetSource(0);
                        // Each section is shown only when the page passed exactly 1. Any other
                        // value, 0 included, hides it.
                        dataEntity.setOpenGold(showgoldblock == 1);
                        dataEntity.setOpenCash(showcashblock == 1);

                        String thread_tid = "";
                        if (getSysWebViewIsNull()) {
                            thread_tid = "" + x5_WebView.getTag().toString();
                        } else {
                            thread_tid = "" + sys_webView.getTag().toString();
                        }
                        Intent intent = new Intent(activity, RewardActivity.class);
                        intent.putExtra("tag", thread_tid);
                        intent.putExtra("functionName", "" + callbackName);
                        intent.putExtra("data", dataEntity);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param json         打赏信息json串
     * @param callbackName 打赏结果回调的JS函数名称
     */
    @JavascriptInterface
    public void jumpReward(final String json, final String callbackName) {
        // Loads the reward settings for the target uid from the server, then opens RewardActivity
        // based on that response. The JS JSON supplies the uid, reward type, target id and
        // optional overrides for description and placeholder. A failed parse or a null entity
        // throws, and the outer catch swallows it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpReward json==>" + json);
                    if (UserManager.getInstance().isLogin()) {
                        // fastjson maps the page's JSON onto JsRewardEntity. Fields not present in
                        // the JSON keep their defaults.
                        final JsRewardEntity entity = JSON.parseObject(json, JsRewardEntity.class);
                        RewardApi<RewardInfoEntity> exc = new RewardApi<>();
                        exc.loadRewardStatus(entity.getUid(), new ResultCallback2<RewardInfoEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                            }


                            @Override
                            public void onSuccess(RewardInfoEntity rewardInfoEntity) {
                                super.onSuccess(rewardInfoEntity);
                                // Only a ret of 0 continues. Any other value makes onSuccess
                                // return without a toast or a JS callback.
                                if (rewardInfoEntity.getRet() == 0) {
                                    RewardInfoEntity.DataEntity.RewradUserInfoEntity rewardUserInfo = rewardInfoEntity.getData().getUser();
                                    RewardInfoEntity.DataEntity.RewardOtherInfoEntity rewardOtherInfoEntity = rewardInfoEntity.getData().getReward();

                                    // The page's own text takes priority, and the server default
                                    // is used only when the page left it empty. For example, an
                                    // empty desc together with the default "Thanks" gives
                                    // "Thanks".
                                    String rewardDesc = StringUtils.isEmpty(entity.getDesc()) ? "" + rewardUserInfo.getDefault_desc() : "" + entity.getDesc();
                                    String replaceHolder = StringUtils.isEmpty(entity.getDescplaceholder()) ? rewardUserInfo.getDefault_placeholder_desc() : entity.getDescplaceholder();
                                    boolean isOpenGold = rewardOtherInfoEntity.getGold().getIs_open() == 1 ? true : false;
                                    boolean isOpenCash = rewardOtherInfoEntity.getCash().getIs_open() == 1 ? true : false;


                                    boolean openGold = false;
                                    boolean openCash = false;
                                    // reward_type 1 needs gold to be enabled and 2 needs cash. 3
                                    // enables whichever of the two the server has open, and is
                                    // refused only when both are closed. For example, type 3 with
                                    // gold open and cash closed gives openGold true and openCash
                                    // false. Any other type shows a toast and stops.
                                    switch (entity.getReward_type()) {
                                        case 1:
                                            if (isOpenGold) {
                                                openGold = true;
                                            } else {
                                                Toast.makeText(activity, "不支持金币打赏", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            break;
                                        case 2:
                                            if (isOpenCash) {
                                                openCash = true;
                                            } else {
                                                Toast.makeText(activity, "不支持现金打赏", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            break;
                                        case 3:
                                            if (!isOpenCash && !isOpenGold) {
                                                Toast.makeText(activity, "未开启打赏功能", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            if (isOpenGold) {
                                                openGold = true;
                                            }

                                            if (isOpenCash) {
                                                openCash = true;
                                            }
                                            break;
                                        default:
                                            Toast.makeText(activity, "不支持的打赏类型", Toast.LENGTH_SHORT).show();
                                            return;
                                    }
                                    // Here the self-reward check comes after the network call and
                                    // the type check, and only shows a toast, with no JS callback.
                                    // reward, by contrast, checks earlier and calls back with
                                    // status 0.
                                    if (entity.getUid() == UserManager.getInstance().getUid2()) {
                                        Toast.makeText(activity, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (UserManager.getInstance().isLogin()) {
                                        RewardDataEntity dataEntity = new RewardDataEntity();
                                        dataEntity.setFaceUrl("" + (rewardUserInfo.getAvatar()));
                                        dataEntity.setDesc(rewardDesc);
                                        dataEntity.setToUid(entity.getUid());
                                        dataEntity.setTargetLink("");
                                        dataEntity.setUserName("" + rewardUserInfo.getUsername());
                                        if (needCheckHost) {
                                            dataEntity.setTargetType(3);
                                        } else {
                                            dataEntity.setTargetType(1);
                                        }
                                        // The step arrays come from the server response, not from
                                        // the page. The target id is taken from the JSON rather
                                        // than from mTid.
                                        dataEntity.setTargetTid(entity.getTarget_id());
                                        dataEntity.setGoldStep(rewardOtherInfoEntity.getGold().getStep());
                                        dataEntity.setCashStep(rewardOtherInfoEntity.getCash().getStep());
                                        dataEntity.setDefaultReply(replaceHolder);

                                        dataEntity.setTargetSource(0);
                                        dataEntity.setOpenGold(openGold);
                                        dataEntity.setOpenCash(openCash);

                                        String thread_tid = "";
                                        if (getSysWebViewIsNull()) {
                                            thread_tid = "" + x5_WebView.getTag().toString();
                                        } else {
                                            thread_tid = "" + sys_webView.getTag().toString();
                                        }

                                        Intent intent = new Intent(activity, RewardActivity.class);
                                        intent.putExtra("tag", thread_tid);
                                        intent.putExtra("functionName", "" + callbackName);
                                        intent.putExtra("data", dataEntity);
                                        activity.startActivity(intent);
                                    } else {
                                        activity.startActivity(new Intent(activity, LoginActivity.class));
                                    }
                                }
                            }
                        });

                    } else {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }


    /**
     * @param duration 显示时间
     * @param content  显示内容
     * @param type     1 2 3 等
     */
    @JavascriptInterface
    public void toast(final int type, final String content, final int duration) {
        // type 1 shows a success toast, 2 a failure toast, and any other value a plain one.
        // duration decides only the length code handed to MyApplication.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 toast---->" + content);
                    // Only a duration of exactly 2 maps to 1. Every other value, such as 1, 3 or
                    // 0, maps to 0.
                    int int_type = duration == 2 ? 1 : 0;
                    switch (type) {
                        case 1:
                            MyApplication.getInstance().ToastSuccess(content, int_type);
                            break;
                        case 2:
                            MyApplication.getInstance().ToastFail(content, int_type);
                            break;
                        default:
                            MyApplication.getInstance().Toast(content, int_type);
                            break;
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param show 刷新按钮的显示状态
     */
    @JavascriptInterface
    public void setRefresh(final int show) {
        // Posts a RefreshEvent2 holding the show value and the WebView tag, so that a subscriber
        // can toggle the refresh button for this page.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 setRefresh");
                    RefreshEvent2 event = new RefreshEvent2(show);
                    event.setTag(getSysWebViewIsNull() ? "" + x5_WebView.getTag().toString() : "" + sys_webView.getTag().toString());
                    MyApplication.getBus().post(event);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param status 未使用，只记录日志
     */
    @JavascriptInterface
    public void allowOverScroll(final int status) {
        // Apart from the whitelist check, only writes a log line. The status value is not used.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 allowOverScroll");
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });

    }

    /**
     * @param title 设置标题
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        // An empty or null title is ignored. Otherwise a tagged TitleEvent is posted, and a
        // subscriber for the matching page updates its title.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 setTitle");
                    if (!StringUtils.isEmpty(title)) {
                        String thread_tid = "";
                        if (getSysWebViewIsNull()) {
                            thread_tid = "" + x5_WebView.getTag().toString();
                        } else {
                            thread_tid = "" + sys_webView.getTag().toString();
                        }
                        TitleEvent event = new TitleEvent("" + title);
                        event.setTag(thread_tid);
                        MyApplication.getBus().post(event);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param type 跳转类型，支持 17 和 18
     */
    @JavascriptInterface
    public void jumpFriendContainer(final int type) {
        // Only 17 and 18 are passed on, each to ScreenUtil.openFriendPage with the remaining
        // arguments null or 0. Any other type shows an error toast. The whitelist check runs
        // before the try block here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 jumpFriendContainer");
                try {
                    switch (type) {
                        case 17:
                            ScreenUtil.openFriendPage(activity, 17, null, null, null, 0);
                            break;
                        case 18:
                            ScreenUtil.openFriendPage(activity, 18, null, null, null, 0);
                            break;
                        default:
                            Toast.makeText(activity, "跳转类型错误", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param url 在新的 WebView 页面中打开的链接
     */
    @JavascriptInterface
    public void jumpNewWebview(final String url) {
        // Opens url in a new in-app WebView through IntentNavigator. This overload passes no
        // extras. An empty url gives a toast instead.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpNewWebview");
                    if (!TextUtils.isEmpty(url)) {
                        IntentNavigator.openWebview(activity, url, null);
                    } else {
                        Toast.makeText(activity, "链接不能为空哦！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }


    /**
     * @param orderId 跳转到该订单的支付页面
     */
    @JavascriptInterface
    public void jumpPayOrder(final int orderId, final String jsCallbackName) {
        // Opens PayActivity for an order that already exists. orderId goes as an int under
        // pay_info, with from_js true and the tag and callback name. When no one is logged in,
        // answers status 0 with an error.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 jumpPayOrder  orderId==>" + orderId);
                try {
                    if (UserManager.getInstance().isLogin()) {
                        String thread_tid = "";
                        if (getSysWebViewIsNull()) {
                            thread_tid = "" + x5_WebView.getTag().toString();
                        } else {
                            thread_tid = "" + sys_webView.getTag().toString();
                        }

                        Intent intent = new Intent(activity, PayActivity.class);
                        intent.putExtra("tag", thread_tid);
                        intent.putExtra("functionName", "" + jsCallbackName);
                        // Sent as an int. createOrder-based paths put the server's order id under
                        // the same key.
                        intent.putExtra("pay_info", orderId);
                        intent.putExtra("from_js", true);
                        activity.startActivity(intent);
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("error", "用户未登录");
                        if (getSysWebViewIsNull()) {
                            FunctionCallback.callBack(x5_WebView, 0, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 0, object.toString(), jsCallbackName);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param type           订单类型
     * @param item           订单数据
     * @param send_type      邮费方式
     * @param address        收货地址
     * @param allow_pay_type 允许的支付方式
     * @param jsCallbackName JS的回调函数名称，用来回调生成结果的
     */
    @JavascriptInterface
    public void createOrder(final int type, final String item, final int send_type, final String address, final int allow_pay_type, final String jsCallbackName) {
        // Creates an order on the server and only reports its id back to JavaScript, without
        // opening a pay screen. jumpPay makes the same call and then opens PayActivity. The
        // progress dialog is built before the login check but shown only once a request is under
        // way.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 createOrder");
                    // Shown from onBefore and dismissed from onAfter, so it appears only while the
                    // request runs.
                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setTitle("正在生成订单");
                    if (UserManager.getInstance().isLogin()) {
                        ForumApi4<CreateOrderEntity> api = new ForumApi4<>();
                        // The fifth argument is fixed at 0 and the page's allow_pay_type is passed
                        // through. jumpPayQF passes 1 and 0 in those two places instead.
                        api.createOrder(type, item, send_type, address, 0, allow_pay_type, new ResultCallback2<CreateOrderEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                dialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(CreateOrderEntity createOrderEntity) {
                                super.onSuccess(createOrderEntity);
                                // ret 0 sends status 1 with {"order_id": id}. Any other ret sends
                                // status 2 with a generic failure message, and the server's text
                                // is not passed on.
                                if (createOrderEntity.getRet() == 0) {
                                    JSONObject object = new JSONObject();
                                    object.put("order_id", createOrderEntity.getData().getOrder_id());
                                    if (getSysWebViewIsNull()) {
                                        FunctionCallback.callBack(x5_WebView, 1, object.toString(), jsCallbackName);
                                    } else {
                                        FunctionCallback.callBack(sys_webView, 1, object.toString(), jsCallbackName);
                                    }
                                } else {
                                    JSONObject object = new JSONObject();
                                    object.put("error", "创建订单失败");
                                    if (getSysWebViewIsNull()) {
                                        FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                                    } else {
                                        FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                                    }
                                }
                            }
                        });
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("error", "用户未登录");
                        if (getSysWebViewIsNull()) {
                            FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param type           订单类型
     * @param item           订单数据
     * @param send_type      邮费方式
     * @param address        收货地址
     * @param allow_pay_type 允许的支付方式
     * @param jsCallbackName JS的回调函数名称，用来回调生成结果的
     */
    @JavascriptInterface
    public void jumpPay(final int type, final String item, final int send_type, final String address, final int allow_pay_type, final String jsCallbackName) {
        // Creates an order exactly as createOrder does, but on success opens PayActivity with the
        // new order id rather than returning it. The payment result then reaches JavaScript
        // through the tag and callback name extras.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpPay");
                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setTitle("正在生成订单");
                    if (UserManager.getInstance().isLogin()) {
                        ForumApi4<CreateOrderEntity> api = new ForumApi4<>();
                        api.createOrder(type, item, send_type, address, 0, allow_pay_type, new ResultCallback2<CreateOrderEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                dialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(CreateOrderEntity createOrderEntity) {
                                super.onSuccess(createOrderEntity);
                                // The tag is read inside the network callback. PayActivity gets it
                                // so it can call back into this page later.
                                if (createOrderEntity.getRet() == 0) {
                                    String thread_tid = "";
                                    if (getSysWebViewIsNull()) {
                                        thread_tid = "" + x5_WebView.getTag().toString();
                                    } else {
                                        thread_tid = "" + sys_webView.getTag().toString();
                                    }

                                    Intent intent = new Intent(activity, PayActivity.class);
                                    intent.putExtra("tag", thread_tid);
                                    intent.putExtra("functionName", "" + jsCallbackName);
                                    intent.putExtra("from_js", true);
                                    intent.putExtra("pay_info", createOrderEntity.getData().getOrder_id());
                                    activity.startActivity(intent);
                                } else {
                                    JSONObject object = new JSONObject();
                                    object.put("error", "创建订单失败");
                                    if (getSysWebViewIsNull()) {
                                        FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                                    } else {
                                        FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                                    }
                                }
                            }
                        });
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("error", "用户未登录");
                        if (getSysWebViewIsNull()) {
                            FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param type           订单类型
     * @param item           订单数据
     * @param send_type      邮费方式
     * @param address        收货地址
     * @param jsCallbackName JS的回调函数名称，用来回调生成结果的
     */
    @JavascriptInterface
    public void jumpPayQF(final int type, final String item, final int send_type, final String address, final String jsCallbackName) {
        // Same flow as jumpPay, but it takes no allow_pay_type and calls createOrder with the
        // fixed values 1 and 0 in the fifth and sixth places.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 jumpPayQF");
                try {
                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setTitle("正在生成订单");
                    if (UserManager.getInstance().isLogin()) {
                        ForumApi4<CreateOrderEntity> api = new ForumApi4<>();
                        // Compared with jumpPay, the fifth argument is 1 instead of 0 and the
                        // allowed pay type is 0 instead of the page's value.
                        api.createOrder(type, item, send_type, address, 1, 0, new ResultCallback2<CreateOrderEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                dialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(CreateOrderEntity createOrderEntity) {
                                super.onSuccess(createOrderEntity);
                                if (createOrderEntity.getRet() == 0) {
                                    String thread_tid = "";
                                    if (getSysWebViewIsNull()) {
                                        thread_tid = "" + x5_WebView.getTag().toString();
                                    } else {
                                        thread_tid = "" + sys_webView.getTag().toString();
                                    }
                                    Intent intent = new Intent(activity, PayActivity.class);
                                    intent.putExtra("tag", thread_tid);
                                    intent.putExtra("functionName", "" + jsCallbackName);
                                    intent.putExtra("pay_info", createOrderEntity.getData().getOrder_id());
                                    intent.putExtra("from_js", true);
                                    activity.startActivity(intent);
                                } else {
                                    JSONObject object = new JSONObject();
                                    object.put("error", "创建订单失败");
                                    if (getSysWebViewIsNull()) {
                                        FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                                    } else {
                                        FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                                    }
                                }
                            }
                        });
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("error", "用户未登录");
                        if (getSysWebViewIsNull()) {
                            FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param jsCallbackName 选择收货地址之后回调的JS函数名称
     */
    @JavascriptInterface
    public void jumpAddress(final String jsCallbackName) {
        // For a logged-in user, opens the shipping address list with from_js, the tag and the
        // callback name, so the chosen address can be sent back. Otherwise opens LoginActivity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 jumpAddress");
                try {
                    if (UserManager.getInstance().isLogin()) {
                        String thread_tid = "";
                        if (getSysWebViewIsNull()) {
                            thread_tid = "" + x5_WebView.getTag().toString();
                        } else {
                            thread_tid = "" + sys_webView.getTag().toString();
                        }

                        Intent intent = new Intent(activity, MyShippingAddressActivity.class);
                        intent.putExtra("from_js", true);
                        intent.putExtra("tag", thread_tid);
                        intent.putExtra("functionName", "" + jsCallbackName);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * @param newName    新的昵称
     * @param renameCard 改名卡
     */
    @JavascriptInterface
    public void afterChangeName(final String newName, final String renameCard) {
        // Applies a name change made in the page to native storage. It updates the cached user
        // data and the saved login record, then announces the change. When no one is logged in, it
        // does nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 afterChangeName");
                try {
                    if (UserManager.getInstance().isLogin()) {
                        // getUserData is expected to return the same cached object each time.
                        // Setting the username on a second getUserData call, and then saving
                        // userDataEntity, writes both changes through one object.
                        UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                        userDataEntity.setUsername(newName);
                        userDataEntity.setNickname(newName);
                        userDataEntity.setRename_card(renameCard);

                        UserManager.getInstance().getUserData().setUsername(newName);
                        userDataEntity.save();

                        // ActiveAndroid query for the stored login row with this uid. The row is
                        // updated only if one exists, so a missing row is skipped without an
                        // error.
                        UserLoginEntity userLoginEntity = new Select().from(UserLoginEntity.class)
                                .where("uid = ?", userDataEntity.getUid())
                                .executeSingle();
                        if (userLoginEntity != null) {
                            userLoginEntity.setUserName(newName);
                            userLoginEntity.save();
                        }
                        // Posted last, after both records are saved, so that subscribers reading
                        // storage see the new name.
                        MyApplication.getBus().post(new UsernameChangedEvent(newName, renameCard));
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the wallet detail screen only for a logged-in user. Without one, nothing happens and
     * no login screen opens.
     */
    @JavascriptInterface
    public void jumpMyPackage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 jumpMyPackage");
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, MyWalletDetailActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }


    /**
     * Shows PhoneDialog with the number as a string, so a null becomes "null". No login check is
     * made.
     */
    @JavascriptInterface
    public void jumpTel(final String TelNum) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 jumpTel");
                new PhoneDialog(activity).showPhone("" + TelNum);
            }
        });
    }


    /**
     * Posts a plain PosEntity on the bus with no tag. Any subscriber may react to it, whichever
     * page sent it.
     */
    @JavascriptInterface
    public void jumpPos() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 jumpPos");
                PosEntity event = new PosEntity();
                MyApplication.getBus().post(event);
            }
        });
    }


    /**
     * @param tid 每日一拍的帖子的id
     */
    @JavascriptInterface
    public void jumpLikeList(final int tid) {
        // Opens the like list for a side id, sent as a String extra, with list_type fixed at 2.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 jumpLikeList");
                Intent intent = new Intent(activity, PaiLikeListActivity.class);
                intent.putExtra("side_id", "" + tid);
                intent.putExtra("list_type", 2);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * Unlike most ids here, gid goes into the intent as an int, so JoinGroupConfirmActivity has to
     * read it with getIntExtra.
     */
    @JavascriptInterface
    public void jumpGroup(final int gid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 jumpGroup");
                Intent intent = new Intent(activity, JoinGroupConfirmActivity.class);
                intent.putExtra("gid", gid);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Sends the page's order JSON unchanged through submitJson. A network error, or a ret other
     * than 0, is reported to JavaScript with status 2. Success returns the order id with status 1.
     * There is no try block, and a user who is not logged in is sent to LoginActivity.
     */
    @JavascriptInterface
    public void Order(final String json, final String jsCallbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 Order");
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    return;
                }

                ForumApi4<CreateOrderEntity> exc = new ForumApi4<>();
                exc.submitJson(json, new ResultCallback2<CreateOrderEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }


                    // Network failures get a fixed "network error" message. Server-side failures
                    // below pass on the server's own text.
                    @Override
                    public void onError(Request request, Exception e, int id) {
                        super.onError(request, e, id);
                        JSONObject object = new JSONObject();
                        object.put("error", "网络错误");
                        if (getSysWebViewIsNull()) {
                            FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                        } else {
                            FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                        }
                    }

                    @Override
                    public void onSuccess(final CreateOrderEntity response) {
                        super.onSuccess(response);
                        JSONObject object = new JSONObject();
                        // A ret other than 0 sends response.getText() as the error. For example, a
                        // ret of 1 with the text "sold out" gives {"error":"sold out"}.
                        if (response.getRet() != 0) {
                            object.put("error", "" + response.getText());
                            if (getSysWebViewIsNull()) {
                                FunctionCallback.callBack(x5_WebView, 2, object.toString(), jsCallbackName);
                            } else {
                                FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                            }
                            return;
                        } else {
                            object.put("order_id", response.getData().getOrder_id());
                            if (getSysWebViewIsNull()) {
                                FunctionCallback.callBack(x5_WebView, 1, object.toString(), jsCallbackName);
                            } else {
                                FunctionCallback.callBack(sys_webView, 1, object.toString(), jsCallbackName);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the red packet list for a logged-in user and LoginActivity otherwise. Nothing is
     * returned to JavaScript.
     */
    @JavascriptInterface
    public void jumpEnvelopeList() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到 jumpEnvelopeList");
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, RedPacketListActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * @param loginType 第三方登录类型：qq、wechat，其他按新浪微博处理
     * @param openid    openid 信息
     * @param unionid   unionid 信息
     * @param nickname  第三方登录的昵称
     */
    @JavascriptInterface
    public void provideLogin(final String loginType, final String openid, final String unionid, final String nickname) {
        // Hands third-party login details from the page to native login by posting a
        // ThirdLoginEvent marked from_login. It then finishes the hosting activity. The whitelist
        // check is the only guard, since there is no login check or try block.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d("privodeLogin", "收到privodeLogin==>loginType==>" + loginType + "\n" + "openid==>" + openid + "\n" + "unionid==>" + unionid + "\n" + "nickname==>" + nickname);
                // "qq" and "wechat" select their platforms. Every other value, including different
                // letter case such as "QQ", falls through to Sina Weibo.
                if (loginType.equals("qq")) {
                    MyApplication.getBus().post(new ThirdLoginEvent(QQ.NAME, "qq", "" + openid, "" + unionid, "" + nickname, "from_login"));
                } else if (loginType.equals("wechat")) {
                    MyApplication.getBus().post(new ThirdLoginEvent(Wechat.NAME, "wechat", "" + openid, "" + unionid, "" + nickname, "from_login"));
                } else {
                    MyApplication.getBus().post(new ThirdLoginEvent(SinaWeibo.NAME, "sinaweibo", "" + openid, "" + unionid, "" + nickname, "from_login"));
                }
                // Finished right after posting the event, so the page is closed while the login
                // continues elsewhere.
                if (activity instanceof Activity) {
                    activity.finish();
                }
            }
        });
    }


    /**
     * @param json         红包列表的 json
     * @param functionName 回调的JS函数名称
     */
    @JavascriptInterface
    public void openPacket(final String json, final String functionName) {
        // Parses a JSON array of red packets and adds a scheme to each entry. The packets are then
        // shown in OpenRedPacketDialog on MyApplication's current activity, with functionName for
        // the result. A user who is not logged in is sent to LoginActivity flagged for a callback,
        // but no function name goes with that login intent.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到openPacket");
                LogUtil.d("openPacket==>", "json==>" + json + "\n" + "functionName==>" + functionName);
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isNeedCakkback", true);
                    activity.startActivity(intent);
                    return;
                }

                try {
                    // fastjson parses the JSON array into entities. Malformed JSON throws, and the
                    // catch below stops any dialog from showing.
                    final List<RedPacketJsEntity> entities = JSONArray.parseArray(json, RedPacketJsEntity.class);
                    if (entities != null) {
                        // With host checking on, each packet points back to this page's URL, for
                        // example a scheme of the form "<pinyin>://webview/?url=<page url>". With
                        // it off and mTid "42", each gets the "://thread/?tid=42" form instead.
                        // With it off and no mTid, the entities are left unchanged.
                        if (needCheckHost) {
                            //添加scheme
                            String webUrl = "";
                            if (getSysWebViewIsNull()) {
                                webUrl = "" + x5_WebView.getUrl();
                            } else {
                                webUrl = "" + sys_webView.getUrl();
                            }
                            for (RedPacketJsEntity entity : entities) {
                                String webScheme = ScreenUtil.getStringRes(R.string.app_name_pinyin) + "://webview/?url=" + webUrl;
                                entity.setScheme(webScheme);
                            }
                        } else {
                            if (!StringUtils.isEmpty(mTid)) {
                                for (RedPacketJsEntity entity : entities) {
                                    String webScheme = ScreenUtil.getStringRes(R.string.app_name_pinyin) + "://thread/?tid=" + mTid;
                                    entity.setScheme(webScheme);
                                }
                            }
                        }
                    }

                    // The fragment manager comes from MyApplication's current activity, not from
                    // the bridge's own activity. The dialog is therefore attached to whatever
                    // screen is in front.
                    new OpenRedPacketDialog().showRedPacketWithAuto(entities, MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), "list", true, functionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param isShowScan 扫码按钮的显示状态
     */
    @JavascriptInterface
    public void setScan(final int isShowScan) {
        // Posts a ScanEvent holding the show value and the WebView tag, so a subscriber can toggle
        // the scan button for this page. There is no try block around it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d(TAG, "收到setScan ===>" + isShowScan);
                String thread_tid = "";
                if (getSysWebViewIsNull()) {
                    thread_tid = "" + x5_WebView.getTag().toString();
                } else {
                    thread_tid = "" + sys_webView.getTag().toString();
                }

                MyApplication.getBus().post(new ScanEvent(isShowScan, thread_tid));

            }
        });
    }


    /**
     * @param url          在新的 WebView 页面中打开的链接
     * @param functionName 传给新页面的回调函数名称
     */
    @JavascriptInterface
    public void jumpNewWebview(final String url, final String functionName) {
        // Same as the one-argument jumpNewWebview, except that functionName is put in a Bundle
        // under newFunctionName and passed to IntentNavigator for the new page.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtil.d(TAG, "收到 jumpNewWebview 有functionName==》" + functionName);
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("newFunctionName", "" + functionName);
                        IntentNavigator.openWebview(activity, url, bundle);
                    } else {
                        Toast.makeText(activity, "链接不能为空哦！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }


    /**
     * Opens the gift dialog for a thread, using tid, fid and the receiver's uid. The dialog gets
     * the JS callback name and WebView tag for reporting the result. A user who is not logged in
     * is sent to login, and gifts to oneself are refused with a toast.
     */
    @JavascriptInterface
    public void jumpThreadGiftDialog(final int tid, final int fid, final int uid, final String jsCallbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtil.d("tid------>" + tid + "\t" + "fid---->" + fid + "\t" + "uid----->" + uid, "\t" + "jsCallbackName--->" + jsCallbackName);
                if (!UserManager.getInstance().isLogin()) {
                    IntentNavigator.openLogin(activity);
                    return;
                }
                // Compared with getUid2, so a page passing the viewer's own uid gets only a toast
                // and no dialog.
                if (UserManager.getInstance().getUid2() == uid) {
                    Toast.makeText(activity, "不能给自己送礼哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
                GiftDialog giftDialog = new GiftDialog();

                // type is fixed at 1, and the thread id goes in as the target id. The dialog reads
                // the source from this entity.
                GiftSourceEntity giftSourceEntity = new GiftSourceEntity();
                giftSourceEntity.setTargetId(tid);
                giftSourceEntity.setToUid(uid);
                giftSourceEntity.setFid(fid);
                giftSourceEntity.setType(1);
                String tag;
                if (getSysWebViewIsNull()) {
                    tag = (String) x5_WebView.getTag();
                } else {
                    tag = (String) sys_webView.getTag();
                }
                // Attached to MyApplication's current activity through its support fragment
                // manager, not necessarily the bridge's own activity.
                giftDialog.showFrom(MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), giftSourceEntity, jsCallbackName, tag);

            }
        });
    }

    /**
     * Opens the gift ranking for a thread. from_type is fixed at 1, and the author id comes from
     * AppPrefs, not from the page.
     */
    @JavascriptInterface
    public void jumpThreadGiftRank(final int tid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                Intent intent = new Intent(activity, GiftListActivity.class);
                intent.putExtra("target_id", tid);
                intent.putExtra("from_type", 1);
                intent.putExtra("author_id", AppPrefs.getInstance().getAuthorId());
                // Started with startActivityForResult and request code 564, so any result returns
                // to the host activity's onActivityResult, not to JavaScript.
                activity.startActivityForResult(intent, 564);
            }
        });
    }

    /**
     * 需要校验时，当前页面地址是否在白名单内
     */
    private boolean isInWhiteList() {
        // With host checking off, every call is allowed. With it on, the current page URL must
        // pass SystemCookieUtil.isInWhiteList, which is read from whichever WebView is set.
        if (!needCheckHost) {
            return true;
        }

        // getUrl is called here on the UI thread, because every caller runs this check inside its
        // runOnUiThread Runnable. A null URL is turned into the text "null" before it is checked.
        if (sys_webView != null) {
            if (SystemCookieUtil.isInWhiteList("" + sys_webView.getUrl())) {
                return true;
            }
        } else {
            if (SystemCookieUtil.isInWhiteList("" + x5_WebView.getUrl())) {
                return true;
            }
        }

        return false;
    }
}
