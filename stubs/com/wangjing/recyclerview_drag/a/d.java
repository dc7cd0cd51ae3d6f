// Replacement for the wangjing drag RecyclerView (not served), under the name the app uses:
// `com.wangjing.recyclerview_drag.a.d` gives, per item, the directions it may be dragged in
// (a: ItemTouchHelper direction flags, 0 = not at all) and swiped in (b).
package com.wangjing.recyclerview_drag.a;

import android.support.v7.widget.RecyclerView;

public interface d {

    int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
