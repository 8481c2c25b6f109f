/*
 * Finds eye positions in a bitmap with Android's face detector and draws a magnifier for a chosen
 * eye. The constructor loads marker, mask and boundary images and creates both eye markers. It
 * then runs detectEyes, which places them at the first face's eyes or at a fallback, and allocates
 * the reused composite and buffer bitmaps. draw crops the source image round selectedEye, enlarges
 * it through the mask shape, frames it and paints it above the marker position from imageSource,
 * shifted by the offsets. After release recycles the bitmaps, draw does nothing.
 */
package app.lens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.FaceDetector;

import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.widgets.FaceDetectionView;

/**
 * FaceEyeDetector is a utility class which detects the eyes in a face
 */
public class FaceEyeDetector
{
	/**
	 * faceCount is the detector's result; the three arrays hold one entry per face, or one
	 * fallback entry when none is found.
	 */
	private int faceCount;
	private float[] faceCentersX;
	private float[] faceCentersY;

	public FacePoint leftEye;
	public FacePoint rightEye;
	/**
	 * Eye shown in the magnifier; draw returns early while it is null.
	 */
	public FacePoint selectedEye;
	
	Bitmap eyeBoundaryBitmap ;
	public Bitmap eyeMarkerBitmap;
	public Bitmap eyeMaskBitmap  ;
	private float[] eyeDistances;
	
	/**
	 * The buffer is marker-sized and holds the crop on black before masking; the composite is
	 * boundary-sized and holds the finished magnifier.
	 */
	Bitmap eyeMaskBuffer       ;
	Canvas eyeMaskBufferCanvas ;
	Bitmap compositeBitmap     ;
	Canvas compositeCanvas     ;
	
	private float offsetX;
	private float offsetY;
	
	Bitmap faceCrop ;
	public FaceDetectionView imageSource;
	
	/**
	 * SRC_IN keeps drawn pixels only where the composite already has alpha, here the mask image.
	 */
	Paint maskPaint ;

