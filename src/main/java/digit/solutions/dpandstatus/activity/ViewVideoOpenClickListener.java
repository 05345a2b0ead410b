/*
 * Reads videoPath and extension from the activity through the error listener, so both must be set
 * before playback can fail. A null videoPath makes new File throw.
 */
package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Handles the dialog's open option: closes the dialog and hands the video to another app through a
 * content URI.
 */
class ViewVideoOpenClickListener implements View.OnClickListener {
    final ViewVideoErrorListener errorListener;
    final Dialog dialog;

    ViewVideoOpenClickListener(ViewVideoErrorListener errorListener, Dialog dialog) {
        this.errorListener = errorListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is gone even if building the Uri or starting the
        // viewer throws.
        dialog.dismiss();
        // The authority must match a FileProvider declared as "<package>.provider"; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri videoUri = FileProvider.getUriForFile(
                errorListener.activity.getApplicationContext(),
                errorListener.activity.getPackageName() + ".provider",
                new File(errorListener.activity.videoPath)
        );
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        // Without this grant the receiving app cannot read the content URI.
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Example: extension "mp4" gives the type "video/mp4".
        openIntent.setDataAndType(videoUri, "video/" + errorListener.activity.extension);
        // startActivity throws ActivityNotFoundException when no installed app handles the video
        // type.
        errorListener.activity.startActivity(openIntent);
    }
}
