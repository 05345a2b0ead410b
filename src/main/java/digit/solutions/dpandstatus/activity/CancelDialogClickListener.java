/*
 * Dismisses the dialog it was built with whenever the attached view is clicked, and does nothing
 * else.
 */
package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final ViewVideoErrorListener errorListener;
    final Dialog dialog;

    CancelDialogClickListener(ViewVideoErrorListener errorListener, Dialog dialog) {
        this.errorListener = errorListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // dismiss() rather than cancel(), so a cancel listener set on the dialog is not triggered.
        dialog.dismiss();
    }
}
