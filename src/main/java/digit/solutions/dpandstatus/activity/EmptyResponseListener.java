/*
 * Success callback for a Volley string request created by ImageDownloadTask; the response body is
 * ignored.
 */
package digit.solutions.dpandstatus.activity;

import com.android.volley.Response;

class EmptyResponseListener implements Response.Listener<String> {

    final ImageDownloadTask host;

    EmptyResponseListener(ImageDownloadTask inHost) {
        this.host = inHost;
    }

    @Override
    public void onResponse(String response) {
    }
}
