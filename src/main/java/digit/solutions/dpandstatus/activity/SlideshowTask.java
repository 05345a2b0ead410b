/*
 * Timer task that runs on the timer's background thread. Each run therefore posts a
 * SlideshowRunnable to the activity's UI thread, which makes the view changes.
 */
package digit.solutions.dpandstatus.activity;

import java.util.TimerTask;

class SlideshowTask extends TimerTask {
    final ViewImageActivity activity;

    SlideshowTask(ViewImageActivity imageActivity) {
        activity = imageActivity;
    }


    @Override
    public void run() {
        activity.runOnUiThread(new SlideshowRunnable(this));
    }
}
