/*
 * Pairs the request and response for saving a scored curriculum attempt. Request carries the
 * curriculum, reference and lesson ids, a sight-reading group id, the reference type, time info,
 * the score and the media type. Response returns the attempt id together with the step completion
 * flag, the step number and type, the completion time as a raw string and any awards.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaveCurriculumScore {

    public static class Response{

        @SerializedName("attempt_id")
        private String attemptId;

        /**
         * Primitive fields fall back to defaults when keys are missing: this flag reads as false
         * and step reads as 0.
         */
        @SerializedName("is_step_completed")
        private boolean isStepCompleted;

        @SerializedName("step")
        private int step;

        @SerializedName("step_type")
        private AwardStepType stepType;

        @SerializedName("completed_at")
        private String completedAt;

        @SerializedName("awards")
        private List<Award> awards;

        public String getAttemptId() {
            return attemptId;
        }

        public boolean isStepCompleted() {
            return isStepCompleted;
        }

        public int getStep() {
            return step;
        }

        public AwardStepType getStepType() {
            return stepType;
        }

        public String getCompletedAt() {
            return completedAt;
        }

        public List<Award> getAwards() {
            return awards;
        }
    }

    public static class Request {

        @SerializedName("curriculam_id")
        private String curriculumId;

        @SerializedName("reference_id")
        private String referenceId;

        @SerializedName("lesson_id")
        private String lessonId;

        /**
         * With Gson's default settings a null value here is left out of the JSON rather than sent
         * as null.
         */
        @SerializedName("sight_reading_group_id")
        private String sightReadingGroupId;

        @SerializedName("reference_type")
        private ReferenceType referenceType;

        @SerializedName("time_info")
        private TimeInfo timeInfo;

        @SerializedName("score")
        private Score score;

        @SerializedName("media_type")
        private MediaType mediaType;

        public Request(String curriculumId, String referenceId, String lessonId, String sightReadingGroupId, ReferenceType referenceType, TimeInfo timeInfo, Score score, MediaType mediaType) {
            this.curriculumId = curriculumId;
            this.referenceId = referenceId;
            this.lessonId = lessonId;
            this.sightReadingGroupId = sightReadingGroupId;
            this.referenceType = referenceType;
            this.timeInfo = timeInfo;
            this.score = score;
            this.mediaType = mediaType;
        }
    }

    /**
     * Wire values for the scored reference kinds. A constant's name can change freely, but its
     * SerializedName string must match the server.
     */
    public enum ReferenceType {

        @SerializedName("Song_Perform")
        Song_Perform,

        @SerializedName("Song_Section")
        Song_Section,

        @SerializedName("Lesson_Exercise")
        Lesson_Exercise,

        @SerializedName("Lesson_SightReading")
        Lesson_SightReading

    }

}
