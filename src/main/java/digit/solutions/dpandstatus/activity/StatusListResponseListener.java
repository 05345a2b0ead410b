package digit.solutions.dpandstatus.activity;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StatusListResponseListener implements Response.Listener<String> {
    final statuslistActivity activity;
    StatusListResponseListener(statuslistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(String response) {
        Log.d(statuslistActivity.TAG, response);
        // The shared static list is cleared before parsing. On a JSON error it keeps only the
        // entries added before the failure.
        statuslistActivity.statusList.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "posts" key throws JSONException and leaves the list empty.
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject post = (JSONObject) jsonArray.get(i);
                // each entry is stored as "<id>]<text>"
                statuslistActivity.statusList.add(post.getString("statusid") + "]" + post.getString("statusdesc"));
            }
            // Both statics point at one list, so a shuffle of displayList also reorders what
            // statusActivity pages through.
            statuslistActivity.displayList = statuslistActivity.statusList;
        } catch (JSONException e) {
            Log.v("err:", e.getMessage());
        }
        // This runs after both success and JSON failure, so the list is always told and the
        // spinner always stops.
        activity.adapter.notifyDataSetChanged();
        activity.swipeRefresh.setRefreshing(false);
    }
}
