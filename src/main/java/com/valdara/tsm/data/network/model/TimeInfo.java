/*
 * Request model that carries three durations for a recording, which Gson writes under snake_case
 * keys.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class TimeInfo {

    @SerializedName("total_recording_duration")
    private int totalRecordingDuration;

    @SerializedName("singable_recording_duration")
    private int singableRecordingDuration;

    @SerializedName("song_duration")
    private int songDuration;

    /**
     * Arguments come in song, total, singable order, which is not the field order; each is divided
     * by 1000 with integer division, so 2500 becomes 2 and anything below 1000 becomes 0.
     */
    public TimeInfo(int songDuration, int totalRecordingDuration, int singableRecordingDuration) {

        this.songDuration = songDuration/1000;
        this.totalRecordingDuration = totalRecordingDuration/1000;
        this.singableRecordingDuration = singableRecordingDuration/1000;
    }
}
