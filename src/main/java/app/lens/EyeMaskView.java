/*
 * Interactive editor for an eye region. initHandles crops a patch around the eye from the source
 * bitmap, scales it to the view's width and centres it. onDraw paints the patch, a circle round
 * the eye centre, a size handle, and four corner handles joined by an upper and a lower curve.
 * centerX, centerY and eyeSize are in cropped-bitmap pixels while the four handles are in view
 * pixels; scale and the getImage* edges convert between them. onTouch hit-tests a press, records
 * the grabbed part in touchMode and moves it on later moves. Callers must set the centre and eye
 * distance, then call initHandles before the view draws or gets touches.
 */
package app.lens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

public class EyeMaskView extends View implements View.OnTouchListener
{
	Paint centerPaint  ;
	Paint cornerPaint  ;
	Paint circlePaint  ;
	Paint curvePaint   ;

	/**
	 * Corner handles are in view pixels, unlike the centre, so they move by raw touch deltas.
	 */
	public ImagePoint	bottomLeftHandle       ;
	public ImagePoint	bottomRightHandle      ;
	/**
	 * Patch cut from sourceBitmap by initHandles; null until then, and every getImage* edge and
	 * drawing method reads its size.
	 */
	public Bitmap croppedBitmap       ;

	/**
	 * Eye centre: source-bitmap pixels when set through setCx/setCy, then crop-relative pixels
	 * once initHandles rewrites it.
	 */
	public float centerX ;
	public float centerY ;
	
	/**
	 * Both radii start in dp and are turned into pixels in the constructor.
	 */
	public int handleRadius = 8 ;
	public int cornerRadius = 8 ;
	
	/**
	 * Radius of the eye circle in cropped-bitmap pixels.
	 */
	public float eyeSize    ;
	
	public ImagePoint topLeftHandle    ;
	public ImagePoint topRightHandle   ;
	/**
	 * View pixels per cropped-bitmap pixel; initHandles sets it so the patch fills the view width.
	 */
	float scale = 1 ;
	
	/**
	 * Last accepted touch position; each move's delta is measured from here.
	 */
	float touchX ;
	float touchY ;
	
	/**
	 * 0 means nothing is grabbed; 1 is the centre, 2 the size handle, 3 to 6 the top-left,
	 * top-right, bottom-left and bottom-right handles.
	 */
	int touchMode = 0 ;
	float dragDeltaX ;
	float dragDeltaY ;
	
	int viewWidth  ;
	int viewHeight ;
	

	Bitmap sourceBitmap ;
	public float eyeDistance;
	/**
	 * Source-bitmap position of the crop's top-left corner, so crop-relative points can be mapped
	 * back.
	 */
	public float cropLeft;
	public float cropTop;
	
