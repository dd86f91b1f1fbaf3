package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.customViews.CustomLevelProgressBar;
import com.valdara.tsm.data.db.model.AwardEventMappingDao;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserEarTrainingAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionAttempt;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserSightReadingGroup;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongDao;
import com.valdara.tsm.data.db.model.UserSongPractice;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTheory;
import com.valdara.tsm.data.db.model.UserTheoryAttempt;
import com.valdara.tsm.data.db.model.UserTheoryQuestionsAttempt;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A guest who has passed every song and lesson of the (free) first level locks the score, gets the
 * level certificate, goes on to the next level, opens the certificate from the level's badge and goes back
 * into the finished level; the profile's Stages tab then shows the level finished and opens its certificate,
 * its achievements and, for the next level, a subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelCompletionTest {

    @Test
    public void guestCompletesFirstLevel() throws Exception {
        Activity a = LevelsFlow.guestAtSchoolSelection();
        a = Screens.click(a, "iv__act_school_selection__english");
        a = LevelsFlow.until(Screens.click(a, "tv__act_school_selection__continue_start"), "GradeSelectionActivity");
        Activity home = LevelsFlow.until(Screens.click(a, "iv__act_grade_selection__enter_level"), "CurriculumActivity");

        home = passEverything(home);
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

        // Back in the finished level from its row (a jump back to an older level).
        a = LevelsFlow.until(LevelsFlow.clickText(grades, "Level 1"), "CurriculumActivity");
        assertEquals("CurriculumActivity", a.getClass().getSimpleName());
        assertEquals("Go back to Grade 1", ((CustomLevelProgressBar) LevelsFlow.view(a, "tv__act_curriculum_proceed")).getTextLabel());
    }

    @Test
    public void signedInUserProceedsOnHobbySteps() throws Exception {
        Activity a = LevelsFlow.signedInAtGrades("Hana Hobby");
        Activity home = LevelsFlow.until(Screens.click(a, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
        LevelHome.addSong(home, LevelHome.CORE, null);
        LevelHome.addSong(home, LevelHome.POPULAR, null);

        // The user leaves the level home and comes back later to what passed (Robolectric keeps a left screen).
        new Instrumentation().callActivityOnDestroy(home);
        // What passed, scored sessions leave behind, not yet sent: both songs and the second lesson's exercise,
        // the level's hobby steps (3), one short of all its steps (4).
        DaoSession db = TSMApp.getContext().getDaoSession();
        Curriculum curriculum = db.getCurriculumDao().loadAll().get(0);
        passedUnsent(db, curriculum.getLocalId(), "lesson-b1-1-2");

        home = Screens.launch(CurriculumActivity.start(home, curriculum.getLocalId()));
        CustomLevelProgressBar progress = (CustomLevelProgressBar) LevelsFlow.view(home, "tv__act_curriculum_proceed");
        assertEquals("Proceed to Level 2", progress.getTextLabel());
        Screens.click(home, "tv__act_curriculum_proceed");
        assertEquals("Continue", progress.getTextLabel());

        // Level 2 is the next eligible level now (level 1 keeps its button until its certificate). The level home
        // opens the grade screen with CLEAR_TOP: on a phone the first grade screen takes it, here a new one does,
        // so the first one goes (else both would build Level 2).
        Activity grades = LevelsFlow.until(Screens.click(home, "tv__act_curriculum_proceed"), "GradeSelectionActivity");
        new Instrumentation().callActivityOnDestroy(a);
        ((RecyclerView) LevelsFlow.view(grades, "rv__frag_level_selection__levels")).scrollToPosition(1);
        Screens.settle(grades);
        a = LevelsFlow.until(LevelsFlow.clickText(grades, "Level 2"), "CurriculumActivity");
        assertEquals("CurriculumActivity", a.getClass().getSimpleName());
        assertEquals(2, db.getCurriculumDao().loadAll().size());
        assertEquals("level-b1-2", db.getCurriculumDao().loadAll().get(1).getLevelId());
    }

    /**
     * A signed-in user who has scored every step of the (free) first level locks the score; the lock
     * sends the scores and answers, and the server's progression (with the award the level's certificate
     * earns) generates the level certificate, which the grade screen's badge opens and Share hands on as a picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is drawn, saved and read back (no sing screen here: its engine library loads in one sandbox only)
    public void signedInUserLocksTheFirstLevel() throws Exception {
        Activity a = LevelsFlow.signedInAtGrades("Lou Locker");
        Activity home = LevelsFlow.until(Screens.click(a, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
        LevelHome.addSong(home, LevelHome.CORE, null);
        LevelHome.addSong(home, LevelHome.POPULAR, null);
        new Instrumentation().callActivityOnDestroy(home);
        DaoSession db = TSMApp.getContext().getDaoSession();
        Curriculum curriculum = db.getCurriculumDao().loadAll().get(0);
        passedUnsent(db, curriculum.getLocalId(), "lesson-b1-1-1", "lesson-b1-1-2");

        home = Screens.launch(CurriculumActivity.start(home, curriculum.getLocalId()));
        CustomLevelProgressBar progress = (CustomLevelProgressBar) LevelsFlow.view(home, "tv__act_curriculum_proceed");
        assertEquals("Lock score and get certificate", progress.getTextLabel());
        Screens.click(home, "tv__act_curriculum_proceed");
        Activity shown = home;
        LevelHome.waitFor(() -> LevelsFlow.texts(shown.getWindow().getDecorView()).contains("Great!! Continue to enter next level"), "the certificate");
        assertTrue(db.getCurriculumDao().load(curriculum.getLocalId()).getIsCertificateGenerated());

        Activity grades = LevelsFlow.until(Screens.click(home, "tv__act_curriculum_proceed"), "GradeSelectionActivity");
        Activity certificate = tap(grades, ((RecyclerView) LevelsFlow.view(grades, "rv__frag_level_selection__levels")).getChildAt(0), "iv__cell_level__bg_score");
        assertEquals("LevelCertificateActivity", certificate.getClass().getSimpleName());
        NavigationDrawerTest.installApp(new Intent(Intent.ACTION_SEND).setType("image/png"), "gallery");
        certificate.findViewById(R.id.tv__act_level_certificate__share).performClick();
        Intent shared = shadowOf(certificate).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * What passed, scored sessions leave behind, not yet sent: the curriculum's songs, and in each lesson named
     * its exercises, the right answers to its quizzes and its sight readings; clears the session.
     */
    private static void passedUnsent(DaoSession db, Long curriculumId, String... lessonIds) {
        for (UserSong song : db.getUserSongDao().loadAll()) {
            if (!song.getCurriculumId().equals(curriculumId)) continue;
            song.setHighestScoreId(unsentScore(db, 1, song.getId(), 80));
            song.setTotalScore(80);
            song.setIsCompleted(true);
            db.getUserSongDao().update(song);
        }
        for (UserLesson lesson : db.getUserLessonDao().loadAll()) {
            if (!Arrays.asList(lessonIds).contains(lesson.getLessonId())) continue;
            for (UserTechnique exercise : lesson.getUserTechniques()) {
                exercise.setHighestScoreId(unsentScore(db, 3, exercise.getId(), 80));
                exercise.setHasAttempted(true);
                exercise.setIsCompleted(true);
                db.getUserTechniqueDao().update(exercise);
            }
            for (UserTheory theory : lesson.getUserTheories()) {
                UserTheoryAttempt attempt = new UserTheoryAttempt(null, theory.getId(), false);
                db.getUserTheoryAttemptDao().insert(attempt);
                for (String[] answer : new String[][]{{"tq-treble", "to-treble-1"}, {"tq-beats", "to-beats-2"}})
                    db.getUserTheoryQuestionsAttemptDao().insert(new UserTheoryQuestionsAttempt(null, null, attempt.getId(), answer[1], answer[0], false));
                theory.setHasAttempted(true);
                theory.setIsCompleted(true);
                theory.setScore(100);
                db.getUserTheoryDao().update(theory);
            }
            for (UserEarTraining earTraining : lesson.getUserEarTrainings()) {
                UserEarTrainingAttempt attempt = new UserEarTrainingAttempt(null, earTraining.getId(), false);
                db.getUserEarTrainingAttemptDao().insert(attempt);
                for (String[] answer : new String[][]{{"eq-interval-1", "eo-third"}, {"eq-interval-2", "eo-fifth"}})
                    db.getUserEarTrainingQuestionAttemptDao().insert(new UserEarTrainingQuestionAttempt(null, null, attempt.getId(), answer[1], answer[0], false));
                earTraining.setHasAttempted(true);
                earTraining.setIsCompleted(true);
                earTraining.setScore(100);
                db.getUserEarTrainingDao().update(earTraining);
            }
            for (UserSightReadingGroup group : lesson.getUserSightReadingGroups())
                for (UserSightReading reading : group.getUserSightReadings()) {
                    reading.setHighestScoreId(unsentScore(db, 4, reading.getId(), 80));
                    reading.setHasAttempted(true);
                    reading.setIsCompleted(true);
                    db.getUserSightReadingDao().update(reading);
                }
            lesson.setScore(80);
            lesson.setIsCompleted(true);
            lesson.setCompletionTimeStamp(System.currentTimeMillis());
            lesson.setIsCertificateGenerated(true);
            lesson.setCertificateId(certificate(db, 5, lesson.getId(), 80));
            db.getUserLessonDao().update(lesson);
        }
        db.clear();
    }

    /** A score of a song (type 1), a song's section (2), an exercise (3) or a sight reading (4), as the result screen stores it before it is sent. */
    private static Long unsentScore(DaoSession db, int type, Long ownerId, int total) {
        Score score = new Score(null, type, ownerId, null, total, total, total, total, 5000, 5000, 5000, false, false, System.currentTimeMillis(), "[]");
        db.getScoreDao().insert(score);
        return score.getId();
    }

    /**
     * A signed-in user who passes the core song's test completes the level's first step; the award the
     * catalogue gives for it is listed once on the award card, opens its info, and Redeem opens its page in the browser.
     */
    @Test
    public void earnedAwardIsListedOnceAndRedeemed() throws Exception {
        LevelHome.device();
        Activity a = LevelsFlow.signedInAtGrades("Ann Example");
        Activity home = LevelsFlow.until(Screens.click(a, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
        LevelHome.addSong(home, LevelHome.CORE, null);
        LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum_header_pop_song");
        Activity sing = LevelHome.until(LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum__sub_header_pop_test"), "SingActivity");
        LevelHome.scored(sing, 0.8f, 0.8f, 0.8f, Float.NaN);
        Screens.click(LevelHome.handBack(home, sing), "tv__act_result_test__continue");
        // The score's sync brings the award back from the server.
        AwardEventMappingDao mappings = TSMApp.getContext().getDaoSession().getAwardEventMappingDao();
        LevelHome.waitFor(() -> mappings.queryBuilder().where(AwardEventMappingDao.Properties.Url.isNotNull()).count() > 0, "the award");
        home = Screens.launch(home.getIntent());

        Screens.click(home, "cl_award_head_cell_container");
        RecyclerView awards = (RecyclerView) LevelsFlow.view(home, "rv__act_curriculum__awards");
        int position = -1;
        for (int i = 0; i < awards.getAdapter().getItemCount(); i++) {
            if (!"First Step".equals(LevelHome.text(awards.findViewHolderForAdapterPosition(i).itemView, "tv_award_title"))) continue;
            assertEquals("listed once", -1, position);
            position = i;
        }
        assertTrue("First Step listed", position >= 0);
        Activity info = EventSteps.clickRow(home, "rv__act_curriculum__awards", position);
        assertEquals("AwardInfoActivity", info.getClass().getSimpleName());

        // The host's browser opens the redeem page.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/files/awards/award-first-step.html"));
        NavigationDrawerTest.installApp(page, "browser");
        info.findViewById(LevelHome.id(info, "tv_redeem")).performClick();
        assertTrue(page.filterEquals(shadowOf(info).getNextStartedActivity()));
    }

    @Test
    public void stageMapOpensTheLevelCertificateAnAchievementAndSubscribe() throws Exception {
        Activity home = passEverything(LevelHome.asGuest());
        Screens.click(home, "tv__act_curriculum_proceed");
        Activity grades = LevelsFlow.until(Screens.click(home, "tv__act_curriculum_proceed"), "GradeSelectionActivity");

        // The profile from the app bar's picture, then its Stages tab: the first stage's map, drawn from the
        // bottom up (the finished level, the next level, the grade, the next grade's level, that grade, the stage).
        Activity profile = LevelsFlow.until(Screens.click(grades, "iv__layout_app_bar_common__user_profile"), "UserProfileActivity");
        profile = EventSteps.clickRow(profile, "rv_bottom_tab_bar", 1);
        assertEquals("Stages", LevelHome.text(profile.getWindow().getDecorView(), "tv__layout_app_bar_common__screen_title"));
        assertEquals("Beginner", LevelHome.text(profile.getWindow().getDecorView(), "tv__act_user_map__screen_title"));
        RecyclerView map = (RecyclerView) LevelHome.views(profile.getWindow().getDecorView(), LevelHome.id(profile, "rv__frag_stage_map__stage_map")).get(0);
        for (int i = 0; i < 20 && map.getAdapter().getItemCount() == 0; i++) Screens.settle(profile);
        assertEquals(6, map.getAdapter().getItemCount());
        assertEquals("Beginner", LevelHome.text(LessonCard.row(map, 5), "tv__user_map__cell_stage__title"));

        View level = LessonCard.row(map, 0);
        assertEquals("Level 1", LevelHome.text(level, "tv__user_map__cell_level__title"));
        Activity a = tap(profile, level, "iv__user_map__cell_level__badge");
        assertEquals("LevelCertificateActivity", a.getClass().getSimpleName());
        assertTrue(LevelsFlow.texts(a.getWindow().getDecorView()).contains("has completed Level 1 of Grade 1, Beginner at Vocal Singing."));
        // A passed song or lesson of the level: its achievement.
        assertEquals("AchievementActivity", tap(profile, level, "iv__user_map__cell_level__bubble_1").getClass().getSimpleName());

        // The next level needs a subscription: its cell offers one.
        View next = LessonCard.row(map, 1);
        assertEquals("Level 2", LevelHome.text(next, "tv__user_map__cell_level__title"));
        assertEquals("PurchaseSubscriptionActivity", tap(profile, next, "tv__user_map__cell_level__call_teacher").getClass().getSimpleName());
    }

    /** Taps a view of a row and returns the screen it opens. */
    private static Activity tap(Activity screen, View row, String idName) throws Exception {
        row.findViewById(LevelHome.id(screen, idName)).performClick();
        return Screens.settle(screen);
    }

    /**
     * A guest's picked songs (as song selection stores them) and what passed, scored sessions leave behind
     * (the sing screen stops at the engine's licence gate here); returns the level home shown again.
     */
    private static Activity passEverything(Activity home) throws Exception {
        new Instrumentation().callActivityOnDestroy(home);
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
            song.setCompletionTimeStamp(System.currentTimeMillis());
            song.setIsCertificateGenerated(true);
            song.setCertificateId(certificate(db, 4, song.getId(), 80));
            db.getUserSongDao().update(song);
        }
        for (UserLesson lesson : db.getUserLessonDao().loadAll()) {
            lesson.setIsCompleted(true);
            lesson.setCompletionTimeStamp(System.currentTimeMillis());
            lesson.setIsCertificateGenerated(true);
            lesson.setCertificateId(certificate(db, 5, lesson.getId(), lesson.getScore()));
            db.getUserLessonDao().update(lesson);
        }
        db.clear();
        return Screens.launch(CurriculumActivity.start(home, curriculum.getLocalId()));
    }

    /** The certificate a completed song (type 4) or lesson (type 5) gets; answers its id. */
    private static Long certificate(DaoSession db, int type, Long holderId, float score) {
        Certificate certificate = new Certificate();
        certificate.setCertificateType(type);
        certificate.setCertificateHolderId(holderId);
        certificate.setScore(score);
        db.getCertificateDao().insert(certificate);
        return certificate.getId();
    }

    /**
     * A subscribed user finishes Beginner Grade 1 and gets its certificate. Level 2's core song asks for its
     * section (pass mark 50): its test passed, the section at 44 leaves it incomplete and the lock waits; once the
     * section passes, the song is complete; its test sung again to an odd sum with the section leaves the level home
     * settled; the level locks and the grade's badge opens the grade certificate, whose share text carries the
     * address that the lock's answer gave.
     */
    @Test
    public void subscribedUserFinishesTheGradeAndGetsItsCertificate() throws Exception {
        Activity grades = subscribedLocks("Greta Grade", 2);
        Activity certificate = Screens.click(grades, "iv_user_grade_badge");
        assertEquals("CertificateActivity", certificate.getClass().getSimpleName());
        assertTrue(LevelsFlow.texts(certificate.getWindow().getDecorView()).contains("Grade 1"));
        NavigationDrawerTest.installApp(new Intent(Intent.ACTION_SEND).setType("text/plain"), "share");
        certificate.findViewById(R.id.tv_btn_share).performClick();
        Intent shared = shadowOf(certificate).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("/files/cert/"));
    }

    /** A subscribed user who has finished Beginner (its last level locked) enters Intermediate's first level from the stage screen. */
    @Test
    public void userWhoFinishedBeginnerEntersIntermediate() throws Exception {
        Activity grades = subscribedLocks("Ivo Intermediate", 3);
        Activity stages = grades;
        for (int i = 0; i < 2 && stages == grades; i++) { // when the grade intro video shows, the first back closes it
            grades.onBackPressed();
            stages = Screens.settle(grades);
        }
        Activity intermediate = LevelsFlow.until(LevelsFlow.clickText(stages, "Intermediate (1 grades)"), "GradeSelectionActivity");
        Activity home = LevelsFlow.until(Screens.click(intermediate, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
        assertEquals("CurriculumActivity", home.getClass().getSimpleName());
        List<Curriculum> curricula = TSMApp.getContext().getDaoSession().getCurriculumDao().loadAll();
        assertEquals("level-i1-1", curricula.get(curricula.size() - 1).getLevelId());
    }

    /**
     * A signed-in user subscribes and locks the first levels of Beginner in turn, each with what passed, scored
     * sessions leave behind; answers the screen that the last lock's Continue opens.
     */
    private static Activity subscribedLocks(String name, int levels) throws Exception {
        LevelHome.device();
        Activity grades = LevelsFlow.signedInAtGrades(name);
        Activity home = LevelsFlow.until(Screens.click(grades, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
        Activity shop = Screens.launch(PurchaseSubscriptionActivity.getStartIntent(home));
        for (int i = 0; i < 20 && shop.findViewById(R.id.tv_subscription_duration) == null; i++) Screens.settle(shop);
        InAppBillingService.setPaidForTests(true);
        try {
            Screens.click(shop, "tv_buy_package");
        } finally {
            InAppBillingService.setPaidForTests(false);
        }
        DaoSession db = TSMApp.getContext().getDaoSession();
        AtomicInteger songSaves = new AtomicInteger();
        RxBus.getInstance(null).register(songSaves, BusEvents.DBEvents.UserSongModified.class, saved -> songSaves.incrementAndGet());
        String[][] lessonsOfLevels = {{"lesson-b1-1-1", "lesson-b1-1-2"}, {"lesson-b1-2-1"}, {"lesson-b2-1-1"}};
        for (int level = 0; level < levels; level++) {
            LevelHome.addSong(home, LevelHome.CORE, null);
            LevelHome.addSong(home, LevelHome.POPULAR, null);
            new Instrumentation().callActivityOnDestroy(home);
            List<Curriculum> curricula = db.getCurriculumDao().loadAll();
            Long curriculum = curricula.get(curricula.size() - 1).getLocalId();
            passedUnsent(db, curriculum, lessonsOfLevels[level]);
            if (level == 1) {
                // Level 2's core song as its card finds it after the sessions: the test at 80, the section at 44.
                UserSong core = db.getUserSongDao().queryBuilder().where(UserSongDao.Properties.CurriculumId.eq(curriculum),
                        UserSongDao.Properties.IsRequiredSong.eq(true)).unique();
                core.setIsCompleted(false);
                core.setTotalScore(0);
                db.getUserSongDao().update(core);
                UserSongPractice section = core.getUserSongPractices().get(0);
                section.setHighestScoreId(unsentScore(db, 2, section.getId(), 44));
                section.setIsAttempted(true);
                db.getUserSongPracticeDao().update(section);
                db.clear();
                home = Screens.launch(CurriculumActivity.start(home, curriculum));
                assertEquals("Complete to Unlock next level", ((CustomLevelProgressBar) LevelsFlow.view(home, "tv__act_curriculum_proceed")).getTextLabel());
                new Instrumentation().callActivityOnDestroy(home);
                // The section sung again to 62: passed, so completed. The card completes the song (its achievement opens above).
                section = db.getUserSongPracticeDao().load(section.getId());
                section.setHighestScoreId(unsentScore(db, 2, section.getId(), 62));
                section.setIsCompleted(true);
                db.getUserSongPracticeDao().update(section);
                db.clear();
            }
            home = Robolectric.buildActivity(CurriculumActivity.class, CurriculumActivity.start(home, curriculum)).setup().get();
            Screens.settle(home);
            if (level == 1) {
                // The core song's test sung again, to 81: (81 + 62) / 2 = 71.5, stored as 71. The card stores its
                // total once (compared untruncated with what it stored, it would store it on every reload, without end).
                songSaves.set(0);
                LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum_header_pop_song");
                Activity sing = LevelHome.until(LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum__sub_header_pop_test"), "SingActivity");
                LevelHome.scored(sing, 0.81f, 0.81f, 0.81f, Float.NaN);
                LevelsFlow.view(LevelHome.handBack(home, sing), "tv__act_result_test__continue").performClick();
                // A second's work, a task at a time (a card that reloads without end floods the screen's queue).
                for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(5)) shadowOf(Looper.getMainLooper()).runOneTask();
                assertTrue(songSaves + " song saves", songSaves.get() < 10);
                Screens.settle(home);
            }
            CustomLevelProgressBar progress = (CustomLevelProgressBar) LevelsFlow.view(home, "tv__act_curriculum_proceed");
            assertEquals("Lock score and get certificate", progress.getTextLabel());
            Screens.click(home, "tv__act_curriculum_proceed");
            assertTrue(LevelsFlow.texts(home.getWindow().getDecorView()).contains("Great!! Continue to enter next level"));
            // The grade screen comes with CLEAR_TOP: the one below goes, as on a phone.
            Activity next = LevelsFlow.until(Screens.click(home, "tv__act_curriculum_proceed"), "GradeSelectionActivity");
            new Instrumentation().callActivityOnDestroy(grades);
            grades = next;
            if (level == levels - 1) break;
            ((RecyclerView) LevelsFlow.view(grades, "rv__frag_level_selection__levels")).scrollToPosition(level + 1);
            Screens.settle(grades);
            home = LevelsFlow.until(LevelsFlow.clickText(grades, "Level " + (level + 2)), "CurriculumActivity");
        }
        return grades;
    }
}
