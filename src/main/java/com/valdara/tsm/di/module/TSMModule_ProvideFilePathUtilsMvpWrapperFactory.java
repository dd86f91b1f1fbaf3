/*
 * Supplies FilePathUtilsMvpWrapper to Dagger from TSMModule.provideFilePathUtilsMvpWrapper, with
 * the module as its only input. get forwards to the static provideInstance, which forwards to the
 * null-checking proxy, so each request reaches the module anew.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TSMModule_ProvideFilePathUtilsMvpWrapperFactory implements Factory<FilePathUtilsMvpWrapper> {

    private final TSMModule module;

    public TSMModule_ProvideFilePathUtilsMvpWrapperFactory(TSMModule module) {
        this.module = module;
    }

    @Override
    public FilePathUtilsMvpWrapper get() {
        return provideInstance(module);
    }

    public static FilePathUtilsMvpWrapper provideInstance(TSMModule module) {
        return proxyProvideFilePathUtilsMvpWrapper(module);
    }

    public static TSMModule_ProvideFilePathUtilsMvpWrapperFactory create(TSMModule module) {
        return new TSMModule_ProvideFilePathUtilsMvpWrapperFactory(module);
    }

    public static FilePathUtilsMvpWrapper proxyProvideFilePathUtilsMvpWrapper(TSMModule instance) {
        // The module method must not return null. If it does, a NullPointerException with this
        // message is thrown at injection time.
        return Preconditions.checkNotNull(
                instance.provideFilePathUtilsMvpWrapper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
