/*
 * Extends Audition with an info block (title, subtitle, video link and background image) read from
 * JSON, and with an end date that lives only in memory. The end date is transient, so Gson neither
 * reads nor writes it. It stays null until a caller sets it through setAuditionEndDate.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class FeaturedAudition extends Audition{

    @SerializedName("info")
    private Info info;

    private transient Date auditionEndDate;

    /**
     * Passes every argument straight to the Audition constructor. info is left null here and,
     * having no setter, is filled only by Gson.
     */
    public FeaturedAudition(String id, String name, String displayName, MetaData metaData, String description, String startsAt, String endsAt, int order, boolean isSubmissionFree, MediaType mediaType, Teacher teacher, List<ContestSong> songs, int contestType) {
        super(id, name, displayName, metaData, description, startsAt, endsAt, order, isSubmissionFree, mediaType, teacher, songs, contestType);
    }

    public Info getInfo() {
        return info;
    }

    public Date getAuditionEndDate() {
        return auditionEndDate;
    }

    public void setAuditionEndDate(Date auditionEndDate) {
        this.auditionEndDate = auditionEndDate;
    }

    public class Info{

        @SerializedName("title")
        private String title;

        @SerializedName("subtitle")
        private String subTitle;

        @SerializedName("video_url")
        private String  videoUrl;

        @SerializedName("background_image")
        private String backgroundImage;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }
    }
}
