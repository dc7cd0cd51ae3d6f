package com.melveto.forum.wedgit.AlbumLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AlbumLayout extends LinearLayout {

    public AlbumLayout(Context context) {
        super(context);
    }

    public AlbumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
