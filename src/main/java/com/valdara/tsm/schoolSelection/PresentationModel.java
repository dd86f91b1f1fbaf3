/*
 * Holds the plain title-and-description rows that the school selection screen lists under its
 * teacher message.
 */
package com.valdara.tsm.schoolSelection;

public class PresentationModel {
    public static class SchoolDescriptionCell {
        private String schoolTitle;
        private String schoolDescription;

        public SchoolDescriptionCell(String schoolTitle, String schoolDescription) {
            this.schoolTitle = schoolTitle;
            this.schoolDescription = schoolDescription;
        }

        public String getSchoolTitle() {
            return schoolTitle;
        }

        public String getSchoolDescription() {
            return schoolDescription;
        }
    }
}
