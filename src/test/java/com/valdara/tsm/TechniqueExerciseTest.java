package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdara.karaoke.Doorway;
import com.valdara.karaoke.SingActivity;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.network.generators.ServiceGenerators;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;
import com.valdara.tsm.resultPractice.ResultPracticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * A guest opens the technique exercise of the level's first lesson. The sing screen starts in lesson mode;
 * what a licensed session hands back leads to the practice result, and "Continue" keeps the score on the lesson row.
 */
@RunWith(RobolectricTestRunner.class)
public class TechniqueExerciseTest {

    @Before
    public void freshClients() throws Exception {
        ServiceGenerators.reset();
    }

    @Test
    public void exerciseScoreShowsOnTheLessonRow() throws Exception {
        Activity home = LevelHome.asGuest();
        LessonCard.open(home);
        assertEquals("Long Tone", LevelHome.text(LessonCard.row(home, LessonCard.TECHNIQUE), "iv__cell_curriculum_subheader_lesson__title"));

        Activity sing = LevelHome.until(LessonCard.enter(home, LessonCard.TECHNIQUE), "SingActivity");
        assertTrue("sing screen, not " + sing, sing instanceof SingActivity);
        assertEquals(Doorway.InterfaceMode.LESSON, sing.getIntent().getSerializableExtra("ARG_INTERFACE_MODE"));

        Activity result = LessonCard.scored(home, sing, 0.8f, Float.NaN, Float.NaN, 0.8f);
        assertTrue("practice result, not " + result, result instanceof ResultPracticeActivity);
        assertEquals("80pt", LevelHome.text(result.getWindow().getDecorView(), "sv__act_result_practice__lesson_score"));
        assertTrue("a lesson has no tune or timing score: " + Views.texts(result), Collections.disjoint(Views.texts(result), Arrays.asList("Tune score", "Timing score", "Submit")));

        Screens.click(result, "tv__act_result_practice__continue");
        assertTrue(result.isFinishing());
        Screens.settle(home);
        assertEquals("80pt", LessonCard.rowScore(home, LessonCard.TECHNIQUE));

        // Sung again once completed, a higher total replaces the highest score: a technique has no tune or timing.
        sing = LevelHome.until(LessonCard.enter(home, LessonCard.TECHNIQUE), "SingActivity");
        Screens.click(LessonCard.scored(home, sing, 0.875f, Float.NaN, Float.NaN, 0.875f), "tv__act_result_practice__continue");
        Screens.settle(home);
        assertEquals("87pt", LessonCard.rowScore(home, LessonCard.TECHNIQUE));

        // The level's second lesson, "Steady Tone": its one exercise, scored 60, gives the lesson's header 60pt.
        View card = null;
        for (View header : LevelHome.views(home.getWindow().getDecorView(), LevelHome.id(home, "l__act_curriculum__header_lesson")))
            if ("Steady Tone".equals(LevelHome.text(header, "tv__cell_curriculum_header__detail"))) card = (View) header.getParent();
        LevelHome.click(home, card, "l__act_curriculum__header_lesson");
        RecyclerView rows = card.findViewById(LevelHome.id(home, "rv__act_curriculum__lessons"));
        View siren = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Siren", LevelHome.text(siren, "iv__cell_curriculum_subheader_lesson__title"));
        sing = LevelHome.until(LevelHome.click(home, siren, "csl__cell_curriculum_subheader_lesson__indicator_container"), "SingActivity");
        result = LessonCard.scored(home, sing, 0.6f, Float.NaN, Float.NaN, 0.6f);
        Screens.click(result, "tv__act_result_practice__continue");
        Screens.settle(home);
        assertEquals("60pt", LessonCard.score(card.findViewById(LevelHome.id(home, "sv__cell_curriculum_header__passfail"))));
    }

    /**
     * On a level that needs a subscription, a user without one sees only the lesson's first exercise and an
     * unlock row, which opens the subscription store.
     */
    @Test
    public void withoutSubscriptionOnlyTheFirstExerciseIsOpen() throws Exception {
        Activity home = LevelHome.asGuest();
        DaoSession db = ((TSMApp) home.getApplication()).getDaoSession();
        Level level = db.getLevelDao().load("level-b1-1");
        level.setSubscriptionPurchaseType(3);   // as the catalogue gives a subscription level
        db.getLevelDao().update(level);
        home = Screens.launch(home.getIntent());

        LessonCard.open(home);
        assertEquals(2, LessonCard.rows(home).getAdapter().getItemCount());
        assertEquals("Long Tone", LevelHome.text(LessonCard.row(home, 0), "iv__cell_curriculum_subheader_lesson__title"));
        assertEquals("Unlock all exercise", LevelHome.text(LessonCard.row(home, 1), "iv__cell_curriculum_subheader_lesson__title"));
        Activity store = LessonCard.enter(home, 1);
        assertTrue("subscription store, not " + store, store instanceof PurchaseSubscriptionActivity);
    }
}
