/*
 * Groups the models for a CDN lookup: a Gender enum read from lowercase strings, and a Response
 * whose single url object holds the address and hash of a media file and of a metadata file. Gson
 * fills the nested Url from the keys shown in the sample JSON, and callers read them only through
 * getters.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class CDN {

    /**
     * Only the exact strings male and female parse; any other value gives null.
     */
    public enum Gender {
        @SerializedName("male")
        male,

        @SerializedName("female")
        female
    }

    /*
     * response: Json
     * {
     *     "url":{
     *          "media_url":   "...",
     *          "media_hash": "...",
     *          "metadata_url": "...",
     *          "metadata_hash": "..."
     *     }
     * }
     * */

    public static class Response {

        @SerializedName("url")
        private Url url;

        public Url getUrl() {
            return url;
        }

        public static class Url {

            @SerializedName("media_url")
            private String mediaUrl;

            @SerializedName("media_hash")
            private String mediaHash;

            @SerializedName("metadata_url")
            private String metaUrl;

            @SerializedName("metadata_hash")
            private String metaHash;

            public String getMediaUrl() {
                return mediaUrl;
            }

            public String getMediaHash() {
                return mediaHash;
            }

            public String getMetaUrl() {
                return metaUrl;
            }

            public String getMetaHash() {
                return metaHash;
            }
        }

    }
}
