/*
 * Error callback for a Volley request created by ImageDownloadTask. It only writes the error
 * message to Volley's debug log under dpActivity's tag.
 */
package digit.solutions.dpandstatus.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class LogErrorListener implements Response.ErrorListener {

    final ImageDownloadTask host;

    LogErrorListener(ImageDownloadTask inHost) {
        this.host = inHost;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d(dpActivity.logTag, "Error: " + error.getMessage());
    }
}
