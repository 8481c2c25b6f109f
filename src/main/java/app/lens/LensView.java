/*
 * Touch layer over a FaceDetectionView that either pans the photo or drags one eye marker of its
 * FaceEyeDetector overlay. A press inside the image selects the left eye, the right eye or
 * panning, depending on which one contains the point. Moves then shift the controller's offset or
 * the selected eye's position, divided by zoom. Release clears the selection and turns overlay
 * drawing back on. onDraw lets the controller draw first and the overlay second.
 */
package app.lens;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import tellerex.sesfory.oureyes.widgets.FaceDetectionView;

public class LensView extends View implements View.OnTouchListener {

	// 1 = dragging left eye, 2 = dragging right eye, 3 = moving image
	int mode = 3;
	float zoom = 1;
	FaceDetectionView controller;
	public FaceEyeDetector overlay;
	ScaleGestureDetector scaleDetector;
	FacePoint target;
	
	public LensView(Context context, int width, int height, FaceDetectionView source) {
		super(context);
		
		controller = source;

		setOnTouchListener(this);
		// The overlay is built once from the controller's bitmap at construction time.
		overlay = new FaceEyeDetector(context,controller.getBitmap(), controller);
		
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
				
		controller.drawOverlay(canvas, overlay);
		// Drawn after the controller so the eye markers sit on top of the photo.
		overlay.draw(canvas);
		
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		int h = View.MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(w, h);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// With two or more pointers, events go only to the scale detector and the method returns
		// false.
		if (event.getPointerCount() < 2){
		switch (event.getAction()) {

			case MotionEvent.ACTION_MOVE:
	
				if (mode == 3){
	
					// Finger movement is divided by zoom to get image units, e.g. a 10 px move at
					// zoom 2 shifts the offset by 5.
					controller.setOffsetX(controller.getOffsetX() + (event.getX() - controller.getTouchX()) / zoom);
					controller.setOffsetY(controller.getOffsetY() + (event.getY() - controller.getTouchY()) / zoom);
					controller.setTouchX(event.getX());
					controller.setTouchY(event.getY());
					invalidate();
					return true;
					
				} else {
					
					// The delta is the finger position relative to the base minus the last
					// recorded drag position, in image units.
					float dX = ((event.getX() - controller.getBaseX()) - target.getDragX()) / zoom;
					float dY = ((event.getY() - controller.getBaseY()) - target.getDragY()) / zoom;
					
					// Each axis moves only while the new position stays within the image view, and
					// its drag reference is updated only then.
					if (target.getX() + dX <= controller.getImageView().getWidth() && target.getX() + dX >= 0){
						target.setX(target.getX() + dX);
						target.setDragX(event.getX() - controller.getBaseX());
					}
					if (target.getY() + dY <= controller.getImageView().getHeight() && target.getY() + dY >= 0){
						target.setY(target.getY() + dY);
						target.setDragY(event.getY() - controller.getBaseY());
					}
					
					overlay.setOffsetX(event.getX() - controller.getBaseX());
					overlay.setOffsetY(event.getY() - controller.getBaseY());
					
					invalidate();
					return true;
				}
			// Both branches of ACTION_MOVE return, so control never falls through into this case.
			case MotionEvent.ACTION_DOWN:

				// Overlay drawing stays off for the whole gesture and is turned back on at
				// ACTION_UP.
				overlay.setDrawingEnabled(false);

				// Check if within image bounds
				if (controller.isInside(event.getX(), event.getY())){
	
					// The left eye is tested first, so a press where both eyes overlap selects the
					// left one.
					if (overlay.leftEye.contains(event.getX(), event.getY())){
						
						mode = 1;
						target = overlay.leftEye;
						overlay.selectedEye = target;
						
						return true;
					}
					
					if (overlay.rightEye.contains(event.getX(), event.getY())){

						mode = 2;
						target = overlay.rightEye;
						overlay.selectedEye = target;

						return true;
					}
					
					// A press away from both eyes records the start offset and falls back to
					// panning.
					overlay.setOffsetX(event.getX() - controller.getBaseX());
					overlay.setOffsetY(event.getY() - controller.getBaseY());
					
					mode = 3;
					overlay.selectedEye = null;
					return true;
				}
				else return false;

			case MotionEvent.ACTION_UP:

				overlay.selectedEye = null;
				overlay.setDrawingEnabled(true);
				invalidate();
				return true;

		}
		}
		else scaleDetector.onTouchEvent(event);
		
		// Actions other than move, down and up are not consumed.
		return false;
	}

}
