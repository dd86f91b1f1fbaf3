package com.valdara.tsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.valdara.karaoke.SingActivity;
import com.valdara.karaoke.engine.SensiEngine;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserTheory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Test helper for the lesson jobs: the first lesson card of the level home and its rows. */
final class LessonCard {

    /** Rows of the level's first lesson, in the catalogue's order. */
    static final int TECHNIQUE = 0, THEORY = 1, EAR_TRAINING = 2, SIGHT_READING_PRACTICE = 3, SIGHT_READING_TEST = 4;

    private LessonCard() {
    }

    /** What the first lesson's passed theory and ear training sessions leave on the phone (80 each); then clears the session. */
    static void theoryAndEarTrainingPassed(DaoSession db) {
        for (UserTheory theory : db.getUserTheoryDao().loadAll()) {
            theory.setHasAttempted(true);
            theory.setIsCompleted(true);
            theory.setScore(80);
            db.getUserTheoryDao().update(theory);
        }
        for (UserEarTraining earTraining : db.getUserEarTrainingDao().loadAll()) {
            earTraining.setHasAttempted(true);
            earTraining.setIsCompleted(true);
            earTraining.setScore(80);
            db.getUserEarTrainingDao().update(earTraining);
        }
        db.clear();
    }

    /** Opens the first lesson card by its header, as a user taps it. */
    static void open(Activity home) throws Exception {
        Screens.click(home, "l__act_curriculum__header_lesson");
    }

    /** The first lesson card's list of rows. */
    static RecyclerView rows(Activity home) {
        return home.findViewById(LevelHome.id(home, "rv__act_curriculum__lessons"));
    }

    /** The row at the given position of the first lesson card. */
    static View row(Activity home, int position) {
        return row(rows(home), position);
    }

    /** The row at the given position of a list, scrolled into view as a user scrolls to it. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    /** Taps the enter mark of a row and follows the screen it starts. */
    static Activity enter(Activity home, int position) throws Exception {
        return LevelHome.click(home, row(home, position), "csl__cell_curriculum_subheader_lesson__indicator_container");
    }

    /**
     * What a licensed session hands back, from behind the licence gate: the engine's listener gets one
     * onScore for the whole exercise, the mix is where the sing screen leaves it, and the screen finishes
     * with code 0 as it does after its mix; its answer goes to the screen that started it.
     */
    static Activity scored(Activity caller, Activity sing, float total, float tune, float timing, float lesson) throws Exception {
        Field field = SingActivity.class.getDeclaredField("engineListener");
        field.setAccessible(true);
        SensiEngine.Listener engine = (SensiEngine.Listener) field.get(sing);
        engine.onScore(new float[]{total, tune, timing, lesson}, new float[]{total, tune, 0, 0, 0, 0, timing, 0}, 2, 0, 5000);
        File mix = new File(sing.getIntent().getStringExtra("ARG_MIX_MP4_PATH"));
        mix.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(mix)) {
            out.write(new byte[]{0});
        }
        Method finish = SingActivity.class.getDeclaredMethod("finishWithCode", int.class);
        finish.setAccessible(true);
        finish.invoke(sing, 0);
        return LevelHome.handBack(caller, sing);
    }

    /** Taps a view inside the given row of a list and lets the screen, or the one it starts, work. */
    static Activity tap(Activity activity, RecyclerView list, int position, String idName) throws Exception {
        View row = row(list, position);
        View v = idName == null ? row : row.findViewById(LevelHome.id(activity, idName));
        v.performClick();
        return Screens.settle(activity);
    }

    /** The score a ScoreView shows ("80pt"), or null when it shows none. */
    static String score(View scoreView) {
        if (!(scoreView instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup g = (android.view.ViewGroup) scoreView;
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof android.widget.TextView) return ((android.widget.TextView) g.getChildAt(i)).getText().toString();
        return null;
    }

    /** The score shown on a lesson row. */
    static String rowScore(Activity home, int position) {
        return score(row(home, position).findViewById(LevelHome.id(home, "sv__cell_curriculum_subheader_lesson__passfail")));
    }
}
