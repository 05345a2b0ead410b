/*
 * Polls the playing video every 500 ms, copies its position in ms to the seek bar and the
 * elapsed-time label, and reposts itself while the position differs from duration. When the
 * position equals duration, the bar and label reset to zero. When the player is not playing, they
 * are set to the full duration instead.
 */
package digit.solutions.dpandstatus.activity;

import android.net.ParseException;

class ProgressUpdateRunnable implements Runnable {
    final WhspVideoactivity activity;

    ProgressUpdateRunnable(WhspVideoactivity inActivity) {
        this.activity = inActivity;
    }

    @Override
    public void run() {

        int currentProgress;
        if (this.activity.videoView.isPlaying()) {
            currentProgress = this.activity.videoView.getCurrentPosition();
            this.activity.seekBar.setProgress(currentProgress);
            try {
                this.activity.startTimeText.setText("" + WhspVideoactivity.formatDuration(currentProgress));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Equality with duration is the only test for the end; every other position reposts
            // this runnable and returns.
            if (currentProgress != this.activity.duration) {
                this.activity.handler.postDelayed(this.activity.progressRunnable, 500);
                return;
            } else {
                this.activity.seekBar.setProgress(0);
                this.activity.startTimeText.setText("00:00");
            }
        } else {
            this.activity.seekBar.setProgress(this.activity.duration);
            try {
                this.activity.startTimeText.setText("" + WhspVideoactivity.formatDuration(this.activity.duration));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Drops any queued run, so polling stops until PlayPauseClickListener posts it again.
        this.activity.handler.removeCallbacks(this.activity.progressRunnable);

    }
}
