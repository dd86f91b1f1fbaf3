/*
 * Gives one shared DiskCache built by ExternalCacheDiskCacheFactory, and each method passes the
 * call to it.
 */
package com.valdara.tsm.data.cache;

import android.content.Context;

import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;

import java.io.File;

public class DiskCacheManager implements DiskCacheManagerMvpWrapper {

    private final static String TAG_LOG = DiskCacheManager.class.getSimpleName();

    private static DiskCacheManager diskCacheManager;

    private DiskCache diskCache;

    private DiskCacheManager(Context context) {
        diskCache = new ExternalCacheDiskCacheFactory(context).build();
    }

    /**
     * The first call's context builds the cache, and later calls return that instance and ignore
     * their argument.
     */
    public static DiskCacheManager getInstance(Context context) {
        if (diskCacheManager == null) {
            diskCacheManager = new DiskCacheManager(context);
        }
        return diskCacheManager;
    }

    @Override
    public File get(Key key) {
        return diskCache.get(key);
    }

    @Override
    public void put(Key key, File file) {
        // The writer renames the given file onto the cache's target, moving it rather than
        // copying. renameTo's result decides whether the entry is committed or reverted.
        diskCache.put(key, (toFile) -> file.renameTo(toFile));
    }


    @Override
    public void delete(Key key) {
        diskCache.delete(key);
    }

    @Override
    public void clear() {
        diskCache.clear();
    }

    @Override
    public void close() {
        diskCache.close();
    }
}
