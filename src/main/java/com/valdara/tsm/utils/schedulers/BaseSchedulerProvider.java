package com.valdara.tsm.utils.schedulers;

import io.reactivex.Scheduler;

/**
 * Allow providing different types of {@link Scheduler}s.
 */
public interface BaseSchedulerProvider {

    /**
     * Each method returns the scheduler for one kind of work.
     */
    Scheduler computation();

    Scheduler io();

    Scheduler ui();
}
