package digit.solutions.dpandstatus.activity;

class HideControlsRunnable implements Runnable {
    final ViewVideoActivity activity;
    HideControlsRunnable(ViewVideoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Cancels any pending hideControlsRunnable run queued on the shared handler.
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
    }
}
