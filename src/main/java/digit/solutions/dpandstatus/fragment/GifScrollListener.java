/*
 * Keeps the Gif grid's swipe refresh and scroll-to-top fab in step with scrolling by reading the
 * position of the first fully visible item. It reaches straight into the GifFragment's
 * layoutManager, swipeRefresh, recyclerView and fab fields, so those must be set before scrolling
 * starts. Only onScrollStateChanged catches errors; onScrolled has no catch, so a missing field
 * there throws out of the callback.
 */
package digit.solutions.dpandstatus.fragment;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ties swipe refresh and the fab to the value of layoutManager.findFirstCompletelyVisibleItemPosition().
 */
class GifScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            // The position is RecyclerView.NO_POSITION, -1, when no item is wholly in view, for
            // example a single cell taller than the list, and that value keeps refresh enabled.
            final int firstVisibleItem = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
            // Refresh is allowed only at 0 or below. Any positive value disables it.
            if (firstVisibleItem > 0) {
                fragment.swipeRefresh.setEnabled(false);
            } else {
                fragment.swipeRefresh.setEnabled(true);
                // While a refresh is under way at the top, a drag that is still in progress is
                // halted.
                if ((fragment.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) && fragment.swipeRefresh.isRefreshing()) {
                    fragment.recyclerView.stopScroll();
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged and dropped, so none leaves this callback.
            Log.e("scrollerror", "Scroll Error : " + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int firstVisibleItem = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
        // 0 hides the fab. Any other value, including a negative one, shows it.
        int visibility = firstVisibleItem != 0 ? View.VISIBLE : View.GONE;
        fragment.fab.setVisibility(visibility);
    }

    private final GifFragment fragment;

    GifScrollListener(GifFragment fragment) {
        this.fragment = fragment;
    }

}
