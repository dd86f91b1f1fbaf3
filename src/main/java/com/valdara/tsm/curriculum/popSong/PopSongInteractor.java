/*
 * Implements the contract's interactor with thin one-line delegations. Database calls go to one
 * repository per record type, and user records go to the user repository held by the base class.
 * The two network methods each obtain a service from a generator that is built from the shared
 * additionalInfo and userRepository. They return the response of the executed call and let any
 * failure propagate as a declared checked exception. The disk cache and file path wrappers are
 * handed back unchanged, so the presenter reaches them only through this object.
 */
package com.valdara.tsm.curriculum.popSong;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.repository.CertificateRepository;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.CDNServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.data.network.services.CDNService;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Holds no mutable state of its own. Every field is final and set once in the constructor, so all
 * behaviour comes from the injected collaborators.
 */
public class PopSongInteractor extends BaseInteractor implements PopSongContract.Interactor {

    private final ScoreRepository scoreRepository;
    private final UserSongRepository userSongRepository;
    /**
     * Used for two things: building both network services and answering isConnectedToNetwork. A
     * change to it therefore affects requests and the connectivity check alike.
     */
    private final TSMApp.ApiAdditionalInfo additionalInfo;
    private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    private final CertificateRepository certificateRepository;
    private final ContentInfoRepository contentInfoRepository;

    @Inject
    public PopSongInteractor(UserRepository userRepository,
                             ScoreRepository scoreRepository,
                             UserSongRepository userSongRepository,
                             CertificateRepository certificateRepository,
                             ContentInfoRepository contentInfoRepository,
                             TSMApp.ApiAdditionalInfo additionalInfo,
                             DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
                             FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        // userRepository is passed to the base class rather than stored here, and the inherited
        // field serves update(User) and both service generators.
        super(userRepository);
        this.scoreRepository = scoreRepository;
        this.userSongRepository = userSongRepository;
        this.additionalInfo = additionalInfo;
        this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
        this.certificateRepository = certificateRepository;
        this.contentInfoRepository = contentInfoRepository;
    }

    @Override
    public void update(UserSong userSong) {
        userSongRepository.update(userSong);
    }

    @Override
    public void insertScore(Score score) {
        scoreRepository.insert(score);
    }

    @Override
    public CDN.Response getSongMediaMetaUrls(String userSongId, String attemptId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // The service is obtained from the generator on each call rather than kept in a field, so
        // the current additionalInfo and userRepository are used every time.
        CDNService service = CDNServiceGenerator.getInstance(additionalInfo, userRepository).create(CDNService.class);
        // The service takes attemptId before userSongId, the reverse of this method's parameter
        // order. The string "1.0" and CDN.Gender.male are sent unchanged on every request.
        CDN.Response response = service.getSongPerformMetaData(attemptId, userSongId, "1.0", CDN.Gender.male).execute();
        return response;
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }

    @Override
    public DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper() {
        return diskCacheManagerMvpWrapper;
    }

    @Override
    public void insert(Certificate certificate) {
        certificateRepository.insert(certificate);
    }

    @Override
    public void upsert(Certificate certificate) {
        certificateRepository.upsert(certificate);
    }

    @Override
    public void update(User user) {
        userRepository.update(user);
    }

    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // Follows the same pattern as getSongMediaMetaUrls: a service is obtained from its
        // generator and the call is executed before returning. Any failure reaches the caller as
        // one of the declared exceptions.
        UserService service = UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class);
        UserSubscriptionDetailsResponse response = service.getUserSubscriptionDetails().execute();
        return response;
    }

    @Override
    public ContentInfo getContentInfo(String contentInfoId) {
        return contentInfoRepository.get(contentInfoId);
    }

    @Override
    public boolean isConnectedToNetwork() {
        return additionalInfo.isNetworkConnected();
    }

    @Override
    public void update(ContentInfo contentInfo) {
        contentInfoRepository.update(contentInfo);
    }

    @Override
    public void upsert(List<ContentInfo> contentInfoList) {
        contentInfoRepository.upsert(contentInfoList);
    }
}
