package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddSongToCurriculum {

    /**
     * Same list keys as BuildCurriculum.Request. The caller fills one list and passes null for
     * the other, which Gson then leaves out.
     */
    public static class Request {

        @SerializedName("curriculam_id")
        private String curriculumId;

        @SerializedName("course_required_song_ids")
        private List<String> coreSongIds;

        @SerializedName("popular_song_ids")
        private List<String> popularSongIds;

        public Request(String curriculumId, List<String> coreSongIds, List<String> popularSongIds) {
            this.curriculumId = curriculumId;
            this.coreSongIds = coreSongIds;
            this.popularSongIds = popularSongIds;
        }
    }
}
