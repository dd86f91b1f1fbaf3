/*
 * Ties the change-song screen together. The view only shows header text, opens a web page or
 * closes. The presenter reacts to loading and to the three clicks. The interactor adds nothing to
 * MvpInteractor.
 */
package com.valdara.tsm.intermediateScreens.changeSong;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;

public interface ChangeSongContract {
    interface View extends MvpView {
        void showPreviousUI();
        void showWebView(String title, String url);
        void showHeaderText(String headerText);
    }

    interface Presenter<V extends View, I extends MvpInteractor> extends MvpPresenter<V, I> {
        void loadData(boolean isCore);
        void onCloseClick();
        void onFAQClick();
        void onOkClick();
    }

    interface Interactor extends MvpInteractor {

    }
}
