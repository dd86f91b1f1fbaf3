/*
 * Holds a presenter's view, interactor, scheduler provider and event bus, and tracks whether the
 * view is subscribed. subscribe() and unsubscribe() switch a valve that subclasses compose into
 * their streams, so results wait until the view can take them. destroy() closes the valve,
 * unregisters from the bus, clears pending streams and drops the view.
 */
package com.valdara.tsm.base;

import android.content.Intent;

import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.RxBus;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.BehaviorProcessor;

public class BasePresenter<V extends MvpView, I extends MvpInteractor> implements MvpPresenter<V, I> {

    private static final String TAG = BasePresenter.class.getSimpleName();
    /**
     * Emits true on subscribe and false on unsubscribe or destroy, and gives its last state to a stream
     * that subscribes late (on a background thread). Streams composed with FlowableTransformers.valve hold
     * their items while it is closed.
     */
    private final BehaviorProcessor<Boolean> valve = BehaviorProcessor.create();
    private final CompositeDisposable compositeDisposable;
    private final I interactor;
    private V view;
    /**
     * Mirrors the valve's last value and is passed as the starting state of each valve composed
     * later.
     */
    private boolean subscribed;
    private final BaseSchedulerProvider schedulerProvider;
    private RxBus bus;

    public BasePresenter(V view, I interactor, BaseSchedulerProvider schedulerProvider){
        this.interactor = interactor;
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        compositeDisposable = new CompositeDisposable();
        bus = RxBus.getInstance(schedulerProvider);
    }

    @Override
    public void subscribe() {
        subscribed = true;
        valve.onNext(true);
    }

    @Override
    public void unsubscribe() {
        subscribed = false;
        valve.onNext(false);
    }

    /**
     * After this, getView() returns null. clear() disposes pending streams but leaves the
     * container usable.
     */
    @Override
    public void destroy() {
        subscribed = false;
        valve.onNext(false);
        bus.unregister(this);
        compositeDisposable.clear();
        view = null;
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public I getInteractor(){
        return interactor;
    }

    @Override
    public boolean isViewSubscribed(){
        return subscribed;
    }

    @Override
    public RxBus getBus() {
        return bus;
    }

    /**
     * The default does nothing; subclasses override it to handle activity results.
     */
    @Override
    public void loadResult(final int requestCode, final int resultCode, final Intent data) {

    }

    /**
     * Runs the runnable on the UI thread once the valve is open. If destroy() comes first, the
     * stream is cleared and the runnable never runs.
     */
    protected void startActionWhenViewIsReady(final Runnable runnable) {
        getCompositeDisposable()
                .add(Flowable
                        .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe((status) -> runnable.run()));
    }

    public BaseSchedulerProvider getScheduler() {
        return schedulerProvider;
    }

    public BehaviorProcessor<Boolean> getValve() {
        return valve;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

}
