// Replacement for the wangjing ExpandableImageView (not served): the same expandable text layout as
// ExpandableTextview, used where the toggle is an image (an arrow, turned over when expanded).
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;

public class ExpandableImageView extends ExpandableTextview {

    public ExpandableImageView(Context context) {
        super(context);
    }

    public ExpandableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
