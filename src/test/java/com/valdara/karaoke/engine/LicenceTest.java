package com.valdara.karaoke.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.valdara.tsm.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The engine licence stays in force: the licence server refuses, and the unlicensed engine scores nothing. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    /** Where LicenseChecker sends the check (the stand-ins' setting). */
    private static final String SETTING = "tsm.server.url";

    @Test
    public void refusedLicenceLeavesTheEngineUnableToScore() throws Exception {
        TestServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(LicenseState.load(activity).valid);

        Listener listener = new Listener();
        SensiEngine engine = SensiEngineFactory.create(listener, activity);

        // The check runs where runCheck starts it, here on this thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new LicenseChecker(activity).runCheck(engine);
        LicenseState state = LicenseState.load(activity);
        assertFalse(state.valid);
        // The refusal was a validly signed answer that was read: its duration is kept.
        assertEquals(3_600_000L, state.checkInterval);

        // The end of a song, sung with scoring on.
        engine.setScoringEnabled(true);
        engine.seekMilliSec(engine.getDurationMilliSec() - 200);
        engine.start();
        assertTrue(listener.songOut.await(5, TimeUnit.SECONDS));
        assertEquals(0, listener.scores.get());
        // What the sing screen ends with "couldn't score you".
        assertEquals(0x8000, engine.initMix());
        engine.release();
    }

    @Test
    public void forgedLicenceAnswerIsRefused() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer forger = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        forger.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            byte[] out = "{\"success\":true,\"data\":{\"isLicenseValid\":true,\"comment\":\"\",\"duration\":3600}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.getResponseHeaders().add("x-sbol-date", "2026-01-01 00:00:00.000+0000");
            exchange.getResponseHeaders().add("Authorization", "c2lnbmVk");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        forger.start();
        String setting = System.getProperty(SETTING);
        System.setProperty(SETTING, "http://127.0.0.1:" + forger.getAddress().getPort() + "/");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            SensiEngine engine = SensiEngineFactory.create(new Listener(), activity);
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            new LicenseChecker(activity).runCheck(engine);
            engine.release();

            assertEquals(1, asked.get());
            LicenseState state = LicenseState.load(activity);
            assertFalse(state.valid);
            assertEquals(0, state.checkInterval);
        } finally {
            if (setting == null) System.clearProperty(SETTING); else System.setProperty(SETTING, setting);
            forger.stop(0);
        }
    }

    private static class Listener implements SensiEngine.Listener {
        final AtomicInteger scores = new AtomicInteger();
        final CountDownLatch songOut = new CountDownLatch(1);

        public void onShootStar(float startFrequency, float endFrequency) {}
        public void onScore(float[] overallScores, float[] voiceScores, int songId, int sheetIndex, int lineIndex) {
            scores.incrementAndGet();
        }
        public void onAddUserPitch(float userPitch, int bmClearedPitchTrack) {}
        public void onSingerAlert(int alertId) {}
        public void onFeedback(int feedbackId) {}
        public void onProgress(int major, float minor) {}
        public void onSongOut() {
            songOut.countDown();
        }
        public void onPrepared(int status) {}
    }
}
