/*
 * Makes a new immutable RGB_565 copy of the bitmap and leaves the original untouched.
 */
package app.lens;

import android.graphics.Bitmap;

public abstract class BitmapUtils {
	
	// FaceDetector accepts only RGB_565 bitmaps
	public static Bitmap toRgb565(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.RGB_565, false);
	}
}
