package com.valdara.tsm.data.cache;

import android.content.Context;

import com.valdara.tsm.utils.FilePathUtils;

import java.io.File;

/**
 * The default disk cache factory to use to cache files.
 */
public final class ExternalCacheDiskCacheFactory extends DiskLruCacheFactory {

    /**
     * Constructor to use with the default folder name, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR,
     * and the default disk cache size, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE.
     *  @param context Context used to create the disk cache.
     *
     */
    public ExternalCacheDiskCacheFactory(final Context context) {
        // Defaults are a 150 MiB cache in the "disk_cache" folder.
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }

    /**
     * Constructor to use with the default folder name, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR,
     * and the given disk cache size in bytes.
     *  @param context       Context used to create the disk cache.
     * @param diskCacheSize Desired max size of the disk cache in bytes.
     */
    public ExternalCacheDiskCacheFactory(final Context context, final int diskCacheSize) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, diskCacheSize);
    }

    /**
     * Constructor that allows specification of both the cache folder name in the default cache
     * folder, and the desired disk cache size in bytes.
     *  @param context       Context used to create the disk cache.
     * @param diskCacheName Name of the folder in a cache folder to look for the disk cache.
     * @param diskCacheSize Desired max size of the disk cache in bytes.
     */
    public ExternalCacheDiskCacheFactory(final Context context, final String diskCacheName,
            int diskCacheSize) {
        // The directory is resolved only when the getter is called, not when the factory is
        // constructed.
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                File cacheDirectory = FilePathUtils.getOrCreateApplicationDir(context);
                if (cacheDirectory == null) {
                    // A null result tells the caller that no cache directory is available.
                    return null;
                }
                // A null name puts the cache directly in the application directory instead of a
                // sub-folder.
                if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                }
                return cacheDirectory;
            }
        }, diskCacheSize);
    }
}
