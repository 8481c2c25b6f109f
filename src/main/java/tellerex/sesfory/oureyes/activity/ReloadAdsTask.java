/*
 * Wraps an EyeLensFragment so its ad reload can be handed to anything that accepts a Runnable.
 */
package tellerex.sesfory.oureyes.activity;

class ReloadAdsTask implements Runnable {

  final EyeLensFragment fragment;
  
  ReloadAdsTask(EyeLensFragment fragment) {
    this.fragment = fragment;
  }
  
  /**
   * Only reloads the fragment's ads through loadAds.
   */
  @Override
  public void run() {
    fragment.loadAds();
  }

}
