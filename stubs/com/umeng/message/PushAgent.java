// Stand-in for Umeng's PushAgent (Umeng's SDK connects to fixed public addresses, so it is not run
// here): there is no push service, so the device gets no token. register() answers the callback's
// onFailure; alias changes answer failure; enable() answers failure and disable() success. The
// handlers and the sound/vibrate settings are kept (the settings in SharedPreferences "umeng_push").
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAgent {

    private static final String NO_TOKEN = "no device token: push is not available";
    private static PushAgent instance;

    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private String resourcePackageName;
    private boolean notificationOnForeground = true;

    private PushAgent(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Umeng's SDK calls onSuccess with the device token its servers give. Here onFailure comes at
     * once, on the caller's thread.
     */
    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_TOKEN, "");
        }
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_TOKEN, "");
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, NO_TOKEN);
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, NO_TOKEN);
        }
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    /**
     * The handler is stored, but nothing here ever calls it, since no message arrives. Umeng's
     * PushAgent passes each received push message to it.
     */
    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void setNotificaitonOnForeground(boolean show) {
        this.notificationOnForeground = show;
    }

    public void setNotificationPlaySound(int mode) {
        prefs.edit().putInt("play_sound", mode).apply();
    }

    public int getNotificationPlaySound() {
        return prefs.getInt("play_sound", MsgConstant.NOTIFICATION_PLAY_SERVER);
    }

    public void setNotificationPlayVibrate(int mode) {
        prefs.edit().putInt("play_vibrate", mode).apply();
    }

    public int getNotificationPlayVibrate() {
        return prefs.getInt("play_vibrate", MsgConstant.NOTIFICATION_PLAY_SERVER);
    }
}
