/*
 * Picks the picture files out of a folder listing with a lower-cased extension test;
 * MediaFileFilter reuses the static isImage.
 */
package digit.solutions.dpandstatus.fragment;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the picture files of a folder (jpg, jpeg, png, gif, any case); folders, videos and
 * .nomedia are left out. The loading task handed in is not needed.
 */
class ImageFileFilter implements FileFilter {

    ImageFileFilter(StatusImagesFragment.LoadImageStatusesTask loadTask) {
    }

    static boolean isImage(File file) {
        String name = file.getName().toLowerCase();
        // For example, PHOTO.JPG passes once lower-cased, while a folder named x.png fails the
        // isFile test.
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                || name.endsWith(".png") || name.endsWith(".gif"));
    }

    @Override
    public boolean accept(File file) {
        return isImage(file);
    }
}
