/*
 * Turns a horizontally scrolling row into a swipe-to-reveal menu. The single child is a ViewGroup
 * whose last child is the button, and that button's width is how far the row can open. Touch down
 * and move events tell the listener a slide has begun. On release the row snaps either fully open
 * or back to 0 and records the result in open.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show its delete button behind it. When released it snaps open
 * (past half the button) or shut, and tells the listener which row opened.
 */
public class SlidingDeleteView extends HorizontalScrollView {

    public interface SlidingButtonListener {
        void setOpenedItem(android.view.View view);

        void onSlidingStarted(SlidingDeleteView view);
    }

    private SlidingButtonListener listener;
    private boolean open;

    public SlidingDeleteView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Width of the content layout's last child. It is 0 when there is no content or the content
     * holds only one view, and a zero width keeps the row from opening.
     */
    private int menuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        return content.getChildCount() > 1 ? content.getChildAt(content.getChildCount() - 1).getWidth() : 0;
    }

    public void closeMenu() {
        open = false;
        smoothScrollTo(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    // Sent on every move event, not just the first, so the listener hears it
                    // repeatedly during a drag.
                    listener.onSlidingStarted(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int width = menuWidth();
                // Opens when scrolled at least half the button's width; e.g. a 160 px button opens
                // from 80 px on, and at 79 px it snaps shut. The width > 0 test keeps a row
                // without a button closed.
                if (getScrollX() >= width / 2 && width > 0) {
                    open = true;
                    smoothScrollTo(width, 0);
                    if (listener != null) {
                        listener.setOpenedItem(this);
                    }
                } else {
                    closeMenu();
                }
                // Returning true without calling super keeps HorizontalScrollView from running its
                // own release handling, so the snap scroll is the only motion.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
