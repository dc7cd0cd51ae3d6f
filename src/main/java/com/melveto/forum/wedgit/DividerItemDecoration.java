/*
 * Reserves a one-pixel gap after each item through getItemOffsets and paints that gap in onDraw.
 * The orientation given to the constructor decides whether the right edge or the bottom edge is
 * used.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one pixel line between the items of a list: below each item of a vertical list, right of
 * each item of a horizontal one (orientation as LinearLayoutManager's).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than HORIZONTAL is treated as vertical, so the extra pixel goes
        // below the item.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 1, 0);
        } else {
            outRect.set(0, 0, 0, 1);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int left = child.getRight();
                c.drawRect(left, child.getTop(), left + 1, child.getBottom(), paint);
            } else {
                // The line fills exactly the reserved pixel: a child whose bottom is at 100 gets a
                // rectangle from 100 to 101, spanning the child's own left to right.
                int top = child.getBottom();
                c.drawRect(child.getLeft(), top, child.getRight(), top + 1, paint);
            }
        }
    }
}
