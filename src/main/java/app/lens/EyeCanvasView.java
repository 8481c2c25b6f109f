/*
 * Shows a photo with two eye images over it, blends the selected lens texture into each eye, and
 * lets the user drag and pinch-zoom the whole picture. On each frame, drawEyes composites the
 * background and the eyes into the full-size canvasBitmap, and onDraw then paints that bitmap
 * scaled by scale around the screen point centerX/centerY. One-finger touches move that point;
 * events with more fingers go to a ScaleGestureDetector whose LensScaleListener changes scale
 * directly. setLeftEye and setRightEye must run before the first draw, because drawEyes uses both
 * eye bitmaps and their canvases without null checks.
 */
package app.lens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import tellerex.sesfory.oureyes.R;

public class EyeCanvasView extends View implements View.OnTouchListener {

	Bitmap background, leftBitmap, rightBitmap, eyeBitmap;
	public Bitmap canvasBitmap;
	Paint paint, xferPaint;
	ScaleGestureDetector scaleDetector;
	Canvas drawCanvas, leftCanvas, rightCanvas;

	/**
	 * Eye centres in canvasBitmap pixels, not screen pixels; drawEyes draws each eye bitmap offset
	 * by half its size so it is centred on these points.
	 */
	float leftX, leftY;
	float rightX, rightY;
	float lastTouchX, lastTouchY;
	float scale = 1;
	float dragDx, dragDy;
	
	/**
	 * maxX and maxY are the view size passed to the constructor and bound the drag centre; opacity
	 * is a Paint alpha from 0 to 255 and starts at 0, so the eyes draw fully transparent until
	 * setOpacity is called.
	 */
	int maxX, maxY, opacity;
	
	/**
	 * Only showBoth starts true, so both eyes show until setEyeMode picks one.
	 */
	boolean showLeftEye, showRightEye, showBoth = true;
	public boolean hidden;
	/**
	 * Screen point where the centre of canvasBitmap is drawn; it starts at the middle of the view.
	 */
	float centerX, centerY;

	public EyeCanvasView(Context context, int width, int height, Bitmap backgroundBitmap) {

		super(context);

		background = backgroundBitmap;
		maxX = width;
		maxY = height;
		
		eyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eye_1);
		xferPaint = new Paint();
		xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		paint = new Paint();
		canvasBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
		
		scaleDetector = new ScaleGestureDetector(context, new LensScaleListener(this));
		
		setOnTouchListener(this);

		centerX = width * 0.5f;
		centerY = height * 0.5f;
		
		// Fits the longer side of the photo to the view, e.g. a 2000x1000 bitmap in a 1000-wide
		// view gives scale 0.5.
		if (canvasBitmap.getWidth() >= canvasBitmap.getHeight())
			scale = (float) width / canvasBitmap.getWidth();
		else
			scale = (float) height / canvasBitmap.getHeight();
		
