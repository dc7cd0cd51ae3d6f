/*
 * Builds a ViewSlideAnimator for the child on the first nested scroll start and accepts only
 * vertical nested scrolls, so CommonBehavior's hide and show steps slide the child up out of view
 * and back.
 */
package com.melveto.forum.wedgit.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 顶部行为
 */
public class TopBehavior extends CommonBehavior {

    public TopBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        if (needsInit) {
            animator = new ViewSlideAnimator(child);
            needsInit = false;
        }
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

}
