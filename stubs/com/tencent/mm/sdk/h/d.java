// Stand-in for WeChat's WXAPIFactory (the WeChat SDK is not run here), under the name the app uses:
// `com.tencent.mm.sdk.h.d.a(context, appId)` makes the API object, which here is for a WeChat that
// is not installed.
package com.tencent.mm.sdk.h;

import android.content.Context;

public class d {

    public static a a(Context context, String appId) {
        return new a() {
            @Override
            public boolean a(String id) {
                return false;
            }

            @Override
            public boolean a(com.tencent.mm.sdk.g.a req) {
                return false;
            }
        };
    }
}
