package com.valdara.tsm.setting.model;

/**
 * One row of the settings menu. subTitle is null for rows without one.
 */
public class Setting {

    private String title;
    private String subTitle;

    public Setting(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
