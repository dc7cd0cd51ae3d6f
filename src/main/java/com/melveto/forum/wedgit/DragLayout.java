/*
 * Moves the content child sideways with a ViewDragHelper while the panel child stays in place
 * beneath it. Touches go to the helper, whose callbacks clamp the content between 0 and range,
 * track its left edge in contentLeft and report progress. open() and close() slide it with the
 * same helper, and computeScroll keeps the slide going frame by frame.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The main screen with a side panel under it: the first child is the panel, the second the main
 * content. Dragging the content to the right (or open()) slides it over to show the panel;
 * dragging it back (or close()) covers the panel again. The listener hears open, close and the
 * drag's progress (0 shut to 1 open).
 */
public class DragLayout extends FrameLayout {

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    /**
     * The content can move at most this fraction of the layout width; on a 1080 px layout, range
     * is 810 px.
     */
    private static final float RANGE = 0.75f;

    private ViewDragHelper dragHelper;
    private DragListener dragListener;
    private View panel;
    private View content;
    private int range;
    private int contentLeft;
    /**
     * opened holds the last state reported, so onOpen and onClose each fire once per change of
     * state, not once per call.
     */
    private boolean opened;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == content;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, range));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                contentLeft = left;
                dispatchDrag();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A rightward fling opens and a leftward one closes. With no speed, the half-way
                // mark decides: range 810 halves to 405, so 406 opens and 405 closes.
                if (xvel > 0 || (xvel == 0 && contentLeft > range / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are picked up only here, after inflation from XML. Until then panel and
        // content are null, and open() and close() return at once.
        panel = getChildAt(0);
        content = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // range is 0 until the first size change, and the clamp then holds the content at 0.
        range = (int) (w * RANGE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (content != null) {
            // Laying the content out at contentLeft instead of 0 keeps an open layout open when a
            // relayout happens.
            content.layout(contentLeft, 0, contentLeft + content.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    public void open() {
        if (content == null) {
            return;
        }
        // smoothSlideViewTo returns false when the content is already at the target, so the
        // position is just set and laid out. onOpen is reported when the slide starts, not when it
        // ends.
        if (dragHelper.smoothSlideViewTo(content, range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            contentLeft = range;
            requestLayout();
        }
        if (!opened) {
            opened = true;
            if (dragListener != null) {
                dragListener.onOpen();
            }
        }
    }

    public void close() {
        if (content == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(content, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            contentLeft = 0;
            requestLayout();
        }
        if (opened) {
            opened = false;
            if (dragListener != null) {
                dragListener.onClose();
            }
        }
    }

    private void dispatchDrag() {
        if (dragListener != null && range > 0) {
            // Progress is contentLeft over range, so 405 of 810 reports 0.5. The range > 0 check
            // avoids dividing by zero.
            dragListener.onDrag(contentLeft / (float) range);
        }
        if (panel != null) {
            panel.setVisibility(contentLeft > 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always returns true so the helper receives the rest of the gesture after the down.
        return true;
    }
}
