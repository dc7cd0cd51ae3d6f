package com.melveto.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with extra space between its letters.
 */
public class TextSpaceView extends TextView {

    public TextSpaceView(Context context) {
        super(context);
    }

    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Spacing in ems, as TextView's letter spacing. */
    public void setSpacing(float spacing) {
        // At 14sp text, 0.1 adds about 1.4sp after each letter; 0 is the normal spacing.
        setLetterSpacing(spacing);
    }
}
