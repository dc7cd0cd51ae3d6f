/*
 * Builds 300 ms animations for a view: a vertical slide in or out by the view's own height, and a
 * fade in or out.
 */
package com.melveto.forum.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The home page's floating button and its cover: slide in/out and fade in/out.
 */
public class AnimationUtil {

    public static Animation getShowAnimation(Context context) {
        // Starts one full own height below its place (Y of 1 relative to self) and slides up to 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        return animation;
    }

    public static Animation getHideAnimation(Context context, Animation.AnimationListener listener) {
        // Slides down from its place by one own height; the listener lets the caller react at the
        // end, since the animation alone does not change the view's visibility.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(300);
        animation.setAnimationListener(listener);
        return animation;
    }

    public static Animation getAppearAnimation(Context context) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    public static Animation getDisappearAnimation(Context context) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        return animation;
    }
}
