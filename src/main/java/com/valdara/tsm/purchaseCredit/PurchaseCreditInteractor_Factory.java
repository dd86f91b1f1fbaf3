/*
 * Supplies PurchaseCreditInteractor instances to Dagger. create wraps the two providers. get asks
 * each provider for its current value and builds a new interactor on every call.
 * newPurchaseCreditInteractor builds one from values already in hand. Nothing is cached in this
 * class.
 */
package com.valdara.tsm.purchaseCredit;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseCreditInteractor_Factory implements Factory<PurchaseCreditInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> infoProvider;

  public PurchaseCreditInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.infoProvider = infoProvider;
  }

  @Override
  public PurchaseCreditInteractor get() {
    // Delegates to provideInstance, so both the instance path and the static path resolve the
    // providers the same way.
    return provideInstance(userRepositoryProvider, infoProvider);
  }

  public static PurchaseCreditInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
    return new PurchaseCreditInteractor(userRepositoryProvider.get(), infoProvider.get());
  }

  public static PurchaseCreditInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider) {
    return new PurchaseCreditInteractor_Factory(userRepositoryProvider, infoProvider);
  }

  public static PurchaseCreditInteractor newPurchaseCreditInteractor(
      UserRepository userRepository, TSMApp.ApiAdditionalInfo info) {
    return new PurchaseCreditInteractor(userRepository, info);
  }
}
