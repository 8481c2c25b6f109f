/*
 * Applies pinch gestures to a LensView: each step multiplies its zoom, so steps of 1.1 and 1.1
 * give 1.21, which goes to the controller before a redraw.
 */
package app.lens;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	final LensView owner;

	ScaleListener(final LensView owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public boolean onScale(final ScaleGestureDetector detector)
	{
		owner.zoom *= detector.getScaleFactor();
		owner.controller.setScale(owner.zoom);
		owner.invalidate();
		return true;
	}
}
