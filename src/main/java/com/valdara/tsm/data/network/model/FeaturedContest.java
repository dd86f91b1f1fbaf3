/*
 * Extends the base contest model with a featured block read from the "info" JSON object (title,
 * subtitle, video link and background image) and an end date that exists only on the client. Gson
 * fills info when parsing. Gson skips the end date, so the caller must set it afterwards.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class FeaturedContest extends Contest {

    @SerializedName("info")
    private Info info;

    /**
     * Transient, so Gson neither reads nor writes it; it stays null until setContestEndDate is
     * called.
     */
    private transient Date contestEndDate;

    public class Info{
        @SerializedName("title")
        private String title;

        @SerializedName("subtitle")
        private String subTitle;

        @SerializedName("video_url")
        private String videoUrl;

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

    /**
     * Passes every argument to the base constructor. Info is not set here and has no setter, so an
     * instance built this way returns null from getInfo.
     */
    public FeaturedContest(String id, String name, String description, String imageUrl, String bannerUrl, String startDate, int participants, boolean isFree, Contest.MediaType mediaType, Contest.Teacher teacher, List<ContestSong> songs, ContestMetaData metaData, int progressStep) {
        super(id, name, description, imageUrl, bannerUrl, startDate, participants, isFree, mediaType, teacher, songs, metaData, progressStep);
    }

    public void setContestEndDate(Date contestEndDate) {
        this.contestEndDate = contestEndDate;
    }

    public Info getInfo() {
        return info;
    }

    public Date getContestEndDate() {
        return contestEndDate;
    }
}
