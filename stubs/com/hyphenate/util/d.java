// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// its log helper, under the one-letter name the shrunk code calls (a = debug, b = error).
package com.hyphenate.util;

import android.util.Log;

public class d {
    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
