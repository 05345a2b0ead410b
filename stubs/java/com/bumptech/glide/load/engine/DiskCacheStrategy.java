// Stand-in for Glide 4's com.bumptech.glide.load.engine.DiskCacheStrategy (com.github.bumptech.glide:glide).
// The stand-in caches only the original bytes of remote images (in <cache>/image_manager_disk_cache);
// NONE keeps nothing.
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.DataSource;

public abstract class DiskCacheStrategy {

    public static final DiskCacheStrategy ALL = new DiskCacheStrategy() {
        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }
    };

    public static final DiskCacheStrategy NONE = new DiskCacheStrategy() {
        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            return false;
        }
    };

    /** The default of every request. */
    public static final DiskCacheStrategy AUTOMATIC = ALL;

    /** Whether original bytes from this source are written to, and read back from, the disk cache. */
    public abstract boolean isDataCacheable(DataSource dataSource);
}
