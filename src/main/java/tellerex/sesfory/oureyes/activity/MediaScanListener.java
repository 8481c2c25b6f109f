/*
 * Media-scanner client bound to one file path: once the fragment's mediaScanner connects it asks
 * for a scan of that path with no MIME type, and disconnects when the scan completes.
 */
package tellerex.sesfory.oureyes.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
  
  final EyeLensFragment fragment;
  final String path;
  
  MediaScanListener(EyeLensFragment fragment, String path) {
    this.fragment = fragment;
    this.path = path;
  }
  
  @Override
  public void onMediaScannerConnected() {
      fragment.mediaScanner.scanFile(path, null);
  }

  @Override
  public void onScanCompleted(String path, Uri uri){
      fragment.mediaScanner.disconnect();
  }

}
