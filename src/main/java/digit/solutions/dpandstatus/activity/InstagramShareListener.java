/*
 * Click handler that starts an Instagram share of the status on the current pager page. It needs
 * storage write permission first, then the Instagram app. It then marks the share target and hands
 * the entry's second "]"-separated field to the activity's download step.
 */
package digit.solutions.dpandstatus.activity;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

class InstagramShareListener implements android.view.View.OnClickListener {
  final dpActivity activity;

  InstagramShareListener(dpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PermissionChecker.PERMISSION_GRANTED) {


      // Only asks for permission, with request code 0; this click ends here, so sharing needs
      // another tap once permission is granted.
      ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);


    }
    else {
      if (dpActivity.isPackageInstalled(activity, "com.instagram.android")) {
	      activity.currentIndex = activity.viewPager.getCurrentItem();
        if (activity.statusList.get(activity.currentIndex) != null) {
	        activity.shareTarget = 4;
	        dpActivity.adPending = true;
	        activity.currentItem = activity.statusList.get(activity.currentIndex);
	        // For an entry such as "12]text]5", this passes "text".
	        activity.downloadIfMissing(activity.currentItem.split("]")[1]);
        }
      } else {
        android.widget.Toast.makeText(activity, "Install Instagram first", android.widget.Toast.LENGTH_SHORT).show();
      }
    }
  }
}
