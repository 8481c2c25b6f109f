package tellerex.sesfory.oureyes.activity;

class AdmobAdListener extends com.google.android.gms.ads.AdListener {
  
  final EyeLensFragment activity;
  
  AdmobAdListener(EyeLensFragment activity) {
    this.activity = activity;
  }

  @Override
  public void onAdClosed() {
    super.onAdClosed();
    activity.saveBitmap(FirstActivity.cachedBitmap, false);
  }
}
