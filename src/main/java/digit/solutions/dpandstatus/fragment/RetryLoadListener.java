/*
 * Snackbar RETRY action for the offline case: it reruns loadTrending with the view captured at
 * construction, not the view of the clicked button.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.View;

class RetryLoadListener implements View.OnClickListener {
    final TrendingFragment fragment;
    final View view;

    RetryLoadListener(TrendingFragment trendingFragment, View view) {
        this.fragment = trendingFragment;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        fragment.loadTrending(this.view);
    }
}
