/*
 * Dagger factory that creates a new SchoolSelectionInteractor each time get is called, taking
 * every constructor argument from its own Provider. create builds the factory from seven
 * providers. get passes them to provideInstance, which resolves each provider once, in constructor
 * order, and calls the constructor. newSchoolSelectionInteractor skips providers and takes ready
 * instances. Nothing is cached here, so any sharing of instances comes from the providers
 * themselves.
 */
package com.valdara.tsm.schoolSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.SchoolRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserSchoolRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchoolSelectionInteractor_Factory implements Factory<SchoolSelectionInteractor> {
  /**
   * Providers are stored unresolved; none is asked for its value until get runs.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  /**
   * Goes to the constructor's third parameter, which hands it on to the navigation drawer base
   * class.
   */
  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<SchoolRepository> schoolRepositoryProvider;

  private final Provider<UserProgressRepository> userProgressRepositoryProvider;

  private final Provider<UserSchoolRepository> userSchoolRepositoryProvider;

  /**
   * Keeps the providers in the constructor's argument order so provideInstance can pass them
   * through unchanged.
   */
  public SchoolSelectionInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<SchoolRepository> schoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.schoolRepositoryProvider = schoolRepositoryProvider;
    this.userProgressRepositoryProvider = userProgressRepositoryProvider;
    this.userSchoolRepositoryProvider = userSchoolRepositoryProvider;
  }

  @Override
  public SchoolSelectionInteractor get() {
    // Each call builds a fresh interactor, since the factory keeps no reference to an earlier one.
    return provideInstance(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, schoolRepositoryProvider, userProgressRepositoryProvider, userSchoolRepositoryProvider);
  }

  public static SchoolSelectionInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<SchoolRepository> schoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider) {
    // Providers are resolved left to right, so dependencyProvider is asked first and
    // userSchoolRepositoryProvider last; a provider that throws stops construction before the
    // later ones are resolved.
    return new SchoolSelectionInteractor(dependencyProvider.get(), apiAdditionalInfoProvider.get(), userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get(), schoolRepositoryProvider.get(), userProgressRepositoryProvider.get(), userSchoolRepositoryProvider.get());
  }

  /**
   * Static entry point that builds the factory; it only stores the providers and resolves nothing.
   */
  public static SchoolSelectionInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<SchoolRepository> schoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider) {
    return new SchoolSelectionInteractor_Factory(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, schoolRepositoryProvider, userProgressRepositoryProvider, userSchoolRepositoryProvider);
  }

  /**
   * Builds the interactor from instances already in hand, bypassing the providers, with the same
   * argument order as the constructor.
   */
  public static SchoolSelectionInteractor newSchoolSelectionInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer mediaPlayer, SchoolRepository schoolRepository,
      UserProgressRepository userProgressRepository,
      UserSchoolRepository userSchoolRepository) {
    return new SchoolSelectionInteractor(dependency, apiAdditionalInfo, userStageRepository, mediaPlayer, schoolRepository, userProgressRepository, userSchoolRepository);
  }
}
