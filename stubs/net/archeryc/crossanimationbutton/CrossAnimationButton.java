// Replacement for archeryc's CrossAnimationButton (not served): a button drawing a cross ("+") that
// turns a quarter way to an "x" when tapped and back on the next tap, telling its listener it
// expanded or collapsed.
package net.archeryc.crossanimationbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CrossAnimationButton extends View {

    public interface CrossButtonStateChangeListener {
        void onCrossButtonExpand();

        void onCrossButtonCollapse();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CrossButtonStateChangeListener listener;
    private boolean expanded;

    public CrossAnimationButton(Context context) {
        this(context, null);
    }

    public CrossAnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    public void setCrossButtonStateChangeListener(CrossButtonStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        expanded = !expanded;
        animate().rotation(expanded ? 45f : 0f).setDuration(200).start();
        if (listener != null) {
            if (expanded) {
                listener.onCrossButtonExpand();
            } else {
                listener.onCrossButtonCollapse();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawLine(cx - r, cy, cx + r, cy, paint);
        canvas.drawLine(cx, cy - r, cx, cy + r, paint);
    }
}
