/*
 * Holds one key-value setting row from USER_CONFIG, with a flag that marks whether the row has
 * been synced.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "USER_CONFIG".
 */
public class UserConfig {

    private String key;
    private String value;
    private boolean hasSynced;

    public UserConfig() {
    }

    public UserConfig(String key, String value, boolean hasSynced) {
        this.key = key;
        this.value = value;
        this.hasSynced = hasSynced;
    }

    public UserConfig(String key, String value) {
        this.key = key;
        // hasSynced keeps its default of false with this constructor.
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getHasSynced() {
        return hasSynced;
    }

    public void setHasSynced(boolean hasSynced) {
        this.hasSynced = hasSynced;
    }

    /** Key of the row holding how many reviews are left in a featured contest. */
    public static String getFeaturedContestReviewsLeftKey(String contestId) {
        // For example, contest id "c7" gives "featured_contest_reviews_left_c7". A null id gives
        // the suffix "null".
        return "featured_contest_reviews_left_" + contestId;
    }
}
