/*
 * Builds the event bus by first resolving a scheduler provider from the injected Provider and then
 * passing it to RxBusModule.provideRxBus, rejecting a null result.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.utils.RxBus;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RxBusModule_ProvideRxBusFactory implements Factory<RxBus> {
  /**
   * Resolved lazily on each get() instead of at construction, so the scheduler provider is not
   * created until a bus is actually requested.
   */
  private final Provider<BaseSchedulerProvider> baseSchedulerProvider;

  public RxBusModule_ProvideRxBusFactory(Provider<BaseSchedulerProvider> baseSchedulerProvider) {
    this.baseSchedulerProvider = baseSchedulerProvider;
  }

  @Override
  public RxBus get() {
    return provideInstance(baseSchedulerProvider);
  }

  public static RxBus provideInstance(Provider<BaseSchedulerProvider> baseSchedulerProvider) {
    // A scoped scheduler Provider returns the same object on every call; an unscoped one could
    // build a new one each time this runs.
    return proxyProvideRxBus(baseSchedulerProvider.get());
  }

  public static RxBusModule_ProvideRxBusFactory create(
      Provider<BaseSchedulerProvider> baseSchedulerProvider) {
    return new RxBusModule_ProvideRxBusFactory(baseSchedulerProvider);
  }

  public static RxBus proxyProvideRxBus(BaseSchedulerProvider baseSchedulerProvider) {
    // A null bus from the module method stops injection here with NullPointerException instead of
    // passing null to consumers.
    return Preconditions.checkNotNull(
        RxBusModule.provideRxBus(baseSchedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
