/*
 * Retry action for the no-connection snackbar. It runs refreshList again with the same anchor
 * view, so a further failure anchors its snackbar there too.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final dplistActivity activity;
    final View anchorView;

    RetryClickListener(dplistActivity listActivity, View view) {
        activity = listActivity;
        anchorView = view;
    }


    @Override
    public void onClick(View v) {
        activity.refreshList(anchorView);
    }
}