	public EyeMaskView(Context context, int width, int height, Bitmap sourceBitmap)
	{
		super(context);
		
		setOnTouchListener(this);
		viewWidth = width ;
		viewHeight = height ;
		this.sourceBitmap = sourceBitmap ;
		
		curvePaint = new Paint() ;
		curvePaint.setColor(Color.RED);
		curvePaint.setStrokeWidth(10) ;
		curvePaint.setStyle(Paint.Style.STROKE) ;
		
		cornerPaint = new Paint() ;
		cornerPaint.setColor(Color.RED);
		
		circlePaint = new Paint() ;
		circlePaint.setColor(Color.GREEN);
		circlePaint.setStrokeWidth(5) ;
		circlePaint.setStyle(Paint.Style.STROKE);
		
		centerPaint = new Paint() ;
		centerPaint.setColor(Color.GREEN);

		cornerRadius = dpToPx(cornerRadius) ;
		handleRadius = dpToPx(handleRadius) ;
		
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 25 dp gives 37.5 + 0.5 and then 38.
	 */
	public int dpToPx(int dp)
	{
	    float density = getContext().getResources().getDisplayMetrics().density;
	    return (int)(dp * density + 0.5d);
	}
	
	/**
	 * Inverts the patch placement: with image left 0, top 100 and scale 4, view point (40, 140)
	 * maps to (10, 10).
	 */
	public ImagePoint toImageCoords(ImagePoint screenCoords)
	{
		return new ImagePoint((screenCoords.x - getImageLeft()) / scale, (screenCoords.y - getImageTop()) / scale) ;
	}
	
	/**
	 * Accepts a square of side eyeSize*scale centred on the eye, so only the inner half of the
	 * circle's radius grabs it; a hit also stores the touch as the drag baseline.
	 */
	boolean hitCenter(float x, float y)
	{
		float left = getImageLeft() + centerX * scale - eyeSize * scale * 0.5f ;
		float top = getImageTop() + centerY * scale - eyeSize * scale * 0.5f ;
		
		if (x < left || x > left + eyeSize * scale)
			return false ;
		
		if (y < top || y > top + eyeSize * scale)
			return false ;
		
		touchX = x ;
		touchY = y ;
		
		return true ;
	}
	
	/**
	 * Corner hit boxes are squares of 4*cornerRadius centred on the handle, twice the drawn dot's
	 * diameter; the three sibling methods differ only in the handle they read.
	 */
	boolean hitTopLeftHandle(float x, float y)
	{
		float left = topLeftHandle.x - cornerRadius * 2 ;
		float top = topLeftHandle.y - cornerRadius * 2 ;
		
		if (x < left || x > left + cornerRadius * 4)
			return false ;
		
		if (y < top || y > top + cornerRadius * 4)
			return false ;
		
		touchX = x ;
		touchY = y ;
		
		return true ;
	}
	
	boolean hitTopRightHandle(float x, float y)
	{
		float left = topRightHandle.x - cornerRadius * 2 ;
		float top = topRightHandle.y - cornerRadius * 2 ;
		
		if (x < left || x > left + cornerRadius * 4)
			return false ;
		
		if (y < top || y > top + cornerRadius * 4)
			return false ;
		
		touchX = x ;
		touchY = y ;
		
		return true ;
	}
	
	boolean hitBottomLeftHandle(float x, float y)
	{
		float left = bottomLeftHandle.x - cornerRadius * 2 ;
		float top = bottomLeftHandle.y - cornerRadius * 2 ;
		
		if (x < left || x > left + cornerRadius * 4)
			return false ;
		
		if (y < top || y > top + cornerRadius * 4)
			return false ;
		
		touchX = x ;
		touchY = y ;
		
		return true ;
	}
	
	boolean hitBottomRightHandle(float x, float y)
	{
		float left = bottomRightHandle.x - cornerRadius * 2 ;
		float top = bottomRightHandle.y - cornerRadius * 2 ;
		
		if (x < left || x > left + cornerRadius * 4)
			return false ;
		
		if (y < top || y > top + cornerRadius * 4)
			return false ;
		
		touchX = x ;
		touchY = y ;
		
		return true ;
	}
	
	public float getCx() { return centerX; }
	public float getCy() { return centerY; }
	
	public float getEyeDistance() { return eyeDistance ; }
	/**
	 * Builds a buffer 2*eyeSize pixels square holding a solid circle, draws the curved outline in
	 * black on a crop-sized transparent bitmap, then composites that bitmap into the buffer with
	 * SRC_IN so only outline pixels inside the circle stay, black and opaque.
	 */
	public Bitmap getEyeMask()
	{
		
		// Bulge of the curves' control points, in view pixels, so it is divided by scale together
		// with the handle coordinates below.
		float dy = dpToPx(25) ;
		Bitmap bitmap = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(), Bitmap.Config.ARGB_8888) ;
		Canvas canvas = new Canvas(bitmap) ;
		
		// The int cast truncates: eyeSize 20.7 gives a 41-pixel buffer.
		Bitmap buffer = Bitmap.createBitmap((int)(eyeSize * 2), (int)(eyeSize * 2), Bitmap.Config.ARGB_8888) ;
		Canvas bufferCanvas = new Canvas(buffer) ;
		
		Paint bufferPaint = new Paint() ;
		bufferPaint.setColor(Color.BLACK);
		
		Paint bufferColorPaint = new Paint() ;
		bufferColorPaint.setColor(Color.GREEN);
		
		// Only this circle's alpha matters under SRC_IN; its green is replaced by the source
		// pixels.
		bufferCanvas.drawCircle(buffer.getWidth() * 0.5f, buffer.getHeight() * 0.5f, buffer.getWidth() * 0.5f, bufferColorPaint);
		

		Path path = new Path() ;
		
		// Handles go from view to cropped-bitmap coordinates with the same arithmetic as
		// toImageCoords, so the path lines up with the patch.
		path.moveTo(( topLeftHandle.x - getImageLeft()) / scale,  (topLeftHandle.y - getImageTop()) / scale) ;
		path.quadTo(((topRightHandle.x + topLeftHandle.x) / 2 - getImageLeft()) / scale, ((topRightHandle.y - dy + topLeftHandle.y - dy) / 2 - getImageTop()) / scale, (topRightHandle.x - getImageLeft()) / scale, (topRightHandle.y - getImageTop()) / scale);
		path.lineTo((bottomRightHandle.x - getImageLeft()) / scale, (bottomRightHandle.y - getImageTop()) / scale) ;
		path.quadTo(((bottomLeftHandle.x + bottomRightHandle.x) / 2 - getImageLeft()) / scale, ((bottomLeftHandle.y + dy + bottomRightHandle.y + dy) / 2 - getImageTop()) / scale, (bottomLeftHandle.x - getImageLeft()) / scale, (bottomLeftHandle.y - getImageTop()) / scale);
		path.lineTo((topLeftHandle.x - getImageLeft()) / scale,  (topLeftHandle.y - getImageTop()) / scale) ;
		canvas.drawPath(path, bufferPaint) ;
		
		Paint paint = new Paint() ;
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Offsetting by half the buffer minus the centre puts the eye centre at the buffer's
		// middle, under the circle.
		bufferCanvas.drawBitmap(bitmap, buffer.getWidth() * 0.5f - centerX, buffer.getHeight() * 0.5f - centerY, paint);
		
		return buffer ;
	}
	
