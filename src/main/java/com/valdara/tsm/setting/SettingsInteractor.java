/*
 * Supplies the settings menu taken from AppConfig as a Flowable that emits that one list and then
 * completes. The dependency is passed on to the navigation base class.
 */
package com.valdara.tsm.setting;

import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.setting.model.Setting;
import com.valdara.tsm.utils.AppConfig;

import io.reactivex.Flowable;

import java.util.List;

import javax.inject.Inject;

public class SettingsInteractor extends BaseNavigationInteractor implements SettingsContract.Interactor {

    @Inject
    public SettingsInteractor(BaseNavigationInteractor.Dependency dependency) {
        super(dependency);
    }

    @Override
    public Flowable<List<Setting>> getSettingList() {
        // AppConfig is read when this method is called, because just wraps a ready value. With no
        // scheduler applied, subscribers receive the list synchronously on subscribe.
        return Flowable.just(AppConfig.getAppSettingsMenu());
    }
}
