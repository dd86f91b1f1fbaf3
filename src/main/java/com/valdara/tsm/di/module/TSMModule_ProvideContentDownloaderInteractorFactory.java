/*
 * Supplies the ContentDownloaderContract.Interactor binding to Dagger by passing a
 * ContentDownloaderInteractor from the injected provider through
 * TSMModule.provideContentDownloaderInteractor. Calls run get, then provideInstance, then
 * proxyProvideContentDownloaderInteractor. The static pair lets callers run the same steps without
 * a factory instance.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TSMModule_ProvideContentDownloaderInteractorFactory
        implements Factory<ContentDownloaderContract.Interactor> {

    private final TSMModule module;

    /**
     * Queried once per get call. This class keeps no result, so any reuse of instances depends on
     * how that provider and the module behave.
     */
    private final Provider<ContentDownloaderInteractor> interactorProvider;

    public TSMModule_ProvideContentDownloaderInteractorFactory(
            TSMModule module,
            Provider<ContentDownloaderInteractor> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public ContentDownloaderContract.Interactor get() {
        return provideInstance(module, interactorProvider);
    }

    public static ContentDownloaderContract.Interactor provideInstance(
            TSMModule module,
            Provider<ContentDownloaderInteractor> interactorProvider) {
        // The provider is resolved before the module method runs, so a failure inside the provider
        // surfaces here and the module is never called.
        return proxyProvideContentDownloaderInteractor(module, interactorProvider.get());
    }

    public static TSMModule_ProvideContentDownloaderInteractorFactory create(
            TSMModule module,
            Provider<ContentDownloaderInteractor> interactorProvider) {
        return new TSMModule_ProvideContentDownloaderInteractorFactory(module, interactorProvider);
    }

    public static ContentDownloaderContract.Interactor proxyProvideContentDownloaderInteractor(
            TSMModule instance,
            ContentDownloaderInteractor interactor) {
        return Preconditions.checkNotNull(
                instance.provideContentDownloaderInteractor(interactor),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
