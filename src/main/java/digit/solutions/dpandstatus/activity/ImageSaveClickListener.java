/*
 * Handles an image save tap: without write-storage permission it only requests it under code 0.
 * Otherwise it stores the current pager item on the activity, sets target 0 and passes the part
 * after the first "]", the image URL, to downloadIfMissing.
 */
package digit.solutions.dpandstatus.activity;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class ImageSaveClickListener implements View.OnClickListener {
    final dpActivity activity;

    ImageSaveClickListener(dpActivity activity){
        this.activity = activity;
    }

    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        } else {
            activity.currentIndex = activity.viewPager.getCurrentItem();
            if (activity.statusList.get(activity.currentIndex) != null) {
                activity.shareTarget = 0;
                activity.adPending = true;
                activity.currentItem = activity.statusList.get(activity.currentIndex);
                activity.downloadIfMissing(activity.currentItem.split("]")[1]);
            }
        }
    }
}
