/*
 * Handles a failed Volley status-list request by logging its message under statuslistActivity.TAG
 * and stopping the refresh spinner.
 */
package digit.solutions.dpandstatus.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class StatusListErrorListener implements Response.ErrorListener {
    final statuslistActivity activity;
    StatusListErrorListener(statuslistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d(statuslistActivity.TAG, "Error: " + error.getMessage());
        // statusList is left untouched, so any earlier entries stay on screen.
        activity.swipeRefresh.setRefreshing(false);
    }
}
