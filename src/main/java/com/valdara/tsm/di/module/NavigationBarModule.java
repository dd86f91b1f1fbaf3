/*
 * Binds the web-view and settings Interactor contracts to their implementations, each created once
 * per NavigationBarScope component, using only abstract @Binds declarations.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.di.scope.NavigationBarScope;
import com.valdara.tsm.setting.SettingsContract;
import com.valdara.tsm.setting.SettingsInteractor;
import com.valdara.tsm.webView.WebViewContract;
import com.valdara.tsm.webView.WebViewInteractor;

import dagger.Binds;
import dagger.Module;

@Module
public interface NavigationBarModule {

    @NavigationBarScope
    @Binds
    WebViewContract.Interactor provideWebViewInteractor(WebViewInteractor webViewInteractor);

    @NavigationBarScope
    @Binds
    SettingsContract.Interactor provideSettingsInteractor(SettingsInteractor settingsInteractor);

}
