/*
 * Holds the two immutable value types the screen displays, a song row and a purchasable review
 * package, each filled through its constructor and read back only through getters.
 */
package com.valdara.tsm.featuredContestSongSelection;

public class PresentationModel {

    /**
     * Carries the song name, album name, preview audio URL and thumbnail URL for one song row.
     */
    public static class FeaturedContestSongCell {
        private String songName;
        private String albumName;
        private String previewAudioUrl;
        private String thumbnailUrl;

        public FeaturedContestSongCell(String songName, String albumName, String previewAudioUrl, String thumbnailUrl) {
            this.songName = songName;
            this.albumName = albumName;
            this.previewAudioUrl = previewAudioUrl;
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getSongName() {
            return songName;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getPreviewAudioUrl() {
            return previewAudioUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }

    /**
     * One review package offered for purchase; ReviewPackageAdapterPresenter reads name, amount
     * and productId from it.
     */
    public static class ReviewPackage {
        private String name;
        /**
         * Held as text and parsed with Float.parseFloat when a row is bound or clicked, so it must
         * be numeric; otherwise NumberFormatException is thrown.
         */
        private String amount;
        private String productId;

        public ReviewPackage(String name, String amount, String productId) {
            this.name = name;
            this.amount = amount;
            this.productId = productId;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getProductId() {
            return productId;
        }
    }
}
