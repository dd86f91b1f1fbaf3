/*
 * Plain key and value holder for one APP_CONFIGURATION row; AppConfigurationDao builds it from
 * cursor columns and reads its getters back when binding statements.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "APP_CONFIGURATION".
 */
public class AppConfiguration {

    private String key;
    private String value;

    public AppConfiguration() {
    }

    public AppConfiguration(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
