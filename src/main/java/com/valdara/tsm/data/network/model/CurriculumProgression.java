/*
 * Models the curriculum progression call: a Request with a curriculum id and hobby flag, and a
 * Response with one ProgressionInfo each for level, grade and stage. Each ProgressionInfo carries
 * a link, a grade letter, a float score, completed and generated flags, and a list of awards. The
 * awards are parsed straight into the database Award model rather than the network one.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurriculumProgression {

    public static class Response {
        @SerializedName("level")
        private ProgressionInfo levelProgressionInfo;

        @SerializedName("grade")
        private ProgressionInfo gradeProgressionInfo;

        @SerializedName("stage")
        private ProgressionInfo stageProgressionInfo;


        public ProgressionInfo getLevelProgressionInfo() {
            return levelProgressionInfo;
        }

        public ProgressionInfo getGradeProgressionInfo() {
            return gradeProgressionInfo;
        }

        public ProgressionInfo getStageProgressionInfo() {
            return stageProgressionInfo;
        }

        /**
         * Used for all three of level, grade and stage. The inner grade key here is a letter
         * string, distinct from the outer grade key, which holds a whole ProgressionInfo.
         */
        public class ProgressionInfo {
            @SerializedName("url")
            private String url;

            /* holds returned grade */
            @SerializedName("grade")
            private String gradeLetter;

            /**
             * A float score; a missing key leaves it 0.
             */
            @SerializedName("score")
            private float score;

            @SerializedName("is_completed")
            private boolean isCompleted;

            @SerializedName("is_generated")
            private boolean isGenerated;

            @SerializedName("awards")
            private List<com.valdara.tsm.data.db.model.Award> awards;


            public String getGradeLetter() {
                return gradeLetter;
            }

            public String getUrl() {
                return url;
            }

            public float getScore() {
                return score;
            }

            public boolean isCompleted() {
                return isCompleted;
            }

            public boolean isGenerated() {
                return isGenerated;
            }

            public List<com.valdara.tsm.data.db.model.Award> getAwards() {
                return awards;
            }
        }
    }


    /**
     * Has no getters; its two fields are read only when Gson turns the request into JSON, with the
     * id sent under the curriculam_id key.
     */
    public static class Request {

        @SerializedName("curriculam_id")
        private String curriculumId;

        @SerializedName("is_hobby")
        private boolean isHobby;


        public Request(String curriculumId, boolean isHobby) {
            this.curriculumId = curriculumId;
            this.isHobby = isHobby;
        }
    }
}
