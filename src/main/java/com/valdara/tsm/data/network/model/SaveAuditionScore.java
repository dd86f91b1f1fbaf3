/*
 * Pairs the request and response for saving an audition attempt. Request wraps the audition id,
 * song id, media type, score and time info for Gson to write as JSON, and Response reads back the
 * "attempt_id" that the server assigns.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class SaveAuditionScore {

    public static class Response {
        @SerializedName("attempt_id")
        private String attemptId;

        /**
         * Null when the response carries no "attempt_id".
         */
        public String getAttemptId() {
            return attemptId;
        }
    }

    public static class Request {

        @SerializedName("audition_id")
        private String auditionId;

        @SerializedName("song_id")
        private String songId;

        @SerializedName("media_type")
        private MediaType mediaType;

        /**
         * Any detail score inside is written through DetailScoreSerializer when that serializer is
         * registered with Gson, which leaves out unset -1 values.
         */
        @SerializedName("score")
        private Score score;

        @SerializedName("time_info")
        private TimeInfo timeInfo;

        public Request(String auditionId, String songId, MediaType mediaType, Score score, TimeInfo timeInfo) {
            this.auditionId = auditionId;
            this.songId = songId;
            this.mediaType = mediaType;
            this.score = score;
            this.timeInfo = timeInfo;
        }

        public String getAuditionId() {
            return auditionId;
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
