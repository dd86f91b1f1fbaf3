/*
 * Dagger factory that builds WebViewInteractor instances from a provider of the base interactor's
 * dependency. get and provideInstance ask the provider on every call, so each returns a new
 * interactor. newWebViewInteractor skips the provider and takes the dependency directly, and
 * create wraps a provider in a factory.
 */
package com.valdara.tsm.webView;

import com.valdara.tsm.base.BaseNavigationInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebViewInteractor_Factory implements Factory<WebViewInteractor> {
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  public WebViewInteractor_Factory(Provider<BaseNavigationInteractor.Dependency> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public WebViewInteractor get() {
    return provideInstance(dependencyProvider);
  }

  public static WebViewInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider) {
    return new WebViewInteractor(dependencyProvider.get());
  }

  public static WebViewInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider) {
    return new WebViewInteractor_Factory(dependencyProvider);
  }

  public static WebViewInteractor newWebViewInteractor(
      BaseNavigationInteractor.Dependency dependency) {
    return new WebViewInteractor(dependency);
  }
}
