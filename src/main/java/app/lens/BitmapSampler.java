package app.lens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapSampler {
	
	// Method to determine how much to scale the lens bitmap for memory lightness
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		
		// Stays 1 when the image already fits both requested bounds.
		int sampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			// The smaller ratio keeps both sides at least near the request. For example, 4000x3000
			// into 1000x1000 gives ratios 3 and 4, so the size is 3. BitmapFactory may round it
			// down to a power of two.
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as sampleSize value
			sampleSize = Math.min(heightRatio, widthRatio);
		}

		return sampleSize;
	}

	public static Bitmap decodeSampledBitmap(Context context, Uri imgUri, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		InputStream ims = null;
		
		options.inJustDecodeBounds = true;
		
		try {
			ims = context.getContentResolver().openInputStream(imgUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// With inJustDecodeBounds set, only outWidth and outHeight are filled. The stream is
		// consumed here, so it is closed and reopened before the real decode.
		BitmapFactory.decodeStream(ims, null, options);
		close(ims);
		
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		
		try {
			ims = context.getContentResolver().openInputStream(imgUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ims = null;
		}
		
		Bitmap bitmap = BitmapFactory.decodeStream(ims, null, options);
		close(ims);
		return bitmap;
		
	}

	public static void close(InputStream ims) {
		try {
			if (ims != null) ims.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
