/*
 * Third Dagger level, created by BaseComponent.navigationBarComponent(). It adds the settings and
 * web view interactors from NavigationBarModule and creates the drawer subcomponent beneath it.
 */
package com.valdara.tsm.di.component;

import com.valdara.tsm.di.module.NavigationBarModule;
import com.valdara.tsm.di.scope.NavigationBarScope;
import com.valdara.tsm.setting.SettingsContract;
import com.valdara.tsm.webView.WebViewContract;

import dagger.Subcomponent;

@NavigationBarScope
@Subcomponent(modules = NavigationBarModule.class)
public interface NavigationBarComponent extends BaseScheduleProvider {

    NavigationBarDrawerComponent navigationBarDrawerComponent();

    SettingsContract.Interactor provideSettingsInteractor();

    WebViewContract.Interactor provideWebViewInteractor();
}
