package com.valdara.tsm.base;

import android.content.Intent;

import com.valdara.tsm.utils.RxBus;

/*
    The Presenter plays a crucial role in MVPs. It retrieves the data
    from the Interactor and shows it on the View, basically. The Presenter
    makes the decision which View to display.

    Another important functionality of the Presenter is communicating
    between the View and the Interactor. The View receives user's inputs and
    passes them to the Presenter to inform the Interactor. It may happen
    that the View receives user input but has got nothing to do with it. In this case,
    the input will be passed to the Presenter and then to the Interactor. But in consideration
    of efficiency, Interactor will take action and then tell the Presenter to update the View
    if it deems necessary.

    * A presenter uses an interactor by invoking business logics on it, the Interactor accepts
    different levels of models

    To summarize, the Presenter

  * Retrieves the data from the Interactor and shows it on the View（and decides which View to show）

  * Passes user inputs to the Interactor

  * Tells the Interactor to update（depending on the specific cases）
*/
public interface MvpPresenter<V extends MvpView, I extends MvpInteractor> {
    /**
     * subscribe and unsubscribe bracket the period in which the view is attached. Check
     * isViewSubscribed before using getView from work that finishes later.
     */
    void subscribe();

    void unsubscribe();

    boolean isViewSubscribed();

    V getView();

    I getInteractor();

    /*
     * Notifies the presenter that we are ready for results.
     * Call this after you view is glued again to the presenter.
     */
    void loadResult(int requestCode, int resultCode, Intent data);

    /*
     * Notifies the presenter that the view is destroyed and
     * should clean up.
     */
    void destroy();

    /**
     * Get the RxBus.
     *
     * @return RxBus instance.
     */
    RxBus getBus();
}
