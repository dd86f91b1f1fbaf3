/*
 * Drives the singing screen. It turns user actions and engine events into view updates, and into
 * numbered messages for two handlers from the session: a UI handler (handleMessage) and the
 * engine's service handler (handleLateMessage). One number can mean different things on each
 * handler; 1200, for example, ticks the playhead on the UI side but pushes the visual delay to the
 * engine on the service side. Shared session state lives in settings.getState(). Methods change it
 * first and then signal the service handler to push it into the engine. Playback starts only once
 * three flags, set by messages 1006, 1010 and 1012 in any order, are all true.
 */
package com.valdara.karaoke.engine;

import android.os.Message;

import com.valdara.karaoke.Doorway;

final class EnginePresenter extends ScreenPresenter<EngineView> {

    /**
     * Indexed by keyIndex plus transpose, folded into 0..11 and starting at A, so index 3 is C.
     */
    private static final String[] NOTE_NAMES = {"A", "A#", "B", "C", "C#", "D", "D#", "E", "F",
            "F#", "G", "G#"};

    /**
     * Cleared by pauseRecording and stopRecording and set again only by service message 1012,
     * which prepareRecording sends; volatile so a write is seen across threads.
     */
    private volatile boolean scoringReady = true;

    /**
     * Set by service message 1006 and cleared when a restart seek completes (2010 with obj true),
     * so a restarted song waits for a fresh 1006 before playback can begin again.
     */
    private boolean started = false;
    /**
     * Set by service message 1010, which requestStart sends; not cleared anywhere in this class.
     */
    private boolean loaded = false;

    EnginePresenter(EngineView view, PlaybackControl control, EngineConfig config, SensiEngine engine, ControllerHub session) {
        super(view, control, config, engine, session);
    }

    /**
     * Adds the step to the stored transpose, clamps the sum to -2..2, stores it and sends 1250 so
     * the service handler applies it as the engine's key shift. Example: transpose 2 plus 1 gives
     * 3, which is clamped to 2, so the raise button is disabled.
     */
    private void shiftPitch(int transposition) {
        int transpose = settings.getState().getTranspose() + transposition;

        if (transpose > 2) {
            transpose = 2;
        } else if (transpose < -2) {
            transpose = -2;
        }

        settings.getState().setTranspose(transpose);
        session.getServiceHandler().sendEmptyMessage(1250);

        // At a limit only the button pointing past it is disabled; the other button is left as it
        // was.
        switch (transpose) {
            case 1:
            case -1:
            case 0:
                view.setRaisePitchEnabled(true);
                view.setLowerPitchEnabled(true);
                break;
            case 2:
                view.setRaisePitchEnabled(false);
                break;
            case -2:
                view.setLowerPitchEnabled(false);
                break;
        }

        view.showTranspose(transpose);

        // The shown note is the song key shifted by the transpose; keyIndex 0 and transpose -2
        // give -2, which noteName maps to G.
        int triadId = settings.getState().getKeyIndex() + transpose;

        view.showNote(noteName(triadId));

        updateScoringState();
    }

    /**
     * Folds a key index into 0..11 by adding 12 once when it is negative and then taking the
     * remainder; -2 becomes 10 (G) and 13 becomes 1 (A#). The single addition covers inputs down
     * to -12.
     */
    private String noteName(int triadNumber) {
        if (triadNumber < 0) {
            triadNumber += 12;
        }
        triadNumber = triadNumber % 12;
        return NOTE_NAMES[triadNumber];
    }

    /**
     * Sends 1050 (engine start) only when all three readiness flags hold. It runs after each of
     * 1006, 1010 and 1012, so whichever of them arrives last triggers the start.
     */
    private void maybeStartPlayback() {
        if (started && loaded && scoringReady) {
            session.getServiceHandler().sendEmptyMessage(1050);
        }
    }

