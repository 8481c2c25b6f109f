package tellerex.sesfory.oureyes.activity;

import android.widget.CompoundButton;

import app.lens.EyeCanvasView;

class CompareToggleListener implements CompoundButton.OnCheckedChangeListener {
  
  final EyeLensFragment activity;
  
  CompareToggleListener(EyeLensFragment activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    EyeCanvasView cView = activity.editorView;
    // Checked hides the lens overlay to show the original image. Unchecked clears hidden and
    // invalidates so the overlay redraws.
    if(isChecked) {
      cView.hide();
      return;
    }
    cView.hidden = false;
    cView.invalidate();
  }
}
