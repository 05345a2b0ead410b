/*
 * It sets the spinner before loading, and loadStatuses sets it again, so the spinner appears as
 * soon as the posted run executes.
 */
package digit.solutions.dpandstatus.fragment;

/**
 * Posted first load. The list view is passed as the anchor for any snackbar.
 */
class GifLoadRunnable implements Runnable {
    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
        fragment.loadStatuses(fragment.recyclerView);
    }

    private final GifFragment fragment;

    GifLoadRunnable(GifFragment fragment) {
        this.fragment = fragment;
    }

}
