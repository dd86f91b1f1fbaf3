/*
 * Holds one contest listing reply, with regular contests under contests and featured ones under
 * featured_contests, each parsed into its own list type. A missing key leaves that list null.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContestResponse {

    @SerializedName("contests")
    private List<Contest> contests;

    @SerializedName("featured_contests")
    private List<FeaturedContest> featuredContests;


    public List<Contest> getContests() {
        return contests;
    }

    public List<FeaturedContest> getFeaturedContests() {
        return featuredContests;
    }
}
