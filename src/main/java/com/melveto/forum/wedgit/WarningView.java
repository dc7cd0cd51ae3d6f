/*
 * Shows a warning text on a colored strip and hides it again a set time later. init runs from
 * every constructor so the strip starts hidden, and showWarning shows the text and schedules the
 * hide runnable on the view's own message queue.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A warning strip: showWarning shows the text for a few seconds, then the strip hides again.
 */
public class WarningView extends TextView {

    private static final long SHOW_TIME = 3000L;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public WarningView(Context context) {
        super(context);
        init();
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#FF6A6A"));
        setVisibility(GONE);
    }

    public void showWarning(String warning) {
        // Cancels a hide still pending from an earlier warning, so a new warning gets its full
        // time instead of vanishing when the old timer fires.
        removeCallbacks(hide);
        setText(warning);
        setVisibility(VISIBLE);
        postDelayed(hide, SHOW_TIME);
    }
}
