/*
 * Connects the delete confirmation dialog to SavedPicturesFragment: once the user confirms, it
 * starts the fragment's DeleteFilesTask on the list it was given.
 */
package digit.solutions.dpandstatus.fragment;

import android.os.AsyncTask;

import digit.solutions.dpandstatus.utility.ConfirmDeleteDialog;

import java.util.ArrayList;

class DeleteConfirmCallback implements ConfirmDeleteDialog.ConfirmListener {
    final SavedPicturesFragment fragment;
    final ArrayList list;
    DeleteConfirmCallback(SavedPicturesFragment savedPicturesFragment, ArrayList arrayList) {
        this.fragment = savedPicturesFragment;
        this.list = arrayList;
    }

    @Override
    public void onConfirm() {
        // The thread pool executor lets the deletion run alongside other AsyncTasks instead of
        // queuing behind them on the serial executor.
        fragment.new DeleteFilesTask(this.list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
