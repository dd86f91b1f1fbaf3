/*
 * Holds a banner's id and show count as read from JSON; a missing show_count leaves the count at
 * 0.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("id")
    private String id;

    @SerializedName("show_count")
    private int showCount;

    public String getId() {
        return id;
    }

    public int getShowCount() {
        return showCount;
    }
}
