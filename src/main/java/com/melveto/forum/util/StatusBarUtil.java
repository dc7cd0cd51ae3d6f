package com.melveto.forum.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles: a white bar with dark icons, light icons over a dark page, or a transparent
 * bar with the page drawn under it.
 */
public class StatusBarUtil {

    /** White status bar with dark icons (API 23 and up; older ones keep their bar). True when applied. */
    public static boolean setStatusBarDarkIconsDefault(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep their
        // bar.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            // setStatusBarColor has no effect while the translucent flag is set or the
            // bar-background flag is missing, so both are fixed first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decor = window.getDecorView();
            // OR-ing keeps the system UI flags already on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return true;
        }
        return false;
    }

    /**
     * Same as setStatusBarDarkIconsDefault, with its result dropped.
     */
    public static void setStatusBarMode(Activity activity) {
        setStatusBarDarkIconsDefault(activity);
    }

    /** Light icons: the dark-icon flag is cleared. True when applied. */
    public static boolean setStatusBarLightIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            // Only the light-bar bit is cleared. The bar color and the other flags stay as they
            // were.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return true;
        }
        return false;
    }

    /** A transparent status bar with the page laid out under it. */
    public static void setTransparentStatusBar(Activity activity) {
        // setStatusBarColor needs API 21, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN draws the page under the bar, so the page must leave room at its
            // top itself. LAYOUT_STABLE keeps the insets fixed when bars show or hide.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }
}
