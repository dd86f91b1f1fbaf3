/*
 * Pairs a lesson exercise name with its exercise order, so the achievement presenter can sort
 * exercises from four categories into one comma-separated line.
 */
package com.valdara.tsm.achievement;

public class PresentationModel {
    static class LessonCell {
        private String lessonName;
        private int order;

        public LessonCell(String lessonName, int order) {
            this.lessonName = lessonName;
            this.order = order;
        }

        public String getLessonName() {
            return lessonName;
        }

        public int getOrder() {
            return order;
        }
    }
}
