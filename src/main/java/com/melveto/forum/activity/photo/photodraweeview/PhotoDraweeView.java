/*
 * Zooms and pans the drawn picture with one Matrix that onDraw applies, while scale mirrors its
 * zoom factor. onTouchEvent feeds each event to both the scale detector and the gesture detector.
 * Pinch, double tap and drag each change the matrix, and zooming or dragging then calls fixBounds,
 * which rebuilds the matrix from scale and a clamped translation. While zoomed or touched by more
 * than one finger, the view asks its parent not to intercept touches.
 */
package com.melveto.forum.activity.photo.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView whose picture can be zoomed (pinch, double tap between 1x and 2x, up to 3x)
 * and moved while zoomed; a single tap goes to the OnPhotoTapListener. setImageSize, called when
 * the picture has loaded, resets the zoom.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    /**
     * The current zoom, kept between 1 and MAX_SCALE. fixBounds relies on it matching the matrix.
     */
    private float scale = 1f;
    private OnPhotoTapListener photoTapListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the result, then reduces the factor to the part still allowed. At 2.5x a
                // pinch of 1.5 would give 3.75, so the target is 3 and the applied factor is 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    photoTapListener.onPhotoTap(PhotoDraweeView.this,
                            e.getX() / Math.max(1, getWidth()), e.getY() / Math.max(1, getHeight()));
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x goes straight back to 1x; otherwise the picture zooms to 2x
                // around the tap point.
                if (scale > 1f) {
                    matrix.reset();
                    scale = 1f;
                } else {
                    scale = 2f;
                    matrix.postScale(2f, 2f, e.getX(), e.getY());
                    fixBounds();
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x there is nothing to pan.
                if (scale <= 1f) {
                    return false;
                }
                // Scroll distances are the finger's movement reversed, so they are negated to move
                // the picture with the finger.
                matrix.postTranslate(-dx, -dy);
                fixBounds();
                return true;
            }
        });
    }

    /** Keeps the zoomed picture covering the view: no gap opens at an edge. */
    private void fixBounds() {
        float[] values = new float[9];
        matrix.getValues(values);
        float w = getWidth();
        float h = getHeight();
        // The translation may range from w - w*scale up to 0. With a 1000-pixel view at 2x, tx
        // stays between -1000 and 0, and at 1x both limits are 0.
        float tx = Math.min(0, Math.max(w - w * scale, values[Matrix.MTRANS_X]));
        float ty = Math.min(0, Math.max(h - h * scale, values[Matrix.MTRANS_Y]));
        // The matrix is rebuilt from scale and the clamped offsets, discarding anything else it
        // held.
        matrix.setScale(scale, scale);
        matrix.postTranslate(tx, ty);
        invalidate();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setImageSize(int width, int height) {
        matrix.reset();
        scale = 1f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            // While zoomed, the pager must not take the drag.
            parent.requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Always consumes the event so the later events of the gesture keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // Draws through the matrix, then restores the canvas so later drawing is not transformed.
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
