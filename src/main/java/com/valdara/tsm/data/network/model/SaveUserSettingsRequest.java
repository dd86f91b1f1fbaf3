package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Sent as {"settings":{...}}, the shape GetUserSettingsResponse reads back.
 */
public class SaveUserSettingsRequest {

    @SerializedName("settings")
    private Map<String, String> settings;

    public SaveUserSettingsRequest(Map<String, String> settings) {
        this.settings = settings;
    }
}
