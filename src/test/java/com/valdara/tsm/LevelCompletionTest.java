package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.customViews.CustomLevelProgressBar;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J17: a guest who has passed every song and lesson of the (free) first level locks the score, gets the
 * level certificate, goes on to the next level, opens the certificate from the level's badge and goes back
 * into the finished level.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelCompletionTest {

    @Test
    public void guestCompletesFirstLevel() throws Exception {
        Activity a = LevelsFlow.guestAtSchoolSelection();
        a = Screens.click(a, "iv__act_school_selection__english");
        a = LevelsFlow.until(Screens.click(a, "tv__act_school_selection__continue_start"), "GradeSelectionActivity");
        Activity home = LevelsFlow.until(Screens.click(a, "iv__act_grade_selection__enter_level"), "CurriculumActivity");

        // A guest's picked songs (as song selection stores them) and what passed, scored sessions leave
        // behind (the sing screen stops at the engine's licence gate here).
        DaoSession db = TSMApp.getContext().getDaoSession();
        Curriculum curriculum = db.getCurriculumDao().loadAll().get(0);
        for (String[] pick : new String[][]{{"song-scale-walk", "true"}, {"song-city-lights", "false"}}) {
            UserSong song = new UserSong();
            song.setSongId(pick[0]);
            song.setCurriculumId(curriculum.getLocalId());
            song.setIsRequiredSong(Boolean.parseBoolean(pick[1]));
            db.getUserSongDao().insert(song);
        }
        for (UserSong song : db.getUserSongDao().loadAll()) {
            Score score = new Score();
            score.setTotalScore(80);
            score.setScoreType(1);
            score.setScoreTypeId(song.getId());
            db.getScoreDao().insert(score);
            song.setHighestScoreId(score.getId());
            song.setTotalScore(80);
            song.setIsCompleted(true);
            db.getUserSongDao().update(song);
        }
        for (UserLesson lesson : db.getUserLessonDao().loadAll()) {
            lesson.setIsCompleted(true);
            db.getUserLessonDao().update(lesson);
        }
        db.clear();

        home = Screens.launch(CurriculumActivity.start(home, curriculum.getLocalId()));
        CustomLevelProgressBar progress = (CustomLevelProgressBar) LevelsFlow.view(home, "tv__act_curriculum_proceed");
        assertEquals("Lock score and get certificate", progress.getTextLabel());

        Screens.click(home, "tv__act_curriculum_proceed");
        String shown = LevelsFlow.texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Great!! Continue to enter next level"));
        assertEquals("Continue", progress.getTextLabel());

        Activity grades = LevelsFlow.until(Screens.click(home, "tv__act_curriculum_proceed"), "GradeSelectionActivity");
        assertEquals("GradeSelectionActivity", grades.getClass().getSimpleName());
        shown = LevelsFlow.texts(grades.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Enter Beginner:Grade 1 Level 2"));

        RecyclerView levels = (RecyclerView) LevelsFlow.view(grades, "rv__frag_level_selection__levels");
        View badge = levels.getChildAt(0).findViewById(grades.getResources().getIdentifier("iv__cell_level__bg_score", "id", grades.getPackageName()));
        View grade = levels.getChildAt(0).findViewById(grades.getResources().getIdentifier("tv__cell_level__score", "id", grades.getPackageName()));
        int[] onBadge = new int[2], onGrade = new int[2];
        badge.getLocationInWindow(onBadge);
        grade.getLocationInWindow(onGrade);
        assertTrue("the white grade letter sits on its badge", onGrade[0] >= onBadge[0] && onGrade[0] + grade.getWidth() <= onBadge[0] + badge.getWidth());
        badge.performClick();
        a = Screens.settle(grades);
        assertEquals("LevelCertificateActivity", a.getClass().getSimpleName());
        shown = LevelsFlow.texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("has completed Level 1 of Grade 1, Beginner at Vocal Singing."));

        // J5: back in the finished level from its row (a jump back to an older level).
        a = LevelsFlow.until(LevelsFlow.clickText(grades, "Level 1"), "CurriculumActivity");
        assertEquals("CurriculumActivity", a.getClass().getSimpleName());
        assertEquals("Go back to Grade 1", ((CustomLevelProgressBar) LevelsFlow.view(a, "tv__act_curriculum_proceed")).getTextLabel());
    }
}
