/*
 * Click handler that smoothly scrolls the activity's recycler view back to the first item,
 * position 0.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

class ScrollToTopListener implements android.view.View.OnClickListener {
  final dplistActivity activity;

  ScrollToTopListener(dplistActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.recyclerView.smoothScrollToPosition(0);
  }
}
