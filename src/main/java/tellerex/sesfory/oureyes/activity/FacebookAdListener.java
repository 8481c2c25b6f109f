/*
 * Facebook interstitial listener whose only action comes on dismissal, where it saves the shared
 * cached bitmap through the editor fragment with false as the second argument; the display, error,
 * load, click and impression callbacks are left empty.
 */
package tellerex.sesfory.oureyes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookAdListener implements InterstitialAdListener {
  
  final EyeLensFragment fragment;
  
  FacebookAdListener(EyeLensFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onInterstitialDisplayed(Ad ad) {
  }

  @Override
  public void onInterstitialDismissed(Ad ad) {
	fragment.saveBitmap(FirstActivity.cachedBitmap, false);
  }
  @Override
  public void onError(Ad ad, AdError adError) {
  }

  @Override
  public void onAdLoaded(Ad ad) {
  }

  @Override
  public void onAdClicked(Ad ad) {
  }

  @Override
  public void onLoggingImpression(Ad ad) {
  }
}
