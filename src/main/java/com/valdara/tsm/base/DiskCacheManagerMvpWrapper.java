/*
 * Declares a disk cache of files keyed by Key: put, get, delete, clear and close.
 */
package com.valdara.tsm.base;

import com.valdara.tsm.data.cache.Key;

import java.io.File;

public interface DiskCacheManagerMvpWrapper {

    public void close();

    public void clear();

    public void delete(Key key);

    public void put(Key key, File file);

    public File get(Key key);
}
