/*
 * Scrolls itself by the header's height before a child list takes over. onMeasure measures the
 * first child without a height limit and makes the layout taller by that height.
 * dispatchTouchEvent reads each move before passing it on: an upward drag scrolls toward maxY, and
 * a downward drag scrolls toward 0 only while the helper reports the list at its top. scrollTo
 * clamps every scroll and reports it to the listener.
 */
package com.melveto.forum.wedgit.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melveto.forum.wedgit.scrollablelayoutlib.helper.ScrollableHelper;

/**
 * A header above a pager of lists: dragging up first scrolls the header away (up to its height),
 * then the current list scrolls; dragging down scrolls the list back to its top first, then the
 * header back in. The helper says which list is the current one.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    private int maxY;
    private float lastY;

    public ScrollableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxY = header.getMeasuredHeight();
        }
        // maxY is added to the given height: a 1000 px height with a 300 px header measures 1300
        // px, so with the header scrolled off, 1000 px stay in view below it.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up: moving from y 500 to 480 gives dy 20,
                // which scrolls the header 20 px further away.
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                int y = getScrollY();
                if (dy > 0 && y < maxY) {
                    scrollTo(0, (int) Math.min(maxY, y + dy));
                } else if (dy < 0 && y > 0 && helper.isTop()) {
                    scrollTo(0, (int) Math.max(0, y + dy));
                }
                break;
            default:
                break;
        }
        // The event still reaches the children, so the list sees the same move as well.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every call is clamped into 0 to maxY before scrolling, and the listener gets the clamped
        // value.
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }
}
