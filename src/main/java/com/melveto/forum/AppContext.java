package com.melveto.forum;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.melveto.forum.activity.Chat.adapter.VoicePlayClickListener;
import com.melveto.forum.easemob.EaseHXSDKModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide chat state: the user's chat options (getModel), the voice clip that plays now
 * (only one at a time), and the logout from the chat server.
 */
public class AppContext {

    /**
     * Made when the class loads, so getInstance never returns null, but model and appContext stay
     * null until init runs.
     */
    private static final AppContext INSTANCE = new AppContext();

    /** True while a voice message plays; currentVoicePlayer is the one that plays it. */
    public boolean isVoicePlaying;

    public VoicePlayClickListener currentVoicePlayer;

    private EaseHXSDKModel model;

    private Context appContext;

    /** The app's screens on show, the latest first. */
    private final List<Activity> activityList = new ArrayList<>();

    private final Notifier notifier = new Notifier();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so this static singleton holds no screen alive
        // after that screen closes.
        appContext = context.getApplicationContext();
        model = new EaseHXSDKModel(appContext);
    }

    public EaseHXSDKModel getModel() {
        return model;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /** A screen comes to the front. */
    public void pushActivity(Activity activity) {
        // A screen pushed twice stays in the list once, at its first place; it does not move back
        // to the front.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    /** A screen goes away. */
    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** The message notifications in the tray. */
    public class Notifier {

        /** Takes the app's notifications out of the tray (the user is looking at the app). */
        public void reset() {
            // Before init there is no context to reach the tray, so this quietly does nothing.
            if (appContext == null) {
                return;
            }
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancelAll();
            }
        }
    }
}
