/*
 * Hands Dagger the DiskCacheManagerMvpWrapper built by
 * TSMModule.provideDiskCacheManagerMvpWrapper. The only state is the module reference set at
 * construction. get and the static provideInstance both end in the same module call, and nothing
 * is stored between calls.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TSMModule_ProvideDiskCacheManagerMvpWrapperFactory implements Factory<DiskCacheManagerMvpWrapper> {

    private final TSMModule module;

    public TSMModule_ProvideDiskCacheManagerMvpWrapperFactory(TSMModule module) {
        this.module = module;
    }

    @Override
    public DiskCacheManagerMvpWrapper get() {
        return provideInstance(module);
    }

    public static DiskCacheManagerMvpWrapper provideInstance(TSMModule module) {
        return proxyProvideDiskCacheManagerMvpWrapper(module);
    }

    public static TSMModule_ProvideDiskCacheManagerMvpWrapperFactory create(TSMModule module) {
        return new TSMModule_ProvideDiskCacheManagerMvpWrapperFactory(module);
    }

    public static DiskCacheManagerMvpWrapper proxyProvideDiskCacheManagerMvpWrapper(TSMModule instance) {
        // Rejects a null from the module with a NullPointerException that uses the message below.
        return Preconditions.checkNotNull(
                instance.provideDiskCacheManagerMvpWrapper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
