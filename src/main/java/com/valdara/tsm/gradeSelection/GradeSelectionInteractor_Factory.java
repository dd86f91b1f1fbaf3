/*
 * Dagger factory that builds GradeSelectionInteractor from ten providers, one per constructor
 * parameter. The providers are stored at construction and not read until get() is called. Each
 * get() then asks every provider for a value and passes the ten values to a new interactor, so
 * this factory keeps no instance and any sharing depends on what the providers return. create() is
 * the entry point for making the factory, and newGradeSelectionInteractor() builds an interactor
 * directly from ready values without providers.
 */
package com.valdara.tsm.gradeSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.TeacherRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserGradeRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GradeSelectionInteractor_Factory implements Factory<GradeSelectionInteractor> {
  /**
   * Each provider field feeds the constructor parameter of the same type, in the same order as the
   * constructor's parameter list.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<StageRepository> stageRepositoryProvider;

  private final Provider<UserLessonRepository> userLessonRepositoryProvider;

  private final Provider<UserProgressRepository> userProgressRepositoryProvider;

  private final Provider<UserGradeRepository> userGradeRepositoryProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<TeacherRepository> teacherRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  /**
   * Only stores the providers; no provider is asked for a value until get() runs, so dependencies
   * can be created lazily.
   */
  public GradeSelectionInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<TeacherRepository> teacherRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.dependencyProvider = dependencyProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.stageRepositoryProvider = stageRepositoryProvider;
    this.userLessonRepositoryProvider = userLessonRepositoryProvider;
    this.userProgressRepositoryProvider = userProgressRepositoryProvider;
    this.userGradeRepositoryProvider = userGradeRepositoryProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.teacherRepositoryProvider = teacherRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  /**
   * Builds a fresh interactor on every call; nothing is cached here, so callers that need one
   * instance must hold on to the result or rely on a scoped provider.
   */
  @Override
  public GradeSelectionInteractor get() {
    // Delegates to the static method so both paths share one construction sequence.
    return provideInstance(
        dependencyProvider,
        abstractTSMMediaPlayerProvider,
        apiAdditionalInfoProvider,
        stageRepositoryProvider,
        userLessonRepositoryProvider,
        userProgressRepositoryProvider,
        userGradeRepositoryProvider,
        userStageRepositoryProvider,
        teacherRepositoryProvider,
        userConfigRepositoryProvider);
  }

  /**
   * Static, so the same construction path can be used without a factory instance; it resolves each
   * provider at call time.
   */
  public static GradeSelectionInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<TeacherRepository> teacherRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // Java evaluates these arguments left to right, so dependencyProvider is resolved first and
    // userConfigRepositoryProvider last; a provider that throws stops construction before later
    // providers are asked.
    return new GradeSelectionInteractor(
        dependencyProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        apiAdditionalInfoProvider.get(),
        stageRepositoryProvider.get(),
        userLessonRepositoryProvider.get(),
        userProgressRepositoryProvider.get(),
        userGradeRepositoryProvider.get(),
        userStageRepositoryProvider.get(),
        teacherRepositoryProvider.get(),
        userConfigRepositoryProvider.get());
  }

  /**
   * A static creator that only wraps the providers, equivalent to calling the constructor.
   */
  public static GradeSelectionInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<TeacherRepository> teacherRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new GradeSelectionInteractor_Factory(
        dependencyProvider,
        abstractTSMMediaPlayerProvider,
        apiAdditionalInfoProvider,
        stageRepositoryProvider,
        userLessonRepositoryProvider,
        userProgressRepositoryProvider,
        userGradeRepositoryProvider,
        userStageRepositoryProvider,
        teacherRepositoryProvider,
        userConfigRepositoryProvider);
  }

  /**
   * Takes already-resolved values, so no provider is consulted; the caller must supply all ten,
   * and they reach the interactor constructor unchanged and in order.
   */
  public static GradeSelectionInteractor newGradeSelectionInteractor(
      BaseNavigationInteractor.Dependency dependency,
      AbstractTSMMediaPlayer tsmMediaPlayer,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      StageRepository stageRepository,
      UserLessonRepository userLessonRepository,
      UserProgressRepository userProgressRepository,
      UserGradeRepository userGradeRepository,
      UserStageRepository userStageRepository,
      TeacherRepository teacherRepository,
      UserConfigRepository userConfigRepository) {
    // The order matches the constructor, where dependency supplies the song and curriculum
    // repositories and the remaining values go to the superclass or to fields.
    return new GradeSelectionInteractor(
        dependency,
        tsmMediaPlayer,
        apiAdditionalInfo,
        stageRepository,
        userLessonRepository,
        userProgressRepository,
        userGradeRepository,
        userStageRepository,
        teacherRepository,
        userConfigRepository);
  }
}
