/*
 * Static access to the app's RxBus, built from the shared SchedulerProvider instance.
 */
package com.valdara.tsm;

import com.valdara.tsm.utils.RxBus;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.schedulers.SchedulerProvider;

public class Injection {

    private static BaseSchedulerProvider provideSchedulerProvider() {
        return SchedulerProvider.getInstance();
    }

    public static RxBus provideEventBus() {
        return RxBus.getInstance(provideSchedulerProvider());
    }
}
