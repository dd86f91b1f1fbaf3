/*
 * Builds MyTeacherStageReviewInteractor instances for Dagger from five providers: the user, stage,
 * user-stage and curriculum repositories and the API info object. The providers are held
 * unresolved and are only resolved when get or provideInstance runs. The static create method
 * wraps providers into a factory. The static newMyTeacherStageReviewInteractor method builds an
 * interactor from dependencies that are already resolved.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyTeacherStageReviewInteractor_Factory implements Factory<MyTeacherStageReviewInteractor> {
  /**
   * Each provider is stored as given and not read until get is called, so constructing the factory
   * makes no dependency.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<StageRepository> stageRepositoryProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> infoProvider;

  public MyTeacherStageReviewInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.stageRepositoryProvider = stageRepositoryProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
    this.infoProvider = infoProvider;
  }

  /**
   * Delegates to provideInstance, so every get call resolves all five providers again and returns
   * a new interactor rather than a cached one.
   */
  @Override
  public MyTeacherStageReviewInteractor get() {
    return provideInstance(
        userRepositoryProvider,
        stageRepositoryProvider,
        userStageRepositoryProvider,
        curriculumRepositoryProvider,
        infoProvider);
  }

  /**
   * Calls each provider's get once, in the order the interactor constructor takes its arguments:
   * user, stage, user-stage, curriculum, then info.
   */
  public static MyTeacherStageReviewInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
    return new MyTeacherStageReviewInteractor(
        userRepositoryProvider.get(),
        stageRepositoryProvider.get(),
        userStageRepositoryProvider.get(),
        curriculumRepositoryProvider.get(),
        infoProvider.get());
  }

  /**
   * Only wraps the providers; no interactor is built until get is called on the returned factory.
   */
  public static MyTeacherStageReviewInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
    return new MyTeacherStageReviewInteractor_Factory(
        userRepositoryProvider,
        stageRepositoryProvider,
        userStageRepositoryProvider,
        curriculumRepositoryProvider,
        infoProvider);
  }

  /**
   * Skips providers entirely, so the caller must pass dependencies that are already built.
   */
  public static MyTeacherStageReviewInteractor newMyTeacherStageReviewInteractor(
      UserRepository userRepository,
      StageRepository stageRepository,
      UserStageRepository userStageRepository,
      CurriculumRepository curriculumRepository,
      TSMApp.ApiAdditionalInfo info) {
    return new MyTeacherStageReviewInteractor(
        userRepository, stageRepository, userStageRepository, curriculumRepository, info);
  }
}
