/*
 * A plain TextView subclass whose three constructors only pass their arguments to the matching
 * TextView constructors, so it draws and behaves exactly as a TextView.
 */
package com.melveto.forum.wedgit.labelLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SingleLabelTextView extends TextView {

    public SingleLabelTextView(Context context) {
        super(context);
    }

    public SingleLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
