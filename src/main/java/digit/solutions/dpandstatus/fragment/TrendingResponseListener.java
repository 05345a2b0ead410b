/*
 * Parses the trending response into the shared cachedItems list and refreshes the fragment's grid.
 * The JSON must hold a "posts" array whose objects carry statusid, statusdesc and totaldw; each
 * object becomes one string that joins them with "]" separators, with AppController's
 * decodeSecondValue placed right before statusdesc.
 */
package digit.solutions.dpandstatus.fragment;

import android.util.Log;

import com.android.volley.Response;

import digit.solutions.dpandstatus.utility.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrendingResponseListener implements Response.Listener<String> {
    final TrendingFragment fragment;

    TrendingResponseListener(TrendingFragment trendingFragment) {
        this.fragment = trendingFragment;
    }

    @Override
    public void onResponse(String response) {
        Log.d(TrendingFragment.TAG, response);
        // Because the list is cleared first, a parse error leaves it empty or holding only the
        // posts parsed before the failing one.
        TrendingFragment.cachedItems.clear();

        try {
            // Parsing json object response
            // response will be a json object

            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataPosts = jsonObject.getJSONArray("posts");
            for (int ii = 0; ii < dataPosts.length(); ii++) {
                JSONObject statusObject = (JSONObject) dataPosts.get(ii);
                // For statusid 7, statusdesc abc and totaldw 12 the entry is "7]", then the
                // decodeSecondValue text, then "abc]12".
                TrendingFragment.cachedItems.add(statusObject.getString("statusid") + "]" + AppController.getInstance().decodeSecondValue() + statusObject.getString("statusdesc") + "]" + statusObject.getString("totaldw"));
            }

            // This keeps shuffledItems pointing to the list the adapter was built with, since
            // cachedItems was only cleared and refilled, not replaced.
            TrendingFragment.shuffledItems = TrendingFragment.cachedItems;

        } catch (JSONException parseError) {
            Log.v("err:",parseError.getMessage());
        }
        // The grid is told and the spinner stops after both success and a parse error.
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.swipeRefresh.setRefreshing(false);
    }
}
