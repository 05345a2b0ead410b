package digit.solutions.dpandstatus.fragment;

/**
 * Posted first load. The list view is passed as the anchor for any snackbar.
 */
class TrendingLoadRunnable implements Runnable {
    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
        fragment.loadStatuses(fragment.recyclerView);
    }

    private final ShuffledGridFragment fragment;

    TrendingLoadRunnable(ShuffledGridFragment fragment) {
        this.fragment = fragment;
    }

}
