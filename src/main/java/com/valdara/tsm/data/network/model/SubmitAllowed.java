/*
 * Models the permission check for submitting an attempt: ReviewType names the kind of review asked
 * for, and Response reads the server's "ok" flag into allowed.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class SubmitAllowed{

    /**
     * Each constant's JSON name equals its Java name, so Gson and name() give the same spelling;
     * renaming a constant changes what is sent.
     */
    public enum ReviewType{
        @SerializedName("CurriculamLineReview")
        CurriculamLineReview,

        @SerializedName("CurriculamVideoReview")
        CurriculamVideoReview,

        @SerializedName("CurriculamCelebrityReview")
        CurriculamCelebrityReview,

        @SerializedName("ContestReview")
        ContestReview,

        @SerializedName("AuditionReview")
        AuditionReview
    }

    public static class Response{

        @SerializedName("ok")
        private boolean allowed;

        public boolean isAllowed() {
            return allowed;
        }
    }
}
