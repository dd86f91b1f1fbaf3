/*
 * Drives the pre-sing screen from handler messages. It shows camera controls, loading progress and
 * rotating teacher messages, and enables the start button once the engine reports both message 600
 * and message 700; when video recording is on, message 200 is also needed. start posts 1000 to the
 * service handler. When 1000 reaches handleLateMessage, it prepares state, configures the engine
 * and posts 1000 on the UI handler. Teacher messages rotate through delayed 800 messages, and each
 * one schedules the next.
 */
package com.valdara.karaoke.engine;

import android.os.Message;

import com.valdara.karaoke.Doorway;

final class PreSingPresenter extends ScreenPresenter<PreSingView> {
    /**
     * Set by message 200; needed before start is enabled while video recording is on.
     */
    private boolean ended;
    /**
     * Set by message 600, after the engine's duration has been copied into state.
     */
    private boolean ready;
    /**
     * Set by message 700.
     */
    private boolean playing;
    /**
     * Loaded in refresh; indexes carried by 800 messages point into this array, so refresh must
     * run before showRandomMessage or any 800 message.
     */
    private String[] teacherMessages;
    /**
     * True from a message 50 until the next message 100.
     */
    private boolean pending = false;

    PreSingPresenter(PreSingView theView, PlaybackControl control, EngineConfig settings, SensiEngine engine, ControllerHub session) {
        super(theView, control, settings, engine, session);
    }

    @Override
    protected void refresh() {
        // The title comes from the string resource id held by the current interface mode.
        view.setTitle(settings.resources().getString(settings.getState().getInterfaceMode().titleResId));
        view.setStartEnabled(settings.getState().isStartEnabled());
        view.setCameraControlsVisible(settings.getState().isCameraControlsVisible());
        // Must be loaded before showRandomMessage, which indexes into it.
        teacherMessages = settings.resources().getStringArray(R.array.teacher_messages);
        // Without a headset, a warning is shown instead of starting the message rotation.
        if (settings.getState().isHeadsetConnected()) {
            showRandomMessage();
        } else {
            view.setWarningMessage(settings.resources().getString(R.string.please_connect_headset_to_enable_scoring));
        }
    }

    /**
     * Saves the choice in state and highlights the label. Turning recording on starts the camera
     * preview and updates the status from the camera count. Turning it off stops the preview.
     */
    void setVideoRecord(boolean newValue) {
        settings.getState().setVideoRecordEnabled(newValue);
        view.setVideoLabelHighlighted(newValue);
        if (newValue) {
            control.setCameraPreviewEnabled(true);
            updateScoringStatus();
        } else {
            control.setCameraPreviewEnabled(false);
            view.resetView();
        }
    }

    /**
     * Only shows progress and hands off to the service handler; the engine is configured later, in
     * handleLateMessage.
     */
    void start() {
        control.showProgress(R.string.starting);
        session.getServiceHandler().sendEmptyMessage(1000);
    }

