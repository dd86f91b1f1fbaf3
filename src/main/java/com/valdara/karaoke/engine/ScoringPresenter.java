/*
 * Re-renders the scoring mix whenever one of four levels or the active id changes. requestRefresh
 * posts 8255, which stops ticks, hides the view and queues 9000 with the active id to the service
 * handler. handleLateMessage runs engine.doMix and posts 8260. If the screen is not paused and the
 * id still matches, 8260 starts the view and 60 ms position ticks (8270). publishResult sends the
 * current values as a PerformanceResult in an 8290 message.
 */
package com.valdara.karaoke.engine;

import android.os.Message;

public class ScoringPresenter extends ScreenPresenter<ScoringView> {
    /**
     * Tags each mix request, so a reply made for an older id is dropped in 8260 and 9000.
     */
    private int activeId = 0;

    /**
     * Default levels; refresh shows pitch on a 0..200 band and the others on 0..100.
     */
    private int pitchLevel = 100;
    private int timingLevel = 100;
    private int ornamentLevel = 20;
    private int vibratoLevel = 50;
    ScoringPresenter(ScoringView theView, PlaybackControl control, EngineConfig settings, SensiEngine engine, ControllerHub session) {
        super(theView, control, settings, engine, session);
    }

    /**
     * Removing 8270 ends the self-posting tick loop.
     */
    private void stopTicks() {
        session.getUiHandler().removeMessages(8270);
        view.clear();
    }

    private void startTicks() {
        view.show();
        session.getUiHandler().sendEmptyMessage(8270);
    }

    private void requestRefresh() {
        session.getUiHandler().sendEmptyMessage(8255);
    }

    @Override
    protected void refresh() {
        view.setPitchBand(pitchLevel, 200);
        view.setTimingBand(timingLevel, 100);
        view.setOrnamentBand(ornamentLevel, 100);
        view.setVibratoBand(vibratoLevel, 100);
        requestRefresh();
    }

    /**
     * Refreshes only on a real change, so repeating the same value does not trigger a new mix.
     */
    void setPitchLevel(final int pitchLevel) {
        if (this.pitchLevel != pitchLevel) {
            this.pitchLevel = pitchLevel;
            requestRefresh();
        }
    }

    @Override
    protected boolean handleMessage(Message message) {
        switch (message.what) {
            case 8255:
                stopTicks();
                view.hide();
                ServiceHandler serviceHandler = session.getServiceHandler();
                // Drops any queued 9000, so quick successive changes lead to a single mix with the
                // latest values.
                serviceHandler.removeMessages(9000);
                serviceHandler.sendMessage(serviceHandler.obtainMessage(9000, activeId, -1));
                return true;

            case 8260:
                // Ignored while paused, or when activeId has changed since this mix was queued.
                if (!paused && message.arg1 == activeId) {
                    view.setSongPath(engine.getSongPath());
                    view.setActiveId(activeId);
                    view.start();
                    startTicks();
                }
                return true;

            case 8270:
                view.setPosition(view.currentPosition());
                // Posts itself again every 60 ms until stopTicks removes it.
                session.getUiHandler().sendEmptyMessageDelayed(8270, 60);
                return true;

            case 8300:
                // obj must be a Float.
                view.setProgress((Float) message.obj);
                return true;
            default:
                return false;
        }
    }

    void reset() {
    }

    void setTimingLevel(int timingLevel) {
        if (this.timingLevel != timingLevel) {
            this.timingLevel = timingLevel;
            requestRefresh();
        }
    }

    @Override
    protected boolean handleLateMessage(Message message) {
        if (message.what == 9000) {
            int currentId = message.arg1;
            if (currentId == activeId) {
                engine.doMix(currentId, pitchLevel, timingLevel, ornamentLevel, vibratoLevel, true);
                // Checked again after doMix returns, so if activeId changed during the mix, no
                // 8260 is posted for the old id.
                if (currentId == activeId) {
                    SafeHandler safeHandler = session.getUiHandler();
                    safeHandler.sendMessage(safeHandler.obtainMessage(8260, currentId, -1));
                }
            }
            return true;
        }
        return false;
    }

    void publishResult() {
        stopTicks();
        // Snapshot of the current id and levels; stopTicks runs first, so the position display
        // stops before the result goes out.
        PerformanceResult result = new PerformanceResult(activeId, pitchLevel,
                timingLevel, ornamentLevel, vibratoLevel, false);
        SafeHandler safeHandler = session.getUiHandler();
        safeHandler.sendMessage(safeHandler.obtainMessage(8290, result));
    }

    void setOrnamentLevel(int ornamentLevel) {
        if (this.ornamentLevel != ornamentLevel) {
            this.ornamentLevel = ornamentLevel;
            requestRefresh();
        }
    }

    void start() {
        startTicks();
    }

    void setVibratoLevel(int vibratoLevel) {
        if (this.vibratoLevel != vibratoLevel) {
            this.vibratoLevel = vibratoLevel;
            requestRefresh();
        }
    }

    void stop() {
        stopTicks();
    }

    /**
     * Unlike the level setters, this always refreshes, even when the id is unchanged.
     */
    void setActiveId(int activeId) {
        this.activeId = activeId;
        requestRefresh();
    }

    void applyOrnament(int ornament) {
        view.setOrnament(ornament);
    }
}
