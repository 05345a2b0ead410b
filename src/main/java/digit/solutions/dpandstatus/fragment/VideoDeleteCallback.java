/*
 * Connects the delete confirmation dialog to SavedVideosFragment: on confirmation it runs the
 * fragment's DeleteVideosTask on the thread pool executor with the list passed in at construction.
 */
package digit.solutions.dpandstatus.fragment;

import android.os.AsyncTask;

import digit.solutions.dpandstatus.utility.ConfirmDeleteDialog;

import java.util.ArrayList;

class VideoDeleteCallback implements ConfirmDeleteDialog.ConfirmListener {
    final SavedVideosFragment fragment;
    final ArrayList list;
    VideoDeleteCallback(SavedVideosFragment savedVideosFragment, ArrayList arrayList) {
        this.fragment = savedVideosFragment;
        this.list = arrayList;
    }

    @Override
    public void onConfirm() {
        fragment.new DeleteVideosTask(this.list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
