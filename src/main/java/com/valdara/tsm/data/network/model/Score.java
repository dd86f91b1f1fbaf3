/*
 * Builds the score sent in save requests: a total plus a DetailScore whose filled parts depend on
 * the activity mode. Callers create DetailScore through DetailScoreBuilder. Its create method
 * passes the mode and all values to a private constructor, which copies only the scores that mode
 * uses and leaves the rest at -1. DetailScoreSerializer then writes only the values that are not
 * -1, plus reviewData when present, so each mode produces its own JSON shape.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Score {


    @SerializedName("total")
    private int total;

    @SerializedName("detail_score")
    private DetailScore detailScore;

    public Score(int total, DetailScore detailScore) {
        this.total = total;
        this.detailScore = detailScore;
    }

    public int getTotal() {
        return total;
    }

    public DetailScore getDetailScore() {
        return detailScore;
    }

    public static class DetailScore {

        /**
         * -1 marks a score as unset; it remains only for scores the chosen mode does not copy in.
         */
        @SerializedName("timing_score")
        private int timingScore = -1;

        @SerializedName("tune_score")
        private int tuneScore = -1;

        @SerializedName("lesson_score")
        private int lessonScore = -1;

        /**
         * Transient, so default Gson serialization skips it; it is read back only through getMode.
         */
        private transient int mode;

        /**
         * Has no SerializedName, so its default JSON key is the field name "reviewData", the same
         * key the serializer writes.
         */
        private String reviewData;

        private DetailScore() {
        }

        private DetailScore(int mode, int timingScore, int tuneScore, int lessonScore, String reviewData) {
            this.mode = mode;
            // Example: TECHNIQUE with lesson 80 and tune 50 copies only the lesson score, leaving
            // tune and timing at -1. CONTEST with tune 70, timing 60 and no lesson set copies all
            // three, so the builder's default 0 lands in lessonScore.
            switch (mode) {
                case DetailScoreBuilder.Type.SONG_PRACTICE:
                case DetailScoreBuilder.Type.CONTEST:
                case DetailScoreBuilder.Type.SONG_PERFORM_POPULAR:
                case DetailScoreBuilder.Type.SONG_PERFORM_CORE:
                case DetailScoreBuilder.Type.SIGHT_READING:
                    this.tuneScore = tuneScore;
                    this.timingScore = timingScore;
                    // falls through: these modes also carry the lesson score
                case DetailScoreBuilder.Type.TECHNIQUE:
                    this.lessonScore = lessonScore;
                    break;
                // Any other mode, including 0, copies no scores, so only reviewData can reach the
                // JSON.
                default:
                    break;
            }
            this.reviewData = reviewData;
        }

        public int getTimingScore() {
            return timingScore;
        }

        public int getTuneScore() {
            return tuneScore;
        }

        public int getLessonScore() {
            return lessonScore;
        }

        public int getMode() {
            return mode;
        }

        public String getReviewData() {
            return reviewData;
        }

        // Writes only the scores that were set (-1 means unset)
        public static class DetailScoreSerializer implements JsonSerializer<DetailScore> {
            /**
             * Takes effect only when registered with Gson for DetailScore; otherwise default
             * reflection writes every non-transient field, -1 included. With the CONTEST example
             * above the output is {"lesson_score":0,"timing_score":60,"tune_score":70}.
             */
            @Override
            public JsonElement serialize(DetailScore src, java.lang.reflect.Type typeOfSrc, JsonSerializationContext context) {
                JsonObject jsonObject = new JsonObject();
                if (src.getLessonScore() != -1) {
                    jsonObject.add("lesson_score", context.serialize(src.getLessonScore()));
                }
                if (src.getTimingScore() != -1) {
                    jsonObject.add("timing_score", context.serialize(src.getTimingScore()));
                }
                if (src.getTuneScore() != -1) {
                    jsonObject.add("tune_score", context.serialize(src.getTuneScore()));
                }
                if (src.getReviewData() != null) {
                    jsonObject.add("reviewData", context.serialize(src.getReviewData()));
                }
                return jsonObject;
            }
        }

    }

    public static class DetailScoreBuilder {

        /**
         * Source-retained holder of the mode constants, which serve as the switch labels in
         * DetailScore.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            int SONG_PRACTICE = 1;
            int CONTEST = 2;
            int SONG_PERFORM_POPULAR = 3;
            int SONG_PERFORM_CORE = 4;
            int TECHNIQUE = 5;
            int SIGHT_READING = 6;
        }

        /**
         * Unset builder values stay 0, not -1, so a mode that copies a score will send 0 for a
         * score the caller never set.
         */
        private int timingScore;
        private int tuneScore;
        private int lessonScore;
        private int interfaceMode;
        private String reviewData;

        public DetailScoreBuilder(int interfaceMode) {
            this.interfaceMode = interfaceMode;
        }

        public DetailScoreBuilder setTuneScore(int tuneScore) {
            this.tuneScore = tuneScore;
            return this;
        }


        public DetailScoreBuilder setTimingScore(int timingScore) {
            this.timingScore = timingScore;
            return this;
        }

        public DetailScoreBuilder setLessonScore(int lessonScore) {
            this.lessonScore = lessonScore;
            return this;
        }

        public DetailScoreBuilder setReviewData(String reviewData) {
            this.reviewData = reviewData;
            return this;
        }

        public DetailScore create() {
            return new DetailScore(interfaceMode, timingScore, tuneScore, lessonScore, reviewData);
        }

    }
}
