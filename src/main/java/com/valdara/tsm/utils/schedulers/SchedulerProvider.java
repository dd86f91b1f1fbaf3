package com.valdara.tsm.utils.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app runs on: RxJava's io and computation pools, and the Android main thread
 * through a Handler on the main Looper.
 */
public final class SchedulerProvider implements BaseSchedulerProvider {

    private static SchedulerProvider instance;

    private final Scheduler mainThread;

    private SchedulerProvider() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainThread = Schedulers.from(mainHandler::post);
    }

    public static synchronized SchedulerProvider getInstance() {
        if (instance == null) {
            instance = new SchedulerProvider();
        }
        return instance;
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return mainThread;
    }
}
