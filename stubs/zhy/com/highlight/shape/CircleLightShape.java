// Replacement for hongyang's Highlight (not served): CircleLightShape, the circle shape of a
// highlight: the hole cut in the guide's dark mask is a circle around the highlighted view.
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class CircleLightShape {

    /** Adds the circle around rect (the highlighted view's bounds) to path. */
    public void addShape(Path path, RectF rect) {
        float radius = Math.max(rect.width(), rect.height()) / 2f;
        path.addCircle(rect.centerX(), rect.centerY(), radius, Path.Direction.CW);
    }
}
