/*
 * Loads saved video files for SavedVideosFragment off the main thread and then shows them in a
 * three-column grid. doInBackground lists the dpandstatus/video folder on external storage through
 * VideoFileFilter, sorts the files with FileDateComparator, appends each one as a LabeledFlag to
 * the fragment's videos list and then reverses that list. onPostExecute runs on the main thread,
 * builds the adapter, attaches it and the layout manager to the RecyclerView and updates the empty
 * view.
 */
package digit.solutions.dpandstatus.fragment;

import android.os.AsyncTask;
import android.os.Environment;

import androidx.recyclerview.widget.GridLayoutManager;

import digit.solutions.dpandstatus.adapter.VideoGridAdapter;
import digit.solutions.dpandstatus.common.LabeledFlag;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

class LoadLocalVideosTask extends AsyncTask<Void, Void, Void> {
    final SavedVideosFragment fragment;
    LoadLocalVideosTask(SavedVideosFragment savedVideosFragment) {
        this.fragment = savedVideosFragment;
    }

    @Override
    protected Void doInBackground(Void[] voids) {

        File[] files = null;

        // The array holds one directory, so files ends up as that folder's listing; listFiles
        // returns null when the folder is missing or unreadable, and the null check below then
        // adds nothing.
        for (String filePath : new String[]{Environment.getExternalStorageDirectory() + "/dpandstatus/video"}) {
            File file = new File(filePath);

            files = file.listFiles(new VideoFileFilter(this));
        }

        if (files != null) {
            Arrays.sort(files, new FileDateComparator(this));

            for (File file : files) {
                this.fragment.videos.add(new LabeledFlag(file.getAbsolutePath(), true));
            }
        }

        // The reverse covers the whole videos list, including any entries it already held before
        // this task ran.
        if (!this.fragment.videos.isEmpty()) {
            Collections.reverse(this.fragment.videos);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The adapter is created only here, so fragment.adapter stays null until this task has
        // finished.
        this.fragment.adapter = new VideoGridAdapter(this.fragment.getActivity(), this.fragment.videos);
        GridLayoutManager layoutManager = new GridLayoutManager(this.fragment.getActivity().getApplicationContext(), 3);
        this.fragment.recyclerView.setLayoutManager(layoutManager);
        this.fragment.recyclerView.setHasFixedSize(true);

        this.fragment.recyclerView.setAdapter(this.fragment.adapter);
        this.fragment.adapter.setOnItemClickListener(fragment);

        this.fragment.updateEmptyView();
        super.onPostExecute(result);
    }
}
