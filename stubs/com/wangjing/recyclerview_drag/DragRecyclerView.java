// Replacement for the wangjing DragRecyclerView (not served): a RecyclerView whose items can be
// dragged to new places, done with the support library's ItemTouchHelper. The listeners decide:
// the movement listener gives each item's drag/swipe directions, the move listener is told of each
// move (and of a swipe removal), the state listener of touch state changes. Items are dragged after
// a long press when setLongPressDragEnabled(true), or at once by e(holder).
package com.wangjing.recyclerview_drag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.wangjing.recyclerview_drag.a.c;
import com.wangjing.recyclerview_drag.a.d;
import com.wangjing.recyclerview_drag.a.e;

public class DragRecyclerView extends RecyclerView {

    private c onItemMoveListener;
    private d onItemMovementListener;
    private e onItemStateChangedListener;
    private boolean longPressDragEnabled;
    private final ItemTouchHelper touchHelper;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                if (onItemMovementListener == null) {
                    return makeMovementFlags(0, 0);
                }
                int drag = onItemMovementListener.a(recyclerView, viewHolder);
                int swipe = onItemMovementListener.b(recyclerView, viewHolder);
                return makeMovementFlags(Math.max(0, drag), Math.max(0, swipe));
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                return onItemMoveListener != null
                        && onItemMoveListener.a(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (onItemMoveListener != null) {
                    onItemMoveListener.a(viewHolder.getAdapterPosition());
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (onItemStateChangedListener != null) {
                    onItemStateChangedListener.a(viewHolder, actionState);
                }
            }
        });
        touchHelper.attachToRecyclerView(this);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    public void setOnItemMoveListener(c listener) {
        this.onItemMoveListener = listener;
    }

    public void setOnItemMovementListener(d listener) {
        this.onItemMovementListener = listener;
    }

    public void setOnItemStateChangedListener(e listener) {
        this.onItemStateChangedListener = listener;
    }

    /** Starts dragging this item now. */
    public void e(ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }
}
