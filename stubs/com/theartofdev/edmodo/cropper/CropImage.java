// Stand-in for the image cropper library: "cropping" hands the source image back unchanged. The
// uri travels as the data of the intents, both to CropImageActivity and back.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {

    /** The request code the crop screen is started for. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** The result code of a crop that failed. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static CropImageView.CropResult getActivityResult(Intent data) {
        // A null intent throws here, unlike the library, which returns null; the error is always
        // null.
        return new CropImageView.CropResult(data.getData(), null);
    }

    public static class ActivityBuilder {
        private final Uri source;
        private boolean setting;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** A crop setting; kept, and ignored by the stand-in. */
        public ActivityBuilder c(boolean setting) {
            this.setting = setting;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(source),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
