/*
 * Supplies the song practice presenter with stored data and one CDN lookup. The practice list is
 * loaded inside a Flowable callable, so the user song lookup, the relation loading and the sort
 * all run when a subscriber subscribes. getLevel looks up the user song at call time and defers
 * only the curriculum level. Writes, config and content lookups and the network check go straight
 * through to repositories or to the injected app info. The CDN request is built from that app info
 * and the inherited userRepository and runs synchronously.
 */
package com.valdara.tsm.songPractice;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongPractice;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserSongPracticeRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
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
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class SongPracticeInteractor extends BaseMvpNavigationDrawerInteractor
    implements SongPracticeContract.Interactor {

  /**
   * These three repositories come from the dependency bundle; every other collaborator is injected
   * directly.
   */
  private final ScoreRepository scoreRepository;
  private final UserSongPracticeRepository userSongPracticeRepository;
  private final UserSongRepository userSongRepository;
  private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
  private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
  /**
   * Holds the last constructor argument, not the one passed to the base class; used for the CDN
   * client and the network check.
   */
  private final TSMApp.ApiAdditionalInfo additionalInfo;
  private final UserConfigRepository userConfigRepository;
  private final ContentInfoRepository contentInfoRepository;

  /**
   * Both ApiAdditionalInfo parameters are filled from the same provider by
   * SongPracticeInteractor_Factory; the first goes to the base class and the last is stored here.
   */
  @Inject
  public SongPracticeInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo additionalInfo,
                                UserStageRepository userStageRepository, AbstractTSMMediaPlayer mediaPlayer,
                                UserConfigRepository userConfigRepository,
                                ContentInfoRepository contentInfoRepository,
                                DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper,
                                TSMApp.ApiAdditionalInfo additionalInfoAndApiAdditionalInfo) {
    super(dependency, additionalInfo, userStageRepository, mediaPlayer);
    scoreRepository = dependency.getScoreRepository();
    userSongPracticeRepository = dependency.getUserSongPracticeRepository();
    userSongRepository = dependency.getUserSongRepository();
    this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
    this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
    this.additionalInfo = additionalInfoAndApiAdditionalInfo;
    this.userConfigRepository = userConfigRepository;
    this.contentInfoRepository = contentInfoRepository;
  }

  @Override
  public Flowable<List<UserSongPractice>> getAllSongPracticesDeepOrdered(Long userSongId) {
    // Everything in the callable runs on each subscription, so an unknown id reaches the
    // subscriber as an onError DaoException rather than being thrown from this method.
    return Flowable.fromCallable(() -> {
      UserSong userSong = userSongRepository.getUserSong(userSongId);
      if (userSong == null) {
        throw new DaoException("Invalid userSongId");
      }

      List<UserSongPractice> userSongPractices = userSong.getUserSongPractices();
      // Touching each relation loads it now, inside the callable, so the sort and later readers do
      // not trigger more lookups.
      for (UserSongPractice userSongPractice: userSongPractices) {
        userSongPractice.getSongPractice();
        userSongPractice.getHighestScore();
      }
      // Sorts ascending by the practice's order; for example orders 3, 1, 2 come out as 1, 2, 3.
      // The list returned by getUserSongPractices is sorted in place and returned itself.
      Collections.sort(userSongPractices,
          (o1, o2) -> o1.getSongPractice().getOrder() - o2
              .getSongPractice().getOrder());
      return userSongPractices;
    });
  }

  @Override
  public Flowable<Level> getLevel(Long userSongId) {
    // Unlike the practice list, this lookup runs when getLevel is called, so an unknown id throws
    // DaoException from getLevel itself; only the curriculum level read is deferred to
    // subscription.
    UserSong userSong = userSongRepository.getUserSong(userSongId);
    if (userSong == null) {
      throw new DaoException("Invalid userSongId");
    }
    return Flowable.fromCallable(() -> userSong.getCurriculum().getLevel());
  }

  @Override
  public void update(UserSongPractice userSongPractice) {
    userSongPracticeRepository.update(userSongPractice);
  }

  @Override
  public void insert(Score score) {
    scoreRepository.insert(score);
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
  public CDN.Response getSongPracticeMediaMetaUrls(String songPracticeId, String apiVersion) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
    // Builds a CDN client from additionalInfo and the inherited userRepository and executes the
    // request on the calling thread; the "1.0" argument and the male gender are fixed for every
    // call.
    return CDNServiceGenerator
        .getInstance(additionalInfo, userRepository)
        .create(CDNService.class)
        .getSongSectionMetaData(songPracticeId, apiVersion, "1.0", CDN.Gender.male)
        .execute();
  }

  @Override
  public UserConfig getUserConfig(String key) {
    return userConfigRepository.get(key);
  }

  @Override
  public ContentInfo getContentInfo(String songPracticeId) {
    // Looks up the content record keyed by the song practice id the caller passes.
    return contentInfoRepository.get(songPracticeId);
  }

  @Override
  public boolean isConnectedToNetwork() {
    // Answers from the injected app info, the same object used to build the CDN client.
    return additionalInfo.isNetworkConnected();
  }

  @Override
  public void update(ContentInfo contentInfo) {
    contentInfoRepository.update(contentInfo);
  }

  @Override
  public void upsert(List<ContentInfo> contentInfos) {
    // Passes the whole list to the repository in a single call.
    contentInfoRepository.upsert(contentInfos);
  }
}
