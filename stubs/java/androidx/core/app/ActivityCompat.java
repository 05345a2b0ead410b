// Stand-in for androidx.core's androidx.core.app.ActivityCompat (androidx.core:core): the runtime
// permission request, through the framework's Activity.requestPermissions; the answer comes to the
// activity's onRequestPermissionsResult.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    private ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23; ActivityCompat also supports earlier releases.
        activity.requestPermissions(permissions, requestCode);
    }
}