    /**
     * Decides whether scoring can run, then always records the result and sends 1300 so the engine
     * follows it. In PREPARED a headset is enough. While recording or paused, scoring must also be
     * neither blocked nor invalidated, otherwise a restart prompt appears. Any other session state
     * leaves scoring off without a message. The three test modes enable test scoring instead of
     * normal scoring.
     */
    private void updateScoringState() {
        Doorway.InterfaceMode mode = settings.getState().getInterfaceMode();
        final boolean forTest =
                mode == Doorway.InterfaceMode.SONG_TEST_CORE
                        || mode == Doorway.InterfaceMode.SONG_TEST_POPULAR
                        || mode == Doorway.InterfaceMode.CONTEST;

        boolean canRecord = false;
        switch (settings.getState().getSessionState()) {
            case PREPARED:
                if (settings.getState().isHeadsetConnected()) {
                    canRecord = true;
                    if (forTest) {
                        view.enableTestScoring();
                    } else {
                        view.enableScoring();
                    }
                } else {
                    view.showMessage(settings.resources().getString(R.string.please_connect_headset_to_enable_scoring));
                }
                break;
            case RECORDING_PAUSED:
            case RECORDING:
                if (settings.getState().isHeadsetConnected()) {
                    if (settings.getState().isScoringBlocked()
                            || settings.getState().isScoringInvalidated()) {
                        view.showMessage(settings.resources().getString(R.string.please_restart_to_enable_scoring));
                    } else {
                        canRecord = true;
                        if (forTest) {
                            view.enableTestScoring();
                        } else {
                            view.enableScoring();
                        }
                    }
                } else {
                    view.showMessage(settings.resources().getString(R.string.please_connect_headset_and_restart_to_enable_scoring));
                }
                break;
            default:
                break;
        }

        settings.getState().setScoringEnabled(canRecord);
        session.getServiceHandler().sendEmptyMessage(1300);
    }

    /**
     * Rebuilds the screen for the current interface mode. SING always mutes the control, the test
     * modes mute it only when a media player exists, and other modes turn on listen mode. The
     * second switch decides adjustment visibility, overriding what the first switch set.
     */
    @Override
    protected void refresh() {
        control.hideProgress();

        Doorway.InterfaceMode mode = settings.getState().getInterfaceMode();

        switch (mode) {
            case SING:
                view.setTitle(settings.getState().getSongTitle());
                view.setListenMode(false);
                control.setMuted(true);
                break;
            case SONG_TEST_CORE:
            case SONG_TEST_POPULAR:
            case CONTEST:
                view.setTitle(settings.resources().getString(mode.titleResId));
                view.setListenMode(false);
                if (settings.getState().hasMediaPlayer()) {
                    control.setMuted(true);
                }
                break;
            default:
                view.setTitle(settings.getState().getSongTitle());
                view.setAdjustmentsVisible(true);
                view.setListenMode(true);
                break;
        }

        view.configureFor(settings.getState().getInterfaceMode());

        switch (mode) {
            case SONG_TEST_CORE:
            case CONTEST:
            case SONG_TEST_POPULAR:
            case SIGHT_SING_TEST:
                view.setAdjustmentsVisible(false);
                break;
            default:
                view.setAdjustmentsVisible(true);
        }

        switch (mode) {
            case SONG_TEST_CORE:
            case CONTEST:
            case SONG_TEST_POPULAR:
                view.setIndicatorStyle(EngineView.Feedback.IndicatorStyle.BALL, mode);
                break;
            default:
                view.setIndicatorStyle(EngineView.Feedback.IndicatorStyle.TEXT, mode);
        }

        // Sight-sing modes load a score file path; every other mode binds the engine without sheet
        // music.
        switch (mode) {
            case SIGHT_SING_LEARN:
            case SIGHT_SING_TEST:
                view.setMxmlPath(settings.getState().getMxmlPath());
                break;
            default:
                view.setEngine(engine, false);
                break;
        }

        updateScoringState();

        view.setMode(mode);

        int triadNumber = settings.getState().getKeyIndex();

        view.showNote(noteName(triadNumber));
    }

    /**
     * Stores the delay, shows it as coming from the seek bar and sends 1200 so the service handler
     * passes it to the engine.
     */
    void setVisualDelay(int delayMilliSec) {
        settings.getState().setVisualDelayMilliSec(delayMilliSec);
        view.showVisualDelay(delayMilliSec, true);
        session.getServiceHandler().sendEmptyMessage(1200);
    }

