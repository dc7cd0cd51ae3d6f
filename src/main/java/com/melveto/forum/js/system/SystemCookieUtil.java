package com.melveto.forum.js.system;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.melveto.forum.util.BaseSettingManager;

import java.util.List;

/**
 * Cookies of the system web view: the logged-in user's tokens are given to the pages of the
 * site's allowed domains (settings' allowdomain), and only those pages may call the app's
 * JavaScript interface.
 */
public class SystemCookieUtil {

    /** Sets the user's token cookies for the url when its host is allowed; removes them after a log out. */
    public static void syncBBSCookie(Context context, String url, WebView webView) {
        // Only allowed hosts receive the token cookies.
        if (!isInWhiteList(url)) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        String host = Uri.parse(url).getHost();
        for (String cookie : cookies()) {
            manager.setCookie(host, cookie);
        }
        manager.flush();
    }

    public static void removeCookie(Context context) {
        // The null callback means the removal is not waited for before the flush.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /** Whether the settings name no allowed domain. */
    public static boolean getAllowdomainsIsEmpty() {
        List<String> domains = allowDomains();
        // Missing settings count as empty.
        return domains == null || domains.isEmpty();
    }

    /** Whether the url's host is one of the allowed domains or below one. */
    public static boolean isInWhiteList(String url) {
        List<String> domains = allowDomains();
        // Without settings or a url, no host is allowed.
        if (url == null || domains == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String domain : domains) {
            // Null and empty entries are skipped.
            if (domain == null || domain.length() == 0) {
                continue;
            }
            // A leading dot is ignored. "example.com" and ".example.com" both match example.com
            // and a.example.com, but not badexample.com, as a dot must come before the domain.
            String d = domain.startsWith(".") ? domain.substring(1) : domain;
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }

    /** The cookie lines of the logged-in user ("name=value"). */
    public static String[] cookies() {
        String wapToken = BaseSettingManager.getInstance().getWapToken();
        String appToken = BaseSettingManager.getInstance().getThirdAppToken();
        // A missing token gives an empty value, as in "token=".
        return new String[]{"token=" + (wapToken == null ? "" : wapToken),
                "third_app_token=" + (appToken == null ? "" : appToken)};
    }

    private static List<String> allowDomains() {
        return BaseSettingManager.getInstance().getSettingData() == null ? null
                : BaseSettingManager.getInstance().getSettingData().getAllowdomain();
    }
}
