/*
 * Handles a failed trending request by retrying at once until the fragment's errorCount reaches
 * three, and then stops the spinner and shows an indefinite snackbar with a RETRY action. The
 * counter lives on the fragment, so it carries over between the listener instances created for
 * each request.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.material.snackbar.Snackbar;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.utility.Utils;

class TrendingErrorListener implements Response.ErrorListener {
    final TrendingFragment fragment;

    final View view;

    TrendingErrorListener(TrendingFragment trendingFragment, View view) {
        this.fragment = trendingFragment;
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d(TrendingFragment.TAG, "Error: " + error.getMessage());
        ++fragment.errorCount;
        // On the first and second errors the count becomes 1 and then 2 and loadTrending runs
        // again; the third error resets it to 0 and shows the snackbar instead.
        if (fragment.errorCount >= 3) {
            fragment.errorCount = 0;
            fragment.swipeRefresh.setRefreshing(false);

            // Error Snackbar
            // Kept in the static field shared with TrendingFragment.
            TrendingFragment.snackbar = Snackbar.make(view, "Something went wrong please try again later", Snackbar.LENGTH_INDEFINITE);
            TrendingFragment.snackbar.setAction("RETRY", new RetryClickListener(TrendingErrorListener.this));
            // The RETRY action text takes the app's accent color.
            TrendingFragment.snackbar.setActionTextColor(fragment.getResources().getColor(R.color.colorAccent));

            Utils.setMargins(TrendingFragment.snackbar.getView(), 20, 0, 20, 20);
            TrendingFragment.snackbar.show();

        } else {
            fragment.loadTrending(view);
        }
    }
}
