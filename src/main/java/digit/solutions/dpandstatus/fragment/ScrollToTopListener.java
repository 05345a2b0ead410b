package digit.solutions.dpandstatus.fragment;

import android.view.View;

/**
 * Attached to the fab, which shows only when findFirstCompletelyVisibleItemPosition() is non-zero.
 */
class ScrollToTopListener implements View.OnClickListener {
    final TrendingFragment fragment;
    ScrollToTopListener(TrendingFragment trendingFragment) {
        this.fragment = trendingFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.recyclerView.smoothScrollToPosition(0);
    }
}
