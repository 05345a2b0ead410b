/*
 * Picks the video files out of a folder listing with a lower-cased extension test. There is one
 * constructor for each loading task that builds it, and MediaFileFilter reuses the static isVideo.
 */
package digit.solutions.dpandstatus.fragment;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the video files of a folder (mp4, 3gp, mkv, webm, any case); folders, pictures and
 * .nomedia are left out. The loading task handed in is not needed.
 */
class VideoFileFilter implements FileFilter {

    VideoFileFilter(LoadLocalVideosTask loadTask) {
    }

    VideoFileFilter(StatusVideosFragment.LoadVideoStatusesTask loadTask) {
    }

    static boolean isVideo(File file) {
        String name = file.getName().toLowerCase();
        // For example, CLIP.MKV passes once lower-cased, while clip.avi does not.
        return file.isFile() && (name.endsWith(".mp4") || name.endsWith(".3gp")
                || name.endsWith(".mkv") || name.endsWith(".webm"));
    }

    @Override
    public boolean accept(File file) {
        return isVideo(file);
    }
}
