package com.valdara.tsm.base;

import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.schedulers.SchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The valve that every screen's streams pass: a stream subscribes on its background thread, which may run
 * after the screen has resumed or paused; it still follows the screen's state.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    @Test
    public void lateSubscribersFollowTheScreensState() {
        BasePresenter<MvpView, MvpInteractor> presenter = new BasePresenter<>(code -> { }, () -> null, SchedulerProvider.getInstance());
        TestScheduler io = new TestScheduler();

        // Started in onCreate, subscribed only after onResume.
        TestSubscriber<Object> resumed = stream(presenter, io);
        presenter.subscribe();
        io.triggerActions();
        resumed.assertValueCount(1);

        // Started while resumed, subscribed only after onPause: held until the screen comes back.
        TestSubscriber<Object> paused = stream(presenter, io);
        presenter.unsubscribe();
        io.triggerActions();
        paused.assertValueCount(0);
        presenter.subscribe();
        paused.assertValueCount(1);
    }

    private static TestSubscriber<Object> stream(BasePresenter<MvpView, MvpInteractor> presenter, TestScheduler io) {
        return Flowable.<Object>just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .compose(FlowableTransformers.valve(presenter.getValve(), presenter.isViewSubscribed()))
                .subscribeOn(io)
                .test();
    }
}
