/*
 * Adds nothing to FileDateComparator; it only passes the video-loading task on to the parent
 * constructor.
 */
package digit.solutions.dpandstatus.fragment;

/**
 * Status videos oldest first by last-modified time; the caller reverses the list to show the
 * newest first.
 */
class VideoSortComparator extends FileDateComparator {

    VideoSortComparator(StatusVideosFragment.LoadVideoStatusesTask loadTask) {
        super(loadTask);
    }
}
