/*
 * Closes the rate dialog and then the downloads screen, dismissing the dialog first so its window
 * is not left on a finishing activity.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MyDownloadsActivity activity;

    DismissClickListener(MyDownloadsActivity downloadsActivity) {
        activity = downloadsActivity;
    }


    @Override
    public void onClick(View v) {

        activity.rateDialog.dismiss();

        activity.finish();
    }
}
