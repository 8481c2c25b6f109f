/*
 * Drives the compare switch: while checked it calls hide() on the fragment's editorView, and when
 * unchecked it clears the view's hidden flag and invalidates it.
 */
package tellerex.sesfory.oureyes.activity;

import android.widget.CompoundButton;

import app.lens.EyeCanvasView;

class CompareToggleListener implements CompoundButton.OnCheckedChangeListener {
  
  final EyeLensFragment fragment;
  
  CompareToggleListener(EyeLensFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    EyeCanvasView cView = fragment.editorView;
    if(isChecked) {
      cView.hide();
      return;
    }
    // The flag is set directly rather than through a method, so the invalidate() call that follows
    // is what makes the view redraw.
    cView.hidden = false;
    cView.invalidate();
  }
}
