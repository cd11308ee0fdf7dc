/*
 * Turns touches on RecyclerView rows into item clicks and long clicks. It watches events without
 * consuming them and feeds them to a GestureDetector. A completed single tap reports a click on
 * the row under the touch, and a long press reports a long click on the row under the press point.
 */
package com.elvoria.messenger.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dead-simple OnItemClickListener for RecyclerView.
 */
public class ItemClickListener implements RecyclerView.OnItemTouchListener {

    private ItemTouchCallback listener;
    private GestureDetector gestureDetector;

    public ItemClickListener(Context context, final RecyclerView recyclerView, ItemTouchCallback listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true for the up event of
                // a tap, which is what onInterceptTouchEvent acts on.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is looked up again at the press point; a press outside any row reports
                // nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && ItemClickListener.this.listener != null) {
                    ItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The && checks stop early, so the detector only receives events that land on a row while
        // a listener is set.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        // Returning false leaves the touch to the RecyclerView and its rows, so scrolling keeps
        // working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemTouchCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
