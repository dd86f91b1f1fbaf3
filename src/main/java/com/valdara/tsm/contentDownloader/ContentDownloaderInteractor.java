/*
 * Carries out the download screen's data operations by delegation. downloadFile hands the source
 * path, the destination and a temp file to FileDownloadServiceHelper together with the injected
 * API info. saveInCache stores a file under its key in the disk cache wrapper, and the user
 * repository goes only to the base class.
 */
package com.valdara.tsm.contentDownloader;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.cache.Key;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.FileDownloadServiceHelper;

import io.reactivex.Flowable;

import java.io.File;

import javax.inject.Inject;

public class ContentDownloaderInteractor extends BaseInteractor implements ContentDownloaderContract.Interactor {

    private final static String TAG_LOG = "ContentDownloaderInter";
    private final TSMApp.ApiAdditionalInfo additionalInfo;
    private final DiskCacheManagerMvpWrapper diskCacheManager;

    @Inject
    public ContentDownloaderInteractor(UserRepository userRepository, TSMApp.ApiAdditionalInfo additionalInfo,
                                       DiskCacheManagerMvpWrapper diskCacheManager) {
        super(userRepository);
        this.additionalInfo = additionalInfo;
        this.diskCacheManager = diskCacheManager;
    }

    @Override
    public Flowable<Integer> downloadFile(String srcPath, File destination, File tempDestination) {
        // The returned Flowable is the helper's progress stream; the presenter chooses the
        // schedulers it runs on.
        return FileDownloadServiceHelper.download(additionalInfo, srcPath, destination, tempDestination);
    }

    @Override
    public void saveInCache(Key key, File file) {
        diskCacheManager.put(key, file);
    }
}
