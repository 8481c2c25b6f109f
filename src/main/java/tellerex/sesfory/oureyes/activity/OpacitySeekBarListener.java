/*
 * Forwards seek bar progress to the editor view as its opacity; start and stop of touch tracking
 * are ignored.
 */
package tellerex.sesfory.oureyes.activity;

import android.widget.SeekBar;

class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
  
  final EyeLensFragment fragment;

  OpacitySeekBarListener(EyeLensFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only progress of 255 or less is passed on; a larger value is dropped and the view keeps the
    // last opacity it was given, so 300 leaves it where it was.
    if(progress <= 255)
      fragment.editorView.setOpacity(progress);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
