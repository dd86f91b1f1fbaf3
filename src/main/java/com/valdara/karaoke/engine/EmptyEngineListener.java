package com.valdara.karaoke.engine;

/**
 * EngineListener that ignores every event. Subclasses override only what they need.
 */
public class EmptyEngineListener implements EngineListener {
    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onError() {
    }
}
