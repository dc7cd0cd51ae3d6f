// Stand-in for Baidu's map SDKInitializer (the Baidu map renderer is not run here): nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Does nothing, while the SDK's must run before any map view is made.
     */
    public static void initialize(Context context) {
    }
}
