package com.melveto.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping can be turned off (setNoScroll), and whose tab switches can be made
 * without the sliding animation (setScrollMode).
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * False by default, so swiping works until noScroll is set to true.
     */
    private boolean noScroll;
    /**
     * Every setCurrentItem(int) call follows this flag, which is true by default.
     */
    private boolean smoothScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /** noScroll: swiping is off; smoothScroll: setCurrentItem animates. */
    public void setScrollMode(boolean noScroll, boolean smoothScroll) {
        this.noScroll = noScroll;
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll set, the super call is skipped, so the pager neither intercepts nor
        // handles swipes.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same rule as interception: with noScroll set, no swipe is handled.
        return !noScroll && super.onTouchEvent(ev);
    }
}
