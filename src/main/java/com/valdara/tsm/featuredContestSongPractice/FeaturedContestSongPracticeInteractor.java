/*
 * Data access for the featured contest song practice screen. It reads the contests configuration,
 * fetches contest song section media metadata from the CDN service, and reads and writes records
 * in the content info repository. It also hands out the disk cache and file path helpers it was
 * given. Network state and API settings come from the base interactor through
 * getApiAdditionalInfo.
 */
package com.valdara.tsm.featuredContestSongPractice;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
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

public class FeaturedContestSongPracticeInteractor extends BaseMvpNavigationDrawerInteractor implements FeaturedContestSongPracticeContract.Interactor {

    private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    private final AppConfigRepository appConfigRepository;
    private final ContentInfoRepository contentInfoRepository;

    /**
     * Built by dependency injection; the first four dependencies go to the base interactor, and
     * the rest are kept for this class.
     */
    @Inject
    public FeaturedContestSongPracticeInteractor(BaseNavigationInteractor.Dependency deps, TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                                                 UserStageRepository userStageRepository,
                                                 AbstractTSMMediaPlayer tsmMediaPlayer,
                                                 AppConfigRepository appConfigRepository,
                                                 ContentInfoRepository contentInfoRepository,
                                                 DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
                                                 FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        super(deps, apiAdditionalInfo, userStageRepository, tsmMediaPlayer);
        this.appConfigRepository = appConfigRepository;
        this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
        this.contentInfoRepository = contentInfoRepository;
    }

    @Override
    public Flowable<String> getFeaturedContestSongData() {
        // fromCallable defers the repository read until subscription, so the subscriber's
        // scheduler chooses the thread. The value is emitted once, and a thrown error or a null
        // result reaches subscribers as onError.
        return Flowable.fromCallable(()->{
            return appConfigRepository.getAppConfig("contests").getValue();
        });
    }

    @Override
    public DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper() {
        return diskCacheManagerMvpWrapper;
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }

    @Override
    public CDN.Response getContestSongSectionMediaMetaUrls(String contestId, String songId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // A new service is built on every call from the current API info and user repository.
        CDNService service = CDNServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(CDNService.class);
        // The version string "1.0" and CDN.Gender.male are sent on every request whatever the
        // input, and the result of execute() is returned directly to the caller.
        CDN.Response response = service.getContestSongSectionMetaData(contestId, songId, "1.0", CDN.Gender.male).execute();
        return response;
    }

    @Override
    public ContentInfo getContentInfo(String contentId) {
        return contentInfoRepository.get(contentId);
    }

    @Override
    public boolean isConnectedToNetwork() {
        // Delegates to the shared API info rather than checking connectivity here.
        return getApiAdditionalInfo().isNetworkConnected();
    }

    @Override
    public void update(ContentInfo contentInfo) {
        // Passes straight to the repository; this class keeps no copy of content records.
        contentInfoRepository.update(contentInfo);
    }

    @Override
    public void upsert(List<ContentInfo> contentInfos) {
        // The same pass-through, for a batch of records.
        contentInfoRepository.upsert(contentInfos);
    }
}
