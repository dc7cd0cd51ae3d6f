// Replacement for the wangjing drag RecyclerView (not served), under the name the app uses:
// `com.wangjing.recyclerview_drag.a.c` is told when a drag moves an item from one position to
// another (a(from, to), answering whether the move is accepted) and when a swipe removes one (a(pos)).
package com.wangjing.recyclerview_drag.a;

public interface c {

    boolean a(int fromPosition, int toPosition);

    void a(int position);
}
