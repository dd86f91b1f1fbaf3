/*
 * Hands out the scheduler provider by calling RxBusModule's static method on every get(), with no
 * dependencies and no caching of its own.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RxBusModule_ProvideBaseSchedulerProviderFactory
        implements Factory<BaseSchedulerProvider> {
  /**
   * One shared factory is enough because the class has no fields; each call to get() still calls
   * the module method again.
   */
  private static final RxBusModule_ProvideBaseSchedulerProviderFactory INSTANCE =
      new RxBusModule_ProvideBaseSchedulerProviderFactory();

  @Override
  public BaseSchedulerProvider get() {
    return provideInstance();
  }

  public static BaseSchedulerProvider provideInstance() {
    return proxyProvideBaseSchedulerProvider();
  }

  public static RxBusModule_ProvideBaseSchedulerProviderFactory create() {
    return INSTANCE;
  }

  public static BaseSchedulerProvider proxyProvideBaseSchedulerProvider() {
    // Throws NullPointerException with this message if the module method returns null, so
    // consumers never receive a null provider.
    return Preconditions.checkNotNull(
        RxBusModule.provideBaseSchedulerProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
