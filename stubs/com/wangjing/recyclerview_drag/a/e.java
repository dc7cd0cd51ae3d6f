// Replacement for the wangjing drag RecyclerView (not served), under the name the app uses:
// `com.wangjing.recyclerview_drag.a.e` is told when an item's touch state changes (the
// ItemTouchHelper action state: 2 drag, 1 swipe, 0 released).
package com.wangjing.recyclerview_drag.a;

import android.support.v7.widget.RecyclerView;

public interface e {

    void a(RecyclerView.ViewHolder viewHolder, int actionState);
}
