/*
 * Blurs a bitmap in place: it shrinks the bitmap with filtering to a sixteenth of each side and
 * draws the small copy back stretched over the whole original. It then darkens the result with a
 * translucent black fill and recycles the small copy.
 */
package com.melveto.forum.wedgit.postprocessor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Hides a locked photo: blurs it (shrunk and stretched back) and lays a dark veil over it.
 */
public class MaskPostprocessor extends BasePostprocessor {

    private static final int SHRINK = 16;

    public MaskPostprocessor(Context context) {
    }

    @Override
    public void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Math.max keeps each side at least 1 pixel, so a 10-pixel-wide image gives 0, which
        // becomes 1.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / SHRINK), Math.max(1, height / SHRINK), true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), paint);
        canvas.drawColor(Color.argb(100, 0, 0, 0));
        small.recycle();
    }
}