	/**
	 * constructor
	 * 
	 * @param context
	 *            a context
	 * @param rgbBitmap
	 *            a bitmap
	 */
	@SuppressWarnings("deprecation")
	public FaceEyeDetector(final Context context, final Bitmap rgbBitmap, FaceDetectionView source)
	{
		super();
		maskPaint = new Paint() ;
		
		imageSource = source ;
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		eyeMarkerBitmap    = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_markers_eye) ;
		eyeMaskBitmap      = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_mask_eye) ;
		eyeBoundaryBitmap  = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_preview_eyeboundry) ;
		
		// Markers must exist before detectEyes, which writes their positions.
		leftEye  = new FacePoint(source, eyeMarkerBitmap);
		rightEye = new FacePoint(source, eyeMarkerBitmap);
		
		detectEyes(rgbBitmap);
		
		
		// Allocated once and reused by every draw.
		compositeBitmap = Bitmap.createBitmap(eyeBoundaryBitmap.getWidth(), eyeBoundaryBitmap.getHeight(), Bitmap.Config.ARGB_8888) ;
		compositeCanvas = new Canvas(compositeBitmap) ;
		
		eyeMaskBuffer = Bitmap.createBitmap(eyeMarkerBitmap.getWidth(), eyeMarkerBitmap.getHeight(), Bitmap.Config.ARGB_8888) ;
		eyeMaskBufferCanvas = new Canvas(eyeMaskBuffer) ;

	}
	
	public void draw(Canvas canvas)
	{
		// Nothing is drawn until selectedEye is set or after release has cleared the bitmaps.
		if (selectedEye == null)
			return;
		
		if (eyeMaskBitmap == null || eyeBoundaryBitmap == null)
			return;
		
		// Clears the previous frame, then lays down the mask whose alpha shapes the enlarged crop.
		compositeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR) ;
		compositeCanvas.drawBitmap(eyeMaskBitmap, 0, 0, null);
		
		// The black fill shows where the crop doesn't reach near the image edges.
		eyeMaskBufferCanvas.drawColor(Color.BLACK) ;
		
		// Magnification: a 300-pixel-wide boundary over a 100-pixel marker gives 3.
		float scale = (float) eyeBoundaryBitmap.getWidth() / eyeMarkerBitmap.getWidth() ;
		int cropLeft   = 0 ;
		int cropTop    = 0 ;
		int cropWidth  = eyeMarkerBitmap.getWidth() ;
		int cropHeight = eyeMarkerBitmap.getHeight() ;
		float ofsX = 0 ;
		float ofsY = 0 ;
		

		// The crop is one marker size centred on the eye, clipped at the image edges. With a
		// 100-pixel marker and the eye at x 30, 30 - 50 is not above 0, so the crop starts at 0,
		// is 80 wide and is drawn 20 pixels in, keeping the eye mid-buffer.
		if (selectedEye.getX() - eyeMarkerBitmap.getWidth() * 0.5f <= 0)
		{
			cropLeft = 0 ;
			cropWidth = (int)(selectedEye.getX() + eyeMarkerBitmap.getWidth() * 0.5f) ;
			ofsX = eyeMarkerBitmap.getWidth() - cropWidth ;
		}
		else if (selectedEye.getX() + eyeMarkerBitmap.getWidth() * 0.5f >= imageSource.getBitmap().getWidth())
		{
			cropLeft = (int)(selectedEye.getX() - eyeMarkerBitmap.getWidth() * 0.5f) ;
			cropWidth = (int)(eyeMarkerBitmap.getWidth() * 0.5f + (imageSource.getBitmap().getWidth() - selectedEye.getX())) ;
			ofsX = 0 ;
		}
		else
		{
			cropLeft  = (int) (selectedEye.getX() - eyeMarkerBitmap.getWidth() * 0.5f) ;
			cropWidth = eyeMarkerBitmap.getWidth() ;
			ofsX = 0 ;
		}
		// The vertical case follows the same three rules.
		if (selectedEye.getY() - eyeMarkerBitmap.getHeight() * 0.5f <= 0)
		{
			cropTop = 0 ;
			cropHeight = (int)(selectedEye.getY() + eyeMarkerBitmap.getHeight() * 0.5f) ;
			ofsY = eyeMarkerBitmap.getHeight() - cropHeight ;
		}
		else if (selectedEye.getY() + eyeMarkerBitmap.getHeight() * 0.5f >= imageSource.getBitmap().getHeight())
		{
			cropTop = (int)(selectedEye.getY() - eyeMarkerBitmap.getHeight() * 0.5f) ;
			cropHeight = (int)(eyeMarkerBitmap.getHeight() * 0.5f + (imageSource.getBitmap().getHeight() - selectedEye.getY())) ;
			ofsY = 0 ;
		}
		else
		{
			cropTop  = (int) (selectedEye.getY() - eyeMarkerBitmap.getHeight() * 0.5f) ;
			cropHeight = eyeMarkerBitmap.getHeight() ;
			ofsY = 0 ;
		}
		
		// A new crop bitmap is made on every draw.
		faceCrop = Bitmap.createBitmap(imageSource.getBitmap(), cropLeft, cropTop, cropWidth, cropHeight) ;
		
		compositeCanvas.save() ;
		// Scaling about the composite centre enlarges the buffer, drawn centred below, by the
		// magnification.
		compositeCanvas.scale(scale, scale, compositeBitmap.getWidth() * 0.5f, compositeBitmap.getHeight() * 0.5f) ;
		eyeMaskBufferCanvas.drawBitmap(faceCrop, ofsX, ofsY, null);
		
		compositeCanvas.drawBitmap(eyeMaskBuffer, compositeBitmap.getWidth() * 0.5f - eyeMaskBuffer.getWidth() * 0.5f, compositeBitmap.getHeight() * 0.5f - eyeMaskBuffer.getHeight() * 0.5f, maskPaint);
		compositeCanvas.restore() ;
		// The frame is drawn unscaled over the masked crop.
		compositeCanvas.drawBitmap(eyeBoundaryBitmap, compositeBitmap.getWidth() * 0.5f - eyeBoundaryBitmap.getWidth() * 0.5f, compositeBitmap.getHeight() * 0.5f - eyeBoundaryBitmap.getHeight() * 0.5f, null);
		
		
		// The composite's bottom edge sits at the marker point, centred horizontally; the marker
		// image is centred half a boundary height above, on the composite's centre.
		canvas.drawBitmap(compositeBitmap, offsetX + imageSource.getMarkerX() - eyeBoundaryBitmap.getWidth() * 0.5f, offsetY + imageSource.getMarkerY() - eyeBoundaryBitmap.getHeight(), null);
		canvas.drawBitmap(eyeMarkerBitmap, offsetX + imageSource.getMarkerX() - eyeMarkerBitmap.getWidth() * 0.5f, offsetY + imageSource.getMarkerY() - eyeBoundaryBitmap.getHeight() * 0.5f - eyeMarkerBitmap.getHeight() * 0.5f, null);
	}

	/**
	 * Has no effect.
	 * 
	 * @param enable
	 *            flag
	 */
	public void setDrawingEnabled(final boolean enable)
	{
	}

	public float getRightEyeX()
	{
		// Right is whichever marker has the larger x, so the result follows position rather than
		// field; on equal x, rightEye counts as right.
		final FacePoint point = (leftEye.getX() <= rightEye.getX() ? rightEye : leftEye);

		return point.getX();
	}

	public float getRightEyeY()
	{
		final FacePoint point = (leftEye.getX() <= rightEye.getX() ? rightEye : leftEye);

		return point.getY();
	}

	public float getLeftEyeX()
	{
		// On equal x, leftEye counts as left.
		final FacePoint point = (leftEye.getX() <= rightEye.getX() ? leftEye : rightEye);

		return point.getX();
	}

	public float getLeftEyeY()
	{
		final FacePoint point = (leftEye.getX() <= rightEye.getX() ? leftEye : rightEye);

		return point.getY();
	}

	/**
	 * Recycles each owned bitmap and nulls it, so draw's null check stops later drawing; a second
	 * call finds nulls and skips recycling.
	 */
	public void release()
	{
		if (eyeMarkerBitmap != null) eyeMarkerBitmap.recycle() ;
		eyeMarkerBitmap = null ;
		
		if (eyeMaskBitmap != null) eyeMaskBitmap.recycle() ;
		eyeMaskBitmap = null ;
		
		if (eyeBoundaryBitmap != null) eyeBoundaryBitmap.recycle() ;
		eyeBoundaryBitmap = null ;
		
		if (compositeBitmap != null) compositeBitmap.recycle() ;
		compositeBitmap = null ;
		
		if (eyeMaskBuffer != null) eyeMaskBuffer.recycle() ;
		eyeMaskBuffer = null ;
		
		// Asks the runtime for collection ten times; System.gc is only a request.
		int count = 0;
		while (count < 10)
		{
			System.gc();
			++count;
		}
	}

	/**
	 * Returns the field itself, so callers share the array that detectEyes filled.
	 */
	public float[] getEyeDistances()
	{
		return eyeDistances;
	}


	/**
	 * Sets eye positions by detecting them in the given bitmap
	 * 
	 * @param myBitmap
	 *            a bitmap
	 */
	@SuppressWarnings("deprecation")
	public void detectEyes(final Bitmap myBitmap)
	{
		faceCount = 0;
		// android.media.FaceDetector requires RGB_565 input; detection runs on faceBitmap, while
		// the fallback reads myBitmap's size.
		final Bitmap faceBitmap = BitmapUtils.toRgb565(myBitmap);
		// Up to 10 faces are reported; the array length and the detector limit agree.
		final FaceDetector.Face[] faces = new FaceDetector.Face[10];
		final FaceDetector faceDetector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), 10);
		
		faceCount = faceDetector.findFaces(faceBitmap, faces);
		// The arrays are replaced on each call, so an array got earlier from getEyeDistances keeps
		// the old values.
		faceCentersX = new float[faceCount];
		faceCentersY = new float[faceCount];
		eyeDistances = new float[faceCount];
		
		System.gc();

		if (faceCount != 0)
		{
			for (int index = 0; index < faceCount; ++index)
			{
				final FaceDetector.Face face = faces[index];
				final PointF point = new PointF();
				face.getMidPoint(point);
				eyeDistances[index] = face.eyesDistance();
				faceCentersX[index] = point.x;
				faceCentersY[index] = point.y;
				
				// The eyes always come from the first face, half the eye distance either side of
				// its midpoint at the same height; the other faces only fill the arrays.
				leftEye.x = faceCentersX[0] - eyeDistances[0] * 0.5f ;
				leftEye.y = faceCentersY[0] ;
				
				rightEye.x = faceCentersX[0] + eyeDistances[0] * 0.5f ;
				rightEye.y = faceCentersY[0] ;
			}
		}
		else
		{
			// With no face, one fallback face is centred in the bitmap with eyes a third of its
			// width apart: a 600 by 800 bitmap gives eyes at (201, 400) and (399, 400).
			faceCentersX = new float[1];
			faceCentersY = new float[1];
			eyeDistances = new float[1];
			
			eyeDistances[0] = myBitmap.getWidth() * 0.33f ;
			faceCentersX[0] = myBitmap.getWidth() * 0.5f ;
			faceCentersY[0] = myBitmap.getHeight() * 0.5f ;
			
			leftEye.x = faceCentersX[0] - eyeDistances[0] * 0.5f ;
			leftEye.y = faceCentersY[0] ;
			
			rightEye.x = faceCentersX[0] + eyeDistances[0] * 0.5f ;
			rightEye.y = faceCentersY[0] ;
		}
	}
	
	/**
	 * Offsets are added to the marker position when draw places the magnifier.
	 */
	public void setOffsetX(final float offsetX)
	{
		this.offsetX = offsetX;
	}

	public void setOffsetY(final float offsetY)
	{
		this.offsetY = offsetY;
	}
}
