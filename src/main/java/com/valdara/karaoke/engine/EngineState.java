package com.valdara.karaoke.engine;

import android.hardware.Camera;

import com.valdara.karaoke.Doorway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * State of one sing session, shared by the activity, its screens and the engine callbacks, which
 * run on different threads.
 */
public final class EngineState {

    public enum SessionState {
        INITIAL,
        SETUP_COMPLETED,
        PREPARED,
        RECORDING,
        RECORDING_PAUSED,
        RECORDING_COMPLETED,
        SHUTTING_DOWN,
        SHUT_DOWN
    }

    /**
     * Below this much free space where the mix is saved, the session ends with "insufficient
     * storage".
     */
    private static final long MIN_FREE_BYTES = 20L * 1024 * 1024;

    private volatile SessionState sessionState = SessionState.INITIAL;

    private String mediaPath;
    private String metadataPath;
    private String mixMp4Path;
    private String mxmlPath;
    private Doorway.VideoQuality videoQuality;
    private String songTitle;
    private String songArtists;
    private String songId;
    private boolean mixedAudio = true;
    private Doorway.VideoRecorderOption videoRecOption = Doorway.VideoRecorderOption.OFF;
    private Doorway.InterfaceMode interfaceMode;
    private int mode;

    private volatile boolean videoRecordEnabled;
    private boolean audioEnabled;
    private volatile boolean headsetPlugged;
    private volatile int cameraCount;
    private final int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private volatile boolean engineReady;
    private volatile int songKey;
    private volatile int songDurationMillis;

    private volatile boolean scoringEnabled;
    private volatile boolean scoringBlocked;
    private volatile boolean scoringInvalidated;
    private volatile boolean vocalSwitchOn;
    private volatile int visualDelayMilliSec;
    private volatile int transpose;

    private volatile ScoreResult scoreResult = new ScoreResult();
    private final List<SegmentScore> scoreDetails = new ArrayList<>();

    public SessionState getSessionState() {
        return sessionState;
    }

