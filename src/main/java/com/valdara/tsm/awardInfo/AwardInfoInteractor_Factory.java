/*
 * Dagger factory for AwardInfoInteractor that holds one Provider per constructor argument and
 * builds an interactor from their current values. create wraps the providers, get delegates to
 * provideInstance, and newAwardInfoInteractor builds an interactor from ready repositories with no
 * providers. The argument order must match the @Inject constructor of AwardInfoInteractor: user,
 * award event mapping, level, grade, stage.
 */
package com.valdara.tsm.awardInfo;

import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.GradeRepository;
import com.valdara.tsm.data.db.repository.LevelRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AwardInfoInteractor_Factory implements Factory<AwardInfoInteractor> {
  /**
   * The providers are stored as they are and read only when get is called, not when the factory is
   * made.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider;

  private final Provider<LevelRepository> levelRepositoryProvider;

  private final Provider<GradeRepository> gradeRepositoryProvider;

  private final Provider<StageRepository> stageRepositoryProvider;

  public AwardInfoInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<LevelRepository> levelRepositoryProvider,
      Provider<GradeRepository> gradeRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.awardEventMappingRepositoryProvider = awardEventMappingRepositoryProvider;
    this.levelRepositoryProvider = levelRepositoryProvider;
    this.gradeRepositoryProvider = gradeRepositoryProvider;
    this.stageRepositoryProvider = stageRepositoryProvider;
  }

  @Override
  public AwardInfoInteractor get() {
    // Each call builds a new interactor; whether the repositories are shared depends on what the
    // providers return.
    return provideInstance(userRepositoryProvider, awardEventMappingRepositoryProvider,
        levelRepositoryProvider, gradeRepositoryProvider, stageRepositoryProvider);
  }

  public static AwardInfoInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<LevelRepository> levelRepositoryProvider,
      Provider<GradeRepository> gradeRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider) {
    // Calls get on every provider once, in constructor order, and passes the results straight in.
    return new AwardInfoInteractor(userRepositoryProvider.get(), awardEventMappingRepositoryProvider.get(), levelRepositoryProvider.get(), gradeRepositoryProvider.get(), stageRepositoryProvider.get());
  }

  /**
   * Static entry point that builds the factory from providers; it only stores them.
   */
  public static AwardInfoInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<LevelRepository> levelRepositoryProvider,
      Provider<GradeRepository> gradeRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider) {
    return new AwardInfoInteractor_Factory(userRepositoryProvider, awardEventMappingRepositoryProvider, levelRepositoryProvider, gradeRepositoryProvider, stageRepositoryProvider);
  }

  /**
   * Builds the interactor directly from instances and skips the providers.
   */
  public static AwardInfoInteractor newAwardInfoInteractor(UserRepository userRepository,
      AwardEventMappingRepository awardEventMappingRepository, LevelRepository levelRepository,
      GradeRepository gradeRepository, StageRepository stageRepository) {
    return new AwardInfoInteractor(userRepository, awardEventMappingRepository, levelRepository, gradeRepository, stageRepository);
  }
}
