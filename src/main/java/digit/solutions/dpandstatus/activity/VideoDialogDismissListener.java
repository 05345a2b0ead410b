/*
 * Closes the dialog it was built with when the attached view in the video viewer is clicked, with
 * no other effect.
 */
package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

class VideoDialogDismissListener implements View.OnClickListener {
    final ViewVideoActivity activity;
    final Dialog dialog;

    VideoDialogDismissListener(ViewVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
