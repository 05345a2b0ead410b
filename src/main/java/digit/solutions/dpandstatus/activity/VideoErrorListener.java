package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import digit.solutions.dpandstatus.R;

/**
 * On a playback error, shows a toast and a dialog that either opens the file elsewhere or cancels.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final WhspVideoactivity activity;

    VideoErrorListener(WhspVideoactivity inActivity) {
        this.activity = inActivity;
    }

    @Override
    public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {

        Toast.makeText(this.activity.getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();

        // Inflated with no parent because the dialog supplies the window.
        View localView = this.activity.getLayoutInflater().inflate(R.layout.not_support_dialog, null);

        Dialog localDialog = new Dialog(this.activity);
        localDialog.setContentView(localView);

        localView.findViewById(R.id.rlIntent).setOnClickListener(
                new OpenVideoClickListener(this, localDialog));
        localView.findViewById(R.id.rlCancel).setOnClickListener(
                new DismissDialogClickListener(this, localDialog));

        localDialog.show();

        // Returning true marks the error as handled. Returning false would make MediaPlayer also
        // call the completion listener.
        return true;
    }
}
