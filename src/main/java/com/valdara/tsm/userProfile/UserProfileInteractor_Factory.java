/*
 * Dagger factory that builds UserProfileInteractor from four providers. get and provideInstance
 * read every provider at the moment of the call and construct a new interactor each time. Any
 * sharing of instances therefore comes from the providers or the component, not from this class.
 * create wraps the providers for the graph, while newUserProfileInteractor takes values that are
 * already resolved and bypasses providers entirely.
 */
package com.valdara.tsm.userProfile;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfileInteractor_Factory implements Factory<UserProfileInteractor> {
  /**
   * Providers are stored unresolved, so the dependencies are only obtained when get runs.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  public UserProfileInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
  }

  @Override
  public UserProfileInteractor get() {
    // A second call returns a second interactor; nothing here caches.
    return provideInstance(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider);
  }

  public static UserProfileInteractor provideInstance(Provider<BaseNavigationInteractor.Dependency> dependencyProvider, Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider, Provider<UserStageRepository> userStageRepositoryProvider, Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    // Providers are read in constructor parameter order; if one of them throws, construction stops
    // there.
    return new UserProfileInteractor(dependencyProvider.get(), apiAdditionalInfoProvider.get(), userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get());
  }

  public static UserProfileInteractor_Factory create(Provider<BaseNavigationInteractor.Dependency> dependencyProvider, Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider, Provider<UserStageRepository> userStageRepositoryProvider, Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    return new UserProfileInteractor_Factory(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider);
  }

  /**
   * Builds directly from ready values, for callers that already hold the four dependencies.
   */
  public static UserProfileInteractor newUserProfileInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer) {
    return new UserProfileInteractor(dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer);
  }
}
