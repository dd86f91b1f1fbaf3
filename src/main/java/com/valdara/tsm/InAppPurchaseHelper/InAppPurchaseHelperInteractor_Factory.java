/*
 * Dagger factory that builds InAppPurchaseHelperInteractor from two providers. get() reads both
 * providers and calls the constructor each time, so every call returns a new interactor. The
 * static methods let generated components build one from providers or from plain values.
 */
package com.valdara.tsm.InAppPurchaseHelper;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppPurchaseHelperInteractor_Factory
        implements Factory<InAppPurchaseHelperInteractor> {
    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<TSMApp.ApiAdditionalInfo> infoProvider;

    public InAppPurchaseHelperInteractor_Factory(
            Provider<UserRepository> userRepositoryProvider,
            Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.infoProvider = infoProvider;
    }

    @Override
    public InAppPurchaseHelperInteractor get() {
        // The repository is passed before the connectivity info, matching the constructor's
        // parameter order.
        return provideInstance(userRepositoryProvider, infoProvider);
    }

    /**
     * Calls get() on both providers at this moment, so whatever scope those providers have decides
     * whether the arguments are shared.
     */
    public static InAppPurchaseHelperInteractor provideInstance(
            Provider<UserRepository> userRepositoryProvider,
            Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
        return new InAppPurchaseHelperInteractor(
                userRepositoryProvider.get(), infoProvider.get());
    }

    public static InAppPurchaseHelperInteractor_Factory create(
            Provider<UserRepository> userRepositoryProvider,
            Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
        return new InAppPurchaseHelperInteractor_Factory(
                userRepositoryProvider, infoProvider);
    }

    /**
     * Skips providers entirely; the caller must already hold both dependencies.
     */
    public static InAppPurchaseHelperInteractor newInAppPurchaseHelperInteractor(
            UserRepository userRepository, TSMApp.ApiAdditionalInfo info) {
        return new InAppPurchaseHelperInteractor(userRepository, info);
    }
}
