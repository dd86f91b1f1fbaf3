/*
 * Defines the row model for the audition song list: six strings fixed at construction and read
 * back by getters. AuditionSongSelectionAdapterPresenter uses them to fill a row and to look up
 * the audio URL for a play/pause tap.
 */
package com.valdara.tsm.audition.selectAuditionSong;

public class PresentationModel {

    public static class AuditionSongCell {
        private String songName;
        private String audioUrl;
        private String artistName;
        private String thumbnailUrl;
        private String genre;
        private String difficulty;

        /**
         * The parameter order differs from the field order, and all six are strings, so a swapped
         * argument compiles but shows the wrong text. Callers must pass song, artist, genre,
         * difficulty, audio URL, then thumbnail URL.
         */
        public AuditionSongCell(String songName, String artistName, String genre, String difficulty, String audioUrl, String thumbnailUrl) {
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
