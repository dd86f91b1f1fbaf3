/*
 * Supplies the SubmitToTSMContract.Interactor binding to Dagger from
 * TSMModule.provideSubmitToTSMInteractor, feeding it a SubmitToTSMInteractor taken from the
 * injected provider. Both the module and the provider are fixed at construction. Each get call
 * runs provideInstance, which reads the provider and then hands the result to the null-checking
 * proxy.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.submitToTSM.SubmitToTSMContract;
import com.valdara.tsm.submitToTSM.SubmitToTSMInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TSMModule_ProvideSubmitToTSMInteractorFactory
        implements Factory<SubmitToTSMContract.Interactor> {

    private final TSMModule module;

    private final Provider<SubmitToTSMInteractor> interactorProvider;

    public TSMModule_ProvideSubmitToTSMInteractorFactory(
            TSMModule module,
            Provider<SubmitToTSMInteractor> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public SubmitToTSMContract.Interactor get() {
        return provideInstance(module, interactorProvider);
    }

    public static SubmitToTSMContract.Interactor provideInstance(
            TSMModule module,
            Provider<SubmitToTSMInteractor> interactorProvider) {
        // The provider is read first and the module second, so the module method only ever sees an
        // already resolved interactor.
        return proxyProvideSubmitToTSMInteractor(module, interactorProvider.get());
    }

    public static TSMModule_ProvideSubmitToTSMInteractorFactory create(
            TSMModule module,
            Provider<SubmitToTSMInteractor> interactorProvider) {
        return new TSMModule_ProvideSubmitToTSMInteractorFactory(module, interactorProvider);
    }

    /**
     * Callable directly when a SubmitToTSMInteractor is already at hand, which skips the provider.
     */
    public static SubmitToTSMContract.Interactor proxyProvideSubmitToTSMInteractor(
            TSMModule instance,
            SubmitToTSMInteractor interactor) {
        // A null result from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                instance.provideSubmitToTSMInteractor(interactor),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
