/*
 * Holds one eye position in photo pixels and maps it to the screen through its FaceDetectionView's
 * base and scale. It reads these from the view on every call, so a pan or zoom on the view moves
 * the marker without the point itself changing. contains tests a screen touch against the marker's
 * box and, on a hit, stores the drag start; draw paints the marker centred on the same screen
 * point.
 */
package app.lens;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import tellerex.sesfory.oureyes.widgets.FaceDetectionView;

/**
 * An eye marker. x and y are in photo pixels; the marker is drawn unscaled, centred where the
 * point shows on screen.
 */
public class FacePoint
{
	public float x ;
	public float y ;
	
	FaceDetectionView source ;
	Bitmap marker ;
	
	// The last drag offset, measured from the source's base
	float dragX ;
	float dragY ;
	
	public FacePoint(FaceDetectionView source, Bitmap marker)
	{
		this.source = source ;
		this.marker = marker ;
	}
	
	public float getX() { return x ; }
	public float getY() { return y ; }
	public void setX(float x) { this.x = x ; }
	public void setY(float y) { this.y = y ; }
	
	public float getDragX() { return dragX ; }
	public float getDragY() { return dragY ; }
	public void setDragX(float dragX) { this.dragX = dragX ; }
	public void setDragY(float dragY) { this.dragY = dragY ; }
	
	/**
	 * Example: base 10, scale 2 and x 5 give screen x 10 + 5 * 2 = 20.
	 */
	float getScreenX() { return source.getBaseX() + x * source.getScale() ; }
	float getScreenY() { return source.getBaseY() + y * source.getScale() ; }
	
	public boolean contains(float sx, float sy)
	{
		// The box uses the marker's own pixel size, not scaled: a 48 px marker is hit when the
		// touch is within 24 px of the screen point on each axis.
		if (Math.abs(sx - getScreenX()) > marker.getWidth() * 0.5f)
			return false ;
		
		if (Math.abs(sy - getScreenY()) > marker.getHeight() * 0.5f)
			return false ;
		
		// A hit starts the drag from here.
		dragX = sx - source.getBaseX() ;
		dragY = sy - source.getBaseY() ;
		
		return true ;
	}
	
	public void draw(Canvas canvas)
	{
		canvas.drawBitmap(marker, getScreenX() - marker.getWidth() * 0.5f, getScreenY() - marker.getHeight() * 0.5f, null) ;
	}
}
