/*
 * Carries the results of one contest recording as thirteen values fixed at construction, with only
 * getters afterwards. writeToParcel flattens the values into a Parcel in a set order, and CREATOR
 * rebuilds an instance through the protected Parcel constructor, which reads them back in exactly
 * that order.
 */
package com.valdara.tsm.contestTestResult;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable data describing a recorded contest attempt: its contest and song positions,
 * the recorded file paths, the scores, the review data and the durations.
 */

public class AttemptInfo implements Parcelable{
  /**
   * Android's Parcelable machinery uses this static CREATOR to rebuild instances and arrays of
   * them.
   */
  public static final Creator<AttemptInfo> CREATOR = new Creator<AttemptInfo>() {
    @Override public AttemptInfo createFromParcel(Parcel in) {
      return new AttemptInfo(in);
    }

    @Override public AttemptInfo[] newArray(int size) {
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

  /**
   * Several int parameters sit side by side, so passing them in the wrong order still compiles and
   * yields wrong values; the order here matches the field order.
   */
  public AttemptInfo(int contestPosition, int songPosition, String mixFilePath, String userMetaFilePath,
          String rawRecordingFilePath, int currentScore, boolean isVideo, int tuneScore,
          int timingScore, String reviewData, int songDuration, int totalRecordingDuration,
          int singableRecordingDuration) {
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
   * Reads must mirror writeToParcel field for field and type for type; one mismatch shifts every
   * value read after it.
   */
  protected AttemptInfo(Parcel in) {
    contestPosition = in.readInt();
    songPosition = in.readInt();
    mixFilePath = in.readString();
    userMetaFilePath = in.readString();
    rawRecordingFilePath = in.readString();
    currentScore = in.readInt();
    // Any non-zero byte reads as true, matching the 1 or 0 byte written by writeToParcel.
    isVideo = in.readByte() != 0;
    tuneScore = in.readInt();
    timingScore = in.readInt();
    reviewData = in.readString();
    songDuration = in.readInt();
    totalRecordingDuration = in.readInt();
    singableRecordingDuration = in.readInt();
  }

  /**
   * Writes the thirteen values in the order the Parcel constructor reads them; a field added here
   * must also be read there at the same position.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(contestPosition);
    dest.writeInt(songPosition);
    dest.writeString(mixFilePath);
    dest.writeString(userMetaFilePath);
    dest.writeString(rawRecordingFilePath);
    dest.writeInt(currentScore);
    // The boolean is stored as one byte, 1 for true and 0 for false.
    dest.writeByte((byte) (isVideo ? 1 : 0));
    dest.writeInt(tuneScore);
    dest.writeInt(timingScore);
    dest.writeString(reviewData);
    dest.writeInt(songDuration);
    dest.writeInt(totalRecordingDuration);
    dest.writeInt(singableRecordingDuration);
  }

  /**
   * Returns 0 because the object holds no file descriptors or other special contents.
   */
  @Override public int describeContents() {
    return 0;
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
