/*
 * Carries one attempt's record and packs it into an Android Parcel so it can travel as an Intent
 * extra. The record holds two positions, three file paths, an overall, tune and timing score, a
 * video flag, review text and three durations. Values are set once, either through the full
 * constructor or rebuilt from a Parcel by CREATOR, and no method changes them afterwards. The
 * Parcel constructor and writeToParcel form one wire format whose field order must stay identical
 * on both sides.
 */
package com.valdara.tsm.contestResult;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("WeakerAccess")
public class AttemptInfo implements android.os.Parcelable {
    /**
     * Framework entry point for unparcelling: the platform looks this static field up by name, so
     * it must stay public, static and named CREATOR; newArray only allocates an empty array of the
     * requested length.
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
    private int contestPosition;
    private int songPosition;
    private String mixFilePath;
    private String userMetaFilePath;
    private String rawRecordingFilePath;
    private int currentScore;
    private boolean isVideo;
    private int tuneScore;
    private int timingScore;
    private String reviewData;
    private int songDuration;
    private int totalRecordingDuration;
    private int singableRecordingDuration;

    public AttemptInfo(int contestPosition, int songPosition, String mixFilePath, String userMetaFilePath, String rawRecordingFilePath, int currentScore, boolean isVideo, int tuneScore, int timingScore, String reviewData, int songDuration, int totalRecordingDuration, int singableRecordingDuration) {
        this.contestPosition = contestPosition;
        this.songPosition = songPosition;
        this.mixFilePath = mixFilePath;
        this.userMetaFilePath = userMetaFilePath;
        this.rawRecordingFilePath = rawRecordingFilePath;
        this.currentScore = currentScore;
        this.isVideo = isVideo;
        this.tuneScore = tuneScore;
        this.timingScore = timingScore;
        this.reviewData = reviewData;
        this.songDuration = songDuration;
        this.totalRecordingDuration = totalRecordingDuration;
        this.singableRecordingDuration = singableRecordingDuration;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. Swapping two lines, or adding a field to only one side, shifts every later
     * value, e.g. an int would be read where a String was written.
     */
    protected AttemptInfo(Parcel in) {
        this.contestPosition = in.readInt();
        this.songPosition = in.readInt();
        // readString returns null when null was written, so each path and reviewData may come back
        // null.
        this.mixFilePath = in.readString();
        this.userMetaFilePath = in.readString();
        this.rawRecordingFilePath = in.readString();
        this.currentScore = in.readInt();
        // The flag travels as a byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        this.isVideo = in.readByte() != 0;
        this.tuneScore = in.readInt();
        this.timingScore = in.readInt();
        this.reviewData = in.readString();
        this.songDuration = in.readInt();
        this.totalRecordingDuration = in.readInt();
        this.singableRecordingDuration = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.contestPosition);
        dest.writeInt(this.songPosition);
        dest.writeString(this.mixFilePath);
        dest.writeString(this.userMetaFilePath);
        dest.writeString(this.rawRecordingFilePath);
        dest.writeInt(this.currentScore);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tuneScore);
        dest.writeInt(this.timingScore);
        dest.writeString(this.reviewData);
        dest.writeInt(this.songDuration);
        dest.writeInt(this.totalRecordingDuration);
        dest.writeInt(this.singableRecordingDuration);
    }

    public int getContestPosition() {
        return contestPosition;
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

}
