/*
 * Drives ItemTouchHelper for a RecyclerView list and reports every drag move and swipe to an
 * ItemMoveListener that owns the data. While an item is selected it gets a light gray background,
 * and its original background is saved on first use. During a swipe the item fades out as it
 * slides. clearView restores full opacity and the saved background, then tells an optional
 * DragFinishListener that the gesture is over.
 */
package com.melveto.forum.activity.touch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class DragSwipeCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

    /**
     * Required for moves and swipes: it is called without a null check.
     */
    private ItemMoveListener itemMoveListener;
    /**
     * The item background saved the first time an item is selected, later put back in clearView.
     */
    private Drawable background = null;
    private DragFinishListener dragFinishListener;
    /**
     * -1 means nothing has been saved yet; Color.TRANSPARENT is stored when the item had no
     * background drawable.
     */
    private int defaultBackgroundColor = -1;

    public DragSwipeCallback(ItemMoveListener listener) {
        itemMoveListener = listener;
    }

    // dragging does not start on long press
    @Override
    public boolean isLongPressDragEnabled() {
        // Since long press does not start a drag, a drag has to begin through
        // ItemTouchHelper.startDrag.
        return false;
    }

    // items can be swiped away
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        // if you are using GridLayoutManager
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // allow drag to any directions with flags (up | down | left | right)
            dragFlags = 15;
        } else {
            // up | down
            dragFlags = 3;

        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //get the position of the dragged viewHolder
        int fromPosition = viewHolder.getAdapterPosition();
        //get the position of the target viewHolder
        int toPosition = target.getAdapterPosition();
        // Returning true tells ItemTouchHelper that the move took place, so the listener must
        // reorder its data and notify the adapter.
        itemMoveListener.onItemMove(viewHolder, fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //get the position which has been swiped
        int viewHolderPosition = viewHolder.getAdapterPosition();
        // Only the adapter position is passed on, so the listener decides what to remove.
        itemMoveListener.onItemDismiss(viewHolderPosition);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // action state 1: swiping
        if (actionState == 1) {
            //update alpha when swiping
            final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            //update view with matching alpha
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {

            // Dragging and other states keep ItemTouchHelper's default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // action state 0: idle
        if (actionState != 0) {
            // The background is saved only once per callback instance and is then reused for every
            // later item.
            if (background == null && defaultBackgroundColor == -1) {
                final Drawable itemBackground = viewHolder.itemView.getBackground();
                if (itemBackground == null) {
                    defaultBackgroundColor = Color.TRANSPARENT;
                } else {
                    background = itemBackground;
                }
            }
            // Every selected item, whether dragged or swiped, gets the same light gray background.
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the alpha that onChildDraw may have lowered during a swipe.
        viewHolder.itemView.setAlpha(1f);
        if (background != null) {
            viewHolder.itemView.setBackgroundDrawable(background);
        }
        if (defaultBackgroundColor != -1) {
            viewHolder.itemView.setBackgroundColor(defaultBackgroundColor);
        }
        if (dragFinishListener != null) {
            dragFinishListener.onFinishDrag();
        }
    }

    /**
     * Returns this callback, so it can be chained while the helper is set up.
     */
    public DragSwipeCallback setOnDragFinishListener(DragFinishListener listener) {
        this.dragFinishListener = listener;
        return this;
    }


    public interface ItemMoveListener {
        void onItemMove(RecyclerView.ViewHolder sourceViewHolder, int fromPosition, int targetPosition);

        void onItemDismiss(int viewHolderPosition);
    }

    public interface DragFinishListener {
        void onFinishDrag();
    }
}
