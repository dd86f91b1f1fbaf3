/*
 * Supplies the UserDbSyncHelperContract.Interactor binding to Dagger.
 * TSMModule.provideUserDbSyncHelperInteractor receives a UserDbSyncHelperInteractor drawn from the
 * injected provider and returns the object bound to the contract type. Control runs through get,
 * provideInstance and the provider lookup, then the null-checking proxy. The module and provider
 * are final fields set once in the constructor.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelperContract;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelperInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TSMModule_ProvideUserDbSyncHelperInteractorFactory
        implements Factory<UserDbSyncHelperContract.Interactor> {

    private final TSMModule module;

    private final Provider<UserDbSyncHelperInteractor> interactorProvider;

    public TSMModule_ProvideUserDbSyncHelperInteractorFactory(
            TSMModule module,
            Provider<UserDbSyncHelperInteractor> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public UserDbSyncHelperContract.Interactor get() {
        return provideInstance(module, interactorProvider);
    }

    public static UserDbSyncHelperContract.Interactor provideInstance(
            TSMModule module,
            Provider<UserDbSyncHelperInteractor> interactorProvider) {
        return proxyProvideUserDbSyncHelperInteractor(module, interactorProvider.get());
    }

    /**
     * Builds a new factory on each call, with the same effect as the constructor.
     */
    public static TSMModule_ProvideUserDbSyncHelperInteractorFactory create(
            TSMModule module,
            Provider<UserDbSyncHelperInteractor> interactorProvider) {
        return new TSMModule_ProvideUserDbSyncHelperInteractorFactory(module, interactorProvider);
    }

    public static UserDbSyncHelperContract.Interactor proxyProvideUserDbSyncHelperInteractor(
            TSMModule instance,
            UserDbSyncHelperInteractor interactor) {
        // If the module returns null, Preconditions throws NullPointerException with the message
        // below instead of returning it.
        return Preconditions.checkNotNull(
                instance.provideUserDbSyncHelperInteractor(interactor),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
