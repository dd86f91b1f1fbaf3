/*
 * Interactor for the web page screen that adds no behaviour and only passes its injected
 * dependency to the base class.
 */
package com.valdara.tsm.webView;

import com.valdara.tsm.base.BaseNavigationInteractor;

import javax.inject.Inject;

public class WebViewInteractor extends BaseNavigationInteractor
    implements WebViewContract.Interactor {
    @Inject
    public WebViewInteractor(Dependency dependency) {
        super(dependency);
    }
}
