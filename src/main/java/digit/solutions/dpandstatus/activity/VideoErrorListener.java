/*
 * Handles playback errors by showing a toast and then a dialog. The dialog either opens the video
 * in another app through OpenVideoClickListener or closes through DismissDialogClickListener; both
 * receive this listener and the dialog.
 */
package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import digit.solutions.dpandstatus.R;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final WhspVideoactivity activity;

    VideoErrorListener(WhspVideoactivity inActivity) {
        this.activity = inActivity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        Toast.makeText(this.activity.getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();

        View dialogLayout = this.activity.getLayoutInflater().inflate(R.layout.not_support_dialog, null);

        Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(dialogLayout);

        dialogLayout.findViewById(R.id.rlIntent).setOnClickListener(
                new OpenVideoClickListener(this, dialog));
        dialogLayout.findViewById(R.id.rlCancel).setOnClickListener(
                new DismissDialogClickListener(this, dialog));

        dialog.show();

        // Returning true marks the error as handled, so VideoView shows no default error dialog
        // and the completion listener is not called.
        return true;
    }
}
