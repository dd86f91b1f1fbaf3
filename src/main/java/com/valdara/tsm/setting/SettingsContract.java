/*
 * Ties the settings screen's three roles together. The interactor supplies the settings list as a
 * Flowable, the presenter's loadSettings pulls it, and the view draws it through
 * renderSettingsList. Each role extends its navigation base counterpart.
 */
package com.valdara.tsm.setting;

import com.valdara.tsm.base.MvpNavigationInteractor;
import com.valdara.tsm.base.MvpNavigationPresenter;
import com.valdara.tsm.base.MvpNavigationView;
import com.valdara.tsm.setting.model.Setting;

import io.reactivex.Flowable;

import java.util.List;

public interface SettingsContract {
    interface View extends MvpNavigationView {

        void renderSettingsList(List<Setting> settings);

    }

    interface Presenter extends MvpNavigationPresenter<View, Interactor> {

        void loadSettings();
    }

    interface Interactor extends MvpNavigationInteractor {
        Flowable<List<Setting>> getSettingList();
    }

}
