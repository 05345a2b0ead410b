/*
 * Snackbar RETRY action used after repeated request failures: it reloads the trending list with
 * the same view that the failing TrendingErrorListener holds.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TrendingErrorListener errorListener;

    RetryClickListener(TrendingErrorListener trendingErrorListener) {
        this.errorListener = trendingErrorListener;
    }

    @Override
    public void onClick(View view) {
        errorListener.fragment.loadTrending(errorListener.view);
    }
}
