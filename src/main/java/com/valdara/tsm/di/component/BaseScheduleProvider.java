/*
 * Lets each component extending it expose the BaseSchedulerProvider binding.
 */
package com.valdara.tsm.di.component;

import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

public interface BaseScheduleProvider {

    BaseSchedulerProvider provideBaseScheduler();

}
