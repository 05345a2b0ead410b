/*
 * Handles the dialog option that passes the failing video to another app. It closes the dialog,
 * wraps the activity's videoPath in a FileProvider content Uri, and starts an ACTION_VIEW intent.
 */
package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

class OpenVideoClickListener implements View.OnClickListener {

    final VideoErrorListener host;
    final Dialog dialog;

    OpenVideoClickListener(VideoErrorListener inHost, Dialog inDialog) {
        this.host = inHost;
        this.dialog = inDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // The authority must match a FileProvider declared as the package name plus ".provider";
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri videoUri = FileProvider.getUriForFile(
                host.activity.getApplicationContext(),
                host.activity.getPackageName() + ".provider",
                new File(host.activity.videoPath));
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The MIME type comes from the activity's extension field; for example, "mp4" gives
        // video/mp4.
        openIntent.setDataAndType(videoUri, "video/" + host.activity.extension);
        host.activity.startActivity(openIntent);
    }
}
