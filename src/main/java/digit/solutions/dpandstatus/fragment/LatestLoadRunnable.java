/*
 * Starts the first load of the latest list, showing the spinner and using the RecyclerView as the
 * snackbar anchor.
 */
package digit.solutions.dpandstatus.fragment;

class LatestLoadRunnable implements Runnable {
    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
        fragment.loadStatuses(fragment.recyclerView);
    }

    private final LatestFragment fragment;

    LatestLoadRunnable(LatestFragment fragment) {
        this.fragment = fragment;
    }

}
