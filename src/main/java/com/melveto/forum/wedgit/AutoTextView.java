/*
 * A ViewFlipper set up with a 3 second flip interval and 400 ms roll animations; setViews fills it
 * and starts the timer, and each showNext then reports the view it brought in.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A rolling line (notices, gifts): shows its views one after another, each rolling up into place,
 * and tells the listener which view came in.
 */
public class AutoTextView extends ViewFlipper {

    public interface OnViewChangedListener {
        void onViewChanged(View view);
    }

    private OnViewChangedListener listener;

    public AutoTextView(Context context) {
        super(context);
        init();
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(3000);
        // The new view starts one own height below and slides up into place, while the old one
        // slides one height up and out.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(400);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(400);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Replaces the rolled views; several views roll, a single one stays. */
    public void setViews(List<View> views) {
        // Flipping stops before the views are replaced and only restarts for more than one view; a
        // null or empty list leaves it empty.
        stopFlipping();
        removeAllViews();
        if (views == null) {
            return;
        }
        for (View view : views) {
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }

    public void setOnViewChangedListener(OnViewChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears only views brought in by showNext, not the first view after setViews.
     */
    @Override
    public void showNext() {
        super.showNext();
        if (listener != null && getCurrentView() != null) {
            listener.onViewChanged(getCurrentView());
        }
    }
}
