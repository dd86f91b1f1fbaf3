package com.valdara.tsm.utils;

import android.content.Context;
import android.os.Build;

import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.setting.model.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Device details sent with every request, and the settings menu.
 */
public final class AppConfig {

    public static final String DEVICE_MODEL = Build.MANUFACTURER + " " + Build.MODEL;

    public static final String DEVICE_OS = "Android " + Build.VERSION.RELEASE;

    private AppConfig() {
    }

    /**
     * The titles are the same strings SettingsActivity matches a tapped row against.
     */
    public static List<Setting> getAppSettingsMenu() {
        Context context = TSMApp.getContext();
        List<Setting> settings = new ArrayList<>();
        settings.add(new Setting(context.getString(R.string.settings_label_faq), null));
        settings.add(new Setting(context.getString(R.string.settings_label_tc), null));
        settings.add(new Setting(context.getString(R.string.settings_label_privacy_policy), null));
        settings.add(new Setting(context.getString(R.string.settings_label_about), null));
        return settings;
    }
}
