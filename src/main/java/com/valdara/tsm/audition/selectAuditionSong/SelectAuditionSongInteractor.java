/*
 * Gives the audition song selection flow its data access. The "auditions" app config value is read
 * lazily through a Flowable, and performance metadata comes from the CDN service with fixed
 * version and gender arguments. ContentInfo records are read and written through the repository,
 * and the disk cache and file path helpers are handed out unchanged so callers use them directly.
 * Network state and user data come from the navigation drawer base class, which receives four of
 * the eight injected dependencies.
 */
package com.valdara.tsm.audition.selectAuditionSong;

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

public class SelectAuditionSongInteractor extends BaseMvpNavigationDrawerInteractor implements SelectAuditionSongContract.Interactor {


    private final AppConfigRepository appConfigRepository;

    private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;

    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;

    private final ContentInfoRepository contentInfoRepository;




    /**
     * The first four arguments go to the base class. The other four are kept in final fields that
     * are never reassigned, so each getter returns the same instance this interactor was built
     * with.
     */
    @Inject
    public SelectAuditionSongInteractor(BaseNavigationInteractor.Dependency dependency,
                                        TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository,
                                        AbstractTSMMediaPlayer abstractTSMMediaPlayer,AppConfigRepository appConfigRepository,
                                        ContentInfoRepository contentInfoRepository, DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
                                        FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        super(dependency, apiAdditionalInfo, userStageRepository,abstractTSMMediaPlayer);
        this.appConfigRepository = appConfigRepository;
        this.diskCacheManagerMvpWrapper =diskCacheManagerMvpWrapper;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
        this.contentInfoRepository = contentInfoRepository;
    }

    @Override
    public Flowable<String> getAuditionSongData() {
        // fromCallable defers the config lookup until subscription and repeats it on every
        // subscription. If getValue returns null, RxJava emits a NullPointerException as onError
        // instead of an item.
        return Flowable.fromCallable(() -> appConfigRepository.getAppConfig(("auditions")).getValue());
    }

    @Override
    public DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper() {
        return diskCacheManagerMvpWrapper;
    }

    @Override
    public CDN.Response getAuditionSongMediaMetaUrls(String songId, String performId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {

        // Each call fetches the generator instance and creates a new service proxy. The version
        // "1.0" and male gender are fixed, so callers can only vary the song and performance ids.
        // None of the declared exceptions is caught here.
        return CDNServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(CDNService.class)
                .getAuditionSongPerformMetaData(songId,performId,"1.0",CDN.Gender.male).execute();
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }

    @Override
    public ContentInfo getContentInfo(String islId) {
        return contentInfoRepository.get(islId);
    }

    @Override
    public boolean isConnectedToNetwork() {
        // Reads connectivity at call time with no caching, so consecutive calls can disagree if
        // the network changes in between.
        return getApiAdditionalInfo().isNetworkConnected();
    }

    @Override
    public void update(ContentInfo contentInfo) {
        // Passes a single record straight to the repository, with no existence check before the
        // update.
        contentInfoRepository.update(contentInfo);
    }

    @Override
    public void upsert(List<ContentInfo> contentInfos) {
        // Takes a whole list in one call, unlike update, which handles one record.
        contentInfoRepository.upsert(contentInfos);
    }
}
