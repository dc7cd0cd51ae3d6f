/*
 * Callers make one helper per sign-in, set the result handler, then call authorize. ShareSDK
 * answers through onComplete, onError or onCancel. Each of these posts its work to the context's
 * main looper, so the dialog, toasts and handler message are dealt with there. The platform name
 * is both what ShareSDK looks up and the third_login_type sent back.
 */
package com.melveto.forum.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Signs in with a third-party platform (QQ, WeChat, Weibo) through ShareSDK. While it waits a
 * progress dialog shows. When the platform answers with the user, the result handler gets a
 * message whose Bundle holds third_login_type, third_login_open_id, third_login_unionId and
 * third_login_nickname; a cancel or an error only closes the dialog and says so.
 */
public class ThirdLoginHelper implements PlatformActionListener {

    private final String platformName;
    private final Context context;
    private final boolean noSso;
    private final Activity activity;
    /**
     * Null until setResultHandler; if it is still null when onComplete runs, the result is dropped
     * after the dialog closes.
     */
    private Handler resultHandler;
    private ProgressDialog progressDialog;

    public ThirdLoginHelper(String platformName, Context context, boolean noSso, Activity activity) {
        this.platformName = platformName;
        this.context = context;
        this.noSso = noSso;
        this.activity = activity;
    }

    public void setResultHandler(Handler handler) {
        this.resultHandler = handler;
    }

    public void authorize() {
        try {
            // The activity is preferred because a dialog needs a window; if showing fails, this is
            // only logged and sign-in goes on without a dialog.
            progressDialog = new ProgressDialog(activity != null ? activity : context);
            progressDialog.setMessage("正在授权...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            LogUtil.e("ThirdLoginHelper", "dialog: " + e);
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        // showUser(null) asks the platform for the signed-in user's details, which arrive as the
        // res map in onComplete.
        platform.showUser(null);
    }

    public void dismissProgress() {
        // Does nothing when no dialog was made or it is already closed; errors from dismiss are
        // ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onComplete(final Platform platform, int action, final HashMap<String, Object> res) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                if (resultHandler == null) {
                    return;
                }
                Bundle b = new Bundle();
                b.putString("third_login_type", platformName);
                b.putString("third_login_open_id", value(res, "openid"));
                b.putString("third_login_unionId", value(res, "unionid"));
                b.putString("third_login_nickname", value(res, "nickname"));
                // what keeps its default 0, so the receiver reads the result from obj.
                Message msg = resultHandler.obtainMessage();
                msg.obj = b;
                resultHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                Toast.makeText(context, "授权已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String value(HashMap<String, Object> res, String key) {
        // A null map or a missing key gives ""; other values become text through String.valueOf.
        Object v = res == null ? null : res.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private void runOnMain(Runnable r) {
        // A new Handler on the context's main looper for each call; the Runnable always runs
        // later, even when called on the main thread.
        new Handler(context.getMainLooper()).post(r);
    }
}