	/**
	 * The patch is centred in the view at its size times scale; these edges need initHandles to
	 * have run.
	 */
	float getImageBottom()
	{
		return viewHeight * 0.5f + croppedBitmap.getHeight() * scale * 0.5f;
	}
	
	float getImageLeft()
	{
		return viewWidth * 0.5f  - croppedBitmap.getWidth() * scale * 0.5f ;
	}
	
	public float getImageRight()
	{
		return viewWidth * 0.5f  + croppedBitmap.getWidth() * scale * 0.5f ;
	}
	
	public float getImageTop()
	{
		return viewHeight * 0.5f  - croppedBitmap.getHeight() * scale * 0.5f ;
	}
	
	/**
	 * Hit box centred on the circle's right edge at the eye's height, where onDraw paints the size
	 * handle.
	 */
	boolean hitDistanceHandle(float x, float y)
	{
		float left = getImageLeft() + centerX * scale  + eyeSize * scale - cornerRadius * 2 ;
		float top = getImageTop() + centerY * scale - cornerRadius * 2 ;
		
		if (x < left || x > left + cornerRadius * 4)
			return false ;
		
		if (y < top || y > top + cornerRadius * 4)
			return false ;
		
		touchX = x ;
		touchY = y ;
		
		return true ;
	}
	
	// Crops the area around the eye from the source bitmap and places the four handles around its centre
	public void initHandles()
	{
		// With centre (500, 400) and eyeDistance 200, the crop starts at (440, 370) and is 100 by
		// 60, so the eye sits at (60, 30) inside it, left of the crop's middle.
		cropLeft = centerX - eyeDistance * 0.3f ;
		cropTop = centerY - eyeDistance * 0.15f ;
		// Bitmap.createBitmap throws if this rectangle leaves the source bitmap, so the eye must
		// lie far enough from its edges.
		croppedBitmap = Bitmap.createBitmap(sourceBitmap, (int)(centerX - 0.3f * eyeDistance), (int)(centerY - 0.15f * eyeDistance), (int)(0.5f * eyeDistance), (int)(0.3f * eyeDistance)) ;
		
		// From here on the centre is relative to the crop.
		centerX = eyeDistance * 0.3f  ;
		centerY = eyeDistance * 0.15f  ;
		
		// Fitting the width makes getImageLeft return 0 and centres the patch vertically.
		scale = viewWidth / (float)croppedBitmap.getWidth() ;
		// A tenth of the eye distance, 20 in the example above.
		eyeSize = eyeDistance * 0.1f ;
		// The canvas is later scaled by scale, so this keeps the circle outline 5 view pixels
		// wide.
		circlePaint.setStrokeWidth(5 / scale) ;
		
		// Corners start on the square round the circle, in view pixels.
		topLeftHandle = new ImagePoint(getImageLeft() + centerX * scale - eyeSize * scale, getImageTop() + centerY * scale - eyeSize * scale) ;
		topRightHandle = new ImagePoint(getImageLeft() + centerX * scale + eyeSize * scale, getImageTop() + centerY * scale - eyeSize * scale) ;
		bottomLeftHandle = new ImagePoint(getImageLeft() + centerX * scale - eyeSize * scale, getImageTop() + centerY * scale + eyeSize * scale) ;
		bottomRightHandle = new ImagePoint(getImageLeft() + centerX * scale + eyeSize * scale, getImageTop() + centerY * scale + eyeSize * scale) ;
	}
	
