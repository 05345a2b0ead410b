/*
 * Joins the picture and video tests, so a file passes when either ImageFileFilter.isImage or
 * VideoFileFilter.isVideo accepts it, and both of those require a regular file.
 */
package digit.solutions.dpandstatus.fragment;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the picture and video files saved in the app's folder. Folders, the video/ subfolder
 * among them, are left out, so only the folder's own files are listed. The loading task handed in
 * is not needed.
 */
class MediaFileFilter implements FileFilter {

    MediaFileFilter(LocalFilesLoadTask loadTask) {
    }

    @Override
    public boolean accept(File file) {
        return ImageFileFilter.isImage(file) || VideoFileFilter.isVideo(file);
    }
}
