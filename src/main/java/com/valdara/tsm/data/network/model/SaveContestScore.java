/*
 * Pairs the request and response for saving a contest attempt. It is built the same way as the
 * audition version but keyed by "contest_id". Request fields are set once in the constructor and
 * only read back through getters, and Response carries the server's "attempt_id".
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class SaveContestScore {

    public static class Response{
        @SerializedName("attempt_id")
        private String attemptId;

        public String getAttemptId() {
            return attemptId;
        }
    }

    public static class Request {

        @SerializedName("contest_id")
        private String contestId;

        @SerializedName("song_id")
        private String songId;

        /**
         * Uses the package-level MediaType enum, sent as "Audio" or "Video".
         */
        @SerializedName("media_type")
        private MediaType mediaType;

        /**
         * Nested detail scores reach the JSON with unset -1 values left out only if
         * DetailScoreSerializer is registered with Gson.
         */
        @SerializedName("score")
        private Score score;

        @SerializedName("time_info")
        private TimeInfo timeInfo;

        public Request(String contestId, String songId, MediaType mediaType, Score score, TimeInfo timeInfo) {
            this.contestId = contestId;
            this.songId = songId;
            this.mediaType = mediaType;
            this.score = score;
            this.timeInfo = timeInfo;
        }

        public String getContestId() {
            return contestId;
        }

        public String getSongId() {
            return songId;
        }

        public MediaType getMediaType() {
            return mediaType;
        }

        public Score getScore() {
            return score;
        }

        public TimeInfo getTimeInfo() {
            return timeInfo;
        }
    }

}
