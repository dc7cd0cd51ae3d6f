package com.melveto.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoSquaredUpFour extends LinearLayout {

    public AutoSquaredUpFour(Context context) {
        super(context);
    }

    public AutoSquaredUpFour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSquaredUpFour(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
