/*
 * Supplies the application object by calling getTsmApp on the module instance it was created with,
 * checking on each get() that the result is not null.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.TSMApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TSMModule_GetTsmAppFactory implements Factory<TSMApp> {
  /**
   * Holds the module so the instance method can be called; the factory adds no caching of its own.
   */
  private final TSMModule module;

  public TSMModule_GetTsmAppFactory(TSMModule module) {
    this.module = module;
  }

  @Override
  public TSMApp get() {
    return provideInstance(module);
  }

  public static TSMApp provideInstance(TSMModule module) {
    return proxyGetTsmApp(module);
  }

  public static TSMModule_GetTsmAppFactory create(TSMModule module) {
    return new TSMModule_GetTsmAppFactory(module);
  }

  public static TSMApp proxyGetTsmApp(TSMModule instance) {
    // Fails with NullPointerException if the module was built with a null application.
    return Preconditions.checkNotNull(instance.getTsmApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
