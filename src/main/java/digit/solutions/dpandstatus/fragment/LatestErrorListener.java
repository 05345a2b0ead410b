/*
 * Handles a failed latest-list request by retrying on its own and giving up after repeated
 * failures. Each failure raises the fragment's retryCount. Below three it reloads at once. At
 * three it resets the count, stops the spinner and shows a snackbar that stays until dismissed,
 * whose RETRY action starts a fresh load.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.material.snackbar.Snackbar;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.utility.Utils;

class LatestErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d(LatestFragment.TAG, "Error: " + error.getMessage());
        // Example: failures one and two call loadStatuses again, and the third sets the count back
        // to 0 and shows the snackbar. The count is cleared only here and in onCreateView.
        fragment.retryCount++;
        if (fragment.retryCount >= 3) {
            fragment.retryCount = 0;
            fragment.swipeRefresh.setRefreshing(false);
            LatestFragment.snackbar = Snackbar.make(view, "Something went wrong please try again later",
                    Snackbar.LENGTH_INDEFINITE);
            LatestFragment.snackbar.setAction("RETRY", new LatestRetryListener(LatestErrorListener.this));
            LatestFragment.snackbar.setActionTextColor(fragment.getResources().getColor(R.color.colorAccent));
            Utils.setMargins(LatestFragment.snackbar.getView(), 20, 0, 20, 20);
            LatestFragment.snackbar.show();
        } else {
            fragment.loadStatuses(view);
        }
    }

    final LatestFragment fragment;
    final View view;

    LatestErrorListener(LatestFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

}
