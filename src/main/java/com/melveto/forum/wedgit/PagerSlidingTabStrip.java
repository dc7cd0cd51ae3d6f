/*
 * Draws a horizontal, scrollable row of text tabs built from a ViewPager adapter's page titles,
 * with an underline under the current tab. setViewPager registers pageListener on the pager and
 * rebuilds the tabs. The listener stores the scroll position and offset, and onDraw reads them to
 * slide the underline between neighbouring tabs. On selection the listener also recolours the tabs
 * and scrolls the strip. It passes each callback on to an optional delegate set through
 * setOnPageChangeListener. notifyDataSetChanged reads the pager, so the tabs exist only after
 * setViewPager has run.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page title of a ViewPager, with an underline that follows the
 * pager. A tab click selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * The page at the left of the current scroll; currentOffset is the fraction, from 0 up to 1,
     * of the way toward the next page, and together they place the underline.
     */
    private int currentPosition;
    private float currentOffset;
    private int selectedTextColor = Color.parseColor("#333333");
    private int unselectTextColor = Color.parseColor("#999999");

    /**
     * Kept as a single instance so setViewPager can remove it from a previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors(position);
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls so the selected tab's left edge sits a third of the strip's width from
                // the left, clamped at 0; for example, a tab left of 600 in a 900px strip scrolls
                // to 300.
                smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 3), 0);
            }
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the tab container stretch to the strip's full width, so the weighted tabs fill it
        // when they fit.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default; without this the underline would never be
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.parseColor("#0072FF"));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so its scrolling no longer moves this strip.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** Receives the pager's page changes through the strip. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    public void setUnselectTextColor(int color) {
        unselectTextColor = color;
        // Without a pager, tab 0 is treated as selected.
        updateTabColors(pager == null ? 0 : pager.getCurrentItem());
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 12dp converted to pixels; at density 2 this is 24px on each side of a tab.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the width when the titles
            // fit.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Syncs with the pager's current page so the first draw and the colours are right before
        // any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        updateTabColors(currentPosition);
    }

    /**
     * Each child is a TextView, because notifyDataSetChanged adds only TextViews; the tab whose
     * index equals selected gets selectedTextColor.
     */
    private void updateTabColors(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? selectedTextColor : unselectTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index out of range, for example when there are no tabs,
        // so nothing is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Moves both edges toward the next tab by the scroll fraction; for example, tab 0 at
        // 0–200, tab 1 at 200–400 and an offset of 0.5 give 100–300.
        if (next != null && currentOffset > 0f) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // A quarter of the width is cut from each side, so the line covers the middle half;
        // 100–300 is drawn from 150 to 250.
        float inset = (right - left) / 4;
        // The underline is 2dp thick and lies along the bottom edge of the strip.
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left + inset, getHeight() - height, right - inset, getHeight(), indicatorPaint);
    }
}
