package com.valdara.karaoke.engine;

/**
 * View driven by ScoringPresenter: the level bands a recording is re-mixed with, and playback of
 * the mix.
 */
interface ScoringView extends BaseView {
    void clear();

    void show();

    void hide();

    void setPitchBand(int level, int max);

    void setTimingBand(int level, int max);

    void setOrnamentBand(int level, int max);

    void setVibratoBand(int level, int max);

    void setSongPath(String songPath);

    void setActiveId(int activeId);

    void start();

    void setPosition(int milliSeconds);

    int currentPosition();

    void setProgress(float progress);

    void setOrnament(int ornament);
}
