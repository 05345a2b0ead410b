/*
 * Loads saved media files from the dpandstatus folder on external storage into
 * SavedPicturesFragment's static items list off the main thread. It then binds that list to the
 * fragment's grid on the main thread. Files pass MediaFileFilter and are sorted with
 * FileDateComparator before being added.
 */
package digit.solutions.dpandstatus.fragment;

import android.os.AsyncTask;
import android.os.Environment;

import androidx.recyclerview.widget.GridLayoutManager;

import digit.solutions.dpandstatus.adapter.ImageListAdapter;
import digit.solutions.dpandstatus.common.LabeledFlag;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

class LocalFilesLoadTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void[] params) {
        File[] files = null;
        String[] paths = new String[]{Environment.getExternalStorageDirectory() + "/dpandstatus"};

        for (String path : paths) {
            File f = new File(path);
            // listFiles returns null when the folder is missing or cannot be read, and the null
            // checks below then add nothing.
            files = f.listFiles(new MediaFileFilter(LocalFilesLoadTask.this));
        }

        if (files != null) {
            Arrays.sort(files, new FileDateComparator(LocalFilesLoadTask.this));
        }

        if (files != null) {
            for (File file : files) {
                // Entries are appended. This task does not clear items first, and the reverse
                // below also reorders any entries already there.
                SavedPicturesFragment.items.add(new LabeledFlag(file.getAbsolutePath(), true));
            }
        }

        if (!SavedPicturesFragment.items.isEmpty()) {
            Collections.reverse(SavedPicturesFragment.items);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The adapter, a three-column grid and the fragment as selection listener are all set
        // before updateEmptyView runs.
        fragment.adapter = new ImageListAdapter(fragment.getActivity(), SavedPicturesFragment.items, false);

        GridLayoutManager gridLayoutManager
                = new GridLayoutManager(fragment.context, 3);
        fragment.recyclerView.setLayoutManager(gridLayoutManager);

        fragment.recyclerView.setHasFixedSize(true);

        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.adapter.setSelectionListener(fragment);
        fragment.updateEmptyView();
        super.onPostExecute(aVoid);
    }

    private final SavedPicturesFragment fragment;

    LocalFilesLoadTask(SavedPicturesFragment fragment) {
        this.fragment = fragment;
    }

}
