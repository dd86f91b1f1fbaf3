/*
 * Loads the settings list from its interactor and passes it to its view. The subscription is kept
 * in the base class's composite disposable.
 */
package com.valdara.tsm.setting;

import com.valdara.tsm.base.BaseNavigationPresenter;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

public class SettingsPresenter extends BaseNavigationPresenter<SettingsContract.View, 
        SettingsContract.Interactor> implements SettingsContract.Presenter{

    public SettingsPresenter(SettingsContract.View view, SettingsContract.Interactor interactor,
                             BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
    }

    @Override
    public void loadSettings() {
        // Adding the subscription to the composite disposable lets it be disposed along with the
        // presenter. getView() is evaluated once, here, so the list goes to the view present at
        // subscription. With a synchronous source such as SettingsInteractor's, renderSettingsList
        // runs before this method returns.
        getCompositeDisposable().add(
                getInteractor().getSettingList()
                        .subscribe(   getView()::renderSettingsList  )
        );
    }
}
