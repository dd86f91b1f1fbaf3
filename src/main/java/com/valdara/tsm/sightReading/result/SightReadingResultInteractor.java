/*
 * Supplies the result screen's data by handing each request to a repository: a sight-reading
 * attempt by id, or a user's configuration by user id. It also returns the injected file-path
 * helper. The four shared dependencies go to the navigation-drawer base interactor, and the three
 * screen-specific ones are kept here in final fields.
 */
package com.valdara.tsm.sightReading.result;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import javax.inject.Inject;

public class SightReadingResultInteractor extends BaseMvpNavigationDrawerInteractor implements SightReadingResultContract.Interactor {

  private final UserSightReadingRepository userSightReadingRepository;
  private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
  private final UserConfigRepository userConfigRepository;

  /**
   * Built through its Dagger factory; the first four arguments are passed unchanged to the base
   * class.
   */
  @Inject
  public SightReadingResultInteractor(BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      UserSightReadingRepository userSightReadingRepository,
      UserConfigRepository userConfigRepository, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    super(dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer);
    this.userSightReadingRepository = userSightReadingRepository;
    this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
    this.userConfigRepository = userConfigRepository;
  }

  @Override
  public UserSightReading getUserSightReading(Long sightReadingId) {
    // Hands off to the repository's deep lookup, so the repository decides what a missing id
    // returns.
    return  userSightReadingRepository.getDeepUserSightReading(sightReadingId);
  }

  @Override
  public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
    // Returns the same injected instance on every call, so all callers share one helper.
    return filePathUtilsMvpWrapper;
  }

  @Override
  public UserConfig getUserConfig(String userId) {
    // A plain key lookup in the user config repository, with no caching in this class.
    return userConfigRepository.get(userId);
  }
}
