package com.melveto.forum.video.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ScreenUtil;

/**
 * The crop bar of EditVideoActivity, laid over the strip of video frames: two handles choose the
 * part of the video to keep, and a line runs from the left handle while the video plays. The bar
 * shows GRIDS frame cells between its 30dp margins; a cell stands for getDurationPerGrid() ms,
 * so the whole bar covers the longest allowed video (getmDefaultTotalDuration() seconds), or the
 * whole video when it is shorter.
 */
public class TwoSideSeekBar extends View {

    /**
     * Example: a 1080 px wide bar with 90 px margins (30dp at density 3) gives (1080 - 180) / 10 =
     * 90 px per cell.
     */
    private static final int GRIDS = 10;

    public interface OnVideoStateChangeListener {
        /** The handles moved; their x positions in pixels. */
        void onPositionChanged(float left, float right);

        /** A handle was touched: the video should pause. */
        void onVideoPause();

        /** A handle was let go: the video should seek to the new start. */
        void onVideoSeek();
    }

    private final int margin;
    private final int handleWidth;
    private final int mDefaultTotalDuration;
    private int totalDuration;
    private float left;
    private float right;
    /**
     * -1 while no play line is running.
     */
    private float progress = -1;
    private long progressStart;
    private boolean progressRunning;
    private int dragging; // 0 none, 1 left, 2 right
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private OnVideoStateChangeListener listener;

    public TwoSideSeekBar(Context context) {
        this(context, null);
    }

    public TwoSideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = ScreenUtil.dp2px(context, 30.0F);
        handleWidth = ScreenUtil.dp2px(context, 8.0F);
        // Read once, in seconds. Later changes to the setting do not reach a bar that already
        // exists.
        mDefaultTotalDuration = BaseSettingManager.getInstance().getVideoTimeMax();
        totalDuration = mDefaultTotalDuration;
        handlePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    public int getmDefaultTotalDuration() {
        return mDefaultTotalDuration;
    }

    /** The video's length in seconds. */
    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
        invalidate();
    }

    /** Milliseconds one frame cell stands for. */
    public int getDurationPerGrid() {
        // Example: with a 60 s maximum, a 25 s video gives 25 * 1000 / 10 = 2500 ms per cell. A 90
        // s video, or a duration of 0, falls back to 60 s, which gives 6000 ms per cell.
        int shown = totalDuration > 0 && totalDuration < mDefaultTotalDuration ? totalDuration : mDefaultTotalDuration;
        return Math.max(1, shown * 1000 / GRIDS);
    }

    public int getSingleWidth() {
        // Before layout the width is 0, so the screen width stands in. The floor of 1 keeps
        // getCropTime from dividing by zero.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, (width - 2 * margin) / GRIDS);
    }

    public int getSingleHeight() {
        // Before layout the cells are square.
        return getHeight() > 0 ? getHeight() : getSingleWidth();
    }

    /** Milliseconds between the two handles. */
    public long getCropTime() {
        // Example: handles 270 px apart, with 90 px cells and 2500 ms per cell, give 3 cells,
        // which is 7500 ms. The cast truncates toward zero.
        return (long) ((right - left) / getSingleWidth() * getDurationPerGrid());
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.listener = listener;
    }

    /** Starts the play line again from the left handle. */
    public void resetProgress() {
        // The line's position comes from wall-clock time since this call, not from the player's
        // real position.
        progressStart = System.currentTimeMillis();
        progressRunning = true;
        invalidate();
    }

    public void stopProgress() {
        progressRunning = false;
        progress = -1;
        invalidate();
    }

    public void release() {
        stopProgress();
        listener = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change puts the handles back at the full range and drops the user's
        // selection.
        left = margin;
        right = w - margin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        // The shade covers only what lies outside the handles. Each handle is drawn on the outer
        // side of its edge, so the kept range stays unobscured.
        canvas.drawRect(0, 0, left, h, shadePaint);
        canvas.drawRect(right, 0, getWidth(), h, shadePaint);
        canvas.drawRect(left - handleWidth, 0, left, h, handlePaint);
        canvas.drawRect(right, 0, right + handleWidth, h, handlePaint);
        if (progressRunning) {
            long elapsed = System.currentTimeMillis() - progressStart;
            long crop = Math.max(1, getCropTime());
            progress = left + (right - left) * (elapsed % crop) / crop;
            canvas.drawRect(progress, 0, progress + 2, h, handlePaint);
            // Redraws every frame until stopProgress clears progressRunning.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch within one margin of a handle grabs it. When both handles are in reach,
                // the left one wins. Returning false for any other touch lets it pass through, and
                // no further events of that gesture arrive.
                if (Math.abs(x - left) <= margin) {
                    dragging = 1;
                } else if (Math.abs(x - right) <= margin) {
                    dragging = 2;
                } else {
                    return false;
                }
                stopProgress();
                if (listener != null) {
                    listener.onVideoPause();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The handles keep at least one cell between them and stay inside the margins.
                if (dragging == 1) {
                    // Example: with right at 500 and 90 px cells, a drag to x = 480 stops left at
                    // 410.
                    left = Math.max(margin, Math.min(x, right - getSingleWidth()));
                } else if (dragging == 2) {
                    right = Math.min(getWidth() - margin, Math.max(x, left + getSingleWidth()));
                }
                if (listener != null) {
                    listener.onPositionChanged(left, right);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also seeks, so the player always resumes from the current left
            // handle.
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                if (listener != null) {
                    listener.onVideoSeek();
                }
                resetProgress();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