	/**
	 * When true, onDraw shows only the result of getEyeMask.
	 */
	boolean showMask ;
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if (showMask)
		{
			// A new mask bitmap is built on every frame while showMask is set.
			Bitmap mask = getEyeMask() ;
			
			canvas.save() ;
			// Scaling about the view centre maps a bitmap drawn centred in unscaled units onto the
			// same centred area; the mask is drawn centred, not at the eye's position.
			canvas.scale(scale, scale, viewWidth * 0.5f, viewHeight * 0.5f) ;
			canvas.drawBitmap(mask, viewWidth * 0.5f - mask.getWidth() * 0.5f, viewHeight * 0.5f - mask.getHeight() * 0.5f, null) ;
			canvas.restore() ;
			
			return ;
		}

		
		canvas.save() ;
		canvas.scale(scale, scale, viewWidth * 0.5f, viewHeight * 0.5f) ;
		
		// Inside the scaled block positions are cropped-bitmap pixels, so the dot radius
		// handleRadius/scale comes out as handleRadius view pixels.
		canvas.drawBitmap(croppedBitmap, viewWidth * 0.5f - croppedBitmap.getWidth() * 0.5f, viewHeight * 0.5f - croppedBitmap.getHeight() * 0.5f, null) ;
		canvas.drawCircle(viewWidth * 0.5f - croppedBitmap.getWidth() * 0.5f + centerX, viewHeight * 0.5f - croppedBitmap.getHeight() * 0.5f + centerY, eyeSize, circlePaint) ;
		canvas.drawCircle(viewWidth * 0.5f - croppedBitmap.getWidth() * 0.5f + centerX, viewHeight * 0.5f - croppedBitmap.getHeight() * 0.5f + centerY, handleRadius / scale, centerPaint) ;
		
		canvas.restore() ;
		
		// Handles and curves are drawn unscaled, in view pixels.
		canvas.save() ;
		// Size handle on the circle's right edge, matching hitDistanceHandle.
		canvas.drawCircle(getImageLeft() + centerX * scale  + eyeSize * scale, getImageTop() + centerY * scale, handleRadius, centerPaint) ;
		canvas.drawCircle(topLeftHandle.x, topLeftHandle.y, cornerRadius, cornerPaint) ;
		canvas.drawCircle(topRightHandle.x, topRightHandle.y, cornerRadius, cornerPaint) ;
		
		canvas.drawCircle(bottomLeftHandle.x, bottomLeftHandle.y, cornerRadius, cornerPaint) ;
		canvas.drawCircle(bottomRightHandle.x, bottomRightHandle.y, cornerRadius, cornerPaint) ;

		Path path ;
		
		path = new Path() ;
		path.moveTo(topLeftHandle.x, topLeftHandle.y) ;
		// A quadratic curve reaches half its control point's offset at the middle, so a control 24
		// pixels above the handles' midpoint bows the curve 12 pixels up; the lower curve bows 12
		// down.
		path.quadTo((topRightHandle.x + topLeftHandle.x) / 2, (topRightHandle.y - 24 + topLeftHandle.y - 24) / 2, topRightHandle.x, topRightHandle.y);
		canvas.drawPath(path, curvePaint) ;
		
