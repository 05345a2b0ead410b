/*
 * Scrolls the status list back to its first row with an animated scroll when the floating button
 * is clicked.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final statuslistActivity activity;
    ScrollToTopClickListener(statuslistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.listView.smoothScrollToPosition(0);
    }
}
