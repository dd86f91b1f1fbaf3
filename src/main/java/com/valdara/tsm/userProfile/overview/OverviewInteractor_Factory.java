/*
 * Builds OverviewInteractor instances for Dagger from five providers, one per constructor
 * parameter. get() asks each provider for a value and constructs a new interactor on every call,
 * so any sharing or scoping must come from the providers or the component using this factory.
 * create only wraps the providers. newOverviewInteractor skips them and takes the dependency
 * values directly.
 */
package com.valdara.tsm.userProfile.overview;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OverviewInteractor_Factory implements Factory<OverviewInteractor> {
  /**
   * Providers are stored unresolved. Nothing is fetched until get() runs, so a dependency that
   * fails to build fails at that call, not at factory creation.
   */
  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<StageRepository> stageRepositoryProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  public OverviewInteractor_Factory(
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider) {
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.stageRepositoryProvider = stageRepositoryProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
  }

  @Override
  public OverviewInteractor get() {
    // No result is cached here: two calls to get() give two separate OverviewInteractor objects.
    return provideInstance(apiAdditionalInfoProvider, userRepositoryProvider, stageRepositoryProvider, userStageRepositoryProvider, curriculumRepositoryProvider);
  }

  public static OverviewInteractor provideInstance(
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider) {
    // Providers are queried left to right in constructor parameter order. ApiAdditionalInfo is
    // resolved first, and the user repository second goes to the base class constructor.
    return new OverviewInteractor(apiAdditionalInfoProvider.get(), userRepositoryProvider.get(), stageRepositoryProvider.get(), userStageRepositoryProvider.get(), curriculumRepositoryProvider.get());
  }

  public static OverviewInteractor_Factory create(
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider) {
    // Only stores the five providers. No dependency is resolved until get() or provideInstance is
    // called.
    return new OverviewInteractor_Factory(apiAdditionalInfoProvider, userRepositoryProvider, stageRepositoryProvider, userStageRepositoryProvider, curriculumRepositoryProvider);
  }

  /**
   * For callers that already hold the dependency values. The parameter named repository fills the
   * user repository slot, second in the constructor.
   */
  public static OverviewInteractor newOverviewInteractor(TSMApp.ApiAdditionalInfo additionalInfo,
      UserRepository repository, StageRepository stageRepository,
      UserStageRepository userStageRepository, CurriculumRepository curriculumRepository) {
    return new OverviewInteractor(additionalInfo, repository, stageRepository, userStageRepository, curriculumRepository);
  }
}
