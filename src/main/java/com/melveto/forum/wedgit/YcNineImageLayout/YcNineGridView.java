package com.melveto.forum.wedgit.YcNineImageLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class YcNineGridView extends LinearLayout {

    public YcNineGridView(Context context) {
        super(context);
    }

    public YcNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YcNineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
