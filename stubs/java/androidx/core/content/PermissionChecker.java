// Stand-in for androidx.core's androidx.core.content.PermissionChecker (androidx.core:core): the result
// constant the app compares ContextCompat.checkSelfPermission with.
package androidx.core.content;

import android.content.pm.PackageManager;

/**
 * PermissionChecker also has check methods and denial constants.
 */
public final class PermissionChecker {

    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;

    private PermissionChecker() {
    }
}
