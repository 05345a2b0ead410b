package digit.solutions.dpandstatus.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class StatusErrorListener implements Response.ErrorListener{
    final dpActivity activity;

    StatusErrorListener(dpActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the log tag and error message to VolleyLog.d. The failed request is not retried.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d(dpActivity.logTag, "Error: " + error.getMessage());
    }
}
