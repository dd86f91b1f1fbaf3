/*
 * Exposes app-level objects taken from the TSMApp instance given at construction: the application
 * itself, its Context, database session, API info, file-path and disk-cache helpers, and a media
 * player built on the event bus. The scoped providers are cached per TSMScope component, while
 * Context and the four interactor providers are unscoped and run on every request. Because most
 * values come from tsmApp, the module must be built with a live application before any component
 * that uses it.
 */
package com.valdara.tsm.di.module;

import android.content.Context;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperInteractor;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.TSMMediaPlayer;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderInteractor;
import com.valdara.tsm.data.cache.DiskCacheManager;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.di.scope.TSMScope;
import com.valdara.tsm.submitToTSM.SubmitToTSMContract;
import com.valdara.tsm.submitToTSM.SubmitToTSMInteractor;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelperContract;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelperInteractor;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.RxBus;

import dagger.Module;
import dagger.Provides;

@Module
public class TSMModule {

    /**
     * Set once in the constructor and read by most provider methods; a null application here makes
     * every one of those methods fail.
     */
    private TSMApp tsmApp;

    public TSMModule(TSMApp tsmApp) {
        this.tsmApp = tsmApp;
    }

    @TSMScope
    @Provides
    public TSMApp getTsmApp() {
        return tsmApp;
    }

    /**
     * Unscoped, but it returns the same stored object every time, so the application serves as the
     * injected Context.
     */
    @Provides
    public Context provideContext() {
        return tsmApp;
    }

    @TSMScope
    @Provides
    public DaoSession provideDaoSession() {
        // Reads the session from the application on the first request only; the scope caches that
        // object for the component's lifetime.
        return tsmApp.getDaoSession();
    }

    @TSMScope
    @Provides
    public TSMApp.ApiAdditionalInfo provideApiAdditionalInfo() {
        return tsmApp.getApiAdditionalInfo();
    }

    @TSMScope
    @Provides
    public FilePathUtilsMvpWrapper provideFilePathUtilsMvpWrapper() {
        return FilePathUtilsMvpWrapper.getInstance(tsmApp);
    }

    @TSMScope
    @Provides
    public DiskCacheManagerMvpWrapper provideDiskCacheManagerMvpWrapper() {
        // The declared type is the wrapper interface while the value comes from
        // DiskCacheManager.getInstance, so DiskCacheManager must be assignable to
        // DiskCacheManagerMvpWrapper.
        return DiskCacheManager.getInstance(tsmApp);
    }

    @TSMScope
    @Provides
    public AbstractTSMMediaPlayer provideTSMMediaPlayer(RxBus rxBus) {
        // Dagger supplies the RxBus from RxBusModule; the scope means at most one player is built
        // per component, even though newInstance is called.
        return TSMMediaPlayer.newInstance(rxBus);
    }

    @Provides
    public ContentDownloaderContract.Interactor provideContentDownloaderInteractor(ContentDownloaderInteractor contentDownloaderInteractor) {
        return contentDownloaderInteractor;
    }

    @Provides
    public InAppPurchaseHelperContract.Interactor provideInAppPurchaseHelperInteractor(InAppPurchaseHelperInteractor inAppPurchaseHelperInteractor) {
        return inAppPurchaseHelperInteractor;
    }

    @Provides
    public SubmitToTSMContract.Interactor provideSubmitToTSMInteractor(SubmitToTSMInteractor submitToTSMInteractor) {
        return submitToTSMInteractor;
    }

    @Provides
    public UserDbSyncHelperContract.Interactor provideUserDbSyncHelperInteractor(UserDbSyncHelperInteractor userDbSyncHelperInteractor){
        return userDbSyncHelperInteractor;
    }
}
