/*
 * Holds the photo's placement, namely the area size, scale, pan offset and last touch. It converts
 * photo points to screen points through getBaseX and getBaseY, which every marker and hit test
 * reads fresh. isInside tests a screen point against the scaled photo and records it as the start
 * of the next move. drawOverlay paints the photo through a detached ImageView and then draws the
 * detector's two eye markers on top.
 */
package tellerex.sesfory.oureyes.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import app.lens.FaceEyeDetector;

/**
 * The photo of the face detection screen, centred in a width x height area, panned and scaled.
 * A photo point (x, y) shows at (getBaseX() + x * scale, getBaseY() + y * scale). The pan is kept
 * in photo pixels and the photo scales about the area's centre.
 */
public class FaceDetectionView
{
	int width ;
	int height ;
	Bitmap photo ;
	ImageView imageView ;
	
	/**
	 * Screen pixels per photo pixel; 1 draws the photo at its own size.
	 */
	float scale = 1 ;
	float offsetX ;
	float offsetY ;
	float touchX ;
	float touchY ;
	
	public FaceDetectionView(Context context, int width, int height, Bitmap photo)
	{
		this.width = width ;
		this.height = height ;
		this.photo = photo ;
		
		// Laid out at the photo's size, so its width and height are in photo pixels.
		imageView = new ImageView(context) ;
		imageView.setImageBitmap(photo) ;
		// No parent ever lays this view out, so this call gives it the photo-sized bounds that
		// draw() paints into.
		imageView.layout(0, 0, photo.getWidth(), photo.getHeight()) ;
	}
	
	public Bitmap getBitmap() { return photo ; }
	
	public ImageView getImageView() { return imageView ; }
	
	public float getScale() { return scale ; }
	
	public void setScale(float scale) { this.scale = scale ; }
	
	public float getBaseX()
	{
		// Example: width 100, a photo 200 wide, offset 0 and scale 0.5 give 50 + (0 - 100) * 0.5 =
		// 0, so the photo spans 0 to 100; an offset of 20 shifts it by 20 * 0.5 = 10 screen
		// pixels.
		return width * 0.5f + (offsetX - photo.getWidth() * 0.5f) * scale ;
	}
	
	public float getBaseY()
	{
		return height * 0.5f + (offsetY - photo.getHeight() * 0.5f) * scale ;
	}
	
	// The pan
	public float getOffsetX() { return offsetX ; }
	public float getOffsetY() { return offsetY ; }
	public void setOffsetX(float x) { offsetX = x ; }
	public void setOffsetY(float y) { offsetY = y ; }
	
	// The last touch
	public float getTouchX() { return touchX ; }
	public float getTouchY() { return touchY ; }
	public void setTouchX(float x) { touchX = x ; }
	public void setTouchY(float y) { touchY = y ; }
	
	/**
	 * The point from which FaceEyeDetector's offsets are measured.
	 */
	public float getMarkerX() { return getBaseX() ; }
	public float getMarkerY() { return getBaseY() ; }
	
	public boolean isInside(float x, float y)
	{
		// The comparisons are strict, so a touch exactly on the photo's border still counts as
		// inside.
		if (x < getBaseX() || x > getBaseX() + photo.getWidth() * scale)
			return false ;
		
		if (y < getBaseY() || y > getBaseY() + photo.getHeight() * scale)
			return false ;
		
		// A hit becomes the start of the next move.
		touchX = x ;
		touchY = y ;
		
		return true ;
	}
	
	public void drawOverlay(Canvas canvas, FaceEyeDetector detector)
	{
		canvas.save() ;
		// Translating and then scaling maps photo pixel (x, y) to the same screen point that the
		// base getters give.
		canvas.translate(getBaseX(), getBaseY()) ;
		canvas.scale(scale, scale) ;
		imageView.draw(canvas) ;
		// The canvas is restored before the markers so they are not scaled again, because
		// FacePoint does its own screen conversion.
		canvas.restore() ;
		
		detector.leftEye.draw(canvas) ;
		detector.rightEye.draw(canvas) ;
	}
}
