/*
 * Shows the scroll-to-top button only once the list has scrolled past its first rows.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;
import android.widget.AbsListView;

class StatusListScrollListener implements AbsListView.OnScrollListener {
    final statuslistActivity activity;
    StatusListScrollListener(statuslistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible index 10 keeps it GONE, and 11 makes it VISIBLE; this is
        // recomputed on every scroll callback.
        activity.fab.setVisibility(firstVisibleItem > 10 ? View.VISIBLE : View.GONE);
    }
}