		// Scale is 0 only when the view width or height given is 0.
		if (scale == 0){
			scale = 1;
		}

	}

	void drawEyes(Canvas target){
		
		// canvasBitmap is reused every frame, so it is cleared before the layers are drawn again.
		target.drawColor(0, PorterDuff.Mode.CLEAR);
		
		// Draw background image
		if (background != null && !background.isRecycled()){
			target.drawBitmap(background, 0, 0, null);
		}
		
			// Resize eye bitmap
		float esizef = (float) leftBitmap.getWidth() / eyeBitmap.getWidth();

		// Draw resized eye mask and actual eye texture to temporary canvas
		leftCanvas.save();
		// Scaling by eye width over lens width around the eye's centre makes the lens as wide as
		// the eye, e.g. a 100 px eye and a 400 px lens give 0.25.
		leftCanvas.scale(esizef, esizef, leftBitmap.getWidth() * 0.5f, leftBitmap.getHeight() * 0.5f);
		// SRC_IN keeps lens pixels only where the eye copy already has alpha, so the lens takes
		// the eye's shape.
		leftCanvas.drawBitmap(eyeBitmap,
				leftBitmap.getWidth() * 0.5f - eyeBitmap.getWidth() * 0.5f,
				leftBitmap.getHeight() * 0.5f - eyeBitmap.getHeight() * 0.5f,
				xferPaint);
		// Restoring drops the scale so it does not pile up on this canvas in later frames.
		leftCanvas.restore();
		
			// Resize eye bitmap
		esizef = (float) rightBitmap.getWidth() / eyeBitmap.getWidth();

		// Draw resized eye mask and actual eye texture to temporary canvas
		rightCanvas.save();
		rightCanvas.scale(esizef, esizef, rightBitmap.getWidth() * 0.5f, rightBitmap.getHeight() * 0.5f);
		rightCanvas.drawBitmap(eyeBitmap,
				rightBitmap.getWidth() * 0.5f - eyeBitmap.getWidth() * 0.5f,
				rightBitmap.getHeight() * 0.5f - eyeBitmap.getHeight() * 0.5f,
				xferPaint);
		rightCanvas.restore();

		// Hiding skips only the eyes; the background is still drawn.
		if (!hidden){
			if (showLeftEye || showBoth){
				// Draw eyes to canvas
				target.drawBitmap(leftBitmap, leftX - leftBitmap.getWidth() * 0.5f, leftY - leftBitmap.getHeight() * 0.5f, paint);
			}
			if (showRightEye || showBoth){
				target.drawBitmap(rightBitmap, rightX - rightBitmap.getWidth() * 0.5f, rightY - rightBitmap.getHeight() * 0.5f, paint);
			}
		}
	}
	

	boolean isInsidePhoto(float x, float y){
	
		// Screen rectangle of the scaled photo, e.g. an 800x600 bitmap at scale 0.5 centred at
		// (500,400) spans x 300 to 700 and y 250 to 550.
		float bitmapLeft = centerX - canvasBitmap.getWidth() * 0.5f * scale;
		float bitmapTop = centerY - canvasBitmap.getHeight() * 0.5f * scale;
	
		float bitmapBoundX = bitmapLeft + canvasBitmap.getWidth() * scale;
		float bitmapBoundY = bitmapTop + canvasBitmap.getHeight() * scale;
		
		// Outside
		if ((x < bitmapLeft)
		|| (x > bitmapBoundX)
		|| (y < bitmapTop)
		|| (y > bitmapBoundY))
			return false;
		else {
			// A hit also stores the point as the drag origin that ACTION_MOVE subtracts from.
			lastTouchX = x;
			lastTouchY = y;
			return true;
		}
	}
	
	// Hide
	public void hide(){
	
		hidden = true;
		invalidate();
	}
	
	public void setLeftEye(Bitmap eye, float x, float y){
		
		// A Canvas needs a mutable bitmap, so the eye is copied; lens drawing then changes the
		// copy and not the caller's bitmap.
		leftBitmap = eye.copy(Bitmap.Config.ARGB_8888, true);
		leftX = x;
		leftY = y;
		leftCanvas = new Canvas(leftBitmap);
		
		invalidate();
	}

	public void setRightEye(Bitmap eye, float x, float y){
		
		rightBitmap = eye.copy(Bitmap.Config.ARGB_8888, true);
		rightX = x;
		rightY = y;
		rightCanvas = new Canvas(rightBitmap);
		
		invalidate();
	}
	
	public float getScaleFactor(){
		return scale;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Opacity applies only through paint, which is used just for the eyes; the background and
		// the final blit use no paint.
		paint.setAlpha(opacity);
		
		drawEyes(drawCanvas);

		canvas.save();
		
		// The bitmap's centre is drawn at the centre point, so scaling about that point keeps the
		// photo centred there at any scale.
		canvas.scale(scale, scale, centerX, centerY);
		canvas.drawBitmap(canvasBitmap, centerX - canvasBitmap.getWidth() * 0.5f, centerY - canvasBitmap.getHeight() * 0.5f, null);
		
		canvas.restore();	
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int w = View.MeasureSpec.getSize(widthMeasureSpec);

		// Height is fixed to the height passed to the constructor; only the width follows the
		// parent.
		setMeasuredDimension(w, maxY);
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {

		if (event.getPointerCount() == 1){
			
			switch (event.getAction()){
	
				case MotionEvent.ACTION_DOWN:

					// A touch that starts outside the photo is not taken by this listener, so no
					// drag starts.
					if (isInsidePhoto(event.getX(), event.getY()))
						return true;
					else return false;
					
				case MotionEvent.ACTION_MOVE:
	
					// Calculate coordinates relative to previous touch
					dragDx = event.getX() - lastTouchX;
					dragDy = event.getY() - lastTouchY;
					
					// onDraw puts the bitmap's centre at the center on screen at any scale, so the
					// center moves with the finger.
					centerX += dragDx;
					centerY += dragDy;
					
					// Limit coordinates not to move out of window bounds
					centerX = (centerX < 0 || centerX > maxX ? (centerX > 0 ? maxX : 0) : centerX);
					centerY = (centerY < 0 || centerY > maxY ? (centerY > 0 ? maxY : 0) : centerY);
					
					// Remember last touch coordinates
					lastTouchX = event.getX();
					lastTouchY = event.getY();

					invalidate();
					return true;
				
				default:
					return true;
			
			}
		}
		else
			scaleDetector.onTouchEvent(event);
		
	
		return true;
	}
	
	/**
	 * Mode 1 shows the left eye, 2 the right, 3 both; any other value leaves the flags as they are
	 * but still redraws.
	 */
	public void setEyeMode(int mode){
		
		switch (mode){
		
			case 1:
				showLeftEye = true;
				showRightEye = false;
				showBoth = false;
				break;

			case 2:
				showLeftEye = false;
				showRightEye = true;
				showBoth = false;
				break;

			case 3:
				showLeftEye = false;
				showRightEye = false;
				showBoth = true;
				break;
		
		}
		
		invalidate();
		
	}
	
	public void setOpacity(int progress){
		
		opacity = progress;
		invalidate();
	}
	
	public void setScaleFactor(float s){
		
		scale = s;
	}

	
	public void setSelectedLens(int id){
		
		hidden = false;
		// The previous lens bitmap is recycled before the new drawable resource id is decoded in
		// its place.
		eyeBitmap.recycle();
		eyeBitmap = null;
		eyeBitmap = BitmapFactory.decodeResource(getResources(), id);
		
		invalidate();
	}
	
	

}
