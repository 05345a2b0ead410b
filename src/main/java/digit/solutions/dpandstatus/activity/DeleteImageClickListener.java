/*
 * Confirms a delete from the image viewer's dialog. It starts ViewImageActivity's DeleteImageTask
 * for the label of the image at currentPosition, closes the dialog and asks AppController to show
 * an ad. It reads images and currentPosition straight from the activity.
 */
package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import digit.solutions.dpandstatus.utility.AppController;

class DeleteImageClickListener implements View.OnClickListener {
    final ViewImageActivity activity;
    final Dialog dialog;

    DeleteImageClickListener(ViewImageActivity imageActivity, Dialog deleteDialog) {
        activity = imageActivity;
        dialog = deleteDialog;
    }


    @Override
    public void onClick(View v) {
        // Deletes the image at the position current when clicked, on the thread pool. The dialog
        // closes and the ad shows without waiting for the delete.
        activity.new DeleteImageTask(activity.images.get(activity.currentPosition).label).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        dialog.dismiss();

        AppController.getInstance().showAd();
    }
}
