/*
 * Turns single taps on RecyclerView rows into ItemClickListener callbacks. Each touch passes
 * through onInterceptTouchEvent, which finds the row under the finger and feeds the event to a
 * GestureDetector driven by SingleTapListener.
 */
package tellerex.sesfory.oureyes.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTapListener implements RecyclerView.OnItemTouchListener {
    private ItemClickListener clickListener;
    GestureDetector gestureDetector;

    public static interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public RecyclerTapListener(Context context, ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
        this.gestureDetector = new GestureDetector(context, new SingleTapListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The detector sees only events over a row while a listener is set, and it returns true on
        // the up event of a single tap. The reported adapter position can be
        // RecyclerView.NO_POSITION for a row that is being removed.
        if (childView != null && this.clickListener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
            this.clickListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        // The gesture is never claimed, so scrolling and the rows' own touch handling keep
        // working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

}
