/*
 * Keeps its own Matrix, and every touch event edits it. The scale detector multiplies in pinch
 * zoom about the focus point, and one-pointer moves add a translation measured from lastX and
 * lastY. The matrix is pushed to the view after each event, and the view switches to matrix
 * scaling on the first touch.
 */
package tellerex.sesfory.oureyes.common;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its image fitted to the view. Two fingers zoom about their focus, one finger drags.
 */
public class TouchImageView extends ImageView {

    /**
     * Holds the accumulated zoom and pan; it takes effect only once the scale type is MATRIX.
     */
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch takes over the fitted matrix.
        if (getScaleType() != ScaleType.MATRIX) {
            // Copying the fitted matrix first keeps the image where FIT_CENTER drew it; an
            // identity matrix would jump it to the top-left corner at its own size.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // The detector gets every event so it can follow the pointers across the whole gesture,
        // including the events handled below.
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with two or more pointers are left to the scale detector, so a pinch does
                // not also pan.
                if (event.getPointerCount() == 1) {
                    // lastX and lastY are updated after each step, so each move adds only the
                    // distance since the previous event.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
        }
        setImageMatrix(matrix);
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
