package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "CONTENT_INFO".
 */
public class ContentInfo {

    private String name;
    private long expiryInMilliSec;

    public ContentInfo() {
    }

    public ContentInfo(String name, long expiryInMilliSec) {
        this.name = name;
        this.expiryInMilliSec = expiryInMilliSec;
    }

    public String getName() {
        return name;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setName(String name) {
        this.name = name;
    }

    public long getExpiryInMilliSec() {
        return expiryInMilliSec;
    }

    public void setExpiryInMilliSec(long expiryInMilliSec) {
        this.expiryInMilliSec = expiryInMilliSec;
    }
}
