package com.melveto.forum.wedgit.autoviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that turns to the next page by itself every few seconds while it is on screen and not
 * touched. Each time it starts or stops turning, the OnRestartListener hears the page it stands
 * on, so a recycled banner can be put back on the same page.
 */
public class AutoViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    public interface OnRestartListener {
        void onRestart(int position);
    }

    private OnRestartListener onRestartListener;
    private boolean playing;

    /**
     * Reposts itself every INTERVAL while playing. With fewer than two pages it keeps waiting but
     * does not turn.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRestartListener(OnRestartListener onRestartListener) {
        this.onRestartListener = onRestartListener;
    }

    /** Starts turning the pages (again). */
    public void startAutoPlay() {
        // Stopping first keeps a second start from posting a second runnable, which would turn the
        // pages twice as often.
        stopAutoPlay();
        playing = true;
        postDelayed(next, INTERVAL);
        report();
    }

    public void stopAutoPlay() {
        // Only a running pager reports its stop, so repeated stops report once.
        if (playing) {
            playing = false;
            report();
        }
        removeCallbacks(next);
    }

    private void report() {
        if (onRestartListener != null && getAdapter() instanceof AutoPagerAdapter) {
            onRestartListener.onRestart(((AutoPagerAdapter) getAdapter()).getRealPosition(getCurrentItem()));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A touch pauses turning. Lifting or cancelling restarts it, with a full interval counted
        // from the release.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts on re-attach only when there is an adapter. Without one, setupViewPager starts
        // it.
        if (getAdapter() != null) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching, so the runnable no longer posts while off screen.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
