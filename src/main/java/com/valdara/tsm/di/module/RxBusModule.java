/*
 * Supplies the app's event bus and the scheduler provider it runs on, each cached per TSMScope
 * component, with the bus built from the scheduler provider the second method returns.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.di.scope.TSMScope;
import com.valdara.tsm.utils.RxBus;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.schedulers.SchedulerProvider;

import dagger.Module;
import dagger.Provides;

/**
 * Including TSMModule brings its bindings in with this module, and TSMModule's media-player
 * provider itself takes the RxBus supplied here.
 */
@Module(includes = TSMModule.class)
public class RxBusModule {

    @TSMScope
    @Provides
    public static RxBus provideRxBus(BaseSchedulerProvider schedulerProvider) {
        return RxBus.getInstance(schedulerProvider);
    }

    @TSMScope
    @Provides
    public static BaseSchedulerProvider provideBaseSchedulerProvider() {
        return SchedulerProvider.getInstance();
    }

}
