package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gold coin seen turning round its vertical axis: setDegree sets the turn (0 to 359), the coin
 * narrows and widens with it.
 */
public class GoldRotationView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int degree;

    public GoldRotationView(Context context) {
        super(context);
    }

    public GoldRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldRotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDegree(int degree) {
        this.degree = degree % 360;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float halfWidth = (float) Math.abs(Math.cos(Math.toRadians(degree))) * radius;
        paint.setColor(isEnabled() ? Color.parseColor("#F5C645") : Color.parseColor("#CCCCCC"));
        canvas.drawOval(cx - Math.max(halfWidth, 2f), cy - radius, cx + Math.max(halfWidth, 2f), cy + radius, paint);
    }
}
