/*
 * Holds the server's reply to a request for an upload slot: a token, separate upload URLs for the
 * media, the metadata and the raw recording, and a lifetime in seconds, all read-only once Gson
 * fills them.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class SubmitUrlResponse{

    @SerializedName("token")
    private String token;

    @SerializedName("media_url")
    private String mediaUrl;

    @SerializedName("meta_url")
    private String metaUrl;

    @SerializedName("raw_recording_url")
    private String rawUrl;

    /**
     * An int count of seconds; a reply without this key leaves it 0.
     */
    @SerializedName("expiry_in_sec")
    private int expirySec;

    public String getToken() {
        return token;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMetaUrl() {
        return metaUrl;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public int getExpirySec() {
        return expirySec;
    }
}
