/*
 * Ties the trending grid's scroll position to the fragment's swipe-refresh layout and
 * scroll-to-top button, reading the shared layoutManager on every scroll-state change and every
 * scroll.
 */
package digit.solutions.dpandstatus.fragment;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh is enabled only while findFirstCompletelyVisibleItemPosition() is 0; the fab shows whenever it is non-zero.
 */
class TrendingScrollListener extends RecyclerView.OnScrollListener {
    final TrendingFragment fragment;
    TrendingScrollListener(TrendingFragment trendingFragment) {
        this.fragment = trendingFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        try {
            // A position of 2 means the top row is not fully in view, so a downward pull scrolls
            // the list instead of refreshing; -1, returned when no item is fully visible, takes
            // the else branch and enables refresh.
            if (fragment.layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                fragment.swipeRefresh.setEnabled(false);
            } else {
                fragment.swipeRefresh.setEnabled(true);
                // Dragging at the top while a refresh is running stops the scroll, so the list
                // does not move under the spinner.
                if (fragment.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && fragment.swipeRefresh.isRefreshing()) {
                    fragment.recyclerView.stopScroll();
                }
            }

        } catch (Exception ex) {
            // Any exception here is logged under "scrollerror" and ignored, so scrolling goes on.
            Log.e("scrollerror", "Scroll Error : " + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Because -1 is also not 0, the fab shows when no item is fully visible.
        int visibility = (fragment.layoutManager.findFirstCompletelyVisibleItemPosition() != 0) ? View.VISIBLE : View.GONE;
        fragment.fab.setVisibility(visibility);
    }
}
