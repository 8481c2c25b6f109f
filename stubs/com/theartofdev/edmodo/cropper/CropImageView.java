// Stand-in for the image cropper library: holds the result type only, no crop view.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image's uri. */
        public Uri getUri() {
            return uri;
        }

        /** The crop's error, null on success. */
        public Exception getError() {
            return error;
        }
    }
}
