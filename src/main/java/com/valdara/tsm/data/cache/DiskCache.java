package com.valdara.tsm.data.cache;

import java.io.File;

/**
 * Interface for cache used to save files to disk.
 */
public interface DiskCache {
    /**
     * Interface that actually writes data to a file in the disk cache.
     */
    interface Writer {
        /**
         * Writes data to the file and returns true if successful so that the entry can be committed,
         * or returns false if unsuccessful so the entry can be reverted.
         *
         * @param file File to write to.
         */
        boolean write(File file);
    }

    /**
     * Interface for a DiskCache factory.
     */
    interface Factory {

        /**
         * 150 * 1024 * 1024 = 157,286,400 bytes (150 MiB), which still fits in an int.
         */
        int DEFAULT_DISK_CACHE_SIZE = 150 * 1024 * 1024;

        /**
         * Name of the sub-folder created inside the cache root directory.
         */
        String DEFAULT_DISK_CACHE_DIR = "disk_cache";

        /**
         * Returns a new disk cache, or {@code null} if no disk cache could be created.
         */
        DiskCache build();
    }

    /**
     * Returns the value of the given key, or null if not found.
     */
    File get(Key key);

    /**
     * Adds the given key/value pair to the cache.
     */
    void put(Key key, Writer writer);

    /**
     * Removes the give key/value pair from the cache.
     */
    void delete(Key key);

    /**
     * Clears the disk cache.
     */
    void clear();

    /**
     * Unlocks resources held by the cache.
     */
    void close();
}
