package digit.solutions.dpandstatus.activity;

import android.media.MediaPlayer;
import android.net.ParseException;

/**
 * Runs once the duration is known and sets the seek range and the time labels.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final WhspVideoactivity activity;

    VideoPreparedListener(WhspVideoactivity inActivity) {
        this.activity = inActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // duration holds the duration in ms. The seek bar uses ms too, so playback position
        // maps onto it directly.
        this.activity.duration = this.activity.videoView.getDuration();
        this.activity.seekBar.setMax(this.activity.duration);
        this.activity.startTimeText.setText("00:00");
        try {
            this.activity.endTimeText.setText("" + WhspVideoactivity.formatDuration(this.activity.duration));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
