/*
 * Describes one audition as read from the server JSON and, through Gson, written back out. The
 * nested MediaType, Teacher and MetaData types map the sub-objects of each entry. The public
 * constructor lets code build an Audition from another one's values with a different auditionType,
 * and setAuditionType changes that value in place.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Audition listing entry, the same shape as Contest (auditionType in place of contestType).
 * Stored again as JSON inside AuditionContent, so every field here survives a round trip.
 */
public class Audition {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("meta_data")
    private MetaData metaData;

    @SerializedName("description")
    private String description;

    @SerializedName("starts_at")
    private String startsAt;

    @SerializedName("expires_at")
    private String expiresAt;

    /**
     * A primitive int, so a missing "order" key gives 0 rather than null.
     */
    @SerializedName("order")
    private int order;

    /**
     * A missing "is_submission_free" key reads as false.
     */
    @SerializedName("is_submission_free")
    private boolean isSubmissionFree;

    /**
     * Null when the key is absent, and also when the value matches none of the three constant
     * names.
     */
    @SerializedName("media_type")
    private MediaType mediaType;

    @SerializedName("teacher")
    private Teacher teacher;

    /**
     * Null when the JSON has no "songs" key.
     */
    @SerializedName("songs")
    private List<ContestSong> songs;

    /**
     * 0 for a regular audition; ChooseAuditionPresenter sets 1 on featured ones.
     */
    @SerializedName("audition_type")
    private int auditionType;

    /**
     * Arguments are stored as given in field order. The songs list is not copied, so the new
     * Audition shares it with the caller.
     */
    public Audition(String id, String name, String displayName, MetaData metaData, String description, String startsAt, String expiresAt, int order, boolean isSubmissionFree, MediaType mediaType, Teacher teacher, List<ContestSong> songs, int auditionType) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.metaData = metaData;
        this.description = description;
        this.startsAt = startsAt;
        this.expiresAt = expiresAt;
        this.order = order;
        this.isSubmissionFree = isSubmissionFree;
        this.mediaType = mediaType;
        this.teacher = teacher;
        this.songs = songs;
        this.auditionType = auditionType;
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

    public MetaData getMetaData() {
        return metaData;
    }

    public String getDescription() {
        return description;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public String getExpiresAt() {
        return expiresAt;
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

    /**
     * Read back after ChooseAuditionPresenter marks featured entries, so 0 and 1 must survive the
     * round trip through AuditionContent.
     */
    public int getAuditionType() {
        return auditionType;
    }

    /**
     * The only setter. Every other field is fixed after construction or parsing.
     */
    public void setAuditionType(int auditionType) {
        this.auditionType = auditionType;
    }

    /**
     * Like Contest.MediaType; not the top-level MediaType, which has no Both.
     */
    public enum MediaType {
        /**
         * Each name equals the constant's own name, so the JSON value must match its case exactly:
         * "audio" maps to no constant.
         */
        @SerializedName("Audio")
        Audio,

        @SerializedName("Video")
        Video,

        @SerializedName("Both")
        Both
    }

    public static class Teacher {

        /**
         * Gson reads only "profile_img" from the teacher object and ignores any other key.
         */
        @SerializedName("profile_img")
        private String profileImageUrl;

        public String getProfileImageUrl() {
            return profileImageUrl;
        }
    }

    /**
     * The keys of ContestMetaData that auditions use.
     */
    public static class MetaData {

        @SerializedName("background_img")
        private String backgroundImage;

        /**
         * The key contains '&', which no Java identifier can hold, so the field needs its own name
         * and the annotation.
         */
        @SerializedName("t&c_url")
        private String tncUrl;

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getTncUrl() {
            return tncUrl;
        }
    }
}
