/*
 * Models a list of contest submissions. Each Submit pairs an attempt with its contest and song, a
 * Score, and review details. Each Score holds a total plus a DetailScore with lesson, timing and
 * tune parts and review data. Every class can be filled by Gson from JSON or built by hand through
 * its all-fields constructor, and after that only getters are exposed.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContestSubmitResponse {

    @SerializedName("submits")
    private List<Submit> submits;

    public ContestSubmitResponse(List<Submit> submits) {
        this.submits = submits;
    }

    public List<Submit> getSubmits() {
        return submits;
    }

    /**
     * A non-static inner class, so building one by hand needs an enclosing ContestSubmitResponse
     * instance, as in response.new Submit(...).
     */
    public class Submit {

        @SerializedName("attempt_id")
        private String attemptId;

        @SerializedName("contest_id")
        private String contestId;

        @SerializedName("contest_name")
        private String contestName;

        @SerializedName("score")
        private Score score;

        /**
         * Attempt and review times stay as raw strings from the JSON.
         */
        @SerializedName("attempt_time")
        private String attemptTime;

        @SerializedName("song_id")
        private String songId;

        @SerializedName("song_title")
        private String songTitle;

        /**
         * isReviewed is false when the key is missing. The comment, review link, time and type
         * fields are plain strings that are null when absent.
         */
        @SerializedName("is_reviewed")
        private boolean isReviewed;

        @SerializedName("comment")
        private String comment;

        @SerializedName("review_url")
        private String reviewUrl;

        @SerializedName("review_time")
        private String reviewTime;

        /**
         * reviewType and reviewTypeName are two separate strings from the JSON; nothing here links
         * one to the other.
         */
        @SerializedName("review_type")
        private String reviewType;

        @SerializedName("review_type_name")
        private String reviewTypeName;

        public Submit(String attemptId, String contestId, String contestName, Score score, String attemptTime, String songId, String songTitle, boolean isReviewed, String comment, String reviewUrl, String reviewTime, String reviewType, String reviewTypeName) {
            this.attemptId = attemptId;
            this.contestId = contestId;
            this.contestName = contestName;
            this.score = score;
            this.attemptTime = attemptTime;
            this.songId = songId;
            this.songTitle = songTitle;
            this.isReviewed = isReviewed;
            this.comment = comment;
            this.reviewUrl = reviewUrl;
            this.reviewTime = reviewTime;
            this.reviewType = reviewType;
            this.reviewTypeName = reviewTypeName;
        }

        public String getAttemptId() {
            return attemptId;
        }

        public String getContestId() {
            return contestId;
        }

        public String getContestName() {
            return contestName;
        }

        public Score getScore() {
            return score;
        }

        public String getAttemptTime() {
            return attemptTime;
        }

        public String getSongId() {
            return songId;
        }

        public String getSongTitle() {
            return songTitle;
        }

        public boolean isReviewed() {
            return isReviewed;
        }

        public String getComment() {
            return comment;
        }

        public String getReviewUrl() {
            return reviewUrl;
        }

        public String getReviewTime() {
            return reviewTime;
        }

        public String getReviewType() {
            return reviewType;
        }

        public String getReviewTypeName() {
            return reviewTypeName;
        }
    }

    public class Score {

        /**
         * The total is read as given; nothing here checks it against the three detail scores, so
         * it need not equal their sum.
         */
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
    }

    /**
     * Like Submit and Score, an inner class that needs an enclosing ContestSubmitResponse when
     * built by hand.
     */
    public class DetailScore {

        @SerializedName("lesson_score")
        private int lessonScore;

        @SerializedName("timing_score")
        private int timingScore;

        @SerializedName("tune_score")
        private int tuneScore;

        /**
         * Unlike the snake_case keys around it, this key is the camelCase reviewData, and its
         * value stays an unparsed string.
         */
        @SerializedName("reviewData")
        private String reviewData;

        /**
         * Stores all four values as given, with no range checks on the scores.
         */
        public DetailScore(int lessonScore, int timingScore, int tuneScore, String reviewData) {
            this.lessonScore = lessonScore;
            this.timingScore = timingScore;
            this.tuneScore = tuneScore;
            this.reviewData = reviewData;
        }

        public int getLessonScore() {
            return lessonScore;
        }

        public int getTimingScore() {
            return timingScore;
        }

        public int getTuneScore() {
            return tuneScore;
        }

        public String getReviewData() {
            return reviewData;
        }
    }

}
