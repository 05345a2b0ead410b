package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import digit.solutions.dpandstatus.fragment.SavedVideosFragment;
import digit.solutions.dpandstatus.utility.AppController;

import java.io.File;

class DeleteVideoClickListener implements View.OnClickListener {
    final ViewVideoActivity activity;
    final Dialog dialog;
    DeleteVideoClickListener(ViewVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // The dialog is closed before any delete work starts, so it is gone even if a later step
        // throws.
        dialog.dismiss();
        // On Lollipop and above with storage permission, videoPath is parsed as a URI for
        // DocumentFile. Otherwise it is deleted as a plain file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                AppController.hasStoragePermission(activity.getApplicationContext())) {
            DocumentFile docFile = DocumentFile.fromSingleUri(activity.getApplicationContext(), Uri.parse(activity.videoPath));
            docFile.delete();
        } else {
            File videoFile = new File(activity.videoPath);
            videoFile.delete();
        }
        // Runs after either branch and whatever delete() returned, always with a File built from
        // videoPath, even when the delete went through DocumentFile.
        AppController.removeMediaFile(
                ViewVideoActivity.instance,
                new File(activity.videoPath),
                "video/*"
        );
        // Any exception from the refresh is swallowed so that finish() below still runs.
        try {
            if (SavedVideosFragment.instance != null) {
                SavedVideosFragment.instance.refreshCurrentItem();
            }
        } catch (Exception ignored) {}
        activity.finish();
    }
}
