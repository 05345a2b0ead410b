/*
 * Starts a fresh ShareTask of WhspVideoactivity on every click.
 */
package digit.solutions.dpandstatus.activity;

import android.os.AsyncTask;
import android.view.View;

class ShareTaskClickListener implements View.OnClickListener {
    final WhspVideoactivity activity;
    ShareTaskClickListener(WhspVideoactivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // A new instance is needed each time because an AsyncTask runs only once; the thread pool
        // lets tasks overlap instead of queuing.
        activity.new ShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
