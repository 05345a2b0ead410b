/*
 * Opens dpActivity for a tapped trending thumbnail, passing the position and the adapter's
 * category name and source. It also counts openings in AppController.
 */
package digit.solutions.dpandstatus.adapter;

import android.content.Intent;
import android.view.View;

import digit.solutions.dpandstatus.activity.dpActivity;
import digit.solutions.dpandstatus.utility.AppController;

class OpenDpListener implements View.OnClickListener {
    final TrendingAdapter outerAdapter;
    final int position;

    OpenDpListener(TrendingAdapter adapter, int index) {
        outerAdapter = adapter;
        position = index;
    }

    @Override
    public void onClick(View thumbView) {
        Intent prevIntent = new Intent(thumbView.getContext(), dpActivity.class);
        // The position travels as a String extra, so the receiver must read it as a string.
        prevIntent.putExtra("sposition", String.valueOf(position));
        prevIntent.putExtra("catname", outerAdapter.categoryName);
        prevIntent.putExtra("fromActivity", outerAdapter.fromActivity);
        thumbView.getContext().startActivity(prevIntent);
        AppController.dpOpenCount++;
        // every fifth opening triggers the controller
        if (AppController.dpOpenCount>=5) {
            // Reset before showAd runs, so counting restarts from zero; MainActivity also zeroes
            // it on creation.
            AppController.dpOpenCount = 0;
            AppController.getInstance().showAd();
        }
    }
}
