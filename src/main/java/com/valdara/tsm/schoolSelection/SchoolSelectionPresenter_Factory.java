/*
 * Dagger factory that builds SchoolSelectionPresenter from providers of its view, interactor and
 * scheduler. get() delegates to provideInstance, which reads each provider once and constructs a
 * new presenter, so every call returns a fresh instance. create wraps three providers in a
 * factory, and newSchoolSelectionPresenter constructs straight from ready values.
 */
package com.valdara.tsm.schoolSelection;

import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchoolSelectionPresenter_Factory<V extends SchoolSelectionContract.View, I extends SchoolSelectionContract.Interactor>
    implements Factory<SchoolSelectionPresenter<V, I>> {
  private final Provider<SchoolSelectionContract.View> viewProvider;

  private final Provider<SchoolSelectionContract.Interactor> interactorProvider;

  private final Provider<BaseSchedulerProvider> schedulerProvider;

  public SchoolSelectionPresenter_Factory(
      Provider<SchoolSelectionContract.View> viewProvider,
      Provider<SchoolSelectionContract.Interactor> interactorProvider,
      Provider<BaseSchedulerProvider> schedulerProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SchoolSelectionPresenter<V, I> get() {
    // Nothing is cached here, so repeated calls never share a presenter.
    return provideInstance(viewProvider, interactorProvider, schedulerProvider);
  }

  public static <V extends SchoolSelectionContract.View, I extends
      SchoolSelectionContract.Interactor> SchoolSelectionPresenter<V, I> provideInstance(
      Provider<SchoolSelectionContract.View> viewProvider,
      Provider<SchoolSelectionContract.Interactor> interactorProvider,
      Provider<BaseSchedulerProvider> schedulerProvider) {
    // Providers are read in constructor order: view, interactor, then scheduler.
    return new SchoolSelectionPresenter<V, I>(
        viewProvider.get(), interactorProvider.get(), schedulerProvider.get());
  }

  public static <V extends SchoolSelectionContract.View, I extends
      SchoolSelectionContract.Interactor> SchoolSelectionPresenter_Factory<V, I> create(
      Provider<SchoolSelectionContract.View> viewProvider,
      Provider<SchoolSelectionContract.Interactor> interactorProvider,
      Provider<BaseSchedulerProvider> schedulerProvider) {
    return new SchoolSelectionPresenter_Factory<V, I>(
        viewProvider, interactorProvider, schedulerProvider);
  }

  public static <V extends SchoolSelectionContract.View, I extends
      SchoolSelectionContract.Interactor> SchoolSelectionPresenter<V, I>
      newSchoolSelectionPresenter(SchoolSelectionContract.View view,
      SchoolSelectionContract.Interactor interactor, BaseSchedulerProvider scheduler) {
    // Skips providers entirely, for callers that already hold the three dependencies.
    return new SchoolSelectionPresenter<V, I>(view, interactor, scheduler);
  }
}
