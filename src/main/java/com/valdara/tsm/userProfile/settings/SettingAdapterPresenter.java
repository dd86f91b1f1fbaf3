/*
 * Backs the settings menu list. It holds the Setting entries given by setSettingMenuList, binds
 * each entry's title, subtitle and icon into a row view, and forwards a tapped entry to the
 * settings presenter. Until a list is set, the count is zero.
 */
package com.valdara.tsm.userProfile.settings;

import java.util.List;

public class SettingAdapterPresenter implements SettingsContract.Adapter.Presenter {

    private SettingsContract.Presenter presenter;
    private List<PresentationModel.Setting> settingList;

    public SettingAdapterPresenter(SettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return settingList != null ? settingList.size() : 0;
    }

    @Override
    public void onBindView(SettingsContract.Adapter.View view, int position) {
        PresentationModel.Setting setting = settingList.get(position);

        view.setMenuTitle(setting.getTitle());
        // A null subtitle hides the subtitle that a reused row may still show.
        view.setMenuSubTitle(setting.getSubTitle());
        view.setActionIcon(setting.getActionIcon());
    }

    @Override
    public void onItemClick(SettingsContract.Adapter.View view, int position) {
        // The whole Setting is forwarded, so the settings presenter can act on its getSettingType
        // value.
        presenter.onClickSettingMenu(settingList.get(position));
    }

    @Override
    public void setSettingMenuList(List<PresentationModel.Setting> settingList) {
        this.settingList = settingList;
    }
}
