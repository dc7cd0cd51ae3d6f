/*
 * Slides the root view of an activity's content in from the left or the right, and can finish the
 * activity when the slide ends. Each enter call stores the activity and the new animation in
 * static fields shared by all calls. With shouldFinish set, the static finish listener is
 * attached, and it later finishes whatever activity the field holds at that moment. clearActivity
 * drops that stored reference.
 */
package com.melveto.forum.wedgit.animation;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

/**
 * activity切换anim，对传入的activity的根节点执行滑入动画，
 * 可选择在动画结束后finish该activity
 *
 */
public abstract class ActivityTransition {

    public static long shortDuration = 600;

    public static long longDuration = 1000;

    /**
     * Shared by every call. A later enter call replaces it, so a pending finish listener acts on
     * the newest activity passed in.
     */
    private static Activity activity;

    private static Animation animation;

    private static Animation.AnimationListener finishListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            // Reads the static field when the animation ends, not when it starts.
            activity.finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private static Animator.AnimatorListener animatorFinishListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            activity.finish();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 从左->进Activity
     * @param activity  执行动画的activity
     * @param shouldFinish  是否在动画跑完之后finish
     * @param interpolator  运动模式
     */
    public static void enterFromLeft(Activity activity, boolean shouldFinish, Interpolator interpolator) {
        try {
            ActivityTransition.activity = activity;
            animation = SlideAnimations.createEnterFromLeft(interpolator);
            if (shouldFinish){
                animation.setAnimationListener(finishListener);
            }

            // The slide is applied to the first child of the content frame, not to the window. Any
            // exception, such as a frame with no child, is printed and swallowed, and no slide
            // runs.
            getContentView(ActivityTransition.activity).setAnimation(animation);
            getContentView(ActivityTransition.activity).startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从右->进Activity
     * @param activity  执行动画的activity
     * @param shouldFinish  是否在动画跑完之后finish
     * @param interpolator  运动模式
     */
    public static void enterFromRight(Activity activity, boolean shouldFinish, Interpolator interpolator) {
        try {
            ActivityTransition.activity = activity;
            animation = SlideAnimations.createEnterFromRight(interpolator);
            if (shouldFinish){
                animation.setAnimationListener(finishListener);
            }

            getContentView(ActivityTransition.activity).setAnimation(animation);
            getContentView(ActivityTransition.activity).startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Activity的根节点
     * @param activity  目标activity
     * @return  Activity的根节点View
     */
    public static View getContentView(Activity activity){
        // android.R.id.content is the frame that holds the layout set with setContentView; its
        // first child is that layout's root.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }



    /**
     * 清除Activity引用
     */
    public static void clearActivity(){
        // Clearing the static field lets it stop holding an activity that is no longer in use.
        if (activity != null) {
            activity = null;
        }
    }

}
