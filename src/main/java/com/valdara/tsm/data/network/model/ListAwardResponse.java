/*
 * Models a list of awards, each with an id, title, description, category, a known flag and the
 * events tied to it. Each Event names what happened through its Type and carries level, grade and
 * stage ids plus a progression step. Gson fills these from JSON, and the public constructors let
 * the same objects be built in code with the same shape.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListAwardResponse {

    @SerializedName("awards")
    private List<Award> awards;

    public ListAwardResponse(List<Award> awards) {
        this.awards = awards;
    }

    public List<Award> getAwards() {
        return awards;
    }

    public static class Award {
        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("category")
        private AwardCategory category;

        @SerializedName("is_known")
        private boolean isKnown;

        @SerializedName("events")
        private List<Event> events;

        public Award(String id, String title, String description, AwardCategory category, boolean isKnown, List<Event> events) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.category = category;
            this.isKnown = isKnown;
            this.events = events;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public AwardCategory getCategory() {
            return category;
        }

        public boolean isKnown() {
            return isKnown;
        }

        public List<Event> getEvents() {
            return events;
        }
    }


    public static class Event {

        /**
         * Despite its name this holds the event kind; Gson maps the JSON "name" string to a Type
         * constant, and a string matching no constant is read as null.
         */
        @SerializedName("name")
        private Type name;

        /**
         * Level, grade and stage ids are plain strings and stay null when the JSON omits them.
         */
        @SerializedName("level_id")
        private String levelId;

        @SerializedName("grade_id")
        private String gradeId;

        @SerializedName("stage_id")
        private String stageId;

        /**
         * A primitive int, so a missing "progression_step" key reads as 0.
         */
        @SerializedName("progression_step")
        private int progressionStep;

        /**
         * The SerializedName strings are the wire values. Renaming a constant leaves the JSON
         * unchanged, but editing an annotation string changes what is matched.
         */
        public enum Type {
            @SerializedName("ProgressionStepsCompleted")
            ProgressionStepsCompleted,
            @SerializedName("LevelCertificateGenerated")
            LevelCertificateGenerated,
            @SerializedName("GradeCertificateGenerated")
            GradeCertificateGenerated,
            @SerializedName("StageCertificateGenerated")
            StageCertificateGenerated
        }

        public Event(Type name, String levelId, String gradeId, String stageId, int progressionStep) {
            this.name = name;
            this.levelId = levelId;
            this.gradeId = gradeId;
            this.stageId = stageId;
            this.progressionStep = progressionStep;
        }

        public Type getName() {
            return name;
        }

        public String getLevelId() {
            return levelId;
        }

        public String getGradeId() {
            return gradeId;
        }

        public String getStageId() {
            return stageId;
        }

        public int getProgressionStep() {
            return progressionStep;
        }
    }

}