		path = new Path() ;
		path.moveTo(bottomLeftHandle.x, bottomLeftHandle.y) ;
		path.quadTo((bottomRightHandle.x + bottomLeftHandle.x) / 2, (bottomRightHandle.y + 24 + bottomLeftHandle.y + 24) / 2, bottomRightHandle.x, bottomRightHandle.y);
		canvas.drawPath(path, curvePaint) ;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the measure specs and reports the size given to the constructor.
		setMeasuredDimension(viewWidth, viewHeight) ;
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		
		// Hit tests run in a fixed order, so where boxes overlap the centre wins, then the size
		// handle, then the corners in order.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (hitCenter(event.getX(), event.getY()))
			{
				touchMode = 1 ;
				return true ;
			}
			else if (hitDistanceHandle(event.getX(), event.getY()))
			{
				// DISTANCE
				touchMode = 2 ;
				return true ;
			}
			else if (hitTopLeftHandle(event.getX(), event.getY()))
			{
				touchMode = 3 ;
				return true ;
			}
			else if (hitTopRightHandle(event.getX(), event.getY()))
			{
				touchMode = 4 ;
				return true ;
			}
			else if (hitBottomLeftHandle(event.getX(), event.getY()))
			{
				touchMode = 5 ;
				return true ;
			}
			else if (hitBottomRightHandle(event.getX(), event.getY()))
			{
				touchMode = 6 ;
				return true ;
			}
			// A press that hits nothing returns false, leaving the event to the view's own
			// handling.
			break ;
		case MotionEvent.ACTION_UP:
			// Releasing drops the grab; moves change nothing until a new press hits something.
			touchMode = 0 ;
			return true ;
		case MotionEvent.ACTION_MOVE:
			switch (touchMode)
			{
			case 1: // Center
				// The centre moves in image units, the handles in view units: at scale 4 an
				// 8-pixel drag moves centerX by 2 and each handle by 8. Baselines update on each
				// move, so deltas are incremental.
				dragDeltaX = event.getX() - touchX ;
				centerX += dragDeltaX / scale ;
				touchX = event.getX() ;
				
				dragDeltaY = event.getY() - touchY ;
				centerY += dragDeltaY / scale ;
				touchY = event.getY() ;
				
				topLeftHandle.x += dragDeltaX ;
				topLeftHandle.y += dragDeltaY ;
				
				topRightHandle.x += dragDeltaX ;
				topRightHandle.y += dragDeltaY ;
				
				bottomLeftHandle.x += dragDeltaX ;
				bottomLeftHandle.y += dragDeltaY ;
				
				bottomRightHandle.x += dragDeltaX ;
				bottomRightHandle.y += dragDeltaY ;
				
				break ;
			case 2: // Distance
				
				// Only horizontal motion resizes, and each corner moves diagonally outward by the
				// same delta.
				dragDeltaX = event.getX() - touchX ;
				
				// The circle may not shrink to the centre dot's radius: eyeSize 5, scale 4 and
				// handleRadius 16 give a limit of 4, so an 8-pixel leftward drag (5 - 2 = 3) is
				// refused. A refused move keeps touchX, so the delta grows from the last accepted
				// spot.
				if (eyeSize + dragDeltaX / scale > handleRadius / scale)
				{
					eyeSize += (dragDeltaX / scale) ;
					
					touchX = event.getX() ;
					topLeftHandle.x -= dragDeltaX ;
					topLeftHandle.y -= dragDeltaX ;
					
					topRightHandle.x += dragDeltaX ;
					topRightHandle.y -= dragDeltaX ;
					
					bottomLeftHandle.x -= dragDeltaX ;
					bottomLeftHandle.y += dragDeltaX ;
					
					bottomRightHandle.x += dragDeltaX ;
					bottomRightHandle.y += dragDeltaX ;
				}
				break ;
			case 3: // Top Left Handle
				dragDeltaY = event.getY() - touchY ;
				// Top handles move only vertically, between the circle's top (centre minus
				// eyeSize) and the centre line; touchY stays put when a move is refused.
				if (topLeftHandle.y + dragDeltaY >= getImageTop() + centerY * scale - eyeSize * scale &&
					topLeftHandle.y + dragDeltaY <= getImageTop() + centerY * scale)
				{
					topLeftHandle.y += dragDeltaY ;
					touchY = event.getY() ;	
				}
				break ;
			case 4: // Top Right Handle
				dragDeltaY = event.getY() - touchY ;
				if (topRightHandle.y + dragDeltaY >= getImageTop() + centerY * scale - eyeSize * scale &&
					topRightHandle.y + dragDeltaY <= getImageTop() + centerY * scale)
				{
					topRightHandle.y += dragDeltaY ;
					touchY = event.getY() ;	
				}
				break ;
			case 5: // Bottom Left Handle
				dragDeltaY = event.getY() - touchY ;
				// Bottom handles are held to the band from the centre line down to centre plus
				// eyeSize.
				if (bottomLeftHandle.y + dragDeltaY >= getImageTop() + centerY * scale &&
					bottomLeftHandle.y + dragDeltaY <= getImageTop() + centerY * scale + eyeSize * scale)
				{
					bottomLeftHandle.y += dragDeltaY ;
					touchY = event.getY() ;	
				}
				break ;
			case 6: // Bottom Right Handle
				dragDeltaY = event.getY() - touchY ;
				if (bottomRightHandle.y + dragDeltaY >= getImageTop() + centerY * scale &&
					bottomRightHandle.y + dragDeltaY <= getImageTop() + centerY * scale + eyeSize * scale)
				{
					bottomRightHandle.y += dragDeltaY ;
					touchY = event.getY() ;	
				}
				break ;
			}
			
			// Redraws after any move, even with nothing grabbed.
			invalidate() ;
			return true ;
		}
		return false;
	}

	/**
	 * Before initHandles, takes the eye centre in source-bitmap pixels; initHandles converts it.
	 */
	public void setCx(float cx)
	{
		centerX = cx ;
	}

	public void setCy(float cy)
	{
		centerY = cy ;
	}
	
	/**
	 * initHandles derives the crop size, crop position and eyeSize from this value.
	 */
	public void setEyeDistance(float eyeDistance)
	{
		this.eyeDistance = eyeDistance ;
	}
}
