package tellerex.sesfory.oureyes.activity;

/**
 * Dismisses the loading dialog, then shows the selected network's ad. For any type other than "0" or "1",
 * it saves the bitmap directly.
 */
class ReturnDelayTask implements Runnable {
  
  final EyeLensFragment fragment;
  
  ReturnDelayTask(EyeLensFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.loadingDialog.dismiss();
    if (fragment.adConfig.getDisplayAdType().equals("0"))
      fragment.showFacebookOrSave();
    else if (fragment.adConfig.getDisplayAdType().equals("1"))
      fragment.showAdmobOrSave();
    else
      fragment.saveBitmap(FirstActivity.cachedBitmap, false);
  }
}
