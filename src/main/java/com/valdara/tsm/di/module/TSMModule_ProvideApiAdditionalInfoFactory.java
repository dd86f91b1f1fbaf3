/*
 * Supplies the API additional-info object by calling provideApiAdditionalInfo on the held module
 * on each get(), refusing a null result.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.TSMApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TSMModule_ProvideApiAdditionalInfoFactory
    implements Factory<TSMApp.ApiAdditionalInfo> {
  /**
   * Holds the module whose application the info is read from; each factory is tied to one module.
   */
  private final TSMModule module;

  public TSMModule_ProvideApiAdditionalInfoFactory(TSMModule module) {
    this.module = module;
  }

  @Override
  public TSMApp.ApiAdditionalInfo get() {
    return provideInstance(module);
  }

  public static TSMApp.ApiAdditionalInfo provideInstance(TSMModule module) {
    return proxyProvideApiAdditionalInfo(module);
  }

  public static TSMModule_ProvideApiAdditionalInfoFactory create(TSMModule module) {
    return new TSMModule_ProvideApiAdditionalInfoFactory(module);
  }

  public static TSMApp.ApiAdditionalInfo proxyProvideApiAdditionalInfo(TSMModule instance) {
    // The value comes from tsmApp.getApiAdditionalInfo(); if that returns null, injection stops
    // here with NullPointerException instead of giving null to consumers.
    return Preconditions.checkNotNull(
        instance.provideApiAdditionalInfo(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
