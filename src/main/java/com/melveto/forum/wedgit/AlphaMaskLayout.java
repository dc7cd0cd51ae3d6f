/*
 * A mask that starts GONE; switchMask and toggleMask flip it between shown and GONE, while
 * hideMask always hides it.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A half-transparent dark layer over the page while a popup is open.
 */
public class AlphaMaskLayout extends FrameLayout {

    public AlphaMaskLayout(Context context) {
        super(context);
        init();
    }

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlphaMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The color is ARGB, with its first two hex digits, 80, as the alpha.
        setBackgroundColor(Color.parseColor("#80000000"));
        setVisibility(GONE);
    }

    public void hideMask() {
        setVisibility(GONE);
    }

    /**
     * Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
     */
    public void switchMask() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void toggleMask() {
        switchMask();
    }
}
