/*
 * Plots one point per hour and joins the points with a path. setData copies the list and triggers
 * layout and redraw, and onMeasure sizes the width from the hour count. onDraw first scans for the
 * lowest and highest temperature. It then maps each hour into the band between two text sizes
 * below the top and two above the bottom, drawing the dot, the degree label above it and the time
 * along the bottom edge.
 */
package com.melveto.forum.wedgit.WeatherView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melveto.forum.entity.weather.WeatherHourEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The temperature of the coming hours as a line: one column per hour with the temperature above
 * its point and the time below, the points placed between the lowest and highest temperature.
 * It is as wide as its hours need, so it sits in a horizontal scroll view.
 */
public class Weather24HourView extends View {

    private final List<WeatherHourEntity> hours = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float columnWidth;

    public Weather24HourView(Context context) {
        this(context, null);
    }

    public Weather24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Weather24HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        columnWidth = 50 * density;
        linePaint.setColor(Color.parseColor("#FFB400"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.parseColor("#FFB400"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<WeatherHourEntity> list) {
        hours.clear();
        if (list != null) {
            hours.addAll(list);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 dp per hour: 24 hours at density 3 give 24 × 150 = 3600 px plus padding.
        int width = (int) (columnWidth * hours.size()) + getPaddingLeft() + getPaddingRight();
        int height = resolveSize((int) (160 * density), heightMeasureSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no hours there is nothing to scale, and min and max would stay at their start
        // values.
        if (hours.isEmpty()) {
            return;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (WeatherHourEntity hour : hours) {
            min = Math.min(min, hour.getTemperature_int());
            max = Math.max(max, hour.getTemperature_int());
        }
        float textHeight = textPaint.getTextSize();
        float top = getPaddingTop() + textHeight * 2;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2;
        // At least 1, so equal temperatures don't divide by zero; in that case every point sits on
        // the bottom line.
        float range = Math.max(1, max - min);
        Path path = new Path();
        for (int i = 0; i < hours.size(); i++) {
            WeatherHourEntity hour = hours.get(i);
            float x = getPaddingLeft() + columnWidth * i + columnWidth / 2;
            // Higher temperatures sit nearer the top. With min 20, max 30 and a 100 px band, 25
            // lands 50 px above bottom, 30 on top and 20 on bottom.
            float y = bottom - (hour.getTemperature_int() - min) / range * (bottom - top);
            // The first point starts the path; each later point adds a segment from the one
            // before.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * density, pointPaint);
            canvas.drawText(hour.getTemperature_int() + "°", x, y - textHeight / 2, textPaint);
            canvas.drawText(hour.getTime() == null ? "" : hour.getTime(), x,
                    getHeight() - getPaddingBottom() - textHeight / 2, textPaint);
        }
        // The line is drawn after the loop, so it lies over the dots and labels.
        canvas.drawPath(path, linePaint);
    }
}
