/*
 * Puts the player back in its starting state when a video ends. It shows the play button, sets the
 * seek bar and time to zero, cancels progress polling, clears wasPlaying, and brings the thumbnail
 * back to the front. firstLoad is set so the next tap swaps the video view in again.
 */
package digit.solutions.dpandstatus.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final WhspVideoactivity activity;

    VideoCompletionListener(WhspVideoactivity inActivity) {
        this.activity = inActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.activity.playButton.setVisibility(View.VISIBLE);
        this.activity.seekBar.setProgress(0);
        this.activity.startTimeText.setText("00:00");
        this.activity.handler.removeCallbacks(this.activity.progressRunnable);

        this.activity.wasPlaying = false;

        this.activity.thumbnailView.setVisibility(View.VISIBLE);
        this.activity.videoView.setVisibility(View.GONE);
        this.activity.firstLoad = true;

    }
}
