/*
 * Keeps pull-to-refresh and the scroll-to-top fab in step with the grid's scroll position in
 * LatestFragment.
 */
package digit.solutions.dpandstatus.fragment;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ties swipe refresh and the fab to the value of layoutManager.findFirstCompletelyVisibleItemPosition().
 */
class LatestScrollListener extends RecyclerView.OnScrollListener {
    private final LatestFragment fragment;

    LatestScrollListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Example: if item 6 is the first fully visible item, refresh is disabled so a downward
        // drag scrolls the grid. A result of 0, or -1 when no item is fully visible, enables it
        // again. Any exception is logged and ignored.
        try {
            final int firstVisibleItem
                    = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisibleItem > 0) {
                fragment.swipeRefresh.setEnabled(false);
            } else {
                fragment.swipeRefresh.setEnabled(true);
                // Stops a drag that is under way while the refresh spinner is showing.
                if ((this.fragment.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) && fragment.swipeRefresh.isRefreshing()) {
                    this.fragment.recyclerView.stopScroll();
                }
            }
        } catch (Exception ex) {
            Log.e("scrollerror", "Scroll Error : " + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int firstVisibleItem = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
        final int visibility;
        // The fab shows for any value but 0, including -1, and hides only when the first item is
        // fully in view.
        if (firstVisibleItem != 0) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        fragment.fab.setVisibility(visibility);


    }

}
