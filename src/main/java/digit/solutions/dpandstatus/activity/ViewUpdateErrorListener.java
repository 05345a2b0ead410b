/*
 * Error callback for the view-update request sent by PagerPageChangeListener. It logs the Volley
 * error message at debug level under dpActivity's tag and does nothing else.
 */
package digit.solutions.dpandstatus.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class ViewUpdateErrorListener implements Response.ErrorListener {

    final PagerPageChangeListener host;

    ViewUpdateErrorListener(PagerPageChangeListener inHost) {
        this.host = inHost;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d(dpActivity.logTag, "Error: " + error.getMessage());
    }
}
