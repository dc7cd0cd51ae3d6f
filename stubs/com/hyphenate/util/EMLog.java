// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// its log helper, EMLog (d = debug, e = error).
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
