// Stand-in for Glide 4's com.bumptech.glide.load.engine.DiskCacheStrategy (com.github.bumptech.glide:glide),
// with the two strategies the app names. The stand-in caches only the original bytes of remote images
// (in <cache>/image_manager_disk_cache), under ALL, the default; NONE keeps nothing.
package com.bumptech.glide.load.engine;

/**
 * Glide also has DATA, RESOURCE and AUTOMATIC, its default.
 */
public enum DiskCacheStrategy {
    ALL,
    NONE
}
