/*
 * Backs the featured-contest song selection screen with data from local storage and from the
 * network. getContestSongData reads the stored "contests" app setting lazily as a Flowable. Three
 * methods build a service from a generator singleton, using the inherited API info and
 * userRepository, and return the result of execute() directly rather than as a stream. The
 * remaining methods pass user config and content info reads and writes straight to their
 * repositories, or expose injected helpers to the caller.
 */
package com.valdara.tsm.featuredContestSongSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.CDNServiceGenerator;
import com.valdara.tsm.data.network.generators.InAppServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.data.network.model.ContestDetails;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.services.CDNService;
import com.valdara.tsm.data.network.services.InAppPurchaseService;
import com.valdara.tsm.data.network.services.UserContestService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class FeaturedContestSongSelectionInteractor extends BaseMvpNavigationDrawerInteractor implements FeaturedContestSongSelectionContract.Interactor {

    /**
     * Read only by getContestSongData; the network methods use the inherited userRepository
     * instead.
     */
    private final AppConfigRepository appConfigRepository;
    private final UserConfigRepository userConfigRepository;
    /**
     * Not used inside this class; handed to the caller through getDiskCacheManagerMvpWrapper.
     */
    private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    private final ContentInfoRepository contentInfoRepository;

    /**
     * The first four arguments go to the base class, which keeps userRepository and the API info
     * that every network call below reads; the other five are stored here.
     */
    @Inject
    public FeaturedContestSongSelectionInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer, AppConfigRepository appConfigRepository, UserConfigRepository userConfigRepository, ContentInfoRepository contentInfoRepository, DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        super(dependency, apiAdditionalInfo, userRepository, abstractTSMMediaPlayer);
        this.appConfigRepository = appConfigRepository;
        this.userConfigRepository = userConfigRepository;
        this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
        this.contentInfoRepository = contentInfoRepository;
    }

    @Override
    public Flowable<String> getContestSongData() {
        // fromCallable defers the repository lookup until subscription, and an exception from it,
        // or a null getValue() result, reaches the subscriber as onError rather than being thrown
        // here.
        return Flowable.fromCallable(() -> appConfigRepository.getAppConfig("contests").getValue());
    }

    @Override
    public ContestDetails loadReviewsLeft(String contestId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // A new UserContestService is created on each call; any of the declared exceptions passes
        // straight through to the caller.
        return UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository)
                .create(UserContestService.class)
                .getContestDetails(contestId)
                .execute();
    }

    @Override
    public ListProduct.Response loadReviewPackages(String contestId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // Asks only for products of the ContestReview purchase type tied to this contest id, which
        // is the list the review-package adapter later shows.
        return InAppServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository)
                .create(InAppPurchaseService.class)
                .getProducts(ListProduct.PurchaseType.ContestReview, contestId)
                .execute();
    }

    @Override
    public DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper() {
        return diskCacheManagerMvpWrapper;
    }

    @Override
    public CDN.Response getContestSongMediaMetaUrls(String contestId, String songId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // The version "1.0" and CDN.Gender.male are fixed for every request, so songId is the only
        // per-song input besides contestId.
        return CDNServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository)
                .create(CDNService.class)
                .getContestSongPerformMetaData(contestId, songId, "1.0", CDN.Gender.male)
                .execute();
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }

    @Override
    public UserConfig getUserConfig(String key) {
        return userConfigRepository.get(key);
    }
    @Override
    public void upsert(UserConfig userConfig) {
        userConfigRepository.upsert(userConfig);
    }
    @Override
    public ContentInfo getContentInfo(String contentId) {
        return contentInfoRepository.get(contentId);
    }
    @Override
    public boolean isConnectedToNetwork() {
        // Reads the connectivity flag from the API info object; no request is made to check it.
        return getApiAdditionalInfo().isNetworkConnected();
    }
    @Override
    public void update(ContentInfo contentInfo) {
        contentInfoRepository.update(contentInfo);
    }
    /**
     * Batch form of the ContentInfo write; the single-item update above goes through update rather
     * than upsert.
     */
    @Override
    public void upsert(List<ContentInfo> contentInfoList) {
        contentInfoRepository.upsert(contentInfoList);
    }
}
