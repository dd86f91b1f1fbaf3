/*
 * Holds the state of one pending submission: an attempt id, a song name, three file paths (media,
 * metadata, raw), an integer review type, an uploaded flag for each file and a media type. The
 * constructor fills the id, the song name, the paths and the review type. The three uploaded flags
 * start false and the media type starts null until their setters are called. No getter or setter
 * checks its input, so null paths and any int review type are stored as given.
 */
package com.valdara.tsm.submitToTSM;

public class PendingSubmitToTsmInfo {
    private String attemptId;
    private String songName;
    private String mediaFilePath;
    private String metaFilePath;
    private String rawFilePath;
    /**
     * Kept as a plain int, so no range is enforced on it here.
     */
    private int reviewType;
    /**
     * The three flags are independent, so any mix of uploaded and not-yet-uploaded files can be
     * recorded.
     */
    private boolean isMediaFileUploaded;
    private boolean isMetaFileUploaded;
    private boolean isRawFileUploaded;
    private String mediaType;

    /**
     * Leaves mediaType null and every uploaded flag false, so a new record always reads as nothing
     * uploaded yet.
     */
    public PendingSubmitToTsmInfo(String attemptId, String songName, String mediaFilePath, String metaFilePath, String rawFilePath, int reviewType) {
        this.attemptId = attemptId;
        this.songName = songName;
        this.mediaFilePath = mediaFilePath;
        this.metaFilePath = metaFilePath;
        this.rawFilePath = rawFilePath;
        this.reviewType = reviewType;
    }

    public String getAttemptId() {
        return attemptId;
    }

    public String getSongName() {
        return songName;
    }

    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public String getMetaFilePath() {
        return metaFilePath;
    }

    public String getRawFilePath() {
        return rawFilePath;
    }

    public boolean isMediaFileUploaded() {
        return isMediaFileUploaded;
    }

    public boolean isMetaFileUploaded() {
        return isMetaFileUploaded;
    }

    public boolean isRawFileUploaded() {
        return isRawFileUploaded;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setAttemptId(String attemptId) {
        this.attemptId = attemptId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    public void setMetaFilePath(String metaFilePath) {
        this.metaFilePath = metaFilePath;
    }

    public void setRawFilePath(String rawFilePath) {
        this.rawFilePath = rawFilePath;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaFileUploaded(boolean mediaFileUploaded) {
        isMediaFileUploaded = mediaFileUploaded;
    }

    public void setMetaFileUploaded(boolean metaFileUploaded) {
        isMetaFileUploaded = metaFileUploaded;
    }

    public void setRawFileUploaded(boolean rawFileUploaded) {
        isRawFileUploaded = rawFileUploaded;
    }

    public int getReviewType() {
        return reviewType;
    }

    public void setReviewType(int reviewType) {
        this.reviewType = reviewType;
    }
}
