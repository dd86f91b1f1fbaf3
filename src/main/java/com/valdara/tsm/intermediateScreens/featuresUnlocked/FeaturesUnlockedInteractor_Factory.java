/*
 * Builds FeaturesUnlockedInteractor instances for Dagger from providers of its two repositories.
 */
package com.valdara.tsm.intermediateScreens.featuresUnlocked;

import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturesUnlockedInteractor_Factory implements Factory<FeaturesUnlockedInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<StageRepository> stageRepositoryProvider;

  public FeaturesUnlockedInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.stageRepositoryProvider = stageRepositoryProvider;
  }

  @Override
  public FeaturesUnlockedInteractor get() {
    return provideInstance(userRepositoryProvider, stageRepositoryProvider);
  }

  /**
   * Static, so callers holding providers can build an instance without a factory object; the
   * providers are resolved in constructor-argument order, user repository first.
   */
  public static FeaturesUnlockedInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider) {
    return new FeaturesUnlockedInteractor(
        userRepositoryProvider.get(), stageRepositoryProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get is called.
   */
  public static FeaturesUnlockedInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider) {
    return new FeaturesUnlockedInteractor_Factory(userRepositoryProvider, stageRepositoryProvider);
  }

  /**
   * Takes ready repositories and skips the providers entirely.
   */
  public static FeaturesUnlockedInteractor newFeaturesUnlockedInteractor(
      UserRepository userRepository, StageRepository stageRepository) {
    return new FeaturesUnlockedInteractor(userRepository, stageRepository);
  }
}
