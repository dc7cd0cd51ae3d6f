package com.melveto.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** The grid layout manager of the column editor. */
public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * spanCount is the number of columns; the class adds nothing to GridLayoutManager.
     */
    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
