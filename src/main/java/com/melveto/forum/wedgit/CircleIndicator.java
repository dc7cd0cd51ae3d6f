/*
 * Draws a centred horizontal row of dot views, one per page. The current page's dot is white and
 * the others are half-transparent white. setViewPager rebuilds the dots and subscribes one shared
 * page listener, whose onPageSelected calls select. select maps a page position onto a dot with a
 * modulo, so positions past the dot count still light a valid dot.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot highlighted.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;
    private int count;

    /**
     * A single listener instance is reused so that the next setViewPager call can unsubscribe it
     * from the previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows one dot per page of the pager's adapter and follows the pager. */
    public void setViewPager(ViewPager pager) {
        // The old pager is detached first; otherwise its page changes would keep repainting these
        // dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        count = 0;
        // The count from a CyclePaiViewPager's getItemCount comes first. The adapter's count is
        // used when that is zero or less, and count stays 0 without an adapter, which leaves no
        // dots.
        if (pager instanceof CyclePaiViewPager) {
            count = ((CyclePaiViewPager) pager).getItemCount();
        }
        if (count <= 0 && pager.getAdapter() != null) {
            count = pager.getAdapter().getCount();
        }
        removeAllViews();
        // Each dot is 6 dp across, with half that as margin on each side. At density 2 that gives
        // a 12 px dot with 6 px margins, so neighbouring dots are 12 px apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        pager.addOnPageChangeListener(pageListener);
        select(pager.getCurrentItem());
    }

    /** The same for a cycling pager, whose page positions wrap round the item count. */
    public void setViewPager1(ViewPager pager) {
        setViewPager(pager);
    }

    private void select(int position) {
        if (count <= 0) {
            return;
        }
        // With 3 dots, position 7 lights dot 1. A fresh oval drawable is built for each child on
        // every call.
        int current = position % count;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
