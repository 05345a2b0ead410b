/*
 * Logs each string response body under dpActivity.logTag; a reply of "1" and any other reply are
 * logged the same way, and nothing else changes.
 */
package digit.solutions.dpandstatus.activity;

import android.util.Log;

import com.android.volley.Response;

class StatusResponseListener implements Response.Listener<String> {
    final dpActivity activity;

    StatusResponseListener(dpActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        if (result.equals("1")) {
            Log.d(dpActivity.logTag, result);
        }else{
            Log.d(dpActivity.logTag, result);
        }
    }
}
