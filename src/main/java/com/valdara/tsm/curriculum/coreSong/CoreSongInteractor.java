/*
 * Implements the core song interactor by passing each local read or write to the matching
 * repository, and each remote request to a service built on every call. userRepository comes from
 * BaseInteractor through super. User updates and both service generators share it. additionalInfo
 * feeds both the network-state check and the service generators. The two network methods return
 * whatever execute yields or let its checked exceptions propagate to the caller.
 */
package com.valdara.tsm.curriculum.coreSong;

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

public class CoreSongInteractor extends BaseInteractor implements CoreSongContract.Interactor {

  private final ScoreRepository scoreRepository;
  private final UserSongRepository userSongRepository;
  private final TSMApp.ApiAdditionalInfo additionalInfo;
  private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
  private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
  private final CertificateRepository certificateRepository;
  private final ContentInfoRepository contentInfoRepository;

  @Inject
  public CoreSongInteractor(UserRepository userRepository,
                            ScoreRepository scoreRepository,
                            UserSongRepository userSongRepository,
                            TSMApp.ApiAdditionalInfo additionalInfo,
                            DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
                            FilePathUtilsMvpWrapper filePathUtilsMvpWrapper,
                            CertificateRepository certificateRepository, ContentInfoRepository contentInfoRepository) {
    // userRepository goes to BaseInteractor rather than a field here; later methods read it as the
    // inherited userRepository.
    super(userRepository);
    this.scoreRepository = scoreRepository;
    this.userSongRepository = userSongRepository;
    this.additionalInfo = additionalInfo;
    this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
    this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
    this.certificateRepository = certificateRepository;
    this.contentInfoRepository = contentInfoRepository;
  }

  /**
   * Writes through userSongRepository only; nothing is cached in this class.
   */
  @Override
  public void update(UserSong userSong) {
    userSongRepository.update(userSong);
  }

  @Override
  public void insertScore(Score score) {
    scoreRepository.insert(score);
  }

  @Override
  public CDN.Response getSongMediaMetaUrls(String songId, String songVersion) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
    // Builds the CDN service on every call from the generator instance. It then requests metadata
    // with version before id, a fixed "1.0" and male gender. The service call's argument order
    // differs from this method's songId, songVersion order, so keep it when editing.
    return CDNServiceGenerator.getInstance(additionalInfo, userRepository)
        .create(CDNService.class)
        .getSongPerformMetaData(songVersion, songId, "1.0", CDN.Gender.male)
        .execute();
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
    // Same pattern as getSongMediaMetaUrls, using the user service and passing no arguments.
    return UserServiceGenerator.getInstance(additionalInfo, userRepository)
        .create(UserService.class)
        .getUserSubscriptionDetails()
        .execute();
  }

  @Override
  public ContentInfo getContentInfo(String contentInfoId) {
    // The parameter is named contentInfoId here and contentId in the interface; both are the same
    // lookup key.
    return contentInfoRepository.get(contentInfoId);
  }

  @Override
  public void update(ContentInfo contentInfo) {
    contentInfoRepository.update(contentInfo);
  }

  @Override
  public boolean isConnectedToNetwork() {
    // Reports connectivity from additionalInfo alone, without attempting any request.
    return additionalInfo.isNetworkConnected();
  }

  @Override
  public void upsert(List<ContentInfo> contentInfoList) {
    // Hands the whole list to the repository in one call rather than element by element.
    contentInfoRepository.upsert(contentInfoList);
  }
}
