/*
 * Builds a new not_support_dialog each time the player reports an error. The open row gets a
 * ViewVideoOpenClickListener and the cancel row a CancelDialogClickListener. Both receive this
 * listener and the dialog, and the open handler reaches the activity through this listener's
 * field.
 */
package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import digit.solutions.dpandstatus.R;

/**
 * Runs when playback fails. It shows a toast plus a dialog offering to open the video in another
 * app or cancel.
 */
class ViewVideoErrorListener implements MediaPlayer.OnErrorListener {
    final ViewVideoActivity activity;
    ViewVideoErrorListener(ViewVideoActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The what and extra codes are never read, so every error gets the same toast and dialog.
        // The toast can use the application context, but the Dialog is built on the activity,
        // because a dialog window needs an activity context.
        Toast.makeText(
                activity.getApplicationContext(),
                "Video Player Not Supproting", Toast.LENGTH_SHORT
        ).show();
        final LayoutInflater inflater = activity.getLayoutInflater();
        // The dialog is inflated with a null parent because the Dialog supplies its own window.
        final View dialogLayout = inflater.inflate(R.layout.not_support_dialog, null);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(dialogLayout);
        dialogLayout.findViewById(R.id.rlIntent).setOnClickListener(
                new ViewVideoOpenClickListener(this, dialog)
        );
        dialogLayout.findViewById(R.id.rlCancel).setOnClickListener(
                new CancelDialogClickListener(this, dialog)
        );
        dialog.show();
        // Returning true marks the error as handled. The completion listener is then not called,
        // and VideoView shows no dialog of its own.
        return true;
    }
}
