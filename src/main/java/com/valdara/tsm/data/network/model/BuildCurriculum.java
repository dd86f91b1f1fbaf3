/*
 * Models the request and response for building a curriculum: a Request with a level id and two
 * lists of song ids, and a Response carrying the new curriculum id. The builder fixes the level id
 * when it is constructed. It lets the two lists be set in any order by chained calls, then
 * produces the Request.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuildCurriculum {
    public static class Request {

        @SerializedName("level_id")
        private String levelId;

        @SerializedName("course_required_song_ids")
        private List<String> coreSongIds;

        @SerializedName("popular_song_ids")
        private List<String> popularSongIds;

        /**
         * Keeps the given list references as they are, so later changes to those lists show in the
         * request.
         */
        public Request(String levelId, List<String> coreSongIds, List<String> popularSongIds) {
            this.levelId = levelId;
            this.coreSongIds = coreSongIds;
            this.popularSongIds = popularSongIds;
        }

        public String getLevelId() {
            return levelId;
        }

        public List<String> getCoreSongIds() {
            return coreSongIds;
        }

        public List<String> getPopularSongIds() {
            return popularSongIds;
        }
    }

    public static class Response {

        @SerializedName("curriculam_id")
        private String curriculumId;

        public String getCurriculumId() {
            return curriculumId;
        }

    }

    public static class BuildCurriculumRequestBuilder {

        private final String levelId;
        private List<String> coreSongIds;
        private List<String> popularSongIds;

        public BuildCurriculumRequestBuilder(String levelId) {
            this.levelId = levelId;
        }

        /**
         * Each setter returns the builder so calls can chain, and a later call replaces the
         * earlier list.
         */
        public BuildCurriculumRequestBuilder setCoreSongIds(List<String> coreSongIds) {
            this.coreSongIds = coreSongIds;
            return this;
        }

        public BuildCurriculumRequestBuilder setPopularSongIds(List<String> popularSongIds) {
            this.popularSongIds = popularSongIds;
            return this;
        }

        /**
         * Any list that was never set stays null in the built request.
         */
        public BuildCurriculum.Request createBuildCurriculumRequest() {

            Request request = new Request(levelId, coreSongIds, popularSongIds);


            return request;
        }
    }
}
