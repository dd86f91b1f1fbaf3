/*
 * Builds AttemptSubmitListInteractor instances for Dagger from three providers: a user repository,
 * a stage repository and a TSMApp.ApiAdditionalInfo. get() hands the stored providers to
 * provideInstance, which pulls one value from each at call time, so every get() constructs a new
 * interactor from whatever the providers return at that moment. create wraps a set of providers in
 * a factory, while newAttemptSubmitListInteractor builds an interactor straight from values that
 * are already resolved.
 */
package com.valdara.tsm.userProfile.attemptSubmitList;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttemptSubmitListInteractor_Factory implements Factory<AttemptSubmitListInteractor> {
  /**
   * The providers are kept unresolved and are only queried inside provideInstance.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<StageRepository> stageRepositoryProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> infoProvider;

  public AttemptSubmitListInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.stageRepositoryProvider = stageRepositoryProvider;
    this.infoProvider = infoProvider;
  }

  @Override
  public AttemptSubmitListInteractor get() {
    return provideInstance(userRepositoryProvider, stageRepositoryProvider, infoProvider);
  }

  public static AttemptSubmitListInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
    // The get() calls run in argument order: user repository, then stage repository, then info.
    return new AttemptSubmitListInteractor(
        userRepositoryProvider.get(), stageRepositoryProvider.get(), infoProvider.get());
  }

  public static AttemptSubmitListInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
    return new AttemptSubmitListInteractor_Factory(
        userRepositoryProvider, stageRepositoryProvider, infoProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the three dependencies.
   */
  public static AttemptSubmitListInteractor newAttemptSubmitListInteractor(
      UserRepository userRepository,
      StageRepository stageRepository,
      TSMApp.ApiAdditionalInfo info) {
    return new AttemptSubmitListInteractor(userRepository, stageRepository, info);
  }
}
