/*
 * Sets up the seek bar and time labels once the video is ready. The bar spans the whole duration,
 * and the end label shows that duration as formatted by formatDuration.
 */
package digit.solutions.dpandstatus.activity;

import android.media.MediaPlayer;
import android.net.ParseException;

class ViewVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final ViewVideoActivity activity;
    ViewVideoPreparedListener(ViewVideoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration is only valid once the player is prepared. It becomes the seek bar maximum,
        // so progress is in milliseconds.
        activity.duration = activity.videoView.getDuration();
        activity.seekBar.setMax(activity.duration);
        activity.startTime.setText("00:00");
        // android.net.ParseException is unchecked. If formatting fails, the error is printed and
        // the end label keeps its old text.
        try {
            activity.endTime.setText("" + ViewVideoActivity.formatDuration(activity.duration));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
