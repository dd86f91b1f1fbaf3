/*
 * Request body that serializes to a JSON object with a single "level_id" field holding the given
 * id.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class JumpToLevelRequest {

    @SerializedName("level_id")
    private String levelId;

    public JumpToLevelRequest(String levelId) {
        this.levelId = levelId;
    }

}
