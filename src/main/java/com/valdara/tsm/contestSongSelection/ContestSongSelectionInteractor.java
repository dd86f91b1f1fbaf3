/*
 * Serves the contest song screen's data by delegating to repositories and a CDN service. Contest
 * data comes from the app config entry keyed "contests", per-song media metadata comes from a CDN
 * request run on the calling thread, and content records come from the content-info repository.
 * Every collaborator arrives through the injected constructor and is held in a final field. The
 * disk-cache and file-path wrappers are only handed out to callers, while the media player, the
 * user stage repository and the base dependency go to the superclass.
 */
package com.valdara.tsm.contestSongSelection;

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

public class ContestSongSelectionInteractor extends BaseMvpNavigationDrawerInteractor implements ContestSongSelectionContract.Interactor {

    private final AppConfigRepository appConfigRepository;
    private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    private final ContentInfoRepository contentInfoRepository;

    /**
     * Injected constructor: the first four arguments go straight to the superclass, and only the
     * last four are kept in this class's fields.
     */
    @Inject
    public ContestSongSelectionInteractor(BaseNavigationInteractor.Dependency baseNavigationInteractorDependency,
                                          TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                                          UserStageRepository userStageRepository,
                                          AbstractTSMMediaPlayer tsmMediaPlayer,
                                          AppConfigRepository appConfigRepository,
                                          ContentInfoRepository contentInfoRepository,
                                          DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
                                          FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {

        super(baseNavigationInteractorDependency, apiAdditionalInfo, userStageRepository, tsmMediaPlayer);
        this.appConfigRepository = appConfigRepository;
        this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
        this.contentInfoRepository = contentInfoRepository;
    }

    @Override
    public Flowable<String> getContestSongData() {
        // fromCallable defers the config lookup until subscription and then emits one value. An
        // exception from the lookup, or a null value (which RxJava 2 rejects), reaches subscribers
        // as onError instead.
        return Flowable.fromCallable(() -> appConfigRepository.getAppConfig("contests").getValue());
    }

    @Override
    public DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper() {
        return diskCacheManagerMvpWrapper;
    }

    @Override
    public CDN.Response getContestSongMediaMetaUrls(String contestId, String contestSong) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {

        // Builds the service from CDNServiceGenerator on every call and runs the request on the
        // calling thread. The version "1.0" and the male gender are fixed, so only the contest and
        // the song vary between requests.
        return CDNServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository)
                .create(CDNService.class)
                .getContestSongPerformMetaData(contestId, contestSong, "1.0", CDN.Gender.male)
                .execute();
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {

        return filePathUtilsMvpWrapper;
    }

    @Override
    public ContentInfo getContentInfo(String song) {

        return contentInfoRepository.get(song);
    }

    @Override
    public boolean isConnectedToNetwork() {

        // Connectivity is read from the same ApiAdditionalInfo that is passed to the CDN service
        // generator.
        return getApiAdditionalInfo().isNetworkConnected();
    }

    @Override
    public void update(ContentInfo contentInfo) {

        contentInfoRepository.update(contentInfo);
    }

    @Override
    public void upsert(List<ContentInfo> toUpsert) {

        // Passes the whole list to the repository in a single call rather than one record at a
        // time.
        contentInfoRepository.upsert(toUpsert);
    }
}
