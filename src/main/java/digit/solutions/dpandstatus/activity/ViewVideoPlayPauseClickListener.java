/*
 * Toggles playback from the play button. Play seeks to the seek bar's position, starts the video
 * and schedules progressRunnable; pause stops that polling. readyToPlay and resumeAfterSeek are
 * shared with the completion listener, which resets both at the end of the video.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

class ViewVideoPlayPauseClickListener implements View.OnClickListener {
    final ViewVideoActivity activity;
    ViewVideoPlayPauseClickListener(ViewVideoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Only on the first click after start or after completion is the thumbnail replaced by the
        // video.
        if (activity.readyToPlay) {
            activity.thumbnail.setVisibility(View.GONE);
            activity.videoView.setVisibility(View.VISIBLE);
            activity.readyToPlay = false;
        }
        // resumeAfterSeek true means the video is currently playing.
        if (!activity.resumeAfterSeek) {
            // Resumes from the seek bar position, so a drag made while paused takes effect.
            activity.videoView.seekTo(activity.seekBar.getProgress());
            activity.videoView.start();
            // The first poll runs 500 ms after start, and ViewVideoProgressUpdateRunnable reposts
            // itself from there.
            activity.handler.postDelayed(activity.progressRunnable, 500L);
            activity.playButton.setVisibility(View.GONE);
        } else {
            activity.videoView.pause();
            // Removing pending runs stops polling, so the seek bar stays where the pause left it.
            activity.handler.removeCallbacks(activity.progressRunnable);
            activity.playButton.setVisibility(View.VISIBLE);
        }
        // The flip comes last so the branch above sees the old state.
        activity.resumeAfterSeek = !activity.resumeAfterSeek;
    }
}
