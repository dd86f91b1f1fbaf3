/*
 * Holds the file paths, scores, durations and flags of one attempt, and carries them between
 * Android components as a Parcelable. Values are set either by the all-field constructor or, on
 * the receiving side, by CREATOR, which calls the Parcel constructor, while writeToParcel is the
 * sending half. The two halves must handle the fields in the same order and with the same types,
 * because a Parcel holds only a sequence of values and no field names. No setters exist, so an
 * instance from the no-argument constructor keeps null strings, zero numbers and false flags.
 */
package com.valdara.tsm.resultTest;

import android.os.Parcel;
import android.os.Parcelable;

public class AttemptInfo implements Parcelable {

    private String mixFilePath;
    private String userMetaFilePath;
    private String rawRecordingFilePath;
    private String referenceFilePath;
    private String reviewData;



    private int currentScore;
    private boolean isVideo;

    private int tuneScore;
    private int timingScore;
    private int lessonScore;
    private boolean doShowLessonScore;

    private int songDuration;
    private int totalRecordingDuration;
    private int singableRecordingDuration;

    private int threshold;

    public AttemptInfo() {
    }

    /**
     * The parameter order matches the field order. Many parameters share a type, so two swapped
     * int or String arguments still compile and silently fill the wrong fields.
     */
    public AttemptInfo(String mixFilePath, String userMetaFilePath, String rawRecordingFilePath, String referenceFilePath, String reviewData, int currentScore, boolean isVideo, int tuneScore, int timingScore, int lessonScore, boolean doShowLessonScore, int songDuration, int totalRecordingDuration, int singableRecordingDuration, int threshold) {
        this.mixFilePath = mixFilePath;
        this.userMetaFilePath = userMetaFilePath;
        this.rawRecordingFilePath = rawRecordingFilePath;
        this.referenceFilePath = referenceFilePath;
        this.reviewData = reviewData;
        this.currentScore = currentScore;
        this.isVideo = isVideo;
        this.tuneScore = tuneScore;
        this.timingScore = timingScore;
        this.lessonScore = lessonScore;
        this.doShowLessonScore = doShowLessonScore;
        this.songDuration = songDuration;
        this.totalRecordingDuration = totalRecordingDuration;
        this.singableRecordingDuration = singableRecordingDuration;
        this.threshold = threshold;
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

    public String getReferenceFilePath() {
        return referenceFilePath;
    }

    public String getReviewData() {
        return reviewData;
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

    public int getLessonScore() {
        return lessonScore;
    }

    public boolean isDoShowLessonScore() {
        return doShowLessonScore;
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

    public int getThreshold() {
        return threshold;
    }

    /**
     * Returns the same static CREATOR instance that the framework finds by name.
     */
    public static Parcelable.Creator<AttemptInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. For example, the fifth
     * readString yields reviewData and the next readInt yields currentScore. Adding or reordering
     * a field means changing both methods together, or every later value shifts into the wrong
     * field.
     */
    protected AttemptInfo(Parcel in) {
        mixFilePath = in.readString();
        userMetaFilePath = in.readString();
        rawRecordingFilePath = in.readString();
        referenceFilePath = in.readString();
        reviewData = in.readString();
        currentScore = in.readInt();
        // Any nonzero byte is read as true, which matches the 1 or 0 written for the flag below.
        isVideo = in.readByte() != 0;
        tuneScore = in.readInt();
        timingScore = in.readInt();
        lessonScore = in.readInt();
        doShowLessonScore = in.readByte() != 0;
        songDuration = in.readInt();
        totalRecordingDuration = in.readInt();
        singableRecordingDuration = in.readInt();
        threshold = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here, because Parcel records a null marker and readString then
        // returns null.
        dest.writeString(mixFilePath);
        dest.writeString(userMetaFilePath);
        dest.writeString(rawRecordingFilePath);
        dest.writeString(referenceFilePath);
        dest.writeString(reviewData);
        dest.writeInt(currentScore);
        // Parcel is given no boolean, so each flag travels as a single byte.
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeInt(tuneScore);
        dest.writeInt(timingScore);
        dest.writeInt(lessonScore);
        dest.writeByte((byte) (doShowLessonScore ? 1 : 0));
        dest.writeInt(songDuration);
        dest.writeInt(totalRecordingDuration);
        dest.writeInt(singableRecordingDuration);
        dest.writeInt(threshold);
    }

    @Override
    public int describeContents() {
        // Zero means the parceled contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR when it rebuilds the object, so this
     * field cannot be renamed.
     */
    public static final Parcelable.Creator<AttemptInfo> CREATOR = new Parcelable.Creator<AttemptInfo>() {
        @Override
        public AttemptInfo createFromParcel(Parcel in) {
            return new AttemptInfo(in);
        }

        @Override
        public AttemptInfo[] newArray(int size) {
            return new AttemptInfo[size];
        }
    };
}
