/*
 * Saves the shared cached bitmap through the editor fragment once an AdMob ad is closed, passing
 * false as the second argument.
 */
package tellerex.sesfory.oureyes.activity;

class AdmobAdListener extends com.google.android.gms.ads.AdListener {
  
  final EyeLensFragment fragment;
  
  AdmobAdListener(EyeLensFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAdClosed() {
    super.onAdClosed();
    fragment.saveBitmap(FirstActivity.cachedBitmap, false);
  }
}
