/*
 * Carries the display data for one audition row (name, end date and thumbnail URL), each stored as
 * a string exactly as given to the constructor and read back through getters, with no setters.
 */
package com.valdara.tsm.audition.chooseAudition;

public class PresentationModel {

    /**
     * Package-private, so only code in the chooseAudition package can build or read it.
     */
    static class AuditionViewModel {
        private String auditionName;
        private String auditionEndDate;
        private String auditionThumbnailUrl;

        public AuditionViewModel(String auditionName, String auditionEndDate, String auditionThumbnailUrl) {
            this.auditionName = auditionName;
            this.auditionEndDate = auditionEndDate;
            this.auditionThumbnailUrl = auditionThumbnailUrl;
        }

        public String getAuditionName() {
            return auditionName;
        }


        public String getAuditionEndDate() {
            return auditionEndDate;
        }

        public String getAuditionThumbnailUrl() {
            return auditionThumbnailUrl;
        }
    }
}
