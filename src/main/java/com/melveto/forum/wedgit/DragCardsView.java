/*
 * Builds a stack of up to MAX_VISIBLE card views from a BaseAdapter and rebuilds it whenever the
 * adapter reports a change. onInterceptTouchEvent lets taps reach the cards and takes over once
 * the finger moves past the touch slop. onTouchEvent then drags, tilts and either flings or
 * springs back the top card, reporting progress and scaling the buttons. A fling animates the card
 * away and exit() removes it; the next card only becomes draggable after the adapter changes and
 * the stack is rebuilt.
 */
package com.melveto.forum.wedgit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A stack of cards from an adapter, the first item on top. The top card follows the finger; let
 * go past a quarter of the width it flies out to that side (left: dislike, right: like) and the
 * FlingListener hears onCardExit(true when left); else it springs back. A tap on the top card
 * reports onItemClicked(0, item). The like and dislike buttons grow while the card is dragged
 * toward their side.
 */
public class DragCardsView extends FrameLayout {

    /**
     * Only this many adapter items are turned into views, taken from the start of the adapter.
     */
    private static final int MAX_VISIBLE = 3;
    private static final int MIN_ADAPTER_STACK = 3;

    public interface FlingListener {
        void onDragStart();

        /** The top card left the stack; left is true when it went out to the left. */
        void onCardExit(boolean left);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onLeftScroll(double progress);

        void onRightScroll(double progress);

        /** -1 (all the way left) to 1 (all the way right). */
        void onScroll(double progress);
    }

    public interface OnItemClickListener {
        void onItemClicked(int position, Object item);
    }

    private BaseAdapter adapter;
    private FlingListener flingListener;
    private OnItemClickListener onItemClickListener;
    private ImageView leftButton;
    private ImageView rightButton;
    private View topCard;
    private float downX;
    private float downY;
    /**
     * dragging turns true once a move passes the touch slop in either axis. flying is set when a
     * fling starts and is cleared only by refresh().
     */
    private boolean dragging;
    private boolean flying;
    private final int touchSlop;

    /**
     * A change and an invalidation are handled alike: the whole stack is rebuilt and any drag in
     * progress is dropped.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public DragCardsView(Context context) {
        this(context, null);
    }

    public DragCardsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The buttons that grow while a card is dragged to their side. */
    public void setActionButtons(ImageView dislikeButton, ImageView likeButton) {
        this.leftButton = dislikeButton;
        this.rightButton = likeButton;
    }

    public void setFlingButtons(ImageView dislikeButton, ImageView likeButton) {
        setActionButtons(dislikeButton, likeButton);
    }

    /** Throws the top card out to the left, as a dislike. */
    public void swipeDislike() {
        flingLeft();
    }

    /** Throws the top card out to the right, as a like. */
    public void swipeLike() {
        flingRight();
    }

    public void flingLeft() {
        fling(true);
    }

    public void flingRight() {
        fling(false);
    }

    /** Puts the first items of the adapter on the stack again, the first one on top. */
    private void refresh() {
        // New views are made each time, with a null convertView, so any state on the old cards is
        // lost.
        removeAllViews();
        topCard = null;
        flying = false;
        if (adapter == null) {
            return;
        }
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        // Cards are added from the back. With three items, item 2 goes in first at scale 0.9 and
        // 24dp down, then item 1 at 0.95 and 12dp down. Item 0 is added last, so it is drawn on
        // top at full size.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            float scale = 1f - 0.05f * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(i * 12 * getResources().getDisplayMetrics().density);
            addView(card);
            if (i == 0) {
                topCard = card;
            }
        }
        scaleButtons(0);
    }

    private void fling(final boolean left) {
        // The call is ignored while a fling runs or when there is no top card, so a second button
        // press during the 250 ms animation does nothing.
        if (topCard == null || flying) {
            return;
        }
        flying = true;
        // Before the first layout getWidth() is 0, so the screen width is used. The card ends one
        // and a half widths off to the side, rotated 20 degrees.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        topCard.animate()
                .translationX(left ? -width * 1.5f : width * 1.5f)
                .rotation(left ? -20 : 20)
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        exit(left);
                    }
                });
    }

    private void exit(boolean left) {
        if (topCard != null) {
            // Clears the end listener left on the card's animator, so a later animation on that
            // view cannot call exit() again.
            topCard.animate().setListener(null);
            removeView(topCard);
            // topCard stays null afterwards, so touches and flings do nothing until the adapter
            // reports a change and refresh() builds the new stack.
            topCard = null;
        }
        scaleButtons(0);
        if (flingListener != null) {
            flingListener.onCardExit(left);
            // The count is read after onCardExit returns, so an item the listener removed there is
            // no longer counted. With 3 items left, the listener gets 3.
            if (adapter != null && adapter.getCount() <= MIN_ADAPTER_STACK) {
                flingListener.onAdapterAboutToEmpty(adapter.getCount());
            }
        }
    }

    private void scaleButtons(double progress) {
        // Only the button on the drag's side grows, by up to 30 percent. Progress -0.5 gives the
        // dislike button scale 1.15 and resets the like button to 1.
        float grow = (float) Math.min(1, Math.abs(progress)) * 0.3f;
        if (leftButton != null) {
            float s = progress < 0 ? 1 + grow : 1;
            leftButton.setScaleX(s);
            leftButton.setScaleY(s);
        }
        if (rightButton != null) {
            float s = progress > 0 ? 1 + grow : 1;
            rightButton.setScaleX(s);
            rightButton.setScaleY(s);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard == null || flying) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded here because, once the drag is intercepted, a down
                // that a child consumed never reaches onTouchEvent, which measures dx and dy from
                // it.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture from the card's children; until then, taps
                // still reach them.
                return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null || flying) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    if (flingListener != null) {
                        flingListener.onDragStart();
                    }
                }
                if (dragging) {
                    // The card follows the finger in both axes and tilts with horizontal travel.
                    // On a 1000 px wide view, dx 250 gives 5 degrees of rotation and a progress of
                    // 0.5.
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    int width = Math.max(getWidth(), 1);
                    topCard.setRotation(20f * dx / width);
                    // progress is dx over half the width, clamped to the range -1 to 1, so a drag
                    // of half the width or more reports a full 1 or -1.
                    double progress = Math.max(-1, Math.min(1, dx / (width / 2f)));
                    scaleButtons(progress);
                    if (flingListener != null) {
                        flingListener.onScroll(progress);
                        if (progress < 0) {
                            flingListener.onLeftScroll(-progress);
                        } else {
                            flingListener.onRightScroll(progress);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that never passed the slop counts as a tap on item 0, the top card.
                if (!dragging) {
                    if (onItemClickListener != null && adapter != null && adapter.getCount() > 0) {
                        onItemClickListener.onItemClicked(0, adapter.getItem(0));
                    }
                } else if (Math.abs(dx) > getWidth() / 4f) {
                    fling(dx < 0);
                } else {
                    springBack();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                springBack();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void springBack() {
        // setListener(null) drops any fling end listener, so the spring-back animation cannot
        // trigger exit().
        topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null);
        scaleButtons(0);
    }
}
