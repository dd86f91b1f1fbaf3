package com.valdara.tsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Test helper: runs screens as a phone does, following each screen that a screen starts. */
public final class Screens {

    /** A stream's error that had no handler, as RxJava hands it to the main thread; the next settle fails with it. */
    private static Throwable unhandled;

    private Screens() {
    }

    /**
     * Whether an OnErrorNotImplementedException on the main looper fails the test (RxJava only hands it to the
     * thread): off whenever TestServer.start gives a test a new process, on once LevelHome.device has set up the
     * phone for the song and lesson jobs.
     */
    static void failOnUnhandledErrors(boolean fail) {
        unhandled = null;
        Looper.getMainLooper().getThread().setUncaughtExceptionHandler(!fail ? null : (thread, e) -> {
            if (e instanceof OnErrorNotImplementedException) unhandled = e;
            else thread.getThreadGroup().uncaughtException(thread, e);
        });
    }

    /** Starts the activity the intent names, then lets it work (see {@link #settle}). */
    public static Activity launch(Intent intent) throws Exception {
        return settle(start(intent));
    }

    /** Clicks the view with the given resource name and lets the screen, or the one it starts, work. */
    public static Activity click(Activity activity, String idName) throws Exception {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view @" + idName + " on " + activity.getClass().getSimpleName());
        view.performClick();
        return settle(activity);
    }

    /**
     * Runs the main looper (its clock moving on) while background work answers, and follows every
     * activity that is started, until nothing has happened for a second (at most 20 s).
     */
    public static Activity settle(Activity activity) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (unhandled != null) {
                Throwable e = unhandled;
                unhandled = null;
                throw new AssertionError("unhandled on the main looper: " + e.getCause(), e);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("[screens] " + activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
                activity = start(next);
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
        return activity;
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
