/*
 * Builds PurchaseSubscriptionInteractor for the dependency injector from five providers, one for
 * each constructor parameter in the same order. The constructor only stores the providers, and
 * nothing is resolved until get. Each get asks every provider again and makes a new interactor, so
 * whether dependencies are shared depends on each provider. create is a static form of the
 * constructor, and newPurchaseSubscriptionInteractor builds from values already resolved.
 */
package com.valdara.tsm.purchaseSubscription;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseSubscriptionInteractor_Factory implements Factory<PurchaseSubscriptionInteractor> {
  /**
   * Field order matches the interactor's constructor, which receives the resolved values in this
   * order.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  /**
   * Only stores the providers; calling none of them here defers their work to each get.
   */
  public PurchaseSubscriptionInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  @Override
  public PurchaseSubscriptionInteractor get() {
    // get and provideInstance share one construction path, so both resolve the dependencies in the
    // same order.
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        userConfigRepositoryProvider);
  }

  public static PurchaseSubscriptionInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // Arguments are evaluated left to right, so the providers are asked from dependency through
    // userConfigRepository.
    return new PurchaseSubscriptionInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        userConfigRepositoryProvider.get());
  }

  /**
   * Gives the same result as calling the constructor directly, and resolves no provider.
   */
  public static PurchaseSubscriptionInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new PurchaseSubscriptionInteractor_Factory(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, userConfigRepositoryProvider);
  }

  /**
   * Skips the providers entirely and passes the given values straight to the constructor.
   */
  public static PurchaseSubscriptionInteractor newPurchaseSubscriptionInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      UserConfigRepository userConfigRepository) {
    return new PurchaseSubscriptionInteractor(dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer, userConfigRepository);
  }
}
