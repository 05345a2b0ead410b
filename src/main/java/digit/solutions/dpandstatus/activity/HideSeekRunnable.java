/*
 * Removes any pending hideControlsRunnable from WhspVideoactivity's handler; running it again has
 * no further effect.
 */
package digit.solutions.dpandstatus.activity;

class HideSeekRunnable implements Runnable {

    final WhspVideoactivity activity;

    HideSeekRunnable(WhspVideoactivity inActivity) {
        this.activity = inActivity;
    }

    @Override
    public void run() {
        this.activity.handler.removeCallbacks(this.activity.hideControlsRunnable);
    }
}
