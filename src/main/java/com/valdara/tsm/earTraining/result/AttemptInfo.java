/*
 * Carries a finished quiz's per-question results, the lesson mapping id and the pass threshold
 * between screens as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order for a round trip to work.
 */
package com.valdara.tsm.earTraining.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AttemptInfo implements Parcelable {
    private List<Boolean> resultList;
    private Long lessonEarTrainingMappingId;
    private int threshold;

    public AttemptInfo(List<Boolean> resultList, Long lessonEarTrainingMappingId, int threshold) {
        this.resultList = resultList;
        this.lessonEarTrainingMappingId = lessonEarTrainingMappingId;
        this.threshold = threshold;
    }

    public List<Boolean> getResultList() {
        return resultList;
    }

    public Long getLessonEarTrainingMappingId() {
        return lessonEarTrainingMappingId;
    }

    public int getThreshold() {
        return threshold;
    }

    // Nullable fields are preceded by a byte flag telling whether a value follows
    protected AttemptInfo(Parcel in) {
        // Read order mirrors writeToParcel: list flag and list, id flag and long, then threshold.
        // Only a flag of exactly 0x01 yields a value; any other byte gives null.
        if (in.readByte() == 0x01) {
            resultList = new ArrayList<>();
            in.readList(resultList, Boolean.class.getClassLoader());
        } else {
            resultList = null;
        }
        if (in.readByte() == 0x01) {
            lessonEarTrainingMappingId = in.readLong();
        } else {
            lessonEarTrainingMappingId = null;
        }
        threshold = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: results [true, false], id null and threshold 60 are written as 0x01, the
        // two-item list, 0x00, then 60.
        if (resultList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(resultList);
        }
        if (lessonEarTrainingMappingId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(lessonEarTrainingMappingId);
        }
        dest.writeInt(threshold);
    }

    /**
     * Android looks this field up by name when unparceling, for instance in getParcelableExtra, so
     * it is needed even though nothing here refers to it.
     */
    @SuppressWarnings("unused")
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
}
