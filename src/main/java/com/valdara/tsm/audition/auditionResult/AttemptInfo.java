/*
 * Carries the outcome of one recorded attempt (positions, paths to the mix, meta and raw recording
 * files, three scores, review data, a video flag and three durations) so it can travel between
 * screens as an Android Parcelable. Values are set once, either by the long constructor or by
 * reading a Parcel, and afterwards are only read through getters.
 */
package com.valdara.tsm.audition.auditionResult;

import android.os.Parcel;
import android.os.Parcelable;

public class AttemptInfo implements Parcelable {

    /**
     * Android calls this creator to rebuild instances when unparcelling, for example when
     * AuditionResultActivity reads its ARG_ATTEMPT_INFO extra; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<AttemptInfo> CREATOR = new Parcelable.Creator<AttemptInfo>() {
        @Override
        public AttemptInfo createFromParcel(Parcel source) {
            return new AttemptInfo(source);
        }

        @Override
        public AttemptInfo[] newArray(int size) {
            return new AttemptInfo[size];
        }
    };
    private int totalRecordingDuration;
    private String rawRecordingFilePath;
    private String mixFilePath;
    private String userMetaFilePath;
    private boolean isVideo;
    private int songDuration;
    private int singableRecordingDuration;
    private int tuneScore;
    private int timingScore;
    private int auditionPosition;
    private int songPosition;
    private String reviewData;
    private int currentScore;

    /**
     * Argument order differs from both the field order and the parcel order, so callers must match
     * arguments by position with care; nothing is checked, so null paths or negative values are
     * stored as given.
     */
    public AttemptInfo(int auditionPosition, int songPosition, String mixFilePath, String userMetaFilePath,
                       String rawRecordingFilePath, int currentScore, boolean isVideo, int tuneScore,
                       int timingScore, String reviewData, int songDuration, int totalRecordingDuration,
                       int singableRecordingDuration) {
        this.auditionPosition = auditionPosition;
        this.songPosition = songPosition;

        this.mixFilePath = mixFilePath;
        this.userMetaFilePath = userMetaFilePath;
        this.rawRecordingFilePath = rawRecordingFilePath;

        // scores
        this.currentScore = currentScore;
        this.tuneScore = tuneScore;
        this.timingScore = timingScore;

        this.reviewData = reviewData;

        this.isVideo = isVideo;

        // duration
        this.songDuration = songDuration;
        this.totalRecordingDuration = totalRecordingDuration;
        this.singableRecordingDuration = singableRecordingDuration;

    }

    public int getAuditionPosition() {
        return auditionPosition;
    }

    public int getSongPosition() {
        return songPosition;
    }

    public String getMixFilePath() {
        return mixFilePath;
    }

    public String getUserMetaFilePath() {
        return userMetaFilePath;
    }

    public String getRawRecordingFilePath() {
        return rawRecordingFilePath;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public boolean isVideo() {
        return isVideo;
    }


    public int getTuneScore() {
        return tuneScore;
    }

    public int getTimingScore() {
        return timingScore;
    }

    public String getReviewData() {
        return reviewData;
    }

    public int getSongDuration() {
        return songDuration;
    }

    public int getTotalRecordingDuration() {
        return totalRecordingDuration;
    }

    public int getSingableRecordingDuration() {
        return singableRecordingDuration;
    }


    /**
     * Reads in exactly the order writeToParcel writes; moving one read without its write shifts
     * every later value, e.g. swapping the first two reads would put the song position into
     * auditionPosition.
     */
    protected AttemptInfo(Parcel in) {
        auditionPosition = in.readInt();
        songPosition = in.readInt();
        mixFilePath = in.readString();
        userMetaFilePath = in.readString();
        rawRecordingFilePath = in.readString();
        currentScore = in.readInt();
        // The flag travels as one byte, and any nonzero byte reads back as true.
        isVideo = in.readByte() != 0;
        tuneScore = in.readInt();
        timingScore = in.readInt();
        reviewData = in.readString();
        songDuration = in.readInt();
        totalRecordingDuration = in.readInt();
        singableRecordingDuration = in.readInt();

    }

    /**
     * Zero means the parcel carries no file descriptors; the paths are plain strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format read by the Parcel constructor; writeString also accepts null,
     * which reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(auditionPosition);
        dest.writeInt(songPosition);
        dest.writeString(mixFilePath);
        dest.writeString(userMetaFilePath);
        dest.writeString(rawRecordingFilePath);
        dest.writeInt(currentScore);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeInt(tuneScore);
        dest.writeInt(timingScore);
        dest.writeString(reviewData);
        dest.writeInt(songDuration);
        dest.writeInt(totalRecordingDuration);
        dest.writeInt(singableRecordingDuration);

    }

}
