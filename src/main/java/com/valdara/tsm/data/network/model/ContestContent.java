/*
 * Wraps a list of featured contests under the contests key, and defines the int codes for contest
 * types.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ContestContent {

    @SerializedName("contests")
    private List<FeaturedContest> contests;

    public ContestContent(List<FeaturedContest> contests) {
        this.contests = contests;
    }

    public List<FeaturedContest> getContests() {
        return contests;
    }

    /**
     * SOURCE retention drops this annotation at compile time, so the values 1 and 2 are not
     * checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface ContestType {
        int NORMAL = 1;
        int FEATURED = 2;
    }

}
