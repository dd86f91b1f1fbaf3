/*
 * Models one contest, either read from JSON or built by hand with the all-fields constructor. It
 * holds the contest's names, schedule, ordering, submission-fee flag, media type, teacher, songs
 * and display metadata. Songs come as ContestSong objects and images and links as ContestMetaData,
 * both parsed by Gson from nested JSON. The contest type is the only field with a setter, so it
 * can change after parsing while everything else stays as parsed or constructed.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Contest {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("description")
    private String description;

    /**
     * Start and end times stay as the raw strings from the JSON; nothing here parses them into
     * dates.
     */
    @SerializedName("starts_at")
    private String startsAt;

    /**
     * Read from the expires_at key, although the field and getter call it the end.
     */
    @SerializedName("expires_at")
    private String endsAt;

    /**
     * order is a plain number with no range check here, and a missing key leaves it 0.
     */
    @SerializedName("order")
    private int order;

    @SerializedName("is_submission_free")
    private boolean isSubmissionFree;

    @SerializedName("media_type")
    private MediaType mediaType;

    @SerializedName("teacher")
    private Teacher teacher;

    @SerializedName("songs")
    private List<ContestSong> songs;

    @SerializedName("meta_data")
    private ContestMetaData metaData;

    /**
     * A plain int rather than an enum, so a missing contest_type key leaves it 0.
     */
    @SerializedName("contest_type")
    private int contestType;

    /**
     * Stores each argument as given, list reference included, with no null or range checks.
     */
    public Contest(String id, String name, String displayName, String description, String startsAt, String endsAt, int order, boolean isSubmissionFree, MediaType mediaType, Teacher teacher, List<ContestSong> songs, ContestMetaData metaData, int contestType) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.startsAt = startsAt;
        this.endsAt = endsAt;
        this.order = order;
        this.isSubmissionFree = isSubmissionFree;
        this.mediaType = mediaType;
        this.teacher = teacher;
        this.songs = songs;
        this.metaData = metaData;
        this.contestType = contestType;
    }

    public void setContestType(int contestType) {
        this.contestType = contestType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public int getOrder() {
        return order;
    }

    public boolean isSubmissionFree() {
        return isSubmissionFree;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public List<ContestSong> getSongs() {
        return songs;
    }

    public ContestMetaData getMetaData() {
        return metaData;
    }

    public int getContestType() {
        return contestType;
    }

    /**
     * Audio, Video or Both, read from those exact strings; any other value in the JSON gives null.
     */
    public enum MediaType{
        @SerializedName("Audio")
        Audio,

        @SerializedName("Video")
        Video,

        @SerializedName("Both")
        Both
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing Contest; the constructor
     * sets the name and profile image link directly.
     */
    public class Teacher{

        @SerializedName("name")
        private String name;

        @SerializedName("profile_img")
        private String profileImageUrl;

        public Teacher(String name, String profileImageUrl) {
            this.name = name;
            this.profileImageUrl = profileImageUrl;
        }

        public String getName() {
            return name;
        }

        public String getProfileImageUrl() {
            return profileImageUrl;
        }
    }

    /**
     * Holds per-song details read from JSON: catalogue data such as album, year, language, artists
     * and genres, plus links and hashes for the thumbnail, a preview and the full media. Duration
     * is kept as a string. The contest's own song list uses ContestSong rather than this class.
     */
    public class Song{

        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("order")
        private int order;

        @SerializedName("album")
        private String album;

        /**
         * year is an int, and it is 0 when the key is missing.
         */
        @SerializedName("year")
        private int year;

        @SerializedName("language")
        private String language;

        @SerializedName("artists")
        private List<String> artists;

        @SerializedName("genres")
        private List<String> genres;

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
    }

}
