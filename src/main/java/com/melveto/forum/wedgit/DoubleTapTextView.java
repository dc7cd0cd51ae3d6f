/*
 * Detects a double tap on the text by routing each touch through a GestureDetector before the
 * TextView's own handling. The detector's onDoubleTap invokes the callback from
 * setOnDoubleTapListener when one is set.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text (a page title) that calls back when it is tapped twice.
 */
public class DoubleTapTextView extends TextView {

    public interface DoubleTapCallback {
        void onDoubleTap();
    }

    private DoubleTapCallback callback;
    private GestureDetector detector;

    public DoubleTapTextView(Context context) {
        super(context);
        init(context);
    }

    public DoubleTapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleTapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (callback != null) {
                    callback.onDoubleTap();
                }
                return true;
            }
        });
    }

    /**
     * The last callback set is the one used; null disables it.
     */
    public void setOnDoubleTapListener(DoubleTapCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector is fed first, then the TextView handles the event as usual. Its result is
        // discarded and true is returned, so every gesture, including a plain tap, counts as
        // consumed by this view.
        detector.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }
}
