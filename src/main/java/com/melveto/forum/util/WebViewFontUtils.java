package com.melveto.forum.util;

import com.tencent.smtt.sdk.WebSettings;

/**
 * Web pages keep their own text size whatever the system font scale is.
 */
public class WebViewFontUtils {

    public static void applyFontZoom(WebSettings settings) {
        // 100 percent replaces the default zoom, which follows the system font scale.
        settings.setTextZoom(100);
    }
}
