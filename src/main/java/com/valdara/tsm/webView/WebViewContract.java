/*
 * Declares the MVP roles for the web page screen. The view can load a URL and close itself, the
 * presenter handles close clicks and load requests, and the interactor adds nothing to its base.
 */
package com.valdara.tsm.webView;

import com.valdara.tsm.base.MvpNavigationInteractor;
import com.valdara.tsm.base.MvpNavigationPresenter;
import com.valdara.tsm.base.MvpNavigationView;

public interface WebViewContract {

    interface View extends MvpNavigationView {
        void closeActivity();
        void renderWebView(String webUrl);
    }

    interface Interactor extends MvpNavigationInteractor {
    }

    interface Presenter extends MvpNavigationPresenter<View, Interactor> {
        void onClickClose();
        void loadWebView(String webUrl);
    }

}
