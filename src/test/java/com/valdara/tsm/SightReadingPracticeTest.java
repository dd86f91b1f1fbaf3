/*
 * Runs one guest through sight-reading practice. The guest goes from the level home into the
 * practice list, then into the sing screen for the first reading. A scored session leads to the
 * result screen and back to the list, where the row keeps the score.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.valdara.karaoke.Doorway;
import com.valdara.karaoke.SingActivityLandscape;
import com.valdara.tsm.data.network.generators.ServiceGenerators;
import com.valdara.tsm.sightReading.SightReadingActivity;
import com.valdara.tsm.sightReading.result.SightReadingResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A guest opens the sight-reading practice of the level's first lesson, sings its guided reading (the
 * landscape sing screen, sight-sing learn mode, with the MusicXML); what a licensed session hands back leads
 * to the sight-reading result, and "Continue" keeps the score on the practice list.
 */
@RunWith(RobolectricTestRunner.class)
public class SightReadingPracticeTest {

    /**
     * Runs before each test, so every test starts from freshly reset ServiceGenerators.
     */
    @Before
    public void freshClients() throws Exception {
        ServiceGenerators.reset();
    }

    @Test
    public void practiceReadingIsSungAndScored() throws Exception {
        Activity home = LevelHome.asGuest();
        LessonCard.open(home);
        Activity practice = LevelHome.until(LessonCard.enter(home, LessonCard.SIGHT_READING_PRACTICE), "SightReadingActivity");
        assertTrue("sight reading, not " + practice, practice instanceof SightReadingActivity);
        RecyclerView readings = practice.findViewById(LevelHome.id(practice, "rv__act_sight_reading__sight_readings"));
        assertEquals("Steps (guided)", LevelHome.text(LessonCard.row(readings, 0), "tv_cell_song_practice_title"));

        Activity sing = LevelHome.until(LessonCard.tap(practice, readings, 0, null), "SingActivityLandscape");
        assertTrue("sing screen, not " + sing, sing instanceof SingActivityLandscape);
        assertEquals(Doorway.InterfaceMode.SIGHT_SING_LEARN, sing.getIntent().getSerializableExtra("ARG_INTERFACE_MODE"));
        // Learn mode is also handed a MusicXML path; only its presence is checked.
        assertTrue(sing.getIntent().getStringExtra("ARG_MXML_PATH") != null);

        // The result's tune score matches the second value, 0.5 giving 50pt. After Continue the
        // row shows 75pt, matching the first value, 0.75.
        Activity result = LessonCard.scored(practice, sing, 0.75f, 0.5f, 1f, Float.NaN);
        assertTrue("result, not " + result, result instanceof SightReadingResultActivity);
        assertEquals("50pt", LevelHome.text(result.getWindow().getDecorView(), "tv__act_sight_reading_result_tune_score"));

        Screens.click(result, "tv__act_sight_reading_result__continue");
        assertTrue(result.isFinishing());
        // Settling the practice screen lets its list update after the result screen closes, before
        // row 0 is read again.
        Screens.settle(practice);
        assertEquals("75pt", LessonCard.score(LessonCard.row(readings, 0).findViewById(LevelHome.id(practice, "sv__cell_song_practice__passfail"))));
    }
}
