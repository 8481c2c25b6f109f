/*
 * Turns pinch gestures into zoom for an EyeCanvasView by multiplying its scale by each gesture
 * step and redrawing.
 */
package app.lens;

import android.view.ScaleGestureDetector;

class LensScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	
	final EyeCanvasView owner;
	
	LensScaleListener(EyeCanvasView master){
		
		owner = master;
	}

	@Override public boolean onScale(ScaleGestureDetector detector) {
	
		// Rejects steps that would take scale below about 0.5.
		if (owner.scale * detector.getScaleFactor() * owner.canvasBitmap.getWidth() >= owner.canvasBitmap.getWidth() / 2){
			owner.scale *= detector.getScaleFactor();
			owner.invalidate();
		}
		
		return true;
	
	
	}

}
