/*
 * Defines ContestCell, an immutable value holding a contest's banner URL, display name and
 * terms-and-conditions URL, made Parcelable so it can travel inside a Bundle. The Parcel
 * constructor must read the three strings in the same order writeToParcel writes them.
 */
package com.valdara.tsm.contestSplash;

import android.os.Parcel;
import android.os.Parcelable;

public class PresentationModel {
  public static class ContestCell implements Parcelable{
    private String bannerUrl;
    private String name;
    private String tncUrl;

    public ContestCell(String bannerUrl, String name, String tncUrl) {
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
     * Rebuilds a cell from a Parcel by reading bannerUrl, name, tncUrl in that order; reordering
     * either side silently swaps field values.
     */
    protected ContestCell(Parcel in) {
      bannerUrl = in.readString();
      name = in.readString();
      tncUrl = in.readString();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(bannerUrl);
      dest.writeString(name);
      dest.writeString(tncUrl);
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * Android's Parcelable machinery looks up this static CREATOR field to rebuild cells and
     * arrays of cells.
     */
    public static final Creator<ContestCell> CREATOR = new Creator<ContestCell>() {
      @Override public ContestCell createFromParcel(Parcel in) {
        return new ContestCell(in);
      }

      @Override public ContestCell[] newArray(int size) {
        return new ContestCell[size];
      }
    };
  }
}
