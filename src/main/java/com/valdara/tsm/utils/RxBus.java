/*
 * Broadcasts events between parts of the app through one shared PublishRelay. post pushes an
 * object to whoever is subscribed at that moment, and nothing is stored or replayed for later
 * subscribers. register subscribes to one event class and files the subscription under an owner
 * key, so unregister or clearAll can dispose all of that owner's subscriptions together.
 */
package com.valdara.tsm.utils;

import com.jakewharton.rxrelay2.PublishRelay;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RxBus {

    /**
     * The scheduler provider is set only when the instance is first created; later getInstance
     * arguments are ignored.
     */
    private static RxBus instance;
    /**
     * Owner keys are matched with equals and hashCode, so two equal owners share one group.
     */
    private Map<Object, CompositeDisposable> subscriptionMap;
    private PublishRelay<Object> relay;
    private BaseSchedulerProvider schedulerProvider;

    private RxBus() {
        this.relay = PublishRelay.create();
        subscriptionMap = new HashMap<>();
    }

    public static RxBus getInstance(BaseSchedulerProvider schedulerProvider) {
        if (instance == null) {
            instance = new RxBus();
            instance.schedulerProvider = schedulerProvider;
        }
        return instance;
    }

    // send event
    public void post(Object event) {
        // Events reach subscribers on the thread that calls post; subscribeOn in register only
        // moves the act of subscribing.
        relay.accept(event);
    }

    // listen to events by type
    public <T> void register(Object object, Class<T> eventType, Consumer<T> subscriber) {
        // ofType also passes subclasses of eventType. No error consumer is given, so an exception
        // thrown by the subscriber goes to RxJavaPlugins.onError and ends that subscription.
        Disposable disposable = relay.ofType(eventType).subscribeOn(schedulerProvider.ui()).subscribe(subscriber);

        CompositeDisposable disposables = getCompositeDisposable(object);
        disposables.add(disposable);
    }

    // dispose all subscriptions held for the given object
    public void unregister(Object object) {
        // Removes the group before disposing it; an unknown owner is a no-op.
        CompositeDisposable disposables = subscriptionMap.remove(object);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void clearAll() {
        // Entries are removed through the iterator, so the map can shrink during the loop without
        // a ConcurrentModificationException.
        Iterator<Map.Entry<Object, CompositeDisposable>> iterator = subscriptionMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, CompositeDisposable> next = iterator.next();
            next.getValue().dispose();
            iterator.remove();
        }
    }

    private CompositeDisposable getCompositeDisposable(Object object) {
        CompositeDisposable compositeSubscription = subscriptionMap.get(object);

        if (compositeSubscription == null) {
            compositeSubscription = new CompositeDisposable();
            subscriptionMap.put(object, compositeSubscription);
        }
        return compositeSubscription;
    }
}
