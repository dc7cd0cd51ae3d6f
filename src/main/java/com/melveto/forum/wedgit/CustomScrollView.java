/*
 * Reports on every scroll change whether the bottom has been reached. A listener set through
 * setOnScrollToBottomLintener is called with true or false each time the view scrolls, not only
 * when that answer changes.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells its listener whether it has been scrolled to the bottom.
 */
public class CustomScrollView extends ScrollView {

    public interface ScrollToBottomListener {
        void onScrolledToBottom(boolean isBottom);
    }

    private ScrollToBottomListener listener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomLintener(ScrollToBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && getChildCount() > 0) {
            // Only the first child is measured. With a scroll offset t of 700 and a view height of
            // 600, the sum is 1300, so a child measured at 1300 px or less counts as reached.
            listener.onScrolledToBottom(t + getHeight() >= getChildAt(0).getMeasuredHeight());
        }
    }
}
