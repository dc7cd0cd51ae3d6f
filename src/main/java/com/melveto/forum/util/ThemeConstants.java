/*
 * Holds constants shared by themed UI: the class names of two topic fragments, a color drawable
 * palette, alpha steps, gradient drawable resource ids and a preference key for the scan entry.
 * The palette is loaded when the class is first initialized, using MyApplication's instance as the
 * context.
 */
package com.melveto.forum.util;

import android.graphics.drawable.Drawable;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.fragment.pai.Pai_Topic_HotFragment;
import com.melveto.forum.fragment.pai.Pai_Topic_NewFragment;

import android.support.v4.content.ContextCompat;

public class ThemeConstants {
    public static class FragmentNames {
        /**
         * Fully qualified names of the two topic fragment classes.
         */
        public static final String hotFragment = Pai_Topic_HotFragment.class.getName();
        public static final String newFragment = Pai_Topic_NewFragment.class.getName();
    }

    /**
     * Seven drawables resolved from color resources during class initialization, so
     * MyApplication.getInstance() must already return the application when this class is first
     * used. Indices 0 to 6 correspond to color_1 to color_7.
     */
    public static final Drawable[] colorDrawables=new Drawable[]{
        ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_1),
        ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_2),
        ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_3),
        ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_4),
        ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_5),
        ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_6),
        ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_7),
    };

    public static class AlphaLevels {
        /**
         * Five ascending alpha fractions, from 0.1 to 0.8.
         */
        public static final float[] values = new float[]{.1f, .2f, .4f, .6f, .8f};
    }

   /**
    * Holds five drawable resource ids rather than Drawable objects, while colorDrawables holds
    * seven loaded drawables, so an index that is valid there can be out of range here.
    */
   public static final int[] gradientDrawables = new int[]{
            R.drawable.color_gradient_1, R.drawable.color_gradient_2, R.drawable.color_gradient_3, R.drawable.color_gradient_4, R.drawable.color_gradient_5
    };

    public static class ScanConfig {
        //是否显示扫一扫
        public static String showScanKey="show_scan";
    }
}
