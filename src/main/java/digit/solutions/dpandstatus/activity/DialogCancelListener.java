/*
 * Serves as the negative button of statuslistActivity's offline dialog. cancel() closes the dialog
 * and also fires any cancel listener set on it.
 */
package digit.solutions.dpandstatus.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final statuslistActivity activity;
    DialogCancelListener(statuslistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
