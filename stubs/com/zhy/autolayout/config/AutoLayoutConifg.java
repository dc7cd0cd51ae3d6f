// Replacement for AutoLayout's AutoLayoutConifg (com.zhy:autolayout, not served; the library spells
// it so), set up by `AutoLayoutConifg.getInstance().useDeviceSize()`. It holds the scale AutoUtils
// applies: screen size over the design size that the manifest's <meta-data>
// "design_width"/"design_height" give; without them the design size is the screen itself, so sizes
// stay as they are.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;
    private boolean ready;
    private int screenWidth;
    private int screenHeight;
    private int designWidth;
    private int designHeight;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Measures against the whole device screen (status and navigation bars included). */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        ready = false;
        return this;
    }

    /** Horizontal scale: screen width over design width. */
    public float widthScale(Context context) {
        init(context);
        return designWidth > 0 ? (float) screenWidth / designWidth : 1f;
    }

    /** Vertical scale: screen height over design height. */
    public float heightScale(Context context) {
        init(context);
        return designHeight > 0 ? (float) screenHeight / designHeight : 1f;
    }

    private synchronized void init(Context context) {
        if (ready) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        android.view.WindowManager wm = (android.view.WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        if (useDeviceSize && wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        designWidth = screenWidth;
        designHeight = screenHeight;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getInt("design_width") > 0 && meta.getInt("design_height") > 0) {
                designWidth = meta.getInt("design_width");
                designHeight = meta.getInt("design_height");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ready = true;
    }
}
