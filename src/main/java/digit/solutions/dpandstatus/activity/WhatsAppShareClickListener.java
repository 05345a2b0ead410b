/*
 * Handles a WhatsApp share tap: with write-storage permission and the com.whatsapp package
 * installed, it stores the current pager item, sets target 2 and passes the item's URL to
 * downloadIfMissing. Permission is checked first, so without it the install check and its toast
 * are skipped.
 */
package digit.solutions.dpandstatus.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class WhatsAppShareClickListener implements View.OnClickListener {
    final dpActivity activity;

    WhatsAppShareClickListener(dpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        } else if (dpActivity.isPackageInstalled(activity, "com.whatsapp")) {
            activity.currentIndex = activity.viewPager.getCurrentItem();
            if (activity.statusList.get(activity.currentIndex) != null) {
                activity.shareTarget = 2;
                activity.adPending = true;
                activity.currentItem = activity.statusList.get(activity.currentIndex);
                activity.downloadIfMissing(activity.currentItem.split("]")[1]);
            }
        } else {
            Toast.makeText(activity, "Install WhatsApp first", Toast.LENGTH_SHORT).show();
        }
    }
}
