// Stand-in for androidx.core's androidx.core.content.ContextCompat (androidx.core:core): the permission
// check the app calls, straight on the framework's Context.checkPermission.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    private ContextCompat() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
