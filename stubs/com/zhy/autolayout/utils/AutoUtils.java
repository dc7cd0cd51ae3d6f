// Replacement for AutoLayout's AutoUtils (com.zhy:autolayout, not served), under the name some of
// the app imports it by. a(v) scales a view's size, margins, padding and text size from design
// pixels to screen pixels, as com.zhy.autolayout.c.b.a does.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void a(View view) {
        com.zhy.autolayout.c.b.a(view);
    }
}
