/*
 * Success callback for PagerPageChangeListener's view-update request. It writes the raw server
 * reply to the debug log under dpActivity's tag.
 */
package digit.solutions.dpandstatus.activity;

import android.util.Log;

import com.android.volley.Response;

class ViewUpdateSuccessListener implements Response.Listener<String> {

    final PagerPageChangeListener host;

    ViewUpdateSuccessListener(PagerPageChangeListener inHost) {
        this.host = inHost;
    }

    @Override
    public void onResponse(String response) {
        Log.d(dpActivity.logTag, response);
    }
}
