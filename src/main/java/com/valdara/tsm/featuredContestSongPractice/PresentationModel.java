/*
 * Carries the data for one song-section row: an id, a preview audio URL and a title. All three are
 * set in the constructor and only read after that.
 */
package com.valdara.tsm.featuredContestSongPractice;

public class PresentationModel {
    static class FeaturedSongSectionCell {
        
        private String id;
        /**
         * May be null; the section adapter presenter then hides that row's play/pause control.
         */
        private String previewAudioUrl;
        private String sectionTitle;
        
        public FeaturedSongSectionCell(String id, String previewAudioUrl, String sectionTitle) {
            this.id = id;
            this.previewAudioUrl = previewAudioUrl;
            this.sectionTitle = sectionTitle;
        }
        
        public String getId() {
            return id;
        }
        
        public String getPreviewAudioUrl() {
            return previewAudioUrl;
        }
        
        public String getSectionTitle() {
            return sectionTitle;
        }
    }
}
