/*
 * Draws one fixed-width column per forecast day straight onto the canvas. setData copies the list
 * and asks for a new layout and redraw, and onMeasure turns the day count into the width. onDraw
 * walks the days, stacking the texts and the icon downward in each column, and draws a divider on
 * the left edge of every column but the first.
 */
package com.melveto.forum.wedgit.WeatherView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melveto.forum.entity.weather.WeatherThreeDayEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The forecast of the coming days side by side, one column per day: the date, the weather, its
 * icon, the temperature and the air quality. It is as wide as its days need, so it sits in a
 * horizontal scroll view.
 */
public class Weather15DayView extends View {

    /**
     * Holds its own list filled from the one given to setData, so adding to or removing from the
     * caller's list doesn't reach the view until setData is called again.
     */
    private final List<WeatherThreeDayEntity> days = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float density;
    private final float columnWidth;

    public Weather15DayView(Context context) {
        this(context, null);
    }

    public Weather15DayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Weather15DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        columnWidth = 70 * density;
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#EEEEEE"));
    }

    public void setData(List<WeatherThreeDayEntity> list) {
        days.clear();
        if (list != null) {
            days.addAll(list);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width grows with the day count: with 15 days and density 2, each 70 dp column is 140 px,
        // giving 2100 px plus padding; with no days only the padding is left.
        int width = (int) (columnWidth * days.size()) + getPaddingLeft() + getPaddingRight();
        // 220 dp unless the parent fixes or limits the height.
        int height = resolveSize((int) (220 * density), heightMeasureSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rows are two text sizes apart, and y is a text baseline, so the first row sits one step
        // below the top padding.
        float line = textPaint.getTextSize() * 2;
        int iconSize = (int) (32 * density);
        for (int i = 0; i < days.size(); i++) {
            WeatherThreeDayEntity day = days.get(i);
            float left = getPaddingLeft() + columnWidth * i;
            float x = left + columnWidth / 2;
            float y = getPaddingTop() + line;
            canvas.drawText(text(day.getDate()), x, y, textPaint);
            y += line;
            canvas.drawText(text(day.getWeather()), x, y, textPaint);
            y += line / 2;
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    WeatherIconHelper.getWeatherIcon(day.getWeather_code()));
            if (icon != null) {
                int iconLeft = (int) (x - iconSize / 2);
                // Scales the icon into an iconSize square centered on the column, with its top
                // edge at the current y.
                canvas.drawBitmap(icon, null, new Rect(iconLeft, (int) y, iconLeft + iconSize, (int) y + iconSize), null);
            }
            // Moves past the icon plus one step, so the temperature baseline sits a full row below
            // the icon's bottom edge.
            y += iconSize + line;
            canvas.drawText(text(day.getTemperature()), x, y, textPaint);
            y += line;
            canvas.drawText(text(day.getAir_quality()), x, y, textPaint);
            if (i > 0) {
                canvas.drawLine(left, getPaddingTop(), left, getHeight() - getPaddingBottom(), linePaint);
            }
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
