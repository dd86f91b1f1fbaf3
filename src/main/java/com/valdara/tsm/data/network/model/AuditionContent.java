package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * All auditions, regular ones copied into FeaturedAudition, as stored under the "auditions"
 * app configuration key. Not sent over the network.
 */
public class AuditionContent {

    @SerializedName("auditions")
    private List<FeaturedAudition> auditions;

    public AuditionContent(List<FeaturedAudition> auditions) {
        this.auditions = auditions;
    }

    public List<FeaturedAudition> getAuditions() {
        return auditions;
    }
}
