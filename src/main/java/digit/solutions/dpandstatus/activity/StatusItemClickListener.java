/*
 * Opens statusActivity on the tapped status. It counts opens in the static
 * AppController.statusOpenCount and shows an ad once that count reaches five.
 */
package digit.solutions.dpandstatus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import digit.solutions.dpandstatus.utility.AppController;

class StatusItemClickListener implements AdapterView.OnItemClickListener {
    final statuslistActivity activity;
    StatusItemClickListener(statuslistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sent as a String; statusActivity parses it back with Integer.parseInt, so row 3 travels
        // as "3".
        activity.selectedPosition = String.valueOf(position);
        Intent intent = new Intent(activity.getApplicationContext(), statusActivity.class);
        intent.putExtra("sposition", activity.selectedPosition);
        // These three extras are the ones statusActivity.onCreate reads; the status texts
        // themselves are not sent, since statusActivity reads the shared static list.
        intent.putExtra("catid", activity.categoryId);
        intent.putExtra("catname", activity.categoryName);
        activity.startActivityForResult(intent, 0);
        // after every fifth opened status
        AppController.statusOpenCount = AppController.statusOpenCount + 1;
        // Example: taps one to four only raise the count; the fifth makes it 5, resets it to 0 and
        // shows the ad.
        if (AppController.statusOpenCount >= 5) {
            AppController.statusOpenCount = 0;
            AppController.getInstance().showAd();
        }
    }
}
