package com.valdara.karaoke.engine;

/**
 * Progress of a long engine task, such as unpacking the song metadata in prepare.
 */
public interface EngineListener {
    void onProgress(float progress);

    void onStarted();

    void onFinished();

    void onError();
}
