/*
 * Toggles video playback on each tap. The first tap after loading, or after the video ends, swaps
 * the thumbnail for the video view. Starting playback seeks to the seek bar's position and begins
 * progress updates every 500 ms; pausing stops them. wasPlaying flips on every tap and has to stay
 * in step with the player, which is why VideoCompletionListener resets it.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final WhspVideoactivity activity;

    PlayPauseClickListener(WhspVideoactivity inActivity) {
        this.activity = inActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.firstLoad) {
            this.activity.thumbnailView.setVisibility(View.GONE);
            this.activity.videoView.setVisibility(View.VISIBLE);
            this.activity.firstLoad = false;
        }

        if (!this.activity.wasPlaying) {
            // Playback resumes from the seek bar's position, which is in milliseconds like the
            // player's.
            this.activity.videoView.seekTo(this.activity.seekBar.getProgress());
            this.activity.videoView.start();
            this.activity.handler.postDelayed(this.activity.progressRunnable, 500);
            this.activity.playButton.setVisibility(View.GONE);
        } else {
            this.activity.videoView.pause();
            this.activity.handler.removeCallbacks(this.activity.progressRunnable);
            this.activity.playButton.setVisibility(View.VISIBLE);
        }

        this.activity.wasPlaying = !this.activity.wasPlaying;
    }
}
