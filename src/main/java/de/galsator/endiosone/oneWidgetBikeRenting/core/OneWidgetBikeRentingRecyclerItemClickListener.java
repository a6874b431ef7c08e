package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// click listener for recycler views
public abstract class OneWidgetBikeRentingRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;
    private int childViewPosition;
    private View childView;

    /**
     * With this constructor no gesture is reported until the RecyclerView calls
     * onInterceptTouchEvent, which sets the child and position the callbacks read.
     */
    public  OneWidgetBikeRentingRecyclerItemClickListener(Context context, final OnItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        this.listener = listener;
    }

    // Implement the OnItemClickListener callback
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongPress(View view, int position);
    }

    /**
     * The callbacks read childView and childViewPosition as last set by onInterceptTouchEvent, so
     * they report the item under the most recent event.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false leaves the down event unhandled, so onInterceptTouchEvent does not
            // take the touch stream at down and the child views still receive it.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (childView != null) {
                listener.onItemClick(childView, childViewPosition);
            }
            return true;

        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (childView != null) {
                listener.onItemLongPress(childView, childViewPosition);
            }
        }
    }

    // Find out which child view was clicked as well as its adapter position
    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        childView = view.findChildViewUnder(e.getX(), e.getY());
        // Can be RecyclerView.NO_POSITION (-1) for a child without an adapter position.
        childViewPosition = view.getChildAdapterPosition(childView);

        // The detector only sees events that land on a child, and events over empty space are
        // never intercepted.
        return (childView != null && gestureDetector.onTouchEvent(e));
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

}
