/*
 * Hands SeekBar swapped dimensions when measuring and sizing, and rotates the canvas when drawing.
 * It turns a touch's y position into progress itself instead of letting SeekBar track x. Each
 * touch sets the progress and then runs the size pass again so the thumb is placed for the new
 * value.
 */
package tellerex.sesfory.oureyes.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn rotated by -90 degrees, so its bottom is 0 and its top the maximum. The parent
 * class works with width and height swapped.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping keeps SeekBar's track laid out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The parent measured against swapped specs, so its result is swapped back to get the
        // view's real width and height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90 degree turn the content would sit above the view; shifting by -height
        // along the turned x axis brings it back, with progress 0 at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so the touch passes on to the parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // setProgress reaches the listener; setProgress clamps to 0..max.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // The thumb is placed again with the sizes swapped.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // Returns true for every action so the later moves of the same gesture keep arriving.
        return true;
    }
}
