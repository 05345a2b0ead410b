package digit.solutions.dpandstatus.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * Status videos oldest first by last-modified time; the caller reverses the list to show the
 * newest first.
 */
class VideoSortComparator implements Comparator<File> {
    final StatusVideosFragment.LoadVideoStatusesTask task;

    VideoSortComparator(StatusVideosFragment.LoadVideoStatusesTask loadTask) {
        task = loadTask;
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
