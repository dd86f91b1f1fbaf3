package com.valdara.tsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdara.karaoke.Doorway;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Steps the contest, audition and upload tests share: what a user, the account chooser and a licensed sing session do. */
public final class EventSteps {

    private EventSteps() {
    }

    /** From the launcher to School selection as a guest (the banner closed, "Continue as guest"). */
    static Activity toSchoolSelection() throws Exception {
        Application app = LevelHome.device();
        Activity activity = Screens.launch(new Intent(Intent.ACTION_MAIN).setClassName(app, "com.valdara.tsm.splash.SplashActivity"));
        if (activity.getClass().getSimpleName().equals("BannerActivity"))
            activity = Screens.click(activity, "iv__act_notification__close");
        activity = Screens.click(activity, "tv__act_login__guest_login");
        // The guest's first sync can outlast one settle.
        for (int i = 0; i < 5 && !activity.getClass().getSimpleName().equals("SchoolSelectionActivity"); i++)
            activity = Screens.settle(activity);
        return activity;
    }

    /** Clicks the given row of a list, as a user taps it. */
    public static Activity clickRow(Activity activity, String listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(activity.getResources().getIdentifier(listId, "id", activity.getPackageName()));
        // The rows arrive from the server after the screen starts; a user scrolls down to a row below the screen.
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.scrollToPosition(position);
            Screens.settle(activity);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Screens.settle(activity);
    }

    /** Taps a song row and returns the sing screen's start, without following it (its session stops at the licence gate). */
    static ShadowActivity.IntentForResult singRow(Activity activity, String listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(activity.getResources().getIdentifier(listId, "id", activity.getPackageName()));
        // The songs arrive from the server after the screen starts.
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(position) == null; i++) Screens.settle(activity);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowActivity.IntentForResult sing = waitForResult(activity);
        shadowOf(activity).getNextStartedActivity(); // the same start, not followed
        return sing;
    }

    /** Runs the main looper until the screen has started an activity for a result, and returns that start. */
    static ShadowActivity.IntentForResult waitForResult(Activity activity) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && started.requestCode >= 0) return started;
            if (started == null) Thread.sleep(20);
        }
        throw new AssertionError("nothing started for a result from " + activity.getClass().getSimpleName());
    }

    /**
     * Hands the sing screen's answer back to the screen that started it: what a licensed session
     * returns when it finishes singing (result code 0 with scores, and the recording files it wrote).
     */
    static Activity finishSinging(Activity activity, ShadowActivity.IntentForResult sing, float total, float tune, float timing) throws Exception {
        FilePathUtilsMvpWrapper files = FilePathUtilsMvpWrapper.getInstance(activity.getApplicationContext());
        write(new File(sing.intent.getStringExtra("ARG_MIX_MP4_PATH")), "mix");
        write(files.getRawRecordingFile(), "raw");
        write(files.getOrCreateUserMetadataFile(), "{\"meta\":1}");
        Intent data = new Intent()
                .putExtra(Doorway.KEY_EXTRA_SKI_RESULT_CODE, 0)
                .putExtra(Doorway.KEY_EXTRA_BOOLEAN_IS_CONTENT_EXPIRY_WARNING, false)
                .putExtra(Doorway.KEY_EXTRA_FLOAT_TOTAL_SCORE, total)
                .putExtra(Doorway.KEY_EXTRA_FLOAT_TUNE_SCORE, tune)
                .putExtra(Doorway.KEY_EXTRA_FLOAT_TIMING_SCORE, timing)
                .putExtra(Doorway.KEY_EXTRA_STRING_REVIEW_DATA, "[]")
                .putExtra(Doorway.KEY_EXTRA_BOOLEAN_IS_WITH_VIDEO_RECORDING, false)
                .putExtra(Doorway.KEY_EXTRA_STRING_SONG_ID, sing.intent.getStringExtra("ARG_SONG_ID"))
                .putExtra(Doorway.KEY_EXTRA_INT_SONG_DURATION_MILLISEC, 60_000)
                .putExtra(Doorway.KEY_EXTRA_INT_TOTAL_RECORDING_DURATION_MILLISEC, 60_000)
                .putExtra(Doorway.KEY_EXTRA_INT_SINGABLE_RECORDING_DURATION_MILLISEC, 60_000);
        shadowOf(activity).receiveResult(sing.intent, Activity.RESULT_OK, data);
        return Screens.settle(activity);
    }

    /** Runs the upload service the screen started, as the phone would, until its work is done. */
    static void runStartedUpload() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null || !intent.getComponent().getClassName().equals(SubmitToTSMView.class.getName()))
            throw new AssertionError("no upload started: " + intent);
        ServiceController<SubmitToTSMView> service = Robolectric.buildService(SubmitToTSMView.class, intent).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 20_000;
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        service.destroy();
    }

    /** All text the screen shows, joined by " | ". */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    private static void write(File file, String text) throws Exception {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
