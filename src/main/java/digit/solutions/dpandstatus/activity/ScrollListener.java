/*
 * RecyclerView scroll listener that keeps the swipe-refresh gesture and the scroll-to-top button
 * in step with whether the first list item is fully shown.
 */
package digit.solutions.dpandstatus.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {
  final dplistActivity activity;

  ScrollListener(dplistActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    try {
      // Swipe refresh is enabled only while layoutManager.findFirstCompletelyVisibleItemPosition() is not positive.
      if (activity.layoutManager.findFirstCompletelyVisibleItemPosition() > 0)
        activity.refreshLayout.setEnabled(false);
      else
      {
        activity.refreshLayout.setEnabled(true);
        // While a refresh is running, a drag that starts at the top is stopped, so the list cannot
        // move under the indicator.
        if (activity.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                && activity.refreshLayout.isRefreshing())
          activity.recyclerView.stopScroll();
      }
    } catch (Exception e) {
      // Errors from the layout manager or views are only logged, so scrolling carries on.
      Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
    }

  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // The fab is visible whenever findFirstCompletelyVisibleItemPosition() is non-zero and gone at zero.
    int visibility = activity.layoutManager.findFirstCompletelyVisibleItemPosition() != 0 ? View.VISIBLE
        : View.GONE;
    activity.fab.setVisibility(visibility);

  }
}
