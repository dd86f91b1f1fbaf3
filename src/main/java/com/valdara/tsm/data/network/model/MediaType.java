/*
 * Audio or video choice sent in the score requests as the strings "Audio" and "Video".
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public enum MediaType {
    @SerializedName("Audio")
    Audio,

    @SerializedName("Video")
    Video
}
