/*
 * Focus-change listener built with the editor fragment; on each focus change it reads the view's
 * id and takes no further action.
 */
package tellerex.sesfory.oureyes.activity;

import android.view.View;

class CompareFocusListener implements View.OnFocusChangeListener {
  
  CompareFocusListener(EyeLensFragment fragment) {
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    int id = view.getId();
  }
}
