package digit.solutions.dpandstatus.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest first by last-modified time; the callers reverse the list to show the newest first.
 */
class FileDateComparator implements Comparator<File> {
    final Object task;

    FileDateComparator(LocalFilesLoadTask loadTask) {
        task = loadTask;
    }

    FileDateComparator(LoadLocalVideosTask loadTask) {
        task = loadTask;
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
