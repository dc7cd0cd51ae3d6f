package com.melveto.forum.scanner.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Base64 of a picture, for an inline data: image in a web page.
 */
public class Base64Util {

    /** The bitmap as PNG in Base64 (no line breaks); "" for none. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the text on one line, as an inline data: URL needs it.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
