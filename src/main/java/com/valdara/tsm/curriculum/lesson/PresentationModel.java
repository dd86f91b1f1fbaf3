/*
 * Carries the data for one row of the lesson list. The constructor sets only the identity, the
 * type and the display texts. The score, the scoreable flag and the attempted, mandatory, enter,
 * pass and show flags are set through setters afterwards. Until those setters run, each flag reads
 * false and the score reads 0. Type lists the allowed values for the type field as plain int
 * constants.
 */
package com.valdara.tsm.curriculum.lesson;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class PresentationModel {
    /**
     * A mutable holder; nothing is validated, so any int and any null string are stored as given.
     */
    static class LessonCell {
        private String id;
        private int type;
        private String title;
        private String subTitle;
        private String videoUrl;
        private boolean isScoreable;
        private int score;
        private boolean isAttempted;
        private boolean isMandatory;
        private boolean showEnter;
        private boolean didPass;
        private boolean doShow;

        /**
         * Only these five values are set here; every flag and the score start at Java's defaults.
         */
        LessonCell(String id, int type, String title, String subTitle, String videoUrl) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.subTitle = subTitle;
            this.videoUrl = videoUrl;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean isScoreable() {
            return isScoreable;
        }

        public int getScore() {
            return score;
        }

        boolean isAttempted() {
            return isAttempted;
        }

        public void setScoreable(boolean scoreable) {
            isScoreable = scoreable;
        }

        public void setScore(int score) {
            this.score = score;
        }

        void setAttempted(boolean attempted) {
            isAttempted = attempted;
        }

        public boolean isMandatory() {
            return isMandatory;
        }

        void setMandatory(boolean mandatory) {
            isMandatory = mandatory;
        }

        public String getId() {
            return id;
        }

        /**
         * id is the only value passed to the constructor that can be replaced later.
         */
        public void setId(String id) {
            this.id = id;
        }

        public boolean isShowEnter() {
            return showEnter;
        }

        public void setShowEnter(boolean showEnter) {
            this.showEnter = showEnter;
        }

        public boolean isDidPass() {
            return didPass;
        }

        public void setDidPass(boolean didPass) {
            this.didPass = didPass;
        }

        public boolean isDoShow() {
            return doShow;
        }

        public void setDoShow(boolean doShow) {
            this.doShow = doShow;
        }

        /**
         * SOURCE retention means the annotation does not exist at runtime; only build-time tooling
         * checks that the values are 1 to 6.
         */
        @IntDef({Type.TECHNIQUE, Type.THEORY, Type.EAR_TRAINING, Type.SIGHT_READING_TEST, Type.SIGHT_READING_GROUP,Type.UNLOCK_EXERCISE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            int TECHNIQUE = 1;
            int THEORY = 2;
            int EAR_TRAINING = 3;
            int SIGHT_READING_TEST = 4;
            int SIGHT_READING_GROUP = 5;
            int UNLOCK_EXERCISE = 6;
        }
    }
}
