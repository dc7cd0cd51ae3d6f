package com.melveto.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home banner pager. Pager type 1 (several banners) lets the user swipe between them; type 0
 * (a single banner) holds still.
 */
public class CycleViewPager extends ViewPager {

    /**
     * Starts at 0, so a pager whose type is never set ignores swipes.
     */
    private int pagerType;

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerType(int pagerType) {
        this.pagerType = pagerType;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only type 1 intercepts or consumes touches; any other value lets every event pass on to
        // the parent and the children.
        return pagerType == 1 && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagerType == 1 && super.onTouchEvent(ev);
    }
}