    public void setSessionState(SessionState sessionState) {
        this.sessionState = sessionState;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMetadataPath() {
        return metadataPath;
    }

    public void setMetadataPath(String metadataPath) {
        this.metadataPath = metadataPath;
    }

    public void setMixMp4Path(String mixMp4Path) {
        this.mixMp4Path = mixMp4Path;
    }

    /**
     * Where the finished mix is copied: the mix mp4 path of the intent.
     */
    public String getAudioOutputPath() {
        return mixMp4Path;
    }

    public void setMxmlPath(String mxmlPath) {
        this.mxmlPath = mxmlPath;
    }

    /**
     * The MusicXML file a sight-singing exercise is read from.
     */
    public String getMxmlPath() {
        return mxmlPath;
    }

    public void setVideoQuality(Doorway.VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * Size and bitrate of the recorded video.
     */
    public Doorway.VideoQuality getSurfaceSize() {
        return videoQuality;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public void setSongArtists(String songArtists) {
        this.songArtists = songArtists;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public boolean isMixedAudio() {
        return mixedAudio;
    }

    public void setMixedAudio(boolean mixedAudio) {
        this.mixedAudio = mixedAudio;
    }

    public void setVideoRecOption(Doorway.VideoRecorderOption videoRecOption) {
        this.videoRecOption = videoRecOption;
    }

    /**
     * ON and USER_DEFINED set up the camera preview; OFF has none.
     */
    public Doorway.VideoRecorderOption getPreviewMode() {
        return videoRecOption;
    }

    public Doorway.InterfaceMode getInterfaceMode() {
        return interfaceMode;
    }

    public void setInterfaceMode(Doorway.InterfaceMode interfaceMode) {
        this.interfaceMode = interfaceMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isVideoRecordEnabled() {
        return videoRecordEnabled;
    }

    public void setVideoRecordEnabled(boolean videoRecordEnabled) {
        this.videoRecordEnabled = videoRecordEnabled;
    }

    /**
     * Whether the reference vocal is heard. It becomes the vocal switch when singing starts.
     */
    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public boolean isHeadsetConnected() {
        return headsetPlugged;
    }

    /**
     * Unplugging while recording invalidates the scoring of this attempt until a restart.
     */
    public void setHeadsetPlugged(boolean headsetPlugged) {
        this.headsetPlugged = headsetPlugged;
        if (!headsetPlugged && (sessionState == SessionState.RECORDING
                || sessionState == SessionState.RECORDING_PAUSED)) {
            scoringInvalidated = true;
        }
    }

    public int getCameraCount() {
        return cameraCount;
    }

    public void setCameraCount(int cameraCount) {
        this.cameraCount = cameraCount;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public boolean isCameraControlsVisible() {
        return cameraCount > 0;
    }

    public void setEngineReady(boolean engineReady) {
        this.engineReady = engineReady;
    }

    public boolean isStartEnabled() {
        return engineReady;
    }

    public void setSongKey(int songKey) {
        this.songKey = songKey;
    }

    /**
     * The song's key, 0..11 from A.
     */
    public int getKeyIndex() {
        return songKey;
    }

    public int getSongDurationMillis() {
        return songDurationMillis;
    }

    public void setSongDurationMillis(int songDurationMillis) {
        this.songDurationMillis = songDurationMillis;
    }

    public boolean isVocalSwitchOn() {
        return vocalSwitchOn;
    }

    public void setVocalSwitchOn(boolean vocalSwitchOn) {
        this.vocalSwitchOn = vocalSwitchOn;
    }

    public int getVisualDelayMilliSec() {
        return visualDelayMilliSec;
    }

    public void setVisualDelayMilliSec(int visualDelayMilliSec) {
        this.visualDelayMilliSec = visualDelayMilliSec;
    }

    public int getTranspose() {
        return transpose;
    }

    public void setTranspose(int transpose) {
        this.transpose = transpose;
    }

    public boolean isScoringEnabled() {
        return scoringEnabled;
    }

    public void setScoringEnabled(boolean scoringEnabled) {
        this.scoringEnabled = scoringEnabled;
    }

    /**
     * Set when the attempt started without a headset.
     */
    public boolean isScoringBlocked() {
        return scoringBlocked;
    }

    /**
     * Set when the headset was unplugged during the attempt.
     */
    public boolean isScoringInvalidated() {
        return scoringInvalidated;
    }

    /**
     * Runs when Start is pressed, before the engine is configured for singing.
     */
    public void prepareForSinging() {
        vocalSwitchOn = audioEnabled;
    }

    /**
     * Starts a new attempt: back to PREPARED, without its scores, the headset judged afresh.
     */
    public void reset() {
        sessionState = SessionState.PREPARED;
        scoringBlocked = !headsetPlugged;
        scoringInvalidated = false;
        scoreResult = new ScoreResult();
        synchronized (scoreDetails) {
            scoreDetails.clear();
        }
    }

    /**
     * The camera recording clock exists only when the preview is set up.
     */
    public boolean hasMediaPlayer() {
        return videoRecOption != Doorway.VideoRecorderOption.OFF;
    }

    public ScoreResult getScoreResult() {
        return scoreResult;
    }

    public void setScoreResult(ScoreResult scoreResult) {
        this.scoreResult = scoreResult;
    }

    public void setScoreDetail(SegmentScore scoreDetail) {
        synchronized (scoreDetails) {
            scoreDetails.add(scoreDetail);
        }
    }

    /**
     * The segment scores of the attempt as a JSON array, one object per segment. A segment with a
     * score JSON can't hold (NaN) is left out.
     */
    public String getReviewData() {
        JSONArray review = new JSONArray();
        synchronized (scoreDetails) {
            for (SegmentScore detail : scoreDetails) {
                try {
                    JSONObject segment = new JSONObject();
                    segment.put("score", detail.score);
                    segment.put("surScore", detail.surScore);
                    segment.put("ornament", detail.ornament);
                    segment.put("vibrato", detail.vibrato);
                    segment.put("meend", detail.meend);
                    segment.put("bonus", detail.bonus);
                    segment.put("rhythm", detail.rhythm);
                    segment.put("tfa", detail.tfa);
                    segment.put("review", detail.review);
                    segment.put("startTimeMilliSec", detail.startTimeMilliSec);
                    segment.put("endTimeMilliSec", detail.endTimeMilliSec);
                    review.put(segment);
                } catch (JSONException e) {
                    // left out
                }
            }
        }
        return review.toString();
    }

    public boolean isStorageLow() {
        if (mixMp4Path == null) return false;
        File dir = new File(mixMp4Path).getAbsoluteFile().getParentFile();
        return dir != null && dir.exists() && dir.getUsableSpace() < MIN_FREE_BYTES;
    }

    /**
     * The session is being torn down.
     */
    public boolean isCancelled() {
        return sessionState == SessionState.SHUTTING_DOWN || sessionState == SessionState.SHUT_DOWN;
    }

    /**
     * The attempt was sung with a headset from start to end, so it can be scored.
     */
    public boolean isSingable() {
        return headsetPlugged && !scoringBlocked && !scoringInvalidated;
    }

    /**
     * The engine reports no content expiry.
     */
    public boolean isContentExpiryWarning() {
        return false;
    }
}
