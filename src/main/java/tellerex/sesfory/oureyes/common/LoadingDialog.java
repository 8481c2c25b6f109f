/*
 * Shows a full-window, title-less loading dialog and closes it again. show must come before
 * dismiss, which closes the dialog that show created.
 */
package tellerex.sesfory.oureyes.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import tellerex.sesfory.oureyes.R;

public class LoadingDialog {
    public Context context;
    public Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        this.dialog.dismiss();
    }
    public void show() {
        dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_loading);
        // Back presses and outside taps leave it open until dismiss is called.
        dialog.setCancelable(false);
        dialog.show();
    }
}
