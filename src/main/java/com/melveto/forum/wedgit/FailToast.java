/*
 * Builds, without showing, a Toast whose view is a padded TextView with white text on a rounded
 * GradientDrawable, centred on screen; the caller must call show().
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast in the failure colour, centred on the screen.
 */
public class FailToast {

    public static Toast makeText(Context context, String text, int duration) {
        Toast toast = new Toast(context);
        TextView view = new TextView(context);
        // Padding is 12dp at top and bottom and 24dp at the sides, with corners of 12dp; at
        // density 3 that is 36 px and 72 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CCE74C3C"));
        background.setCornerRadius(pad);
        view.setBackgroundDrawable(background);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
