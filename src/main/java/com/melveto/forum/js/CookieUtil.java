package com.melveto.forum.js;

import android.content.Context;
import android.net.Uri;

import com.melveto.forum.js.system.SystemCookieUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

/**
 * Cookies of the X5 web view: the same token cookies and allowed domains as SystemCookieUtil,
 * set through X5's cookie manager.
 */
public class CookieUtil {

    /** Sets the user's token cookies for the url when its host is allowed. */
    public static void syncBBSCookie(Context context, String url, WebView webView) {
        // Hosts outside the allowed domains get no token cookies.
        if (!isInWhiteList(url)) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        String host = Uri.parse(url).getHost();
        for (String cookie : SystemCookieUtil.cookies()) {
            // Each cookie is set for the host, not the full url.
            manager.setCookie(host, cookie);
        }
        manager.flush();
    }

    public static void removeCookie(Context context) {
        // Removes every cookie of the X5 web view, not only the token ones.
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().flush();
    }

    public static boolean getAllowdomainsIsEmpty() {
        return SystemCookieUtil.getAllowdomainsIsEmpty();
    }

    public static boolean isInWhiteList(String url) {
        return SystemCookieUtil.isInWhiteList(url);
    }
}
