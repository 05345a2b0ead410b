/*
 * Handles a share tap the same way as the save buttons, but with target 1. It needs write-storage
 * permission, then records the current pager item, sets adPending and passes the item's URL part
 * to downloadIfMissing.
 */
package digit.solutions.dpandstatus.activity;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class ShareClickListener implements View.OnClickListener {
    final dpActivity activity;

    ShareClickListener(dpActivity activity){
        this.activity = activity;
    }

    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // This tap ends after the request; nothing here retries the share once the permission
            // is granted.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        } else {
            activity.currentIndex = activity.viewPager.getCurrentItem();
            if (activity.statusList.get(activity.currentIndex) != null) {
                activity.shareTarget = 1;
                activity.adPending = true;
                activity.currentItem = activity.statusList.get(activity.currentIndex);
                activity.downloadIfMissing(activity.currentItem.split("]")[1]);
            }
        }
    }
}
