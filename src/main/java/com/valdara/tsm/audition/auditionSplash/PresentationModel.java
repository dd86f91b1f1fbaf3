/*
 * Holds the display data for one audition cell (banner image URL, name and terms URL) and
 * implements Parcelable, so a cell can be written to a Parcel and rebuilt from it through CREATOR.
 */
package com.valdara.tsm.audition.auditionSplash;

import android.os.Parcel;
import android.os.Parcelable;

public class PresentationModel {
  public static class AuditionCell implements Parcelable {
    private String bannerUrl;
    private String name;
    private String tncUrl;

    public AuditionCell(String bannerUrl, String name, String tncUrl) {
      this.bannerUrl = bannerUrl;
      this.name = name;
      this.tncUrl = tncUrl;
    }

    public String getBannerUrl() {
      return bannerUrl;
    }

    public String getName() {
      return name;
    }

    public String getTncUrl() {
      return tncUrl;
    }

    /**
     * Reads the three strings in the same order that writeToParcel writes them. Changing one order
     * without the other would swap the fields.
     */
    protected AuditionCell(Parcel in) {
      bannerUrl = in.readString();
      name = in.readString();
      tncUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(bannerUrl);
      dest.writeString(name);
      dest.writeString(tncUrl);
    }

    @Override
    public int describeContents() {
      // Returns 0 because the cell holds only strings and no file descriptors.
      return 0;
    }

    public static final Parcelable.Creator<AuditionCell> CREATOR = new Parcelable.Creator<AuditionCell>() {
      @Override
      public AuditionCell createFromParcel(Parcel in) {
        return new AuditionCell(in);
      }

      @Override
      public AuditionCell[] newArray(int size) {
        return new AuditionCell[size];
      }
    };
  }
}
