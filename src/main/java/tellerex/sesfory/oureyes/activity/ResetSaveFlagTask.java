package tellerex.sesfory.oureyes.activity;

class ResetSaveFlagTask implements Runnable {

  final EyeLensFragment activity;
  
  ResetSaveFlagTask(EyeLensFragment activity) {
    this.activity = activity;
  }
  
  /**
   * Only reloads the fragment's ads through loadAds.
   */
  @Override
  public void run() {
    activity.loadAds();
  }

}
