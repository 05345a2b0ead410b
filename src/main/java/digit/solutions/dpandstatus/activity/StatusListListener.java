package digit.solutions.dpandstatus.activity;

import android.util.Log;

import com.android.volley.Response;

import digit.solutions.dpandstatus.utility.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds the shared item list from the "posts" array of the response.
 */
class StatusListListener implements Response.Listener<String> {
  final dplistActivity activity;

  StatusListListener(dplistActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(String response) {
    Log.d(dplistActivity.logTag, response);

    // Cleared before parsing, so a malformed response leaves the list empty or partly filled.
    dplistActivity.categoryItems.clear();




    try {

      JSONObject json = new JSONObject(response);
      JSONArray feedArray = json.getJSONArray("posts");
      JSONObject feedObj;



      for (int i = 0; i < feedArray.length(); i++) {
        feedObj = (JSONObject) feedArray.get(i);


        // Each entry has the form statusid]<decodeSecondValue()><statusdesc>]totaldw. Other
        // classes split entries on "]".
        dplistActivity.categoryItems.add(feedObj.getString("statusid")+"]"+ AppController.getInstance().decodeSecondValue()+ feedObj.getString("statusdesc")+"]"+feedObj.getString("totaldw"));

      }
      // sharedList refers to the same list object, not a copy.
      dplistActivity.sharedList = dplistActivity.categoryItems;


    } catch (JSONException e) {
      Log.v("err:", e.getMessage());

    }

    // Tells the adapter and stops the indicator after both success and a JSON error.
    activity.listAdapter.notifyDataSetChanged();
    activity.refreshLayout.setRefreshing(false);

  }
}
