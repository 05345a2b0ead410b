package digit.solutions.dpandstatus.fragment;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh is enabled only while F() is 0; the fab shows whenever F() is non-zero.
 */
class TrendingScrollListener extends RecyclerView.OnScrollListener {
    final TrendingFragment fragment;
    TrendingScrollListener(TrendingFragment trendingFragment) {
        this.fragment = trendingFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // Any exception here is logged under "scrollerror" and not rethrown.
        try {
            if (fragment.layoutManager.F() > 0) {
                fragment.swipeRefresh.setEnabled(false);
            } else {
                fragment.swipeRefresh.setEnabled(true);
                if (fragment.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && fragment.swipeRefresh.b()) {
                    fragment.recyclerView.x();
                }
            }

        } catch (Exception ex) {
            Log.e("scrollerror", "Scroll Error : " + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibility = (fragment.layoutManager.F() != 0) ? View.VISIBLE : View.GONE;
        fragment.fab.setVisibility(visibility);
    }
}
