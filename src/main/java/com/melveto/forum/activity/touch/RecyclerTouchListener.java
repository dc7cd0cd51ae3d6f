/*
 * Turns raw touch events on a RecyclerView into per-item tap and long-press callbacks. A
 * GestureDetectorCompat receives every event the list passes in. Its handler finds the child view
 * under the touch point and calls onTap or onLongPress with that child's ViewHolder. Both hooks do
 * nothing here, so a subclass overrides them to react.
 */
package com.melveto.forum.activity.touch;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetectorCompat gestureDetector;
        private RecyclerView recyclerView;

        public RecyclerTouchListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureHandler());
        }

        private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Touches that land outside every child, such as in empty space, are ignored.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    //call overridable handler
                    onTap(vh);
                }
                // Reports the tap as handled even when no child was under it.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    //call overridable handler
                    RecyclerTouchListener.this.onLongPress(vh);
                }
            }

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            // Always returns false, so the list never takes over the event stream and child views
            // still get their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            gestureDetector.onTouchEvent(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Empty hook to override; vh is the holder of the child that was tapped.
         */
        public void onTap(RecyclerView.ViewHolder vh) {
            //override to handle onTap event
        }

        /**
         * Empty hook to override; vh is the holder of the child that was long-pressed.
         */
        public void onLongPress(RecyclerView.ViewHolder vh) {
            //override to handle onLongPress event
        }
    }
