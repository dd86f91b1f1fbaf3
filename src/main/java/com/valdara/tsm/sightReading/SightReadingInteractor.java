/*
 * Serves the sight-reading presenter's data needs by delegating to injected repositories and to a
 * CDN service that is created on each request. Everything comes in through the injected
 * constructor: the base-class dependencies go up to the navigation-drawer interactor, and the four
 * repositories and two wrappers are kept in final fields. Only getUserSightReadingByGroupIdAndType
 * defers its work, wrapping a blocking repository query in Flowable.fromCallable so that it runs
 * when subscribed, on the subscriber's scheduler. The other methods run their repository or
 * network call directly on the caller's thread, so a caller on the main thread blocks there.
 */
package com.valdara.tsm.sightReading;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.CDNServiceGenerator;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.data.network.services.CDNService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class SightReadingInteractor extends BaseMvpNavigationDrawerInteractor implements SightReadingContract.Interactor {
    private final UserSightReadingRepository userSightReadingRepository;
    private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    private final ScoreRepository scoreRepository;
    private final UserConfigRepository userConfigRepository;
    private final ContentInfoRepository contentInfoRepository;

    /**
     * Built by the dependency injector; the first four parameters go to the superclass and the
     * rest are kept here.
     */
    @Inject
    public SightReadingInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer, UserSightReadingRepository userSightReadingRepository,
                                  ScoreRepository scoreRepository, UserConfigRepository userConfigRepository, ContentInfoRepository contentInfoRepository, DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        super(dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer);
        this.userSightReadingRepository = userSightReadingRepository;
        this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
        this.scoreRepository = scoreRepository;
        this.userConfigRepository = userConfigRepository;
        this.contentInfoRepository = contentInfoRepository;
    }

    @Override
    public Flowable<List<UserSightReading>> getUserSightReadingByGroupIdAndType(Long sightReadingGroupId, int sightReading) {
        // fromCallable runs the query once per subscription, emits the single list and completes;
        // a thrown exception, or a null list, arrives as onError.
        return Flowable.fromCallable(() -> userSightReadingRepository.getUserSightReadingByGroupIdAndType(sightReadingGroupId, sightReading));
    }

    @Override
    public void insertScore(Score score) {
        // Inserts right away on the calling thread with no Rx wrapper, unlike the list query
        // above.
        scoreRepository.insert(score);
    }

    @Override
    public void update(UserSightReading userSightReading) {
        userSightReadingRepository.update(userSightReading);
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        // Exposed so the presenter can build file paths with the same injected helper.
        return filePathUtilsMvpWrapper;
    }

    @Override
    public DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper() {
        return diskCacheManagerMvpWrapper;
    }

    @Override
    public CDN.Response getSightReadingMediaMetaUrls(String userId, String apiKey, String fileUrl, String ctx) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // A fresh service is created on every call from the API info and the userRepository
        // inherited from the superclass.
        CDNService cdnService = CDNServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(CDNService.class);
        // The request is always sent with version "1.0" and CDN.Gender.male, and is executed
        // before this method returns; its result is cast to CDN.Response, so a result of another
        // type throws ClassCastException.
        return (CDN.Response) cdnService.getLevelSightReadingMetaData(userId, apiKey, fileUrl, ctx, "1.0", CDN.Gender.male).execute();
    }

    @Override
    public UserConfig getUserConfig(String key) {
        // Passes the key straight to the repository; the result for an unknown key is whatever
        // that repository returns.
        return userConfigRepository.get(key);
    }

    @Override
    public ContentInfo getContentInfo(String contentHash) {
        // Looks up the content record by its hash, so two files with the same hash share one
        // record.
        return contentInfoRepository.get(contentHash);
    }

    @Override
    public boolean isConnectedToNetwork() {
        // Reports the connectivity state held by the API additional-info object and does no probe
        // of its own.
        return getApiAdditionalInfo().isNetworkConnected();
    }

    @Override
    public void update(ContentInfo contentInfo) {
        // Updates one record, whereas upsert below writes a whole list and inserts records that
        // are not yet stored.
        contentInfoRepository.update(contentInfo);
    }

    @Override
    public void upsert(List<ContentInfo> contentInfos) {
        contentInfoRepository.upsert(contentInfos);
    }
}
