/*
 * Parses the "settings" JSON object into a string-to-string map, which stays null when the key is
 * absent.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetUserSettingsResponse {

    @SerializedName("settings")
    private Map<String, String> stringMap;

    public Map<String, String> getStringMap() {
        return stringMap;
    }

}
