/*
 * Pairs the request and response for submitting curriculum quiz answers. Request identifies the
 * curriculum, reference and lesson, tags the reference with its own two-value ReferenceType and
 * lists question and answer id pairs. Response says whether the step is completed, which step and
 * step type it was, when it was completed as a raw string, and any awards granted.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaveCurriculumQuiz {

    public static class Response{

        @SerializedName("is_step_completed")
        private boolean isStepCompleted;

        @SerializedName("step")
        private int step;

        @SerializedName("step_type")
        private AwardStepType stepType;

        /**
         * Kept as the server's string; no date parsing happens here.
         */
        @SerializedName("completed_at")
        private String completedAt;

        @SerializedName("awards")
        private List<Award> awards;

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

        /**
         * The wire key keeps the spelling "curriculam_id" while the field is spelled curriculumId;
         * the annotation, not the field name, decides the JSON key.
         */
        @SerializedName("curriculam_id")
        private String curriculumId;

        @SerializedName("reference_id")
        private String referenceId;

        @SerializedName("lesson_id")
        private String lessonId;

        @SerializedName("reference_type")
        private ReferenceType referenceType;

        @SerializedName("questions")
        private List<Question> questions;

        public Request(String curriculumId, String referenceId, String lessonId, ReferenceType referenceType, List<Question> questions) {
            this.curriculumId = curriculumId;
            this.referenceId = referenceId;
            this.lessonId = lessonId;
            this.referenceType = referenceType;
            this.questions = questions;
        }

        public static class Question{

            @SerializedName("id")
            private String id;

            @SerializedName("answer_id")
            private String answerId;

            public Question(String id, String answerId) {
                this.id = id;
                this.answerId = answerId;
            }
        }
    }

    /**
     * Separate from SaveCurriculumScore.ReferenceType, which has different values; the two enums
     * are not interchangeable.
     */
    public enum ReferenceType {

        @SerializedName("Lesson_Theory")
        Lesson_Theory,

        @SerializedName("Lesson_EarTraining")
        Lesson_EarTraining

    }
}
