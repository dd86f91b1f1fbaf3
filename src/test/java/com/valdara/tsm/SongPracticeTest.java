/*
 * Drives a guest's core-song practice end to end through the LevelHome and Screens helpers: it
 * adds the core song, opens the card's header and then its practice sub-header, and checks that
 * the practice screen lists sections. Each round taps a section through section, runs the sing
 * screen and hands its result back to the same practice activity. The first round sets no scores
 * and reaches the can't-score message; the second sets scores and reaches the point values.
 * Continue followed by the practice screen's test button then leads to the core test's sing
 * screen.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.valdara.karaoke.Doorway;
import com.valdara.karaoke.SingActivity;
import com.valdara.tsm.resultPractice.ResultPracticeActivity;
import com.valdara.tsm.songPractice.SongPracticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A guest practises a section of the core song. The unlicensed session ends at the licence gate and the
 * practice result says it couldn't score; a scored session (what a licensed engine hands back) shows its scores.
 */
@RunWith(RobolectricTestRunner.class)
public class SongPracticeTest {

    @Test
    public void practiseASectionThenSeeTheResult() throws Exception {
        Activity home = LevelHome.asGuest();
        LevelHome.addSong(home, LevelHome.CORE, null);
        LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum_header_pop_song");
        Activity practice = LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum_sub_header_pop_song_practice");
        assertTrue("practice screen, not " + practice, practice instanceof SongPracticeActivity);
        RecyclerView sections = practice.findViewById(LevelHome.id(practice, "rv__act_song_practice__song_practices"));
        assertTrue("sections", sections.getChildCount() > 0);

        // First round: the session is sung with no scores set, so the result that comes back
        // carries the error message, checked only by its prefix.
        Activity sing = section(practice, sections);
        assertEquals(Doorway.InterfaceMode.SONG_LEARN, sing.getIntent().getSerializableExtra("ARG_INTERFACE_MODE"));
        LevelHome.sing(sing);
        Activity result = LevelHome.handBack(practice, sing);
        assertTrue("practice result, not " + result, result instanceof ResultPracticeActivity);
        assertTrue(LevelHome.text(result.getWindow().getDecorView(), "tv__act_result_practice__error_msg").startsWith("I couldn't score you"));
        // Finishing the result returns to the same practice screen and sections list, which the
        // second round reuses.
        result.finish();

        sing = section(practice, sections);
        // The assertions below expect 0.5 to show as 50pt and 0.75 as 75pt; the 0.625 and NaN
        // values are not checked here.
        LevelHome.scored(sing, 0.625f, 0.5f, 0.75f, Float.NaN);
        result = LevelHome.handBack(practice, sing);
        assertTrue("practice result, not " + result, result instanceof ResultPracticeActivity);
        assertEquals("50pt", LevelHome.text(result.getWindow().getDecorView(), "sv__act_result_practice__tune_score"));
        assertEquals("75pt", LevelHome.text(result.getWindow().getDecorView(), "sv__act_result_practice__timing_score"));

        // Continue, then the practice screen's "Test": the song's test starts, as the card's own Test does.
        Screens.click(result, "tv__act_result_practice__continue");
        Screens.settle(practice);
        // The practice screen finishes as the test's sing screen starts, and that screen opens in
        // SONG_TEST_CORE mode rather than SONG_LEARN.
        sing = LevelHome.until(Screens.click(practice, "tv__layout_teacher_message_sign_in__sign_in"), "SingActivity");
        assertTrue(practice.isFinishing());
        assertTrue("sing screen, not " + sing, sing instanceof SingActivity);
        assertEquals(Doorway.InterfaceMode.SONG_TEST_CORE, sing.getIntent().getSerializableExtra("ARG_INTERFACE_MODE"));
    }

    /**
     * Always clicks the first row, so both rounds practise the same section; the test fails if
     * anything other than the sing screen comes up after the click.
     */
    private static Activity section(Activity practice, RecyclerView sections) throws Exception {
        sections.getChildAt(0).performClick();
        Activity sing = LevelHome.until(Screens.settle(practice), "SingActivity");
        assertTrue("sing screen, not " + sing, sing instanceof SingActivity);
        return sing;
    }
}
