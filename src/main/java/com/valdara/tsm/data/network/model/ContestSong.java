/*
 * Models one contest song as parsed from JSON. It holds catalogue data, difficulty and period as
 * text, links and hashes for the thumbnail, preview and full media, and a list of sections. Each
 * Section is an inner object with its own order number, availability flags and an attributes
 * object whose only value is an audio link. All fields are set only by Gson and exposed through
 * getters, so the object is read-only once parsed.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContestSong {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("order")
    private int order;

    @SerializedName("album")
    private String album;

    @SerializedName("year")
    private int year;

    @SerializedName("language")
    private String language;

    @SerializedName("artists")
    private List<String> artists;

    @SerializedName("genres")
    private List<String> genres;

    /**
     * Difficulty and period stay as free text; nothing here maps them to fixed values.
     */
    @SerializedName("difficulty")
    private String difficulty;

    @SerializedName("period")
    private String period;

    /**
     * Duration is kept as a string, so any arithmetic on it needs parsing by the caller.
     */
    @SerializedName("duration")
    private String duration;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("thumbnail_hash")
    private String thumbnailHash;

    @SerializedName("preview_url")
    private String previewUrl;

    @SerializedName("preview_hash")
    private String previewHash;

    @SerializedName("media_url")
    private String mediaUrl;

    @SerializedName("media_hash")
    private String mediaHash;

    /**
     * Null when the sections key is absent. The list keeps the JSON order, while each section also
     * carries its own order_no.
     */
    @SerializedName("sections")
    private List<Section> sections;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public String getAlbum() {
        return album;
    }

    public int getYear() {
        return year;
    }

    public String getLanguage() {
        return language;
    }

    public List<String> getArtists() {
        return artists;
    }

    public List<String> getGenres() {
        return genres;
    }

    public String getDuration() {
        return duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getThumbnailHash() {
        return thumbnailHash;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getPreviewHash() {
        return previewHash;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaHash() {
        return mediaHash;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getPeriod() {
        return period;
    }

    public List<Section> getSections() {
        return sections;
    }

    /**
     * A non-static inner class, so each Section belongs to an enclosing ContestSong.
     */
    public class Section {

        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("order_no")
        private int orderNo;

        @SerializedName("description")
        private String description;

        /**
         * Both flags default to false when their keys are missing.
         */
        @SerializedName("is_available")
        private boolean isAvailable;

        @SerializedName("is_speak_along_available")
        private boolean isSpeakAlongAvailable;

        /**
         * Read from the plural key attributes into one Attribute object, not a list.
         */
        @SerializedName("attributes")
        private Attribute attribute;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public String getDescription() {
            return description;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public boolean isSpeakAlongAvailable() {
            return isSpeakAlongAvailable;
        }

        public Attribute getAttribute() {
            return attribute;
        }

        /**
         * Holds only the audio link found in a section's attributes object.
         */
        public class Attribute{
            @SerializedName("audio_url")
            private String audioUrl;

            public String getAudioUrl() {
                return audioUrl;
            }
        }
    }
}
