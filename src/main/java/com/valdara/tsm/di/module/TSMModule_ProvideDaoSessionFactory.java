/*
 * Hands Dagger the DaoSession returned by TSMModule.provideDaoSession, which takes no other
 * inputs. get, provideInstance and proxyProvideDaoSession form a straight chain with no caching,
 * so each get call asks the module again.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.data.db.model.DaoSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TSMModule_ProvideDaoSessionFactory implements Factory<DaoSession> {

    private final TSMModule module;

    public TSMModule_ProvideDaoSessionFactory(TSMModule module) {
        this.module = module;
    }

    @Override
    public DaoSession get() {
        return provideInstance(module);
    }

    public static DaoSession provideInstance(TSMModule module) {
        return proxyProvideDaoSession(module);
    }

    public static TSMModule_ProvideDaoSessionFactory create(TSMModule module) {
        return new TSMModule_ProvideDaoSessionFactory(module);
    }

    public static DaoSession proxyProvideDaoSession(TSMModule instance) {
        // A null from the module fails here with a NullPointerException carrying this message,
        // rather than reaching the injection site.
        return Preconditions.checkNotNull(
                instance.provideDaoSession(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
