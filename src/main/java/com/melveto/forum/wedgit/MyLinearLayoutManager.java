package com.melveto.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The linear layout manager of the square feed. */
public class MyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Passes its arguments straight to LinearLayoutManager; with reverseLayout, items are laid out
     * from the end.
     */
    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