    @Override
    protected boolean handleMessage(Message message) {
        int messageId = message.what;
        // Returns false so the message is not treated as consumed here.
        if (messageId == 50) {
            pending = true;
            return false;
        } else if (messageId == 100) {
            // With no cameras, the whole camera control block is hidden and preview settings are
            // not touched.
            if (settings.getState().getCameraCount() == 0) {
                view.setCameraControlsVisible(false);
            } else {
                view.setCameraControlsVisible(true);
                boolean videoSelected = settings.getState().isVideoRecordEnabled();
                control.setCameraPreviewEnabled(videoSelected);
                // ON hides the switch because recording is not a user choice; USER_DEFINED shows
                // it with the label highlighted to match state; any other mode leaves visibility
                // unchanged.
                switch (settings.getState().getPreviewMode()) {
                    case ON:
                        view.setVideoRecordVisible(false);
                        break;
                    case USER_DEFINED:
                        view.setVideoRecordVisible(true);
                        view.setVideoLabelHighlighted(videoSelected);
                        break;
                    default:
                        break;
                }
                updateScoringStatus();
            }
            pending = false;
        } else if (messageId == 200) {
            ended = true;
            enableStartIfReady();
        } else if (messageId == 500) {
            // obj must be a Float. Values above 1.0 are passed to the bar, and 1.0 or less hides
            // the bar.
            float progress = (Float) message.obj;
            if (1.0f < progress) {
                view.setProgress(progress);
            } else {
                view.setProgressVisible(false);
            }
        } else if (messageId == 600) {
            control.hideProgress();
            // The duration is stored before ready is set, so it is in place by the time start can
            // be enabled.
            settings.getState().setSongDurationMillis(engine.getDurationMilliSec());
            ready = true;
            enableStartIfReady();
        } else if (messageId == 700) {
            playing = true;
            enableStartIfReady();
        } else if (messageId == 750) {
            // The headset state is checked again; without one, pending 800 messages are removed so
            // the rotation stops and the warning stays.
            if (settings.getState().isHeadsetConnected()) {
                showRandomMessage();
            } else {
                session.getUiHandler().removeMessages(800);
                view.setWarningMessage(settings.resources().getString(R.string.please_connect_headset_to_enable_scoring));
            }
        } else if (messageId == 800) {
            // arg1 carries the index chosen by scheduleNext.
            int teacherMessageIdx = message.arg1;
            view.setPositiveMessage(teacherMessages[teacherMessageIdx]);
            scheduleNext(teacherMessageIdx);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean handleLateMessage(Message message) {
        // Returning false leaves the message unconsumed even after it is handled.
        if (message.what == 1000) {
            settings.getState().prepareForSinging();

            // Four colours: the first is the student colour and the other three the teacher
            // colour, passed to the engine together with the mode's roles.
            int trackColors[] = new int[] {
                    settings.resources().getColor(R.color.student),
                    settings.resources().getColor(R.color.teacher),
                    settings.resources().getColor(R.color.teacher),
                    settings.resources().getColor(R.color.teacher)
            };

            boolean hideVideoLabel = settings.getState().isVideoRecordEnabled();

            // XOR with isScored: switch on in a scored mode gives false, and switch off in a
            // scored mode gives true; in an unscored mode the switch value passes unchanged.
            engine.setVocalSwitch(settings.getState().isVocalSwitchOn() ^ settings.getState().getInterfaceMode().isScored);
            Doorway.InterfaceMode mode = settings.getState().getInterfaceMode();
            // The mode is sent as its enum ordinal, so reordering the InterfaceMode constants
            // changes what the engine receives.
            engine.setSingConfiguration(mode.ordinal(), mode.roles, trackColors, hideVideoLabel);
            // Tells the UI side that configuration is done, only after the engine calls above have
            // returned.
            session.getUiHandler().sendEmptyMessage(1000);
        }
        return false;
    }

    private void scheduleNext(int currentRandom) {
        // Wraps to the start; with 5 messages, index 4 is followed by 0.
        int nextMessageIdx = (currentRandom + 1) % teacherMessages.length;
        // The delay grows with the length of the shown text at 15 characters per second: 45
        // characters gives 1000*45/15 = 3000 ms, and an empty string gives 0.
        int timeDelta = 1000 * teacherMessages[currentRandom].length() / 15;
        SafeHandler safeHandler = session.getUiHandler();
        // Clears any queued 800 so only one rotation chain runs.
        safeHandler.removeMessages(800);
        safeHandler.sendMessageDelayed(safeHandler.obtainMessage(800, nextMessageIdx, 0), timeDelta);
    }
    private void updateScoringStatus() {

        // A status code is set only when there are two or more cameras: facing value 1 gives code
        // 1, and anything else gives 0.
        if (1 < settings.getState().getCameraCount()) {
            int statusCode = 1 == settings.getState().getCameraFacing() ? 1 : 0;
            view.setStatusCode(statusCode);
        } else {
            view.resetView();
        }
    }

    /**
     * Needs both ready (600) and playing (700); with video recording on, ended (200) is needed as
     * well.
     */
    private void enableStartIfReady() {
        if (ready && playing) {
            if (!settings.getState().isVideoRecordEnabled() || ended) {
                view.setStartEnabled(true);
            }
        }
    }

    private void showRandomMessage() {
        // Math.random is in [0, 1), so the index falls in 0..length-1; an empty array would make
        // the lookup fail.
        int identifier = (int)(Math.random() * teacherMessages.length);
        view.setPositiveMessage(teacherMessages[identifier]);
        scheduleNext(identifier);
    }
}
