/*
 * Draws two concentric rings and, while loading is set, a radius line that advances 6 degrees per
 * frame. The animation drives itself: each onDraw with loading true schedules the next redraw 30
 * ms later, so clearing the flag stops the sweep after the current frame.
 */
package com.melveto.forum.wedgit.RadarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sweeping circle of the radar, turning while a search runs.
 */
public class RadarLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loading;
    private float angle;

    public RadarLoadingView(Context context) {
        this(context, null);
    }

    public RadarLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#5599ff"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Stays 4 px inside the smaller half-dimension to leave room for the stroke; e.g. a
        // 200×120 view gives radius min(100, 60) − 4 = 56 around (100, 60).
        float radius = Math.min(cx, cy) - 4;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, radius / 2, paint);
        if (loading) {
            double rad = Math.toRadians(angle);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), paint);
            // Wraps at 360, so after 60 frames of at least 30 ms each the line is back at its
            // starting angle.
            angle = (angle + 6) % 360;
            postInvalidateDelayed(30);
        }
    }

    /** Told when a search starts and when it stops. */
    public interface OnLoadingStateChangedListener {
        void onLoadingStart();

        void onLoadingStop();
    }
}
