/*
 * Holds one row of PENDING_UPLOAD: a Long key, a user id, an int type code and a JSON body string.
 * PendingUploadDao reads and writes it through the constructor, getters and setters.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "PENDING_UPLOAD".
 */
public class PendingUpload {

    private Long id;
    private String userId;
    /**
     * Primitive, so it is never null and is 0 after the no-arg constructor; the NOT NULL column
     * matches this.
     */
    private int type;
    private String jsonBody;

    public PendingUpload() {
    }

    public PendingUpload(Long id, String userId, int type, String jsonBody) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.jsonBody = jsonBody;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }
}
