/*
 * Supplies the AbstractTSMMediaPlayer binding to Dagger by calling TSMModule.provideTSMMediaPlayer
 * with an RxBus taken from the injected provider. Nothing is cached in this class, so whether
 * callers share one player depends on the module and on how this factory is used.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TSMModule_ProvideTSMMediaPlayerFactory implements Factory<AbstractTSMMediaPlayer> {

    private final TSMModule module;

    private final Provider<RxBus> rxBusProvider;

    public TSMModule_ProvideTSMMediaPlayerFactory(
            TSMModule module,
            Provider<RxBus> rxBusProvider) {
        this.module = module;
        this.rxBusProvider = rxBusProvider;
    }

    @Override
    public AbstractTSMMediaPlayer get() {
        return provideInstance(module, rxBusProvider);
    }

    public static AbstractTSMMediaPlayer provideInstance(
            TSMModule module,
            Provider<RxBus> rxBusProvider) {
        // The RxBus is fetched from its provider on every call and then passed in, and the module
        // decides what to do with it.
        return proxyProvideTSMMediaPlayer(module, rxBusProvider.get());
    }

    public static TSMModule_ProvideTSMMediaPlayerFactory create(
            TSMModule module,
            Provider<RxBus> rxBusProvider) {
        return new TSMModule_ProvideTSMMediaPlayerFactory(module, rxBusProvider);
    }

    public static AbstractTSMMediaPlayer proxyProvideTSMMediaPlayer(
            TSMModule instance,
            RxBus rxBus) {
        // A null player from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                instance.provideTSMMediaPlayer(rxBus),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