    void setScoringActive(boolean settingsChecked) {

        // When true, this shows vocal controls. Otherwise it re-evaluates scoring, which may show
        // a headset or restart prompt.
        if (settingsChecked) {
            view.showVocalSwitch(settings.getState().isVocalSwitchOn());
            view.showVisualDelay(settings.getState().getVisualDelayMilliSec(), false);
            view.showVocalControls();
        } else {
            updateScoringState();
        }
    }

    /**
     * Binds the engine with sheet music enabled and forwards the pitch array unchanged as the
     * object of service message 1011.
     */
    void onPitchData(float[] pitch) {

        view.setEngine(engine, true);
        ServiceHandler handler = session.getServiceHandler();

        Message msg = handler.obtainMessage(
                1011,
                pitch
        );

        handler.sendMessage(msg);
    }

    // Messages handled on the UI handler.
    @Override
    protected boolean handleMessage(Message msg) {
        // Returns true when the message was consumed here; unknown numbers and the playhead tick
        // return false.
        switch (msg.what) {

            // Unchecks the settings toggle and re-runs the scoring check, which may show a headset
            // or restart prompt.
            case 750:
                view.setSettingsChecked(false);
                updateScoringState();
                break;

            case 4000:
            // 4000 comes after a resume and 1100 after a start. Both set RECORDING and start the
            // playhead loop, but only 1100 refreshes pause/resume and scoring.
            case 1100:
                settings.getState().setSessionState(EngineState.SessionState.RECORDING);
                if (msg.what == 1100) {
                    view.setPauseResumeEnabled(settings.getState().getInterfaceMode().isPractice);
                    updateScoringState();
                }
                session.getUiHandler().sendEmptyMessage(1200);
                break;

            case 1200:
                // Once pauseRecording or 8200 change the session state, the next tick draws once
                // more and then stops reposting.
                int milliSeconds = engine.getPositionMilliSec();
                view.setPlayhead(milliSeconds, settings.getState().getSongDurationMillis());

                // keeps the playhead moving while recording
                if (EngineState.SessionState.RECORDING == settings.getState().getSessionState())
                    session.getUiHandler().sendEmptyMessage(1200);
                return false;

            case 1250:
                // obj must be an Object[] holding a Float pitch followed by an Integer border
                // color; the casts unbox them and throw if the layout differs.
                Object[] parts = (Object[]) msg.obj;

                view.addUserPitch((float) parts[0], (int) parts[1]);
                break;

            case 1300:
                // obj is a float[] whose first two entries are the star's x and y.
                float[] pitch = (float[]) msg.obj;

                view.shootStar(pitch[0], pitch[1]);
                break;

            case 2050:
                view.setPauseResumeEnabled(settings.getState().getInterfaceMode().isPractice);
                view.setRecordingIndicator(true);
                break;

            case 8300:
                // obj must be a boxed Float holding the input level.
                float level = (float) msg.obj;

                view.showInputLevel(level);
                break;

            case 8200:
                // The song has finished. This asks the service handler for 8000, marks the session
                // completed, hides feedback, stops the camera preview, shows a wait indicator and
                // resets the tempo to 1. Only the sight-sing modes also show their result panel.
                session.getServiceHandler().sendEmptyMessage(8000);
                settings.getState().setSessionState(EngineState.SessionState.RECORDING_COMPLETED);
                view.showCompleted();
                view.getFeedback().hide();
                Doorway.InterfaceMode mode = settings.getState().getInterfaceMode();
                switch (mode) {
                    case SIGHT_SING_TEST:
                    case SIGHT_SING_LEARN:
                        view.showSightSingResult();
                        break;
                }
                control.setCameraPreviewEnabled(false);
                control.showProgress(R.string.please_wait);
                control.setTempo(1);
                break;

            case 1400:
                view.showScore(settings.getState().getScoreResult());
                break;

            case 1401:
                // arg1 values 0 to 3 follow FeedbackLevel's declaration order; any other value
                // shows nothing.
                switch (msg.arg1) {
                    case 0:
                        view.getFeedback().showLevel(EngineView.Feedback.FeedbackLevel.OOPS);
                        break;
                    case 1:
                        view.getFeedback().showLevel(EngineView.Feedback.FeedbackLevel.GOOD_GOING);
                        break;
                    case 2:
                        view.getFeedback().showLevel(EngineView.Feedback.FeedbackLevel.AWESOME);
                        break;
                    case 3:
                        view.getFeedback().showLevel(EngineView.Feedback.FeedbackLevel.SING_LOUDLY);
                        break;
                }
                break;

            case 1402:
                // arg1 0 enables restart except in sight-sing modes, 1 disables it, and other
                // values are ignored.
                switch (msg.arg1) {
                    case 0:
                        switch (settings.getState().getInterfaceMode()) {
                            case SIGHT_SING_LEARN:
                            case SIGHT_SING_TEST:
                                view.setRestartEnabled(false);
                                break;
                            default:
                                view.setRestartEnabled(true);
                                break;
                        }
                        break;
                    case 1:
                        view.setRestartEnabled(false);
                        break;
                }
                break;

            default:
                return false;
        }
        return true;
    }

