/*
 * Supplies the InAppPurchaseHelperContract.Interactor binding to Dagger. It takes an
 * InAppPurchaseHelperInteractor from the injected provider and passes it to
 * TSMModule.provideInAppPurchaseHelperInteractor, whose result becomes the binding. The static
 * provideInstance and proxy methods let the same steps run without a factory instance, either from
 * a module and a provider or from a module and an already built interactor.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TSMModule_ProvideInAppPurchaseHelperInteractorFactory
        implements Factory<InAppPurchaseHelperContract.Interactor> {

    private final TSMModule module;

    /**
     * Read on every get call and not cached here.
     */
    private final Provider<InAppPurchaseHelperInteractor> interactorProvider;

    public TSMModule_ProvideInAppPurchaseHelperInteractorFactory(
            TSMModule module,
            Provider<InAppPurchaseHelperInteractor> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public InAppPurchaseHelperContract.Interactor get() {
        return provideInstance(module, interactorProvider);
    }

    public static InAppPurchaseHelperContract.Interactor provideInstance(
            TSMModule module,
            Provider<InAppPurchaseHelperInteractor> interactorProvider) {
        return proxyProvideInAppPurchaseHelperInteractor(module, interactorProvider.get());
    }

    public static TSMModule_ProvideInAppPurchaseHelperInteractorFactory create(
            TSMModule module,
            Provider<InAppPurchaseHelperInteractor> interactorProvider) {
        return new TSMModule_ProvideInAppPurchaseHelperInteractorFactory(module, interactorProvider);
    }

    public static InAppPurchaseHelperContract.Interactor proxyProvideInAppPurchaseHelperInteractor(
            TSMModule instance,
            InAppPurchaseHelperInteractor interactor) {
        // Throws NullPointerException with the message below when the module returns null, so the
        // non-null binding holds.
        return Preconditions.checkNotNull(
                instance.provideInAppPurchaseHelperInteractor(interactor),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
