/*
 * Handles a tap on dpActivity's Facebook share control. Without write-storage permission it only
 * requests it, so the user must tap again after granting. If the Facebook package is missing it
 * shows a toast. Otherwise it records the pager's current index and item on the activity, sets
 * shareTarget to 3 and the static adPending flag, and hands the path after ']' to
 * downloadIfMissing.
 */
package digit.solutions.dpandstatus.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class FacebookShareListener implements View.OnClickListener {

    final dpActivity activity;

    FacebookShareListener(dpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else if (dpActivity.isPackageInstalled(activity, "com.facebook.katana")) {
            activity.currentIndex = activity.viewPager.getCurrentItem();
            // A null entry at the current index makes the tap do nothing.
            if (activity.statusList.get(activity.currentIndex) != null) {

                activity.shareTarget = 3;

                dpActivity.adPending = true;
                activity.currentItem = activity.statusList.get(activity.currentIndex);

                // The entry must contain ']', or parts[1] throws. For example, "x]/a/b.jpg" yields
                // "/a/b.jpg".
                String[] parts = activity.currentItem.split("]");

                activity.downloadIfMissing(parts[1]);

            }
        } else {

            Toast.makeText(activity, "Install Facebook first",
                    Toast.LENGTH_SHORT).show();
        }

    }
}
