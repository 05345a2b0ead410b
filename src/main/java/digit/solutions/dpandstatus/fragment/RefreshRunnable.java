/*
 * Posted to the swipe layout so that, once it runs, the refresh spinner shows and the first
 * trending load starts with the fragment's RecyclerView.
 */
package digit.solutions.dpandstatus.fragment;

class RefreshRunnable implements Runnable {
    final TrendingFragment fragment;
    RefreshRunnable(TrendingFragment trendingFragment) {
        this.fragment = trendingFragment;
    }
    @Override
    public void run() {
        this.fragment.swipeRefresh.setRefreshing(true);
        this.fragment.loadTrending(this.fragment.recyclerView);
    }
}
