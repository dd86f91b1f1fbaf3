package com.valdara.karaoke.engine;

import android.content.Context;

public final class SensiEngineFactory {
    private SensiEngineFactory() {
    }

    /**
     * Creates the native engine. Callbacks reach the listener from the engine's own threads.
     */
    public static SensiEngine create(SensiEngine.Listener listener, Context context) {
        return new SensiEngineImpl(listener, context);
    }
}
