/*
 * Runnable that turns the favorites screen's refresh indicator on and then reloads the favorites,
 * ready to be posted to a view's queue.
 */
package digit.solutions.dpandstatus.activity;

class FavoriteRefreshTask implements Runnable {
    final FavoriteActivity activity;

    FavoriteRefreshTask(FavoriteActivity favoriteActivity) {
        activity = favoriteActivity;
    }


    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);

        activity.loadFavorites();
    }
}
