/*
 * Copies the text part of the status on the pager's current page to the clipboard and shows a
 * short toast. It also sets the activity's showAdOnExit flag, which the page-change listener
 * checks before showing an ad.
 */
package digit.solutions.dpandstatus.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

class CopyClickListener implements View.OnClickListener {
    final statusActivity activity;

    CopyClickListener(statusActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.showAdOnExit = true;


        activity.currentStatus = activity.statuses.get(activity.pager.getCurrentItem());


        // Entries are 'id]text'. The limit of 2 splits only at the first ']', so '12]a]b' gives
        // 'a]b'. An entry with no ']' throws here.
        activity.extraText = activity.currentStatus.split("]", 2)[1];

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", activity.extraText);
            if (!clip.toString().equals("")) {
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity.getApplicationContext(), "Text Copied",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }
}
