/*
 * Holds display data for a song-practice cell: a title and an audio URL fixed at construction,
 * plus score state set afterwards through setters.
 */
package com.valdara.tsm.songPractice;

class PresentationModel {

    static class PracticeCell {

        private String title;
        private String audioUrl;

        /**
         * These default to false and 0 until their setters run; nothing here links them, so
         * didPass is set separately and is not derived from score.
         */
        private boolean isScoreable;
        private int score;
        private boolean isAttempted;
        private boolean didPass;

        PracticeCell(String title, String audioUrl) {
            this.title = title;
            this.audioUrl = audioUrl;
        }

        void setScoreable(boolean scoreable) {
            isScoreable = scoreable;
        }

        void setScore(int scores) {
            this.score = scores;
        }

        void setAttempted(boolean ifAttempted) {
            isAttempted = ifAttempted;
        }

        String getTitle() {
            return title;
        }

        String getAudioUrl() {
            return audioUrl;
        }

        boolean isScoreable() {
            return isScoreable;
        }

        int getScore() {
            return score;
        }

        boolean isAttempted() {
            return isAttempted;
        }

        boolean isDidPass() {
            return didPass;
        }

        void setDidPass(boolean didPass) {
            this.didPass = didPass;
        }
    }
}
