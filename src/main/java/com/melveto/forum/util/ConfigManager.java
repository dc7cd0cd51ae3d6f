package com.melveto.forum.util;

import android.app.Activity;

import com.melveto.forum.MainTabActivity;

/**
 * Which of the app's screens are alive: BaseActivity reports each one created and destroyed.
 * Screens opened from a link or a push ask it whether the main tabs are there to go back to.
 */
public class ConfigManager {

    private static ConfigManager instance;
    /**
     * These are counts, not flags: two main tab screens alive at once keep the tabs running until
     * both are destroyed.
     */
    private int activityCount;
    private int mainTabCount;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public synchronized void onActivityCreated(Activity activity) {
        activityCount++;
        if (activity instanceof MainTabActivity) {
            mainTabCount++;
        }
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        // Clamped at zero, so a destroy reported without a matching create never drives a count
        // negative.
        activityCount = Math.max(0, activityCount - 1);
        if (activity instanceof MainTabActivity) {
            mainTabCount = Math.max(0, mainTabCount - 1);
        }
    }

    /** The number of the app's screens now alive. */
    public synchronized int getActivityCount() {
        return activityCount;
    }

    public synchronized boolean isMainTabRunning() {
        return mainTabCount > 0;
    }

    /**
     * These aliases all answer isMainTabRunning; changing that one changes them all.
     */
    public boolean isMainTabOpened() {
        return isMainTabRunning();
    }

    public boolean isMainTabStarted() {
        return isMainTabRunning();
    }

    /** True when the main tabs are already open, so a screen closing need not open them. */
    public boolean isFirstLaunch() {
        return isMainTabRunning();
    }

    /** 1 when closing a screen must open the main tabs (they aren't running), else 0. */
    public int getReturnMainFlag() {
        return isMainTabRunning() ? 0 : 1;
    }
}
