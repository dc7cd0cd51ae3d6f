// Stand-in for Tencent Bugly's CrashReport (crash reports go to a server that can't be had, and the
// real handler ends the process on a background exception): initCrashReport records nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
