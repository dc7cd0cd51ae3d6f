package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one pixel line above every item but the first, starting the given number of dp from the
 * left (past the avatar) and running to the right edge.
 */
public class TopDividerDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final Paint paint = new Paint();

    public TopDividerDecoration(Context context, float leftDp) {
        // dp to pixels, truncated: 60dp at density 3 is 180 px.
        left = (int) (leftDp * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves 1 px above every item but the first. A child with no adapter position (-1) gets
        // none either.
        outRect.set(0, parent.getChildAdapterPosition(view) > 0 ? 1 : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Same test as in getItemOffsets, so lines are drawn only where a gap was reserved.
            if (parent.getChildAdapterPosition(child) > 0) {
                // getTop doesn't include the decoration offset, so this 1 px line fills the
                // reserved gap just above the child.
                int top = child.getTop() - 1;
                c.drawRect(parent.getPaddingLeft() + left, top, parent.getWidth() - parent.getPaddingRight(), top + 1, paint);
            }
        }
    }
}
