/*
 * Handles a failed category-list request. Each failure raises the activity's error counter and
 * quietly requests the list again. When the count reaches three it resets the counter, stops the
 * refresh indicator and shows an indefinite retry snackbar anchored to the given view.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.material.snackbar.Snackbar;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.utility.Utils;

class ListErrorListener implements Response.ErrorListener {
    final dplistActivity activity;
    final View anchorView;

    ListErrorListener(dplistActivity listActivity, View view) {
        activity = listActivity;
        anchorView = view;
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        VolleyLog.d(dplistActivity.logTag, "Error: " + volleyError.getMessage());
        activity.errorCount++;

        // Starting from 0, failures one and two call refreshList again, and that call attaches a
        // new listener of this kind. The third failure resets the counter to 0 and asks the user
        // instead.
        if (activity.errorCount >= 3) {
            activity.errorCount = 0;

            activity.refreshLayout.setRefreshing(false);

            dplistActivity.snackbar = Snackbar.make(anchorView, "Something went wrong please try again later", Snackbar.LENGTH_INDEFINITE);
            dplistActivity.snackbar.setAction("RETRY", new RefreshClickListener(this));
            dplistActivity.snackbar.setActionTextColor(activity.getResources().getColor(R.color.colorAccent));
            Utils.setMargins(dplistActivity.snackbar.getView(), 20, 0, 20, 20);
            dplistActivity.snackbar.show();

        } else {
            activity.refreshList(anchorView);
        }
    }
}
