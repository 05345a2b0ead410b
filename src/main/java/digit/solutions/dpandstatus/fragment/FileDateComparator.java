/*
 * Long.compare returns the order without the overflow that subtracting timestamps into an int
 * could cause. lastModified returns 0 for a missing file, so such files sort first.
 */
package digit.solutions.dpandstatus.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest first by last-modified time; the callers reverse the list to show the newest first.
 * Each caller hands in its loading task, which the order does not need.
 */
class FileDateComparator implements Comparator<File> {

    FileDateComparator(Object loadTask) {
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
