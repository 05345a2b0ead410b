/*
 * Puts the video screen back in its idle state when playback reaches the end. It shows the play
 * button and thumbnail, sets the seek bar and start label to zero, stops the progress polling and
 * hides the video view. It also sets the flags so the next click starts playback from the
 * thumbnail state.
 */
package digit.solutions.dpandstatus.activity;

import android.media.MediaPlayer;
import android.view.View;

class ViewVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final ViewVideoActivity activity;
    ViewVideoCompletionListener(ViewVideoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playButton.setVisibility(View.VISIBLE);
        activity.seekBar.setProgress(0);
        activity.startTime.setText("00:00");
        activity.handler.removeCallbacks(activity.progressRunnable);
        // False means the next click starts playback rather than pausing it.
        activity.resumeAfterSeek = false;
        activity.thumbnail.setVisibility(View.VISIBLE);
        activity.videoView.setVisibility(View.GONE);
        activity.readyToPlay = true;
    }
}
