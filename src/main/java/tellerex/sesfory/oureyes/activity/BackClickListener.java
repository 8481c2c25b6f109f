/*
 * Handles the back click in the lens editor by hiding the fragment's eyeLencLayout and showing its
 * eyeOptionScroll again in its place.
 */
package tellerex.sesfory.oureyes.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  
  final EyeLensFragment fragment;

  BackClickListener(EyeLensFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.eyeLencLayout.setVisibility(View.GONE);
    fragment.eyeOptionScroll.setVisibility(View.VISIBLE);
  }
}
