/*
 * Adds media-player handling to the navigation presenter, taking the player once from the
 * interactor at construction and reusing that same object for every later call.
 */
package com.valdara.tsm.base;

import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

public class BaseNavigationMediaPresenter<V extends MvpNavigationView, I extends MvpMediaInteractor>
        extends BaseNavigationPresenter<V, I> implements MvpNavigationPresenter<V, I>, MvpMediaContract {

    private AbstractTSMMediaPlayer tsmMediaPlayer;

    public BaseNavigationMediaPresenter(V view, I interactor, BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
        this.tsmMediaPlayer = interactor.getMediaPlayer();
    }

    @Override
    public void releaseMediaPlayer() {
        this.tsmMediaPlayer.releasePlayer();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Runs after the base class cleanup and only pauses; releasing the player is left to
        // releaseMediaPlayer.
        tsmMediaPlayer.pausePlayer();
    }
}