    // Messages handled on the engine's service handler.
    @Override
    protected boolean handleLateMessage(Message msg) {
        // The readiness cases (1006, 1010, 1012) break out of the switch so that
        // maybeStartPlayback runs after them; every command case returns directly and never
        // triggers a start.
        switch (msg.what) {

            case 1006:
                started = true;
                break;

            case 1010:
                loaded = true;
                break;

            case 1012:
                scoringReady = true;
                break;

            case 1050:
                engine.start();
                session.getUiHandler().sendEmptyMessage(1100);
                return true;

            case 1100:
                // The engine receives the vocal switch XOR whether the mode is scored. With the
                // switch on in a scored mode it gets false; with the switch off in a scored mode
                // it gets true.
                engine.setVocalSwitch(settings.getState().isVocalSwitchOn() ^ settings.getState().getInterfaceMode().isScored);
                return true;

            case 1200:
                engine.setVisualDelayMilliSec(settings.getState().getVisualDelayMilliSec());
                return true;

            case 1250:
                engine.setKeyShift(settings.getState().getTranspose());
                return true;

            case 1300:
                engine.setScoringEnabled(settings.getState().isScoringEnabled());
                return true;

            case 2000:
                engine.pause();
                // Carries the resume position from pauseRecording on to the seek step in arg1; obj
                // stays null, so this seek does not clear the start flag.
                Message m = session.getServiceHandler().obtainMessage(2010, msg.arg1, 0);
                session.getServiceHandler().sendMessage(m);
                return true;

            case 2010:
                // engine not ready yet: retry the seek
                if (!engine.isReadyToSeek()) {
                    // The retry copies arg1 and obj so that a restart seek keeps its flag; it is
                    // reposted with no delay until isReadyToSeek returns true.
                    m = session.getServiceHandler().obtainMessage(2010, msg.arg1, 0, msg.obj);
                    session.getServiceHandler().sendMessage(m);
                    return true;
                }
                engine.seekMilliSec(msg.arg1);

                // Only a restart seek (from service 4000) sets obj to true. It clears started and
                // sends 1005, so playback waits for a new 1006.
                if (msg.obj != null && (boolean) msg.obj) {
                    started = false;
                    session.getServiceHandler().sendEmptyMessage(1005);
                }
                return true;

            case 3000:
                // After resuming, the UI 4000 case sets RECORDING and restarts the playhead loop.
                engine.resume();
                session.getUiHandler().sendEmptyMessage(4000);
                return true;

            case 4000:
                // Rewinds by seeking to 0 with the restart flag set.
                engine.restart();
                m = session.getServiceHandler().obtainMessage(2010, 0, 0, true);
                session.getServiceHandler().sendMessage(m);
                return true;

            default:
                return false;
        }
        maybeStartPlayback();
        return true;
    }

