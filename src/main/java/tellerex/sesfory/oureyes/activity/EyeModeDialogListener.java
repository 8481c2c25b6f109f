/*
 * Maps a choice in the eye-mode dialog to the editor: item index 0, 1 or 2 is stored in the
 * fragment's modeCount and passed to setEyeMode plus one, so index 1 gives mode 2, and the dialog
 * is then dismissed; any other index changes nothing and leaves the dialog open.
 */
package tellerex.sesfory.oureyes.activity;

import android.content.DialogInterface;

class EyeModeDialogListener implements DialogInterface.OnClickListener {
    
    final ModeButtonListener holder;

    EyeModeDialogListener(ModeButtonListener holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            holder.fragment.modeCount = 0;
            holder.fragment.editorView.setEyeMode(1);
            dialog.dismiss();
        }
        if(which == 1) {
            holder.fragment.modeCount = 1;
            holder.fragment.editorView.setEyeMode(2);
            dialog.dismiss();
        }
        if(which == 2) {
            holder.fragment.modeCount = 2;
            holder.fragment.editorView.setEyeMode(3);
            dialog.dismiss();
        }
    }
}
