package com.melveto.forum.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * A short vibration (the photo grid starts a drag with one).
 */
public class VibrateUtil {

    public static void vibrate2(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Needs the VIBRATE permission in the manifest, otherwise this throws
            // SecurityException.
            vibrator.vibrate(millis);
        }
    }
}
