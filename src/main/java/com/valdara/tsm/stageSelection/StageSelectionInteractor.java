/*
 * Serves the stage selection presenter's data reads and writes by passing each call straight to
 * one repository: schools, stages, user stages, user progress or user config. It adds no caching,
 * threading or checks of its own, so null results and failures reach the caller exactly as the
 * repositories give them. The presenter makes these calls inside map steps that run on its io
 * scheduler.
 */
package com.valdara.tsm.stageSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.repository.SchoolRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import javax.inject.Inject;

public class StageSelectionInteractor extends BaseMvpNavigationDrawerInteractor
    implements StageSelectionContract.Interactor {

  private final UserStageRepository userStageRepository;
  private final SchoolRepository schoolRepository;
  private final UserProgressRepository userProgressRepository;
  private final StageRepository stageRepository;
  private final UserConfigRepository userConfigRepository;

  @Inject
  public StageSelectionInteractor(
      BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer tsmMediaPlayer,
      SchoolRepository schoolRepository,
      UserProgressRepository userProgressRepository,
      StageRepository stageRepository, UserConfigRepository userConfigRepository) {
    // The user stage repository and media player go to the base navigation-drawer interactor,
    // which this class builds on.
    super(dependency, apiAdditionalInfo, userStageRepository, tsmMediaPlayer);
    // The field takes the repository back from the base class through getUserStageRepository
    // rather than from the constructor argument, so both layers use whatever the base holds.
    this.userStageRepository = getUserStageRepository();
    this.schoolRepository = schoolRepository;
    this.userProgressRepository = userProgressRepository;
    this.stageRepository = stageRepository;
    this.userConfigRepository = userConfigRepository;
  }

  @Override
  public School getSchool(String schoolId) {
    return schoolRepository.getSchool(schoolId);
  }

  @Override
  public UserStage getUserStage(String stageId) {
    return userStageRepository.getUserStage(stageId);
  }

  @Override
  public void insertUserStage(UserStage userStage) {
    userStageRepository.insert(userStage);
  }

  @Override
  public void upsertUserProgress(UserProgress userProgress) {
    userProgressRepository.upsert(userProgress);
  }

  @Override
  public Stage getPreviousStage(String schoolId, int stageOrder) {
    // The presenter passes the tapped stage's order minus one, to check the stage just before it
    // in the same school.
    return stageRepository.getPreviousStage(schoolId, stageOrder);
  }

  @Override
  public UserConfig getUserConfig(String key) {
    // The presenter queries the notification_sound_on key here and treats a null result as sound
    // allowed.
    return userConfigRepository.get(key);
  }
}
