package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valdara.karaoke.Doorway;
import com.valdara.karaoke.SingActivityLandscape;
import com.valdara.tsm.data.network.generators.ServiceGenerators;
import com.valdara.tsm.sightReading.result.SightReadingResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A guest who has passed the lesson's theory and ear training takes the sight-reading test of the level's
 * first lesson straight from the lesson row (the landscape sing screen in sight-sing test mode); what a licensed
 * session hands back leads to the sight-reading result, and "Continue" keeps the score on the lesson row.
 */
@RunWith(RobolectricTestRunner.class)
public class SightReadingAssignmentTest {

    @Before
    public void freshClients() throws Exception {
        ServiceGenerators.reset();
    }

    @Test
    public void testReadingIsSungAndScored() throws Exception {
        Activity home = LevelHome.asGuest();
        // The lesson's theory and ear training passed, as their sessions leave them; the level home is entered again.
        LessonCard.theoryAndEarTrainingPassed(((TSMApp) home.getApplication()).getDaoSession());
        home = Screens.launch(home.getIntent());
        LessonCard.open(home);
        assertEquals("Steps (test)", LevelHome.text(LessonCard.row(home, LessonCard.SIGHT_READING_TEST), "iv__cell_curriculum_subheader_lesson__title"));
        Activity sing = LevelHome.until(LessonCard.enter(home, LessonCard.SIGHT_READING_TEST), "SingActivityLandscape");
        assertTrue("sing screen, not " + sing, sing instanceof SingActivityLandscape);
        assertEquals(Doorway.InterfaceMode.SIGHT_SING_TEST, sing.getIntent().getSerializableExtra("ARG_INTERFACE_MODE"));

        Activity result = LessonCard.scored(home, sing, 0.75f, 0.75f, 0.75f, Float.NaN);
        assertTrue("result, not " + result, result instanceof SightReadingResultActivity);

        Screens.click(result, "tv__act_sight_reading_result__continue");
        assertTrue(result.isFinishing());
        Screens.settle(home);
        assertEquals("75pt", LessonCard.rowScore(home, LessonCard.SIGHT_READING_TEST));
        // One row per exercise; the practice row, never attempted, shows no score.
        assertEquals(5, LessonCard.rows(home).getAdapter().getItemCount());
        View practice = LessonCard.row(home, LessonCard.SIGHT_READING_PRACTICE);
        assertEquals("Sight Singing Practice", LevelHome.text(practice, "iv__cell_curriculum_subheader_lesson__title"));
        assertFalse(practice.findViewById(LevelHome.id(home, "sv__cell_curriculum_subheader_lesson__passfail")).isShown());
    }
}
