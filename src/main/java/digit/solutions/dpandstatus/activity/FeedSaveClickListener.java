/*
 * Handles a save tap: without write-storage permission it only requests it under code 0, so that
 * tap saves nothing. With the permission it stores the current pager item on the activity, sets
 * target 5 and passes the item's URL part to downloadIfMissing.
 */
package digit.solutions.dpandstatus.activity;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class FeedSaveClickListener implements View.OnClickListener {
    final dpActivity activity;

    FeedSaveClickListener(dpActivity activity){
        this.activity = activity;
    }

    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        } else {
            activity.currentIndex = activity.viewPager.getCurrentItem();
            if (activity.statusList.get(activity.currentIndex) != null) {
                // Selects the follow-up action for this save; the image save, share and WhatsApp
                // buttons use 0, 1 and 2.
                activity.shareTarget = 5;
                activity.adPending = true;
                activity.currentItem = activity.statusList.get(activity.currentIndex);
                activity.downloadIfMissing(activity.currentItem.split("]")[1]);
            }
        }
    }
}
