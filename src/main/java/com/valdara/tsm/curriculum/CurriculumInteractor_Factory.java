/*
 * Supplies CurriculumInteractor instances to Dagger from eight providers. The constructor or
 * create stores the providers once. get builds a fresh interactor each time through
 * provideInstance, which pulls one value from each provider and maps them onto the nine
 * constructor parameters. newCurriculumInteractor does the same construction from instances the
 * caller already has, without providers.
 */
package com.valdara.tsm.curriculum;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.CertificateRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserGradeRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so get is the only method an injector needs; no built instance is
 * kept.
 */
public final class CurriculumInteractor_Factory implements Factory<CurriculumInteractor> {
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  /**
   * This one provider feeds both ApiAdditionalInfo parameters of the interactor's constructor.
   */
  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoAndInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<CertificateRepository> certificateRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<UserProgressRepository> userProgressRepositoryProvider;

  private final Provider<UserGradeRepository> userGradeRepositoryProvider;

  /**
   * Providers are only stored here; nothing is fetched until get is called.
   */
  public CurriculumInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoAndInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoAndInfoProvider = apiAdditionalInfoAndInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.certificateRepositoryProvider = certificateRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.userProgressRepositoryProvider = userProgressRepositoryProvider;
    this.userGradeRepositoryProvider = userGradeRepositoryProvider;
  }

  @Override
  public CurriculumInteractor get() {
    // Nothing is cached: every call builds a new interactor and reads every provider again.
    return provideInstance(dependencyProvider, apiAdditionalInfoAndInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, certificateRepositoryProvider, userConfigRepositoryProvider, userProgressRepositoryProvider, userGradeRepositoryProvider);
  }

  public static CurriculumInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoAndInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider) {
    // Arguments follow the constructor's order, not this method's, so userConfigRepository comes
    // before the second ApiAdditionalInfo. The ApiAdditionalInfo provider is read twice, for the
    // second and seventh arguments. If that provider is not scoped, the base class and the
    // interactor's info field may get different instances.
    return new CurriculumInteractor(dependencyProvider.get(), apiAdditionalInfoAndInfoProvider.get(), userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get(), certificateRepositoryProvider.get(), userConfigRepositoryProvider.get(), apiAdditionalInfoAndInfoProvider.get(), userProgressRepositoryProvider.get(), userGradeRepositoryProvider.get());
  }

  /**
   * Static entry point for wiring code; it does the same as calling the constructor with the same
   * providers.
   */
  public static CurriculumInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoAndInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider) {
    return new CurriculumInteractor_Factory(dependencyProvider, apiAdditionalInfoAndInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, certificateRepositoryProvider, userConfigRepositoryProvider, userProgressRepositoryProvider, userGradeRepositoryProvider);
  }

  /**
   * Takes instances directly, so, unlike provideInstance, a caller can pass different objects for
   * info and apiAdditionalInfo.
   */
  public static CurriculumInteractor newCurriculumInteractor(BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo info, UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer, CertificateRepository certificateRepository,
      UserConfigRepository userConfigRepository, TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserProgressRepository userProgressRepository, UserGradeRepository userGradeRepository) {
    return new CurriculumInteractor(dependency, info, userStageRepository, abstractTSMMediaPlayer, certificateRepository, userConfigRepository, apiAdditionalInfo, userProgressRepository, userGradeRepository);
  }
}
