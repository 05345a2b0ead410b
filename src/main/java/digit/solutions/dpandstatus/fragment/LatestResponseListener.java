/*
 * Turns a successful latest-list response into display strings in LatestFragment's static
 * cachedStatuses list, then redraws the grid and stops the spinner.
 */
package digit.solutions.dpandstatus.fragment;

import android.util.Log;

import com.android.volley.Response;

import digit.solutions.dpandstatus.utility.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LatestResponseListener implements Response.Listener<String> {
    private final LatestFragment fragment;

    LatestResponseListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Log.d(LatestFragment.TAG, response);
        // The list is emptied before parsing, so a JSON error leaves it empty or holding only the
        // entries added before the failure.
        LatestFragment.cachedStatuses.clear();
        try {
            JSONObject resp = new JSONObject(response);
            JSONArray arr = resp.getJSONArray("posts");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                // Example: statusid 7, statusdesc x and totaldw 12 give "7]" + decodeSecondValue()
                // + "x]12", with the parts joined by ']'.
                LatestFragment.cachedStatuses.add(obj.getString("statusid") + "]" + AppController.getInstance().decodeSecondValue() + obj.getString("statusdesc") + "]" + obj.getString("totaldw"));
            }
            LatestFragment.displayedStatuses = LatestFragment.cachedStatuses;
        } catch (JSONException e) {
            Log.v("err:", e.getMessage());
        }
        // Always runs, so the grid shows the list and the spinner stops even when parsing fails.
        fragment.adapter.notifyDataSetChanged();
        fragment.swipeRefresh.setRefreshing(false);
    }

}
