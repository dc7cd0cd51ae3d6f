// Stand-in for the DiDi ride-hailing SDK (not served; it opens DiDi's own online pages): the app
// registers its key with registerApp(context, key, secret) and opens the ride page with
// showDDPage(context, params).
// Here registering does nothing and the ride page is not available, so opening it does nothing.
package com.sdu.didi.openapi;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class DIOpenSDK {

    public static void registerApp(Context context, String appKey, String secret) {
    }

    public static void showDDPage(Context context, HashMap<String, String> params) {
        Log.w("DIOpenSDK", "the DiDi ride page is not available");
    }
}
