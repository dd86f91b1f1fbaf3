/*
 * Setters PreSingPresenter calls to update the pre-sing screen: progress, title, start button,
 * messages, camera controls and the video-record switch and label; PreSingScreen implements them.
 */
package com.valdara.karaoke.engine;

interface PreSingView extends BaseView {
    void setProgress(float progress);

    void resetView();
    void setTitle(String title);
    void setProgressVisible(boolean visible);
    void setStartEnabled(boolean enabled);

    void setNeutralMessage(String screenMessage);

    void setInfoMessage(String neutralMessage);

    void setStatusCode(int scoringStatus);

    void setWarningMessage(String warningMessage);

    void setCameraControlsVisible(boolean visible);
    void setPositiveMessage(String message);
    void setVideoRecordVisible(boolean chooseVideoRecord);
    void setVideoLabelHighlighted(boolean creditsPending);
}
