package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

/**
 * The dialog's cancel option: it only closes the dialog and leaves the video untouched.
 */
class CancelDialogClickListener implements View.OnClickListener {
    final VideoErrorListener2 errorListener;
    final Dialog dialog;

    CancelDialogClickListener(VideoErrorListener2 errorListener, Dialog dialog) {
        this.errorListener = errorListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
