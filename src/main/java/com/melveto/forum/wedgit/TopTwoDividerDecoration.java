/*
 * Spaces a two-column grid with 5 dp gaps. Every item gets the gap above it, the outer side of its
 * column gets a full gap and the inner side half, so the middle gap adds up to one full gap.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/** The gaps of a two column grid: a gap above each item and between the two columns. */
public class TopTwoDividerDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public TopTwoDividerDecoration(Context context) {
        space = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = 0;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Full-span items get no offsets at all, not even the top gap.
            if (lp.isFullSpan()) {
                return;
            }
            column = lp.getSpanIndex();
        } else {
            // Outside a staggered grid the column comes from the position's parity: even positions
            // go left, odd ones right.
            column = parent.getChildAdapterPosition(view) % 2;
        }
        outRect.top = space;
        // E.g. at density 2 the space is 10 px, so the left column gets 10 left and 5 right, and
        // the right column 5 left and 10 right.
        outRect.left = column == 0 ? space : space / 2;
        outRect.right = column == 0 ? space / 2 : space;
    }
}
