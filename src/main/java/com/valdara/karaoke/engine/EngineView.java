/*
 * Declares what the singing screen offers its presenter: drawing pitch, the playhead, score and
 * messages, and enabling or hiding controls per interface mode. The nested Feedback part shows
 * per-phrase feedback as a ball or as text, and each level is tied to a color resource and a text
 * resource.
 */
package com.valdara.karaoke.engine;

import com.valdara.karaoke.Doorway;

interface EngineView extends BaseView {

    Feedback getFeedback();

    void showInputLevel(float level);

    void shootStar(float x, float y);

    void addUserPitch(float pitch, int borderColor);

    void showTranspose(int transpose);

    /**
     * Both values are milliseconds; the presenter passes the song duration as length.
     */
    void setPlayhead(int milliSeconds, int length);

    /**
     * fromSeekBar is true when the user has just set the delay, and false when the stored value is
     * shown again.
     */
    void showVisualDelay(int delayMilliSec, boolean fromSeekBar);

    void setMode(Doorway.InterfaceMode mode);

    void setEngine(SensiEngine engine, boolean withSheetMusic);

    void setIndicatorStyle(Feedback.IndicatorStyle style, Doorway.InterfaceMode mode);

    void showScore(ScoreResult score);

    void setTitle(String songName);

    void setPauseResumeEnabled(boolean enabled);

    void enableScoring();

    void markPosition(int milliSeconds, int resumeMilliSeconds);

    void configureFor(Doorway.InterfaceMode mode);

    void setMxmlPath(String mxmlPath);

    void setPlaying(boolean playing);

    void enableTestScoring();

    void showNote(String noteName);

    void setRecordingIndicator(boolean enabled);

    void showVocalControls();

    void showMessage(String message);

    void setLowerPitchEnabled(boolean enabled);

    void showSightSingResult();

    void setRaisePitchEnabled(boolean enabled);

    void showCompleted();

    void setRestartEnabled(boolean enabled);

    void setSettingsChecked(boolean checked);

    void showVocalSwitch(boolean on);

    void setAdjustmentsVisible(boolean show);

    void toggleLyricsLanguage();

    void setListenMode(boolean listenMode);

    void hideMenu();

    void showMenu();

    interface Feedback {

        void showBall();

        void showLevel(FeedbackLevel level);

        void showText();

        void hide();

        /**
         * The presenter maps message arg1 values 0 to 3 onto these levels in declaration order, so
         * adding or reordering constants needs that mapping changed too.
         */
        enum FeedbackLevel {

            OOPS(R.color.feedback_oops,R.string.oops_keep_trying),
            GOOD_GOING(R.color.feedback_good_going,R.string.good_going),
            AWESOME(R.color.feedback_awesome,R.string.awesome),
            SING_LOUDLY(R.color.feedback_sing_loudly,R.string.please_sing_loudly);

            final int colorRes;
            final int textRes;

            FeedbackLevel(final int colorRes, final int textRes){
                this.colorRes = colorRes;
                this.textRes = textRes;
            }
        }

        enum IndicatorStyle{BALL, TEXT}
    }
}
