package digit.solutions.dpandstatus.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * Status pictures oldest first by last-modified time; the caller reverses the list to show the
 * newest first.
 */
class ImageSortComparator implements Comparator<File> {
    final StatusImagesFragment.LoadImageStatusesTask task;

    ImageSortComparator(StatusImagesFragment.LoadImageStatusesTask loadTask) {
        task = loadTask;
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
