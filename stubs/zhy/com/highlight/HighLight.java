// Replacement for hongyang's Highlight (not served), under the name the app uses:
// `zhy.com.highlight.a_2` is the HighLight guide. a(anchor) sets the view whose area the guide
// covers; a(viewId, tipLayoutId, posCallback, shape) adds a view to highlight with a tip layout that
// the callback places (through the margins of a c); d() shows the guide: a dark mask over the
// anchor with a hole around each highlighted view, and the tips; a tap on it, or e(), removes it.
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

public class a_2 {

    /** Margins placing a tip layout in the guide (a top, b left, c right, d bottom), in pixels. */
    public static class c {
        public float a;
        public float b;
        public float c;
        public float d;
    }

    /**
     * Places a tip: given the space right of and below the highlighted view, and its bounds, it
     * sets the tip's margins.
     */
    public interface d {
        void a(float rightMargin, float bottomMargin, RectF rectF, c marginInfo);
    }

    private static final class Item {
        int viewId;
        int layoutId;
        d callback;
        zhy.com.highlight.b.b shape;
    }

    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private View anchor;
    private ViewGroup container;
    private FrameLayout guideView;

    public a_2(Context context) {
        this.context = context;
    }

    public a_2 a(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public a_2 a(int viewId, int decorLayoutId, d onPosCallback, zhy.com.highlight.b.b shape) {
        Item item = new Item();
        item.viewId = viewId;
        item.layoutId = decorLayoutId;
        item.callback = onPosCallback;
        item.shape = shape;
        items.add(item);
        return this;
    }

    /** Shows the guide. */
    public void d() {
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
            c margins = new c();
            if (item.callback != null) {
                item.callback.a(container.getWidth() - rect.right, container.getHeight() - rect.bottom, rect, margins);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    tip.getLayoutParams() != null ? tip.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    tip.getLayoutParams() != null ? tip.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) margins.a;
            lp.leftMargin = (int) margins.b;
            lp.rightMargin = (int) margins.c;
            lp.bottomMargin = (int) margins.d;
            lp.gravity = (lp.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (lp.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            guideView.addView(tip, lp);
        }
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e();
            }
        });
        container.addView(guideView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the guide. */
    public void e() {
        if (guideView != null && container != null) {
            container.removeView(guideView);
        }
        guideView = null;
    }
}
