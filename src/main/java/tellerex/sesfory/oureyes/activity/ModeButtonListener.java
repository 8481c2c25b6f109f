/*
 * Drives a bar of five controls (adjust eyes, camera, gallery, mode and compare) by switching on
 * the clicked view's id. Every handled case first paints the tapped control with its selected
 * icon, btnbg_selected background and selectetxt colour, and repaints the other four with their
 * plain icon, btnbg background and simpletxt colour, so after any handled tap exactly one control
 * looks selected. It then runs that control's action through the shared EyeLensFragment: asking
 * the host activity to show the eye view, opening the camera, flipping the compare toggle,
 * launching an image picker, or showing the eye-mode dialog.
 */
package tellerex.sesfory.oureyes.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import tellerex.sesfory.oureyes.R;

/**
 * Keeps no state of its own beyond the fragment; every widget, resource and action is reached
 * through it, and the mode case hands this same instance to EyeModeDialogListener.
 */
class ModeButtonListener implements View.OnClickListener {

    /**
     * Shared with EyeModeDialogListener through this listener, so both act on the same fragment's
     * widgets and fields.
     */
    final EyeLensFragment fragment;

    ModeButtonListener(EyeLensFragment eyeLensFragment) {
        this.fragment = eyeLensFragment;
    }

    @Override
    @SuppressLint({"ShowToast"})
    public void onClick(View view) {
        // Each case repeats the full fifteen-call restyle. Adding or renaming a control means
        // adding its highlight to its own case and its reset to every other case, or two controls
        // can show as selected at once.
        switch (view.getId()) {
            // Adjust-eyes case: highlight it, reset the rest, then hand over to the host activity.
            case R.id.adjust_eyes:
                this.fragment.adjustEyesButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.adjusteye_selected));
                this.fragment.adjustEyesLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg_selected));
                this.fragment.adjustEyesText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.selectetxt));
                // The other four return to their plain look. The compare toggle is only restyled
                // here; its checked state stays as it was.
                this.fragment.cameraButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.camera));
                this.fragment.cameraLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.cameraText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.galleryButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.gallery));
                this.fragment.galleryLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.galleryText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.modeButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.eyemode));
                this.fragment.modeLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.modeText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.compareToggle.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.compare));
                this.fragment.compareLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.compareText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                // The side value is stored before showEyesView is called, so anything reading it
                // during that call already sees 2. The cast requires the fragment's
                // activityContext to be a FirstActivity; any other host throws ClassCastException
                // here, after the restyle has already been applied.
                this.fragment.initialEyeSide = 2;
                ((FirstActivity) this.fragment.activityContext).showEyesView();
                // Each case returns right after its action, so no case runs into the next.
                return;
            case R.id.camera:
                // Camera case: the highlight is applied before openCamera, and nothing in this
                // listener clears it when the camera screen closes.
                this.fragment.cameraButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.camera_seleceted));
                this.fragment.cameraLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg_selected));
                this.fragment.cameraText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.selectetxt));
                // Gallery, adjust eyes, mode and compare revert to their plain drawables.
                this.fragment.galleryButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.gallery));
                this.fragment.galleryLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.galleryText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.adjustEyesButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.adjsteye));
                this.fragment.adjustEyesLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.adjustEyesText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.modeButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.eyemode));
                this.fragment.modeLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.modeText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.compareToggle.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.compare));
                this.fragment.compareLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.compareText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                // The fragment owns the camera launch; this listener only styles the bar and
                // triggers the call.
                this.fragment.openCamera();

                return;
            // Compare is matched on the compare_linear id. A click whose view id is not one of the
            // five listed here reaches default and is ignored.
            case R.id.compare_linear:
                // Compare is highlighted even when this tap turns the toggle off, because the
                // styling does not depend on the checked state.
                this.fragment.compareToggle.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.cmpare_selected));
                this.fragment.compareLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg_selected));
                this.fragment.compareText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.selectetxt));
                this.fragment.cameraButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.camera));
                this.fragment.cameraLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.cameraText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.galleryButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.gallery));
                this.fragment.galleryLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.galleryText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.adjustEyesButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.adjsteye));
                this.fragment.adjustEyesLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.adjustEyesText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.modeButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.eyemode));
                this.fragment.modeLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.modeText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                // Local alias only, so the toggle is read and written through one reference.
                ToggleButton compareToggle = this.fragment.compareToggle;
                // Flips the checked state on every tap, from unchecked to checked and back.
                // LensButtonListener also clears it whenever a lens is picked, which leaves
                // compare unchecked while this bar still shows compare as selected.
                compareToggle.setChecked(!compareToggle.isChecked());
                return;
            // Gallery case: highlight gallery, reset the rest, then ask the system for an image.
            case R.id.gallery:
                this.fragment.galleryButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.gallery_selected));
                this.fragment.galleryLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg_selected));
                this.fragment.galleryText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.selectetxt));
                this.fragment.cameraButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.camera));
                this.fragment.cameraLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.cameraText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.adjustEyesButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.adjsteye));
                this.fragment.adjustEyesLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.adjustEyesText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.modeButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.eyemode));
                this.fragment.modeLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.modeText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.compareToggle.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.compare));
                this.fragment.compareLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.compareText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                // ACTION_PICK over MediaStore.Images.Media.EXTERNAL_CONTENT_URI asks the system
                // for one image from shared storage. The value 1 is passed to startPickActivity as
                // the request code, together with the intent.
                this.fragment.startPickActivity(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                return;
            // Mode case: highlight mode, reset the rest, then let the user choose an eye mode from
            // a dialog.
            case R.id.mode:
                this.fragment.modeButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.eyemode_selected));
                this.fragment.modeLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg_selected));
                this.fragment.modeText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.selectetxt));
                this.fragment.cameraButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.camera));
                this.fragment.cameraLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.cameraText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.galleryButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.gallery));
                this.fragment.galleryLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.galleryText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.adjustEyesButton.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.adjsteye));
                this.fragment.adjustEyesLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.adjustEyesText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                this.fragment.compareToggle.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.compare));
                this.fragment.compareLinear.setBackground(this.fragment.getHostContext().getResources().getDrawable(R.drawable.btnbg));
                this.fragment.compareText.setTextColor(this.fragment.getHostContext().getResources().getColor(R.color.simpletxt));
                // Built on the fragment's host context, so the dialog takes that context's theme.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getHostContext());
                builder.setTitle("Apply Eye Mode");
                // Lists eyeLabels as radio items with modeCount as the preselected index.
                // modeCount must therefore be a valid position in eyeLabels, or -1 for no
                // preselection as AlertDialog defines it. EyeModeDialogListener receives the
                // choice.
                builder.setSingleChoiceItems(this.fragment.eyeLabels, this.fragment.modeCount, new EyeModeDialogListener(this));
                // show() creates and displays the dialog in one call, and no reference to it is
                // kept here.
                builder.show();
                return;
            // Any other id leaves every style and state unchanged.
            default:
                return;
        }
    }
}
