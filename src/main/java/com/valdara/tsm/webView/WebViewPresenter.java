/*
 * Presenter for the web page screen that forwards both requests straight to the view: loading a
 * URL calls renderWebView and a close click calls closeActivity. Neither uses the interactor or
 * the scheduler.
 */
package com.valdara.tsm.webView;

import com.valdara.tsm.base.BaseNavigationPresenter;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

public class WebViewPresenter extends
    BaseNavigationPresenter<WebViewContract.View, WebViewContract.Interactor>
    implements WebViewContract.Presenter {

    WebViewPresenter(WebViewContract.View view, WebViewContract.Interactor interactor,
                     BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
    }

    @Override
    public void onClickClose() {
        getView().closeActivity();
    }

    @Override
    public void loadWebView(String webUrl) {
        getView().renderWebView(webUrl);
    }
}
