/*
 * A ViewPager that ignores touch input, so its page changes only through setCurrentItem, and that
 * call always jumps to the page without the sliding animation.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that doesn't follow horizontal swipes: its pages change only through its tabs.
 */
public class NoHScrollFixedViewPager extends ViewPager {

    public NoHScrollFixedViewPager(Context context) {
        super(context);
    }

    public NoHScrollFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods leaves every gesture to the children, and the
        // pager never starts a drag of its own.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Forwards with smoothScroll false, so a tab switch lands straight on the page.
        super.setCurrentItem(item, false);
    }
}
