/*
 * Makes the gesture detector return true on a single tap's up event, which signals a row click.
 */
package tellerex.sesfory.oureyes.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

    SingleTapListener(RecyclerTapListener recyclerTapListener) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }
}
