package com.melveto.forum.base;

/**
 * Base of the main tabs' pages and the home columns. The column pager tells a column when it
 * comes into view (onColumnResume), leaves it (onColumnPause) and is dropped (onColumnRelease).
 */
public class BaseFragment2 extends BaseFragment {

    /**
     * Order matters: a column is resumed before it is told it is visible, and paused before it is
     * told it is invisible.
     */
    public void onColumnResume() {
        onResumeFragment();
        onVisible();
    }

    public void onColumnPause() {
        onPauseFragment();
        onInvisible();
    }

    public void onColumnRelease() {
        onRelease();
        releaseExtras();
    }
}
