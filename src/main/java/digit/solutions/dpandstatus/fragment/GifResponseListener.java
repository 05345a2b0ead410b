/*
 * Volley success callback for GifFragment. It expects a JSON object with a "posts" array and turns
 * each post into "statusid]" + decodeSecondValue() + "statusdesc]totaldw", refilling
 * cachedStatuses. It then refreshes the grid and stops the spinner.
 */
package digit.solutions.dpandstatus.fragment;

import android.util.Log;

import com.android.volley.Response;

import digit.solutions.dpandstatus.utility.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the Gif category reply into the shared static list.
 */
class GifResponseListener implements Response.Listener<String> {
    @Override
    public void onResponse(String response) {
        Log.d(GifFragment.TAG, response);
        // Cleared before parsing, so a malformed reply leaves only the entries parsed before the
        // error.
        GifFragment.cachedStatuses.clear();
        try {
            JSONObject resp = new JSONObject(response);
            // getJSONArray throws when "posts" is missing or is not an array, which leaves the
            // list empty.
            JSONArray arr = resp.getJSONArray("posts");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                // Example: statusid "7", statusdesc "a.jpg", totaldw "15" gives "7]" +
                // decodeSecondValue() + "a.jpg]15".
                GifFragment.cachedStatuses.add(obj.getString("statusid") + "]" + AppController.getInstance().decodeSecondValue() + obj.getString("statusdesc") + "]" + obj.getString("totaldw"));
            }
            // Points displayedStatuses back at the freshly parsed list. In the normal case it is
            // already that same object.
            GifFragment.displayedStatuses = GifFragment.cachedStatuses;
        } catch (JSONException e) {
            Log.v("err:", e.getMessage());
        }
        // Runs whether or not parsing failed, so the grid always follows the list and the spinner
        // always stops.
        fragment.adapter.notifyDataSetChanged();
        fragment.swipeRefresh.setRefreshing(false);
    }

    private final GifFragment fragment;

    GifResponseListener(GifFragment fragment) {
        this.fragment = fragment;
    }

}
