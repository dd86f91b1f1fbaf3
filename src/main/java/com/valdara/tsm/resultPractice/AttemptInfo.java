/*
 * Carries the scores and recording path of one practice attempt between Android components as a
 * Parcelable. The parcel constructor must read the fields in exactly the order writeToParcel
 * writes them; changing one side without the other shifts every later value. The public
 * constructor does not set lessonScore, so it stays 0 until setLessonScore is called.
 */
package com.valdara.tsm.resultPractice;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AttemptInfo implements Parcelable {

    public static final int SONG_PRACTICE = 1;
    public static final int TECHNIQUE = 2;

    /**
     * Reads path, current, tune, timing, lesson, type and threshold, which are the same seven
     * fields writeToParcel writes, in the same order.
     */
    protected AttemptInfo(Parcel in) {
        mixFilePath = in.readString();
        currentScore = in.readInt();
        tuneScore = in.readInt();
        timingScore = in.readInt();
        lessonScore = in.readInt();
        attemptType = in.readInt();
        threshold = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mixFilePath);
        dest.writeInt(currentScore);
        dest.writeInt(tuneScore);
        dest.writeInt(timingScore);
        dest.writeInt(lessonScore);
        dest.writeInt(attemptType);
        dest.writeInt(threshold);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, so it has to stay public, static
     * and named exactly this.
     */
    public static final Creator<AttemptInfo> CREATOR = new Creator<AttemptInfo>() {
        @Override
        public AttemptInfo createFromParcel(Parcel in) {
            return new AttemptInfo(in);
        }

        @Override
        public AttemptInfo[] newArray(int size) {
            return new AttemptInfo[size];
        }
    };

    public void setLessonScore(int lessonScore) {
        this.lessonScore = lessonScore;
    }

    public String getMixFilePath() {
        return mixFilePath;
    }

    private String mixFilePath;
    private int currentScore;
    private int tuneScore;
    private int timingScore;
    private int lessonScore;
    private int attemptType;

    public int getThreshold() {
        return threshold;
    }

    private int threshold;

    /**
     * Source-only retention, so the marker has no effect at run time and is not stored in the
     * parcel.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AttemptType{}
    public AttemptInfo(String mixFilePath, int currentScore, int tuneScore, int timingScore,
                       @AttemptType int attemptType , int threshold){
        this.mixFilePath = mixFilePath;
        this.currentScore = currentScore;
        this.tuneScore = tuneScore;
        this.timingScore = timingScore;
        this.attemptType = attemptType;
        this.threshold = threshold;
    }

    public int getCurrentScore() {
        return currentScore;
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

    public int getAttemptType() {
        return attemptType;
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
