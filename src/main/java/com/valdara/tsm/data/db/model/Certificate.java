/*
 * Plain holder for one CERTIFICATE row, with a Long id that CertificateDao fills from the SQLite
 * row id after insert. certificateHolderId is a nullable Long stored as an INTEGER column with no
 * join or relation, and score is a float kept in a REAL column.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "CERTIFICATE".
 */
public class Certificate {

    /**
     * Null for a certificate not yet inserted; the DAO then lets SQLite choose the id.
     */
    private Long id;
    private int certificateType;
    private Long certificateHolderId;
    /**
     * Written with bindDouble and read with getFloat, so the value passes through double in the
     * database.
     */
    private float score;
    private String gradeLetter;
    private String certificateUrl;

    public Certificate() {
    }

    public Certificate(Long id, int certificateType, Long certificateHolderId, float score, String gradeLetter, String certificateUrl) {
        this.id = id;
        this.certificateType = certificateType;
        this.certificateHolderId = certificateHolderId;
        this.score = score;
        this.gradeLetter = gradeLetter;
        this.certificateUrl = certificateUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public Long getCertificateHolderId() {
        return certificateHolderId;
    }

    public void setCertificateHolderId(Long certificateHolderId) {
        this.certificateHolderId = certificateHolderId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getGradeLetter() {
        return gradeLetter;
    }

    public void setGradeLetter(String gradeLetter) {
        this.gradeLetter = gradeLetter;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }
}
