package com.valdara.tsm;

import com.valdara.stubs.server.StubServer;

/** Test helper: starts the stand-in backend once per JVM and points the app's setting (tsm.server.url) at it. */
public final class TestServer {

    private static final String SETTING = "tsm.server.url";

    private TestServer() {
    }

    public static void start() throws Exception {
        // Robolectric loads this class once per sandbox: the setting tells that the server already runs.
        if (System.getProperty(SETTING) != null) return;
        new StubServer(80).start();
        System.setProperty(SETTING, "http://127.0.0.1/");
    }
}
