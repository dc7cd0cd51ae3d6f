/*
 * Builds one dot view per real item of the pager's adapter and repaints the dots whenever the
 * pager selects a page. The dot count is read once in setViewPager, so the adapter must already be
 * set, and a later change in item count needs another setViewPager call.
 */
package com.melveto.forum.wedgit.autoviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per item of an AutoViewPager (not per looped page), the dot of the item on
 * show highlighted.
 */
public class AutoCircleIndicator extends LinearLayout {

    private AutoViewPager viewPager;
    private int count;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public AutoCircleIndicator(Context context) {
        this(context, null);
    }

    public AutoCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(AutoViewPager pager) {
        // Detaches from the previous pager, so only the current one moves the dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        // An AutoPagerAdapter's getCount includes the loop, so its real count is used instead. Any
        // other adapter gives its own count, and no adapter gives no dots.
        count = pager.getAdapter() instanceof AutoPagerAdapter
                ? ((AutoPagerAdapter) pager.getAdapter()).getRealCount()
                : (pager.getAdapter() != null ? pager.getAdapter().getCount() : 0);
        removeAllViews();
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

    private void select(int position) {
        if (count <= 0) {
            return;
        }
        // Maps a looped position back to a dot: with 3 items, position 1502 gives 1502 % 3 = 2,
        // the third dot.
        int current = position % count;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets a fresh oval: white for the current dot and half-transparent white
            // for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
