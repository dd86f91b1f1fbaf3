package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Regular and featured auditions arrive as separate lists; either is null when its key is absent.
 */
public class AuditionResponse {

    @SerializedName("auditions")
    private List<Audition> auditions;

    @SerializedName("featured_auditions")
    private List<FeaturedAudition> featuredAuditions;

    public List<Audition> getAuditions() {
        return auditions;
    }

    public List<FeaturedAudition> getFeaturedAuditions() {
        return featuredAuditions;
    }
}
