package com.valdara.tsm.base;

/*
    A View may exist as a getActivity, a frgamnet, or even an adapter, and always holds a reference of its Presenter.

    The View knows the Presenter as soon as it gets created. You’ll need to pass the
    instance of the View to the Presenter so that the Presenter can communicate with
    the View in return.

    The reason for storing the reference of the View in the Presenter is that the data
    retrieved from the Interactor needs to by shown on the View.

    To summarize, the View

  * Receives user’s input（touch or click or whatever）
  * Pass user’s input to the Presenter and tells the Presenter what the thing that the user expects from them is
  * Gets the result processed by the Interactor and prepared by the Presenter and shows it on the View
*/
public interface MvpView {
    /**
     * Every view must handle numeric system errors. The other two methods default to doing
     * nothing, so a view may ignore messages and teacher requests.
     */
    void handleSystemError(int errorCode);

    default void showSystemMessage(String errorMessage) {
    }

    default void openMyTeacher() {
    }
}
