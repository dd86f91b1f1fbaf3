/*
 * Root of the Dagger graph, built from TSMModule and RxBusModule under TSMScope, so its scoped
 * objects live as long as the component instance. It exposes the app object, the user repository
 * and app-wide interactors. The subcomponent chain starts from baseComponent().
 */
package com.valdara.tsm.di.component;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.di.module.RxBusModule;
import com.valdara.tsm.di.module.TSMModule;
import com.valdara.tsm.di.scope.TSMScope;
import com.valdara.tsm.submitToTSM.SubmitToTSMContract;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelperContract;

import dagger.Component;

@TSMScope
@Component(modules = {TSMModule.class, RxBusModule.class})
public interface TSMComponent extends BaseScheduleProvider {

    TSMApp getTsmApp();

    /* UserRepository is provided directly, without a contract interface */
    UserRepository getUserRepository();

    UserDbSyncHelperContract.Interactor provideUserDbSyncHelperInteractor();

    SubmitToTSMContract.Interactor provideSubmitToTSMInteractor();

    InAppPurchaseHelperContract.Interactor provideInAppPurchaseHelperInteractor();

    ContentDownloaderContract.Interactor provideContentDownloaderInteractor();

    // Needs no module argument because BaseModule is an interface holding only @Binds methods,
    // which Dagger uses without an instance.
    BaseComponent baseComponent();

}
