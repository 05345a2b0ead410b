/*
 * Polls the video every 500 ms on the activity's handler and copies the position to the seek bar
 * and start label. ViewVideoPlayPauseClickListener posts the first run. Each run posts the next
 * one only while playing and not yet at the duration, so polling stops by itself otherwise.
 */
package digit.solutions.dpandstatus.activity;

import android.net.ParseException;

class ViewVideoProgressUpdateRunnable implements Runnable {
    final ViewVideoActivity activity;
    ViewVideoProgressUpdateRunnable(ViewVideoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        int position;
        // While playing, the current position is copied to the seek bar and the start label.
        if (activity.videoView.isPlaying()) {
            // Positions are in milliseconds, the same unit as duration and the seek bar maximum
            // set when the player was prepared.
            position = activity.videoView.getCurrentPosition();
            activity.seekBar.setProgress(position);
            try {
                activity.startTime.setText("" + ViewVideoActivity.formatDuration(position));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // keep polling until playback reaches the end
            if (position != activity.duration) {
                // progressRunnable is posted again after 500 ms while the position differs from the
                // duration.
                activity.handler.postDelayed(activity.progressRunnable, 500L);
                return;
            } else {
                // At the end of the video the bar and label go back to the start.
                activity.seekBar.setProgress(0);
                activity.startTime.setText("00:00");
            }
        } else {
            // When not playing, both show the full duration.
            activity.seekBar.setProgress(activity.duration);
            try {
                activity.startTime.setText("" + ViewVideoActivity.formatDuration(activity.duration));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Reached on every path that did not post again; it removes any pending progressRunnable run.
        activity.handler.removeCallbacks(activity.progressRunnable);
    }
}
