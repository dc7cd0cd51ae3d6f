/*
 * Waits until the tab layout has laid out, then gives every tab view in its strip an equal share
 * of the width plus the dp margins in pixels, so each indicator line spans less than its cell.
 */
package com.melveto.forum.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Narrows a TabLayout's indicator: each tab gets the given left and right margins (dp), so the
 * line under it is that much shorter on each side.
 */
public class IndicatorUtils {

    public static void setIndicator(Context context, final TabLayout tabLayout, final int leftDip,
                                    final int rightDip) {
        final int left = ScreenUtil.dp2px(context, leftDip);
        final int right = ScreenUtil.dp2px(context, rightDip);
        // Posting defers the work until the tabs have been added and measured.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The first child is taken as the tab strip; without one, nothing changes.
                if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
                    return;
                }
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tab = strip.getChildAt(i);
                    tab.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 splits the strip equally among the tabs.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = left;
                    params.rightMargin = right;
                    tab.setLayoutParams(params);
                    tab.invalidate();
                }
            }
        });
    }
}
