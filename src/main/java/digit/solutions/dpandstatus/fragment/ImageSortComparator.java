/*
 * Adds nothing to FileDateComparator; it only passes the picture-loading task on to the parent
 * constructor.
 */
package digit.solutions.dpandstatus.fragment;

/**
 * Status pictures oldest first by last-modified time; the caller reverses the list to show the
 * newest first.
 */
class ImageSortComparator extends FileDateComparator {

    ImageSortComparator(StatusImagesFragment.LoadImageStatusesTask loadTask) {
        super(loadTask);
    }
}
