/*
 * Collects four attempt fields through chained setters and builds an AttemptInfoMetaData from
 * them. That value is Parcelable, so it can travel inside Android bundles and intents. Fields that
 * were never set stay at their defaults, false or null.
 */
package com.valdara.tsm.base;

import android.os.Parcel;
import android.os.Parcelable;

public class AttemptInfoMetaDataBuilder {

    private boolean isSingingCompleted;
    private boolean isHeadPhoneConnected;
    private String errMsg;
    private String teacherProfileUrl;

    public AttemptInfoMetaDataBuilder setSingingCompleted(boolean singingCompleted) {
        isSingingCompleted = singingCompleted;
        return this;
    }

    public AttemptInfoMetaDataBuilder setHeadPhoneConnected(boolean headPhoneConnected) {
        isHeadPhoneConnected = headPhoneConnected;
        return this;
    }

    public AttemptInfoMetaDataBuilder setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public AttemptInfoMetaDataBuilder setTeacherProfileUrl(String teacherProfileUrl) {
        this.teacherProfileUrl = teacherProfileUrl;
        return this;
    }

    /**
     * Each call builds a new object from the current setter values, so one builder can produce
     * several objects.
     */
    public AttemptInfoMetaData build() {
        return new AttemptInfoMetaData(isSingingCompleted, isHeadPhoneConnected, errMsg, teacherProfileUrl);
    }

    public static class AttemptInfoMetaData implements Parcelable {
        private boolean isSingingCompleted;
        private boolean isHeadPhoneConnected;
        private String errMsg;
        private String teacherProfileUrl;

        public AttemptInfoMetaData(boolean isSingingCompleted, boolean isHeadPhoneConnected, String errMsg, String teacherProfileUrl) {
            this.isSingingCompleted = isSingingCompleted;
            this.isHeadPhoneConnected = isHeadPhoneConnected;
            this.errMsg = errMsg;
            this.teacherProfileUrl = teacherProfileUrl;
        }

        /**
         * Reads in exactly the order writeToParcel writes: two flag bytes, then the error message,
         * then the teacher profile URL. Changing the order on one side breaks the other.
         */
        protected AttemptInfoMetaData(Parcel in) {
            isSingingCompleted = in.readByte() != 0;
            isHeadPhoneConnected = in.readByte() != 0;
            errMsg = in.readString();
            teacherProfileUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel has no direct boolean write here, so each flag is written as byte 1 or 0 and
            // read back as true when non-zero.
            dest.writeByte((byte) (isSingingCompleted ? 1 : 0));
            dest.writeByte((byte) (isHeadPhoneConnected ? 1 : 0));
            dest.writeString(errMsg);
            dest.writeString(teacherProfileUrl);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * The Parcelable contract requires this static CREATOR field; Android uses it to rebuild
         * single objects and arrays from a parcel.
         */
        public static final Creator<AttemptInfoMetaData> CREATOR = new Creator<AttemptInfoMetaData>() {
            @Override
            public AttemptInfoMetaData createFromParcel(Parcel in) {
                return new AttemptInfoMetaData(in);
            }

            @Override
            public AttemptInfoMetaData[] newArray(int size) {
                return new AttemptInfoMetaData[size];
            }
        };

        public boolean isSingingCompleted() {
            return isSingingCompleted;
        }

        public boolean isHeadPhoneConnected() {
            return isHeadPhoneConnected;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getTeacherProfileUrl() {
            return teacherProfileUrl;
        }
    }
}
