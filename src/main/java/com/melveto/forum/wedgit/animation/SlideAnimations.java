/*
 * Builds horizontal slide-in TranslateAnimations that measure distances in widths of the animated
 * view's parent. Both factory methods use shortDuration, keep the final position after the slide
 * ends and apply the interpolator only when it is not null. Each call creates a new animation and
 * stores it in the shared static field before returning it.
 */
package com.melveto.forum.wedgit.animation;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * 左右滑入动画 set 类
 *
 */
public class SlideAnimations {

    public static long shortDuration = 600;

    public static long longDuration = 1000;

    private static TranslateAnimation animation;

    public static Animation createEnterFromLeft(Interpolator interpolator) {
        // fromX -1 relative to the parent starts the view one full parent width to the left and
        // moves it to 0, its normal place; Y stays 0 throughout.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animation.setFillAfter(true);
        animation.setDuration(shortDuration);
        if (interpolator != null)
            animation.setInterpolator(interpolator);
        return animation;
    }



    public static Animation createEnterFromRight(Interpolator interpolator) {
        // Mirrors the left version: fromX 1 starts the view one parent width to the right.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animation.setFillAfter(true);
        animation.setDuration(shortDuration);
        if (interpolator != null)
            animation.setInterpolator(interpolator);
        return animation;
    }





}
