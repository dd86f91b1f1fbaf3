/*
 * Builds SettingsInteractor instances for dependency injection. Each get call pulls a Dependency
 * from the provider and constructs a new interactor, with no caching. Static helpers create the
 * factory from a provider or build an interactor directly from a Dependency already in hand.
 */
package com.valdara.tsm.setting;

import com.valdara.tsm.base.BaseNavigationInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsInteractor_Factory implements Factory<SettingsInteractor> {
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  public SettingsInteractor_Factory(Provider<BaseNavigationInteractor.Dependency> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public SettingsInteractor get() {
    // The provider is asked again on every call, so whether the Dependency is shared depends on
    // that provider.
    return provideInstance(dependencyProvider);
  }

  public static SettingsInteractor provideInstance(Provider<BaseNavigationInteractor.Dependency> dependencyProvider) {
    return new SettingsInteractor(dependencyProvider.get());
  }

  public static SettingsInteractor_Factory create(Provider<BaseNavigationInteractor.Dependency> dependencyProvider) {
    return new SettingsInteractor_Factory(dependencyProvider);
  }

  public static SettingsInteractor newSettingsInteractor(BaseNavigationInteractor.Dependency dependency) {
    return new SettingsInteractor(dependency);
  }
}
