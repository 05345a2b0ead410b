/*
 * Shares the text of the current status page as plain text straight to the com.whatsapp package,
 * with an extra line appended. When that package is missing it shows an install toast instead.
 */
package digit.solutions.dpandstatus.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class WhatsAppShareListener implements View.OnClickListener {
    final statusActivity activity;

    WhatsAppShareListener(statusActivity owner) {
        activity = owner;
    }


    @Override
    public void onClick(View v) {


        // The package check catches a missing app early. The catch below still covers an installed
        // package that has no activity accepting this ACTION_SEND.
        if (statusActivity.isPackageInstalled(activity.getApplicationContext(), "com.whatsapp")) {
            activity.showAdOnExit = true;

            activity.currentStatus = activity.statuses.get(activity.pager.getCurrentItem());

            // Same split as copying: only the first ']' separates the id from the text.
            activity.extraText = activity.currentStatus.split("]", 2)[1];

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.whatsapp");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.extraText + "\nhttp://app-link.example/share");
            try {
                activity.startActivity(sharingIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity.getApplicationContext(), "Install WhatsApp first", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "Install WhatsApp first", Toast.LENGTH_SHORT).show();
        }


    }
}
