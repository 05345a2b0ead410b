/*
 * Runnable that turns on the swipe-refresh indicator and then reloads the list for the activity's
 * recycler view.
 */
package digit.solutions.dpandstatus.activity;

class RefreshRunnable implements java.lang.Runnable {
  final dplistActivity activity;

  RefreshRunnable(dplistActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.refreshLayout.setRefreshing(true);
    activity.refreshList(activity.recyclerView);
  }
}
