// Stand-in for Glide 4's com.bumptech.glide.load.DataSource (com.github.bumptech.glide:glide): where a
// resource came from, as reported to RequestListener.onResourceReady.
package com.bumptech.glide.load;

/**
 * Glide's cache sources, such as DATA_DISK_CACHE and MEMORY_CACHE, are absent here.
 */
public enum DataSource {
    /** A file or content Uri on the device. */
    LOCAL,
    /** An http(s) URL (fetched, or read back from the disk cache). */
    REMOTE
}
