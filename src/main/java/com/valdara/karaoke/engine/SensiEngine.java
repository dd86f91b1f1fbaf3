/*
 * Contract for the singing engine. It covers song preparation, playback (start, pause, resume,
 * seek, stop, restart), a sheet-music display driven by surface callbacks, scoring and key-shift
 * settings, and mix rendering through initMix, doMix and endMix. SensiEngineImpl implements it
 * with native calls. Listener lists the engine's callbacks, and its nested enums name the
 * positions used in score arrays.
 */
package com.valdara.karaoke.engine;

import android.content.Context;

import java.io.IOException;

public interface SensiEngine {
    String getSongPath();

    void shootStar(float scoreRate, float dfCents);
    void addUserPitch(float dfCents, int bmClearedPitchTrack);

    void setVisualDelayMilliSec(int milliSecDelay);
    void setSurfaceSize(int width, int height);
    void doMix(int rendCfg, int pitch, int timing, int flourish, int vibrato, boolean useLatest);
    void setSingConfiguration(int mode, int[] role, int[] colorCodes, boolean hideVideoLabel);
    /**
     * Can fail with IOException before any listener callback is made.
     */
    void prepare(Context context, String songPath, String songFileLoc, EngineListener listener) throws IOException;
    void setVocalSwitch(boolean vocalSwitch);
    void setSheetData(float[] sheetData);
    int getSongKey();
    int helloJni(int i, int j);
    void setScoringEnabled(boolean scoringEnabled);
    void setKeyShift(int sharpNotches);
    void toggleLyricsLanguage();
    void setDisplayKeyShift(int sharpNotches);
    void start();
    void drawFrame(int frame);
    void surfaceCreated();
    void seekMilliSec(int ms);
    void prepareSheet();
    void resetSheet();
    void pause();
    boolean isReadyToSeek();
    void resume();
    int getPositionMilliSec();
    int getDurationMilliSec();
    float getPeakAmplitude();
    float getSheetMusicPositionX();
    void restart();
    void stop();
    int initMix();
    void endMix();
    void release();

    interface Listener {
        void onShootStar(float startFrequency, float endFrequency);

        void onScore(float[] overallScores, float[] voiceScores, int review, int startTimeMilliSec, int endTimeMilliSec);

        void onAddUserPitch(float userPitch, int bmClearedPitchTrack);

        void onSingerAlert(int alertId);

        void onFeedback(int feedbackId);

        void onProgress(int major, float minor);

        void onSongOut();

        void onPrepared(int status);

        /**
         * The last constant's ordinal (4) equals the number of index constants before it.
         */
        enum AggregateScoreIndex {
            AGG_TOTAL_IDX,
            TUNE_IDX,
            TIMING_IDX,
            LESSON_IDX,
            AGG_SCORES_COUNT
        }

        /**
         * The last constant's ordinal (8) equals the number of index constants before it.
         */
        enum VoiceScoreIndex {
            V_TOTAL_IDX,
            V_TUNE_IDX,
            V_ORNAMENT_IDX,
            V_VIBRATO_IDX,
            V_MEEND_IDX,
            V_BONUS_IDX,
            V_RHYTHM_IDX,
            V_TFA_IDX,
            V_SCORES_COUNT
        }
    }
}
