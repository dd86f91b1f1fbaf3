package com.valdara.tsm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdara.karaoke.SingActivity;
import com.valdara.karaoke.engine.SensiEngine;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.splash.SplashActivity;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/** Test helper for the song jobs: the phone's state, and the way a guest reaches the level home and its song cards. */
final class LevelHome {

    static final String CORE = "Course song";
    static final String POPULAR = "Popular song";

    private LevelHome() {
    }

    /** What a phone gives: the stand-in server, granted permissions, a wired headset, media the player can open, a camera. */
    static Application device() throws Exception {
        TestServer.start();
        Screens.failOnUnhandledErrors(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The camera's preferred preview size for video, as a phone's camera reports it (kept for the later opens).
        Camera camera = Camera.open(0);
        camera.getParameters().set("preferred-preview-size-for-video", "1280x720");
        camera.release();
        return app;
    }

    /** From the launcher as a guest: banner closed, guest, western school, "Continue", "Enter level". */
    static Activity asGuest() throws Exception {
        Application app = device();
        Activity a = pastSplash(Screens.launch(new Intent(app, SplashActivity.class)));
        a = until(Screens.click(a, "tv__act_login__guest_login"), "SchoolSelectionActivity");
        a = Screens.click(a, "iv__act_school_selection__english");
        a = until(Screens.click(a, "tv__act_school_selection__continue_start"), "GradeSelectionActivity");
        a = until(Screens.click(a, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
        assertTrue("level home, not " + a, a instanceof CurriculumActivity);
        return a;
    }

    /** Lets the splash sync and route; closes the server's banner if it shows. */
    static Activity pastSplash(Activity a) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (a instanceof SplashActivity && System.currentTimeMillis() < deadline) a = Screens.settle(a);
        if (a.getClass().getSimpleName().equals("BannerActivity")) a = Screens.click(a, "iv__act_notification__close");
        return a;
    }

    /** Lets a screen work on (slow server answers) until it has started the screen named, at most 30 s. */
    static Activity until(Activity a, String screen) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!a.getClass().getSimpleName().equals(screen) && System.currentTimeMillis() < deadline) a = Screens.settle(a);
        return a;
    }

    /** The core or popular song card of the level home. */
    static View card(Activity home, String type) {
        for (View card : views(home.getWindow().getDecorView(), id(home, "sl__act_curriculum_pop_song"))) {
            TextView label = card.findViewById(id(home, "tv_cell_curriculum_header_song_type"));
            if (type.contentEquals(label.getText())) return (View) card.getParent();
        }
        throw new AssertionError("no card " + type);
    }

    /** Clicks a view inside a card (the cards share their ids) and lets the screen, or the one it starts, work. */
    static Activity click(Activity activity, View card, String idName) throws Exception {
        View v = card.findViewById(id(activity, idName));
        if (v == null) throw new IllegalArgumentException("no view @" + idName);
        v.performClick();
        return Screens.settle(activity);
    }

