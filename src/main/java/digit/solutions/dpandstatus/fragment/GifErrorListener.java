/*
 * Volley error callback for GifFragment's status request. It logs the error, then either reissues
 * the request through loadStatuses or, after the third failure, stops the spinner and shows a
 * retry snackbar on the view it was built with. That snackbar goes into GifFragment's static
 * field, which the offline path also writes.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.material.snackbar.Snackbar;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.utility.Utils;

/**
 * Retries at once on failure. The third failure in a row stops and offers a manual retry.
 */
class GifErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d(GifFragment.TAG, "Error: " + error.getMessage());
        // Cleared only below and on first view creation, not on success, so failures from separate
        // loads add up.
        fragment.retryCount++;
        // Example: failures 1 and 2 reissue the request. Failure 3 resets the count to 0 and shows
        // the snackbar.
        if (fragment.retryCount >= 3) {
            fragment.retryCount = 0;
            fragment.swipeRefresh.setRefreshing(false);
            GifFragment.snackbar = Snackbar.make(view, "Something went wrong please try again later",
                    Snackbar.LENGTH_INDEFINITE);
            // GifRetryListener gets this listener, which holds both the fragment and the anchor
            // view.
            GifFragment.snackbar.setAction("RETRY", new GifRetryListener(GifErrorListener.this));
            GifFragment.snackbar.setActionTextColor(fragment.getResources().getColor(R.color.colorAccent));
            Utils.setMargins(GifFragment.snackbar.getView(), 20, 0, 20, 20);
            GifFragment.snackbar.show();
        } else {
            // A retry goes through loadStatuses, so it checks the network again and, if the device
            // went offline, shows the offline snackbar instead.
            fragment.loadStatuses(view);
        }
    }

    final GifFragment fragment;
    final View view;

    GifErrorListener(GifFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

}
