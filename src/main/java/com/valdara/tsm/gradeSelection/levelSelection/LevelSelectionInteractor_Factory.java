/*
 * Builds LevelSelectionInteractor instances for dependency injection from three repository
 * providers. get resolves each provider at call time and constructs a new interactor. The static
 * helpers build either the factory itself or an interactor from repositories already in hand.
 */
package com.valdara.tsm.gradeSelection.levelSelection;

import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.GradeRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LevelSelectionInteractor_Factory implements Factory<LevelSelectionInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<GradeRepository> gradeRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  public LevelSelectionInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<GradeRepository> gradeRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.gradeRepositoryProvider = gradeRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
  }

  @Override
  public LevelSelectionInteractor get() {
    // Each call yields a new interactor, though which repository instances it receives depends on
    // how each provider scopes them.
    return provideInstance(userRepositoryProvider, gradeRepositoryProvider, curriculumRepositoryProvider);
  }

  public static LevelSelectionInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<GradeRepository> gradeRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider) {
    // Providers are resolved in constructor order: user, grade, then curriculum repository.
    return new LevelSelectionInteractor(userRepositoryProvider.get(), gradeRepositoryProvider.get(), curriculumRepositoryProvider.get());
  }

  public static LevelSelectionInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<GradeRepository> gradeRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider) {
    // Stores the providers without calling them, so no repository is resolved until get.
    return new LevelSelectionInteractor_Factory(userRepositoryProvider, gradeRepositoryProvider, curriculumRepositoryProvider);
  }

  public static LevelSelectionInteractor newLevelSelectionInteractor(
      UserRepository userRepository, GradeRepository gradeRepository,
      CurriculumRepository curriculumRepository) {
    // Bypasses providers entirely for callers that already hold the repositories.
    return new LevelSelectionInteractor(userRepository, gradeRepository, curriculumRepository);
  }
}
