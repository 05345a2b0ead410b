/*
 * Posted through swipeRefresh.post in statuslistActivity.onCreate, it turns the spinner on and
 * then starts the first status load.
 */
package digit.solutions.dpandstatus.activity;

class StatusListRefreshRunnable implements Runnable {
    final statuslistActivity activity;
    StatusListRefreshRunnable(statuslistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(true);
        activity.loadStatuses();
    }
}
