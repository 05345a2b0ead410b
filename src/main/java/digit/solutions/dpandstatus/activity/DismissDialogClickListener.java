/*
 * Dismisses the dialog that VideoErrorListener builds after a playback error; VideoErrorListener
 * attaches it to that dialog's cancel view.
 */
package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final VideoErrorListener host;
    final Dialog dialog;

    DismissDialogClickListener(VideoErrorListener inHost, Dialog inDialog) {
        this.host = inHost;
        this.dialog = inDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
