package com.valdara.tsm.data.cache;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Builds the disk cache on Glide's DiskLruCacheWrapper, in a directory resolved at build time.
 * Files are stored under the SHA-256 of each key, as Glide does.
 */
public class DiskLruCacheFactory implements DiskCache.Factory {

    private final int diskCacheSize;
    private final CacheDirectoryGetter cacheDirectoryGetter;

    /**
     * Interface called out of UI thread to get the cache folder.
     */
    public interface CacheDirectoryGetter {
        File getCacheDirectory();
    }

    public DiskLruCacheFactory(CacheDirectoryGetter cacheDirectoryGetter, int diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
        this.cacheDirectoryGetter = cacheDirectoryGetter;
    }

    @Override
    public DiskCache build() {
        File cacheDir = cacheDirectoryGetter.getCacheDirectory();
        if (cacheDir == null) {
            return null;
        }
        if (!cacheDir.mkdirs() && (!cacheDir.exists() || !cacheDir.isDirectory())) {
            return null;
        }
        final com.bumptech.glide.load.engine.cache.DiskCache cache = DiskLruCacheWrapper.get(cacheDir, diskCacheSize);
        return new DiskCache() {
            @Override
            public File get(Key key) {
                return cache.get(new GlideKey(key));
            }

            @Override
            public void put(Key key, Writer writer) {
                cache.put(new GlideKey(key), writer::write);
            }

            @Override
            public void delete(Key key) {
                cache.delete(new GlideKey(key));
            }

            @Override
            public void clear() {
                cache.clear();
            }

            @Override
            public void close() {
                // Glide 3 keeps its one DiskLruCache open for the life of the process.
            }
        };
    }

    /**
     * The app's Key seen as a Glide Key.
     */
    private static final class GlideKey implements com.bumptech.glide.load.Key {
        private final Key key;

        GlideKey(Key key) {
            this.key = key;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
            key.updateDiskCacheKey(messageDigest);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof GlideKey && key.equals(((GlideKey) o).key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }
}
