/*
 * The flag is applied before startActivity, so it stays set even when no app handles the market:
 * link and the start throws. The link is built from the package name, so it always points at this
 * app's listing.
 */
package digit.solutions.dpandstatus.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The Rate button of the rate dialog: remembers that the user rated, so the dialog stays away,
 * closes it and opens the app's store page.
 */
class RateClickListener implements View.OnClickListener {
    final MyDownloadsActivity activity;

    RateClickListener(MyDownloadsActivity downloadsActivity) {
        activity = downloadsActivity;
    }


    @Override
    public void onClick(View v) {
        activity.editor.putBoolean("isRated", true).apply();
        activity.rateDialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
