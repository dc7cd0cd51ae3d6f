package com.melveto.forum.radar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The layer of the radar that holds the users it found, each one a row of its own.
 */
public class RandomLinearlayout extends LinearLayout {

    public RandomLinearlayout(Context context) {
        // A view made in code takes the same path as one inflated from XML, so it is vertical too.
        this(context, null);
    }

    public RandomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so each user found stands in a row of its own.
        setOrientation(VERTICAL);
    }

    /** Told when the user taps one of the users shown, by its position in the data. */
    public interface OnRippleViewClickListener {
        void onRippleViewClicked(android.view.View v, int position);
    }
}
