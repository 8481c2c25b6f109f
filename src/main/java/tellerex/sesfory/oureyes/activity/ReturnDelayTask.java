package tellerex.sesfory.oureyes.activity;

/**
 * Dismisses analytics, then shows the selected network's ad. For any type other than "0" or "1",
 * it saves the bitmap directly.
 */
class ReturnDelayTask implements Runnable {
  
  final EyeLensFragment activity;
  
  ReturnDelayTask(EyeLensFragment activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.analytics.dismiss();
    if (activity.adConfig.getDisplayAdType().equals("0"))
      activity.showFacebookOrSave();
    else if (activity.adConfig.getDisplayAdType().equals("1"))
      activity.showAdmobOrSave();
    else
      activity.saveBitmap(FirstActivity.cachedBitmap, false);
  }
}
