package com.melveto.forum.js;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The JavaScript object ("QFNewPost") of a thread's page: the same calls as WebAppInterface,
 * without the host white-list check, as the thread page is the app's own.
 */
public class WapAppInterface extends WebAppInterface {

    public WapAppInterface(Activity activity, WebView view) {
        // One constructor for each kind of web view, system or X5. Both hand false to the parent
        // alike.
        super(activity, view, false);
    }

    public WapAppInterface(Activity activity, com.tencent.smtt.sdk.WebView view) {
        super(activity, view, false);
    }
}
