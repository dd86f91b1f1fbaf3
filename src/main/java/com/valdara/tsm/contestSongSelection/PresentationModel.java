/*
 * Holds the values the contest song selection screen displays for a song row: names, genre,
 * difficulty and two URLs, all kept as strings. Nothing here formats or checks them, so whatever
 * the builder passes in is shown as is.
 */
package com.valdara.tsm.contestSongSelection;

/**
 * Plain value types handed to the view layer.
 */
public class PresentationModel {

    /**
     * One contest song row. Singer and genre are already joined into display strings.
     */
    public static class ContestSongCell {
        /**
         * The fields are set only by the constructor and have no setters.
         */
        private String songName;
        private String artistName;
        private String genre;
        private String difficulty;
        private String audioUrl;
        private String thumbnailUrl;

        /**
         * Arguments are stored in the order given with no checks, so passing two strings in the
         * wrong order silently swaps what the row shows; null values pass straight through to the
         * getters.
         */
        public ContestSongCell(String songName, String artistName, String genre, String difficulty, String audioUrl, String thumbnailUrl) {
            this.songName = songName;
            this.artistName = artistName;
            this.genre = genre;
            this.difficulty = difficulty;
            this.audioUrl = audioUrl;
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getSongName() {
            return songName;
        }

        public String getArtistName() {
            return artistName;
        }

        public String getGenre() {
            return genre;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }
}
