package com.melveto.forum.wedgit.scrollablelayoutlib.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Knows the list that a ScrollableLayout currently scrolls, and whether that list is at its top.
 */
public class ScrollableHelper {

    private ScrollableHelperTarget target;

    public void setCurrentScrollableContainer(ScrollableHelperTarget target) {
        this.target = target;
    }

    /**
     * Both setters do the same thing.
     */
    public void setCurrentTarget(ScrollableHelperTarget target) {
        this.target = target;
    }

    /** True when the current list shows its first row from its top (or there is no list). */
    public boolean isTop() {
        View view = target == null ? null : target.getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView) view).getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                // The value -1 (no item, such as an empty list) also counts as the top.
                return ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition() <= 0;
            }
            // Other layout managers fall back to asking whether the view can scroll up.
            return !view.canScrollVertically(-1);
        }
        if (view instanceof AbsListView || view instanceof ScrollView) {
            return !view.canScrollVertically(-1);
        }
        // Any other kind of view counts as being at its top.
        return true;
    }
}
