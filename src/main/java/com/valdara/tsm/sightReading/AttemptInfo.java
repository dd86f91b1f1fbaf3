/*
 * Carries the result of one sight-reading attempt, made up of a mix file path, overall, tune and
 * timing scores, and a threshold. It can cross between Android components as a Parcelable. Values
 * are fixed at construction and only read afterwards. writeToParcel and the Parcel constructor
 * must keep the same field order, since a Parcel holds values by position.
 */
package com.valdara.tsm.sightReading;

import android.os.Parcel;
import android.os.Parcelable;

public class AttemptInfo implements Parcelable {
    private String mixFilePath;
    private int currentScore;
    private int tuneScore;
    private int timingScore;
    private int threshold;

    public AttemptInfo(String mixFilePath, int currentScore, int tuneScore, int timingScore, int threshold) {
        this.mixFilePath = mixFilePath;
        this.currentScore = currentScore;
        this.tuneScore = tuneScore;
        this.timingScore = timingScore;
        this.threshold = threshold;
    }

    /**
     * Reads in the order they were written: the string, then current, tune, timing and threshold.
     * Swapping two readInt calls would silently exchange scores, so a tune of 80 and a timing of
     * 60 would come back as 60 and 80.
     */
    public AttemptInfo(Parcel in) {
        this.mixFilePath = in.readString();
        this.currentScore = in.readInt();
        this.tuneScore = in.readInt();
        this.timingScore = in.readInt();
        this.threshold = in.readInt();
    }

    public String getMixFilePath() {
        return mixFilePath;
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

    public int getThreshold() {
        return threshold;
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mixFilePath);
        dest.writeInt(currentScore);
        dest.writeInt(tuneScore);
        dest.writeInt(timingScore);
        dest.writeInt(threshold);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel, and it finds the field only
     * under the name CREATOR.
     */
    public static final Parcelable.Creator<AttemptInfo> CREATOR = new Parcelable.Creator<AttemptInfo>() {

        @Override
        public AttemptInfo createFromParcel(Parcel parcel) {
            return new AttemptInfo(parcel);
        }

        @Override
        public AttemptInfo[] newArray(int i) {
            // Only sizes the array, and every element starts as null.
            return new AttemptInfo[i];
        }
    };

}
