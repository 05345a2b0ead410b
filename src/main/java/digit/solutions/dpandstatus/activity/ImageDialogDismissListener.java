/*
 * Closes the dialog it was built with when the attached view in the image viewer is clicked,
 * without touching the activity.
 */
package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

class ImageDialogDismissListener implements View.OnClickListener {
    final ViewImageActivity activity;
    final Dialog dialog;
    ImageDialogDismissListener(ViewImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
