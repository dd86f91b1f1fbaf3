package com.valdara.tsm;

import com.valdara.stubs.server.StubServer;
import com.valdara.tsm.data.network.generators.ServiceGenerators;
import com.valdara.tsm.utils.RxBus;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Test helper: starts the stand-in backend once per JVM and points the app's setting (tsm.server.url) at it.
 * Tests that run the app call {@link #start()} first: it also gives each test the state of a new process.
 */
public final class TestServer {

    private static final String SETTING = "tsm.server.url";

    private TestServer() {
    }

    public static void start() throws Exception {
        // Each test has a new application, as a new process has: its first call builds the API clients again, with
        // that application's user, its screens meet on a new event bus (not the last test's screens), and
        // ButterKnife takes clicks again even if the last test ended within its debounce.
        ServiceGenerators.reset();
        setStatic(RxBus.class, "instance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        Screens.failOnUnhandledErrors(false);
        // The host's part: the phone's media player knows the length of every sound the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        // Robolectric loads this class once per sandbox: the setting tells that the server already runs.
        if (System.getProperty(SETTING) != null) return;
        new StubServer(80).start();
        System.setProperty(SETTING, "http://127.0.0.1/");
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
