/*
 * Builds ContestTestResultInteractor objects for Dagger from one Provider per constructor
 * dependency. The constructor only stores the eight providers. Each get() call resolves every
 * provider and passes the values, in constructor order, to a new interactor. Static create builds
 * the factory itself, and provideInstance resolves and constructs without a factory instance.
 * newContestTestResultInteractor constructs from values the caller has already resolved. Whether
 * those values are shared or new on each resolve depends on the providers passed in, not on this
 * class.
 */
package com.valdara.tsm.contestTestResult;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.PendingUploadRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Dagger's Factory lets this class stand wherever a Provider of the interactor is
 * needed, since get() is the one method the injector calls.
 */
public final class ContestTestResultInteractor_Factory
        implements Factory<ContestTestResultInteractor> {
    /**
     * The providers are kept unresolved. No dependency is obtained until get() runs, and then it
     * is obtained again on every call.
     */
    private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

    private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

    private final Provider<UserStageRepository> userStageRepositoryProvider;

    private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

    private final Provider<PendingUploadRepository> pendingUploadRepositoryProvider;

    private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

    private final Provider<AppConfigRepository> appConfigRepositoryProvider;

    private final Provider<UserConfigRepository> userConfigRepositoryProvider;

    /**
     * Takes the providers in the interactor constructor's parameter order and assigns each to its
     * matching field. It does no work beyond that.
     */
    public ContestTestResultInteractor_Factory(
            Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
            Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
            Provider<UserStageRepository> userStageRepositoryProvider,
            Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
            Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
            Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
            Provider<AppConfigRepository> appConfigRepositoryProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider) {
        this.dependencyProvider = dependencyProvider;
        this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
        this.userStageRepositoryProvider = userStageRepositoryProvider;
        this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
        this.pendingUploadRepositoryProvider = pendingUploadRepositoryProvider;
        this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    }

    @Override
    public ContestTestResultInteractor get() {
        // Hands off to the static provideInstance with the stored providers. The factory keeps no
        // reference to what it returns, so each get() yields a new ContestTestResultInteractor.
        return provideInstance(dependencyProvider, apiAdditionalInfoProvider,
                userStageRepositoryProvider, abstractTSMMediaPlayerProvider,
                pendingUploadRepositoryProvider, filePathUtilsMvpWrapperProvider,
                appConfigRepositoryProvider, userConfigRepositoryProvider);
    }

    public static ContestTestResultInteractor provideInstance(
            Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
            Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
            Provider<UserStageRepository> userStageRepositoryProvider,
            Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
            Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
            Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
            Provider<AppConfigRepository> appConfigRepositoryProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider) {
        // Each provider's get() is called in argument order, once per interactor built. Every
        // parameter type here is distinct, so a swapped argument fails to compile rather than
        // wiring a dependency to the wrong slot.
        return new ContestTestResultInteractor(dependencyProvider.get(),
                apiAdditionalInfoProvider.get(), userStageRepositoryProvider.get(),
                abstractTSMMediaPlayerProvider.get(), pendingUploadRepositoryProvider.get(),
                filePathUtilsMvpWrapperProvider.get(), appConfigRepositoryProvider.get(),
                userConfigRepositoryProvider.get());
    }

    /**
     * Static entry point that wraps the eight providers in a new factory. It only stores them and
     * resolves nothing.
     */
    public static ContestTestResultInteractor_Factory create(
            Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
            Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
            Provider<UserStageRepository> userStageRepositoryProvider,
            Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
            Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
            Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
            Provider<AppConfigRepository> appConfigRepositoryProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider) {
        return new ContestTestResultInteractor_Factory(dependencyProvider,
                apiAdditionalInfoProvider, userStageRepositoryProvider,
                abstractTSMMediaPlayerProvider, pendingUploadRepositoryProvider,
                filePathUtilsMvpWrapperProvider, appConfigRepositoryProvider,
                userConfigRepositoryProvider);
    }

    /**
     * Constructs directly from already-resolved dependencies, bypassing the providers. The
     * arguments map one-to-one, in the same order, onto the interactor's injected constructor.
     */
    public static ContestTestResultInteractor newContestTestResultInteractor(
            BaseNavigationInteractor.Dependency dependency,
            TSMApp.ApiAdditionalInfo apiAdditionalInfo,
            UserStageRepository userRepository,
            AbstractTSMMediaPlayer abstractTSMMediaPlayer,
            PendingUploadRepository pendingUploadRepository,
            FilePathUtilsMvpWrapper filePathUtilsMvpWrapper,
            AppConfigRepository appConfigRepository,
            UserConfigRepository userConfigRepository) {
        return new ContestTestResultInteractor(dependency, apiAdditionalInfo, userRepository,
                abstractTSMMediaPlayer, pendingUploadRepository, filePathUtilsMvpWrapper,
                appConfigRepository, userConfigRepository);
    }
}