    /**
     * Marks the song as loaded (1010); playback still waits for the other two flags.
     */
    void requestStart() {
        session.getServiceHandler().sendEmptyMessage(1010);
    }

    /**
     * Moves only the drawn playhead; the engine is not sought.
     */
    void setPosition(int milliSeconds) {
        view.setPlayhead(milliSeconds, settings.getState().getSongDurationMillis());
    }

    /**
     * Stores the switch and sends 1100 so the service handler recomputes the engine's vocal
     * setting.
     */
    void setVocalSwitchOn(boolean vocalSwitchOn) {
        settings.getState().setVocalSwitchOn(vocalSwitchOn);
        session.getServiceHandler().sendEmptyMessage(1100);
    }

    /**
     * Freezes the UI, then computes a resume point one second before the later of the engine and
     * media player positions, floored at 0. The control's position is divided by 1,000,000 to get
     * milliseconds, and seeks multiply back. Example: engine at 45,300 ms and player at 45,000 ms
     * give 44,300 ms; two positions under 1,000 ms give 0. The point goes in arg1 of 2000, which
     * pauses the engine and then seeks.
     */
    void pauseRecording() {
        settings.getState().setSessionState(EngineState.SessionState.RECORDING_PAUSED);
        view.setPauseResumeEnabled(false);
        view.setPlaying(false);
        view.setRecordingIndicator(false);
        view.showMenu();
        int milliSeconds = 0;
        if (settings.getState().hasMediaPlayer()) {
            milliSeconds = (int) (control.getPosition() / 1000000L);
        }
        int position = engine.getPositionMilliSec();

        // resume one second before the pause point
        milliSeconds = Math.max(Math.max(position, milliSeconds) - 1000, 0);
        if (settings.getState().hasMediaPlayer()) {
            control.seek(milliSeconds * 1000000L);
        }
        // Holds back the 1050 start until a later 1012.
        scoringReady = false;
        view.markPosition(position, milliSeconds);

        Message m = session.getServiceHandler().obtainMessage(2000, milliSeconds, 0);

        session.getServiceHandler().sendMessage(m);

    }

    /**
     * Resumes through service 3000 rather than the 1050 start path, so the readiness flags are not
     * consulted.
     */
    void beginPlayback() {
        view.setPlaying(true);
        view.hideMenu();
        session.getServiceHandler().sendEmptyMessage(3000);
    }

    /**
     * Resets the state and queues service 4000, which restarts the engine and seeks to 0.
     * scoringReady stays false until prepareRecording sends 1012, and the score and scoring
     * prompts reflect the reset state.
     */
    void stopRecording() {
        settings.getState().reset();
        scoringReady = false;

        view.markPosition(engine.getPositionMilliSec(), 0);

        session.getServiceHandler().sendEmptyMessage(4000);

        if (settings.getState().hasMediaPlayer()) {
            control.release();
        }

        view.setPauseResumeEnabled(false);
        view.setPlaying(false);
        view.setRecordingIndicator(false);

        switch (settings.getState().getInterfaceMode()) {
            case SIGHT_SING_LEARN:
            case SIGHT_SING_TEST:
                view.setRestartEnabled(false);
                break;
            default:
                view.setRestartEnabled(true);
                break;
        }

        view.showScore(settings.getState().getScoreResult());

        updateScoringState();
    }

    void raisePitch() {
        shiftPitch(1);
    }

    void lowerPitch() {
        shiftPitch(-1);
    }

    /**
     * Always sends UI 2050, which enables pause/resume and the recording indicator. Only from
     * PREPARED does it also reset the state and send 1012, the last readiness flag.
     */
    void prepareRecording() {
        session.getUiHandler().sendEmptyMessage(2050);

        if (EngineState.SessionState.PREPARED == settings.getState().getSessionState()) {
            view.setPlaying(true);
            view.hideMenu();
            settings.getState().reset();
            session.getServiceHandler().sendEmptyMessage(1012);
        }
    }

    void toggleLyricsLanguage() {
        view.toggleLyricsLanguage();
    }
}