    /** Picks a song for the card from the sorted tabs (the first one shown that isn't the one named); answers its name. */
    static String addSong(Activity home, String type, String other) throws Exception {
        String change = other == null ? "l__act_curriculum_header_pop_song" : "tv__act_curriculum__pop_change_song";
        Activity selection = click(home, card(home, type), change);
        ViewPager tabs = selection.findViewById(id(selection, "vp__act_song_selection__sorted_songs"));
        View strip = selection.findViewById(id(selection, "pts__act_song_selection__tabs"));
        if (strip.isShown() && tabs.getAdapter().getCount() > 1) {
            // The sorter tabs shown (popular songs): a tap on the "Title" tab.
            tabs.setCurrentItem(1);
            Screens.settle(selection);
        }
        waitFor(() -> {
            for (View list : views(tabs, id(selection, "rv__frag_sorted_song_selection__levels")))
                if (list.isShown() && ((ViewGroup) list).getChildCount() > 0) return true;
            return false;
        }, "songs listed");
        for (View list : views(tabs, id(selection, "rv__frag_sorted_song_selection__levels"))) {
            if (!list.isShown()) continue;
            ViewGroup rows = (ViewGroup) list;
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                String name = text(row, "tv__cell_song_selection_song__name");
                if (name.equals(other)) continue;
                row.performClick();
                Screens.settle(selection);
                Activity next = Screens.click(selection, "tv__act_song_selection__confirm");
                if (next != selection && next != home) Screens.click(next, "tv_btn_ok");
                Screens.settle(home);
                return name;
            }
        }
        throw new AssertionError("no song to pick");
    }

    /**
     * Sings on the sing screen as a user does: waits for Start and taps it, and waits for the screen to finish (at
     * most 30 s). Meanwhile each GL view that shows gets its surface (see {@link #surfaces}): the camera preview of
     * a session recording video, then the sing view.
     */
    static void sing(Activity sing) throws Exception {
        View root = sing.getWindow().getDecorView();
        waitFor(() -> {
            surfaces(root);
            View start = sing.findViewById(id(sing, "btn__inc_pre_sing__start"));
            return start != null && start.isEnabled();
        }, "Start enabled");
        sing.findViewById(id(sing, "btn__inc_pre_sing__start")).performClick();
        waitFor(() -> surfaces(root), "sing view on the engine");
        waitFor(sing::isFinishing, "session end");
    }

    private static final Set<GLSurfaceView> SURFACED = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * What a phone's GL thread does once a shown GL view has its surface (Robolectric makes none): the view's
     * renderer hears onSurfaceCreated and onSurfaceChanged, once per view. Answers whether a view got its surface.
     */
    static boolean surfaces(View v) throws Exception {
        boolean any = false;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) any |= surfaces(((ViewGroup) v).getChildAt(i));
        if (!(v instanceof GLSurfaceView) || !v.isShown()) return any;
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(v);
        if (renderer == null || !SURFACED.add((GLSurfaceView) v)) return any;
        Thread gl = new Thread(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 720, 1280);
        });
        gl.start();
        gl.join();
        return true;
    }

    /**
     * What a licensed session hands back, from behind the licence gate (the engine stays unlicensed): once the
     * song is prepared, the engine's listener gets one onScore for the whole song as a licensed engine reports it,
     * the mix is where the sing screen leaves it, and the screen finishes with code 0 as it does after its mix.
     */
    static void scored(Activity sing, float total, float tune, float timing, float lesson) throws Exception {
        waitFor(() -> {
            View start = sing.findViewById(id(sing, "btn__inc_pre_sing__start"));
            return start != null && start.isEnabled();
        }, "song prepared");
        Field field = sing.getClass().getDeclaredField("engineListener");
        field.setAccessible(true);
        SensiEngine.Listener engine = (SensiEngine.Listener) field.get(sing);
        engine.onScore(new float[]{total, tune, timing, lesson}, new float[]{total, tune, 0, 0, 0, 0, timing, 0}, 2, 0, 5000);
        // The mix and the raw recording, as the sing screen's two muxers leave them.
        for (File file : new File[]{new File(sing.getIntent().getStringExtra("ARG_MIX_MP4_PATH")),
                FilePathUtilsMvpWrapper.getInstance(sing.getApplicationContext()).getRawRecordingFile()}) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{0});
            }
        }
        Method finish = SingActivity.class.getDeclaredMethod("finishWithCode", int.class);
        finish.setAccessible(true);
        finish.invoke(sing, 0);
    }

    /** Hands the sing screen's result to the screen that started it, and follows what that screen starts. */
    static Activity handBack(Activity caller, Activity sing) throws Exception {
        shadowOf(caller).receiveResult(sing.getIntent(), shadowOf(sing).getResultCode(), shadowOf(sing).getResultIntent());
        return Screens.settle(caller);
    }

    interface Condition {
        boolean met() throws Exception;
    }

    static void waitFor(Condition condition, String what) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) found.addAll(views(g.getChildAt(i), id));
        }
        return found;
    }

    static String text(View root, String idName) {
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
