/*
 * Handles the YES button of statuslistActivity's offline dialog by opening the system Wi-Fi
 * settings screen; AlertDialog closes itself after a button click.
 */
package digit.solutions.dpandstatus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final statuslistActivity activity;
    WifiSettingsClickListener(statuslistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
