/*
 * Auto-advance is a Runnable that reposts itself on a main-thread Handler. startAutoScroll queues
 * it, and each run moves one page and queues itself again after INTERVAL ms. stopAutoScroll or
 * detaching from the window removes it. The page count is itemCount when that is positive, and the
 * adapter's count otherwise.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner pager: with pager type 1 it moves on to the next page every few seconds and wraps from
 * the last page to the first; with type 0 (a single page) it stays.
 */
public class CyclePaiViewPager extends ViewPager {

    private static final long INTERVAL = 4000L;

    private int itemCount;
    private int pagerType;
    private boolean autoScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            int count = itemCount > 0 ? itemCount : (getAdapter() == null ? 0 : getAdapter().getCount());
            if (pagerType == 1 && count > 1) {
                // With a count of 5 and current page 4, (4 + 1) % 5 wraps to page 0. A count of 0
                // or 1, or a pager type other than 1, leaves the page alone, but the loop keeps
                // reposting.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public CyclePaiViewPager(Context context) {
        super(context);
    }

    public CyclePaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setPagerType(int pagerType) {
        this.pagerType = pagerType;
    }

    public void startAutoScroll() {
        // Removing any queued run first keeps repeated calls from starting a second loop that
        // would advance pages twice as often.
        handler.removeCallbacks(next);
        autoScroll = true;
        handler.postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
