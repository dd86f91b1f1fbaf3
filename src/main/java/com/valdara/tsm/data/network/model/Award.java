/*
 * Holds one award as Gson parses it from a JSON object. Each field is filled from the key named in
 * its annotation and read back through getters. The category is resolved through the AwardCategory
 * enum's serialized names.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class Award {
    @SerializedName("award_id")
    private String awardId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * A missing is_known key leaves this false, the primitive default.
     */
    @SerializedName("is_known")
    private boolean isKnown;
    @SerializedName("url")
    private String url;
    @SerializedName("category")
    private AwardCategory category;


    public String getAwardId() {
        return awardId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isKnown() {
        return isKnown;
    }

    public String getUrl() {
        return url;
    }

    public AwardCategory getCategory() {
        return category;
    }
}
