/*
 * Presenter base that takes one media player from the interactor at construction and keeps it for
 * its whole life. The player is stopped on each unsubscribe and freed through releaseMediaPlayer.
 */
package com.valdara.tsm.base;

import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

public class BaseMediaPresenter<V extends MvpView, I extends MvpMediaInteractor> extends BasePresenter<V, I> implements MvpPresenter<V, I>, MvpMediaContract {

    private AbstractTSMMediaPlayer tsmMediaPlayer;

    public BaseMediaPresenter(V view, I interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        tsmMediaPlayer = interactor.getMediaPlayer();
    }

    protected AbstractTSMMediaPlayer getMediaPlayer() {
        return tsmMediaPlayer;
    }

    @Override
    public void releaseMediaPlayer() {
        tsmMediaPlayer.releasePlayer();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Stops rather than releases, so the same player can be prepared again on the next
        // subscribe.
        tsmMediaPlayer.stopPlayer();
    }
}
