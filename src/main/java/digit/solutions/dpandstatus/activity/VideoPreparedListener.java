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
    public void onPrepared(MediaPlayer paramMediaPlayer) {

        // seekProgress holds the duration in ms. The seek bar uses ms too, so playback position
        // maps onto it directly.
        this.activity.seekProgress = this.activity.videoView.getDuration();
        this.activity.seekBar.setMax(this.activity.seekProgress);
        this.activity.startTimeText.setText("00:00");
        try {
            this.activity.endTimeText.setText("" + WhspVideoactivity.formatDuration(this.activity.seekProgress));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
