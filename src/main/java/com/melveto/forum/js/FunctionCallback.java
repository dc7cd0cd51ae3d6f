package com.melveto.forum.js;

import android.view.View;

import com.melveto.forum.util.LogUtil;

/**
 * Answers a web page's JavaScript call: runs the page's callback function by name with a status
 * (0 cancelled or failed, 1 success, 2 error) and the result's JSON text. Works on the system web
 * view and on the X5 one.
 */
public class FunctionCallback {

    /** Calls the page's function functionName(status, data); nothing when there is no name. */
    public static void callBack(View webView, int status, String data, String functionName) {
        if (functionName == null || functionName.trim().length() == 0) {
            return;
        }
        // The data goes into a single-quoted JS string. Backslashes are escaped first so the ones
        // added for quotes and newlines are not doubled; carriage returns are dropped. a'b becomes
        // 'a\'b', and null becomes ''.
        String arg = data == null ? "''" : "'" + data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "") + "'";
        // The typeof check means a page without the function gets no error.
        loadJavaScript(webView, "if(typeof(" + functionName + ")==\"function\"){" + functionName + "("
                + status + "," + arg + ");}");
    }

    /** Runs a piece of JavaScript in the web view's page. */
    public static void loadJavaScript(View webView, String js) {
        if (webView == null || js == null || js.length() == 0) {
            return;
        }
        LogUtil.d("FunctionCallback", "js==>" + js);
        // Views of any other kind are ignored.
        if (webView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) webView).evaluateJavascript(js, null);
        } else if (webView instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) webView).evaluateJavascript(js, null);
        }
    }
}
