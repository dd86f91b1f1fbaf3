/*
 * Tests the popular song test end to end for a guest. The core song is added, sung without a score
 * and continued first, so the popular test runs after that. Its scored session is handed back to
 * the level home and the result screen is checked. Retry is then watched for exactly one new sing
 * screen in popular test mode, and a second scored session is continued so the card shows its
 * pass/fail mark.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valdara.karaoke.Doorway;
import com.valdara.karaoke.SingActivity;
import com.valdara.tsm.resultTest.ResultTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A guest sings the level's popular song test and sees the result. The engine is unlicensed, so the scored
 * session is what a licensed engine hands back (see LevelHome.scored); the result screen shows its scores,
 * "Retry" starts that test alone again (even after an unscored core test was continued) and "Continue" keeps
 * the score on the card.
 */
@RunWith(RobolectricTestRunner.class)
public class SingPopularSongTest {

    @Test
    public void scoredTestShowsTheResultAndKeepsTheScore() throws Exception {
        Activity home = LevelHome.asGuest();
        LevelHome.addSong(home, LevelHome.CORE, null);
        LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum_header_pop_song");
        // The core test runs unlicensed and so gets no score; continuing it sets up the case where
        // Retry must not restart it.
        Activity core = LevelHome.until(LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum__sub_header_pop_test"), "SingActivity");
        LevelHome.sing(core);
        Screens.click(LevelHome.handBack(home, core), "tv__act_result_test__continue");
        Screens.settle(home);

        LevelHome.addSong(home, LevelHome.POPULAR, null);
        LevelHome.click(home, LevelHome.card(home, LevelHome.POPULAR), "l__act_curriculum_header_pop_song");
        Activity sing = LevelHome.until(LevelHome.click(home, LevelHome.card(home, LevelHome.POPULAR), "l__act_curriculum__sub_header_pop_test"), "SingActivity");
        assertTrue("sing screen, not " + sing, sing instanceof SingActivity);
        assertEquals(Doorway.InterfaceMode.SONG_TEST_POPULAR, sing.getIntent().getSerializableExtra("ARG_INTERFACE_MODE"));

        // With these values the result reads 50pt tune and 75pt timing, matching the second and
        // third values, 0.5 and 0.75.
        LevelHome.scored(sing, 0.625f, 0.5f, 0.75f, Float.NaN);
        Activity result = LevelHome.handBack(home, sing);
        assertTrue("result screen, not " + result, result instanceof ResultTestActivity);
        View screen = result.getWindow().getDecorView();
        assertEquals("50pt", LevelHome.text(screen, "tv__act_result_test_tune_score"));
        assertEquals("75pt", LevelHome.text(screen, "tv__act_result_test_timing_score"));
        // The message lists every text on the result screen, so a missing or doubled Submit shows
        // its context.
        assertEquals("one Submit on a pass: " + Views.texts(result), 1, Collections.frequency(Views.texts(result), "Submit"));

        // Retry, then what the level home starts within 3 s of the first sing screen.
        result.findViewById(LevelHome.id(result, "tv__act_result_test__retry")).performClick();
        List<Intent> started = new ArrayList<>();
        // An array lets the lambda change the value. Long.MAX_VALUE keeps the wait going until the
        // first sing intent arrives, which then moves the end to 3 s later.
        long[] quietAfter = {Long.MAX_VALUE};
        LevelHome.waitFor(() -> {
            // Drains the level home's queue of started intents on each poll, skipping any that is
            // not a sing screen.
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (!next.getComponent().getClassName().equals(SingActivity.class.getName())) continue;
                started.add(next);
                if (started.size() == 1) quietAfter[0] = System.currentTimeMillis() + 3000;
            }
            return System.currentTimeMillis() > quietAfter[0];
        }, "a sing screen");
        // One sing intent in that window means Retry restarted the popular test alone, not the
        // core test with it.
        assertEquals(1, started.size());
        assertEquals(Doorway.InterfaceMode.SONG_TEST_POPULAR, started.get(0).getSerializableExtra("ARG_INTERFACE_MODE"));
        // The intent was already taken off the home's queue, so it is launched directly rather
        // than left for a settle.
        sing = Screens.launch(started.get(0));
        LevelHome.scored(sing, 0.625f, 0.5f, 0.75f, Float.NaN);
        result = LevelHome.handBack(home, sing);

        Screens.click(result, "tv__act_result_test__continue");
        assertTrue(result.isFinishing());
        Screens.settle(home);
        View card = LevelHome.card(home, LevelHome.POPULAR);
        assertEquals(View.VISIBLE, card.findViewById(LevelHome.id(home, "sv__cell_curriculum_header__passfail")).getVisibility());
    }
}
