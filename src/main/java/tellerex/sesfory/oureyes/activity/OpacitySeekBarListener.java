package tellerex.sesfory.oureyes.activity;

import android.widget.SeekBar;

class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
  
  final EyeLensFragment activity;

  OpacitySeekBarListener(EyeLensFragment activity) {
    this.activity = activity;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress above 255 is ignored, so the opacity stays within 0 to 255 even if the bar's
    // maximum is larger.
    if(progress <= 255)
      activity.editorView.setOpacity(progress);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
