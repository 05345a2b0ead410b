/*
 * Shares the status on the pager's current page as plain text through a chooser, and sets
 * showAdOnExit on the activity. The status comes from statuses by pager index, so the list and the
 * pages must stay in the same order.
 */
package digit.solutions.dpandstatus.activity;

import android.content.Intent;
import android.view.View;

class StatusShareClickListener implements View.OnClickListener {
    final statusActivity activity;

    StatusShareClickListener(statusActivity owner) {
        activity = owner;
    }


    @Override
    public void onClick(View v) {
        activity.showAdOnExit = true;

        activity.currentStatus = activity.statuses.get(activity.pager.getCurrentItem());


        // Entries are "id]text". The limit of 2 keeps any later "]" inside the text, so "7]a]b"
        // shares "a]b". An entry with no "]" throws ArrayIndexOutOfBoundsException.
        activity.extraText = activity.currentStatus.split("]", 2)[1];
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The chosen app opens as its own document task. Only the status text is sent, with no
        // appended link.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.extraText);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }
}
