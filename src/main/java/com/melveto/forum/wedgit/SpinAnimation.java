package com.melveto.forum.wedgit;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** One full turn of a view round its center; callers set the duration and repeats. */
public class SpinAnimation extends Animation {

    private float centerX;
    private float centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The center comes from the view's own size, so the view turns in place.
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime runs from 0 to 1: 0.25 gives 90 degrees and 1 gives a full turn.
        t.getMatrix().setRotate(360f * interpolatedTime, centerX, centerY);
    }
}
