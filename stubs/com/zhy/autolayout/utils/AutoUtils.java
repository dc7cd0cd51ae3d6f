// Replacement for AutoLayout's AutoUtils (com.zhy:autolayout, not served). It scales a view
// inflated outside an Auto*Layout from design pixels to screen pixels, once per view: auto(v) its
// size, margins, padding and text size; autoTextSize(v) its text size; autoSize(v) its width and
// height. The scale comes from AutoLayoutConifg.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {

    private static final int SIZE = 1;
    private static final int MARGIN = 2;
    private static final int PADDING = 4;
    private static final int TEXT = 8;

    private static final Map<View, Integer> DONE = new WeakHashMap<>();

    public static void auto(View view) {
        scale(view, SIZE | MARGIN | PADDING | TEXT);
    }

    public static void autoTextSize(View view) {
        scale(view, TEXT);
    }

    public static void autoSize(View view) {
        scale(view, SIZE);
    }

    private static synchronized void scale(View view, int parts) {
        if (view == null) {
            return;
        }
        Integer done = DONE.get(view);
        int todo = parts & ~(done == null ? 0 : done);
        if (todo == 0) {
            return;
        }
        DONE.put(view, (done == null ? 0 : done) | todo);
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        float sx = config.widthScale(view.getContext());
        float sy = config.heightScale(view.getContext());
        if (sx == 1f && sy == 1f) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if ((todo & SIZE) != 0 && lp != null) {
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * sx);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * sy);
            }
        }
        if ((todo & MARGIN) != 0 && lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = Math.round(mlp.leftMargin * sx);
            mlp.rightMargin = Math.round(mlp.rightMargin * sx);
            mlp.topMargin = Math.round(mlp.topMargin * sy);
            mlp.bottomMargin = Math.round(mlp.bottomMargin * sy);
        }
        if ((todo & PADDING) != 0) {
            view.setPadding(Math.round(view.getPaddingLeft() * sx), Math.round(view.getPaddingTop() * sy),
                    Math.round(view.getPaddingRight() * sx), Math.round(view.getPaddingBottom() * sy));
        }
        if ((todo & TEXT) != 0 && view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * sy);
        }
        if (lp != null) {
            view.setLayoutParams(lp);
        }
    }
}
