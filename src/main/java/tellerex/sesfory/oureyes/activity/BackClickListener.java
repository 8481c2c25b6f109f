package tellerex.sesfory.oureyes.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  
  final EyeLensFragment activity;

  BackClickListener(EyeLensFragment activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Returns from the lens panel to the eye option list by swapping which one is visible.
    activity.eyeLencLayout.setVisibility(View.GONE);
    activity.eyeOptionScroll.setVisibility(View.VISIBLE);
  }
}
