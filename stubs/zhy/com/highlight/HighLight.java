// Replacement for hongyang's Highlight (not served): the HighLight guide. anchor(view) sets the view
// whose area the guide covers; addHighLight(viewId, tipLayoutId, posCallback, shape) adds a view to
// highlight with a tip layout that the callback places (through the margins of a MarginInfo);
// show() shows the guide: a dark mask over the anchor with a hole around each highlighted view, and
// the tips; a tap on it, or remove(), removes it.
package zhy.com.highlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import zhy.com.highlight.shape.CircleLightShape;

public class HighLight {

    /** Margins placing a tip layout in the guide, in pixels. */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /**
     * Places a tip: given the space right of and below the highlighted view, and its bounds, it
     * sets the tip's margins.
     */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    private static final class Item {
        int viewId;
        int layoutId;
        OnPosCallback callback;
        CircleLightShape shape;
    }

    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private View anchor;
    private ViewGroup container;
    private FrameLayout guideView;

    public HighLight(Context context) {
        this.context = context;
    }

    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback,
                                  CircleLightShape shape) {
        Item item = new Item();
        item.viewId = viewId;
        item.layoutId = decorLayoutId;
        item.callback = onPosCallback;
        item.shape = shape;
        items.add(item);
        return this;
    }

    /** Shows the guide. */
    public void show() {
        if (guideView != null || anchor == null) {
            return;
        }
        container = anchor instanceof FrameLayout ? (FrameLayout) anchor : (ViewGroup) anchor.getRootView();
        int[] origin = new int[2];
        container.getLocationInWindow(origin);
        final Path holes = new Path();
        guideView = new FrameLayout(context) {
            private final Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                mask.setColor(0xCC000000);
                setWillNotDraw(false);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                Path path = new Path(holes);
                path.setFillType(Path.FillType.INVERSE_WINDING);
                canvas.drawPath(path, mask);
            }
        };
        guideView.setBackgroundColor(Color.TRANSPARENT);
        for (Item item : items) {
            View target = anchor.findViewById(item.viewId);
            if (target == null) {
                continue;
            }
            int[] location = new int[2];
            target.getLocationInWindow(location);
            RectF rect = new RectF(location[0] - origin[0], location[1] - origin[1],
                    location[0] - origin[0] + target.getWidth(), location[1] - origin[1] + target.getHeight());
            if (item.shape != null) {
                item.shape.addShape(holes, rect);
            } else {
                holes.addRect(rect, Path.Direction.CW);
            }
            View tip = LayoutInflater.from(context).inflate(item.layoutId, guideView, false);
            MarginInfo margins = new MarginInfo();
            if (item.callback != null) {
                item.callback.getPos(container.getWidth() - rect.right, container.getHeight() - rect.bottom, rect, margins);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    tip.getLayoutParams() != null ? tip.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    tip.getLayoutParams() != null ? tip.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) margins.topMargin;
            lp.leftMargin = (int) margins.leftMargin;
            lp.rightMargin = (int) margins.rightMargin;
            lp.bottomMargin = (int) margins.bottomMargin;
            lp.gravity = (lp.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (lp.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            guideView.addView(tip, lp);
        }
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        container.addView(guideView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the guide. */
    public void remove() {
        if (guideView != null && container != null) {
            container.removeView(guideView);
        }
        guideView = null;
    }
}
