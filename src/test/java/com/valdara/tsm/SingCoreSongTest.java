package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valdara.karaoke.SingActivity;
import com.valdara.tsm.resultTest.ResultTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A guest sings the level's core song test. The engine is unlicensed, so the session runs to the end of
 * the song and stops at the licence gate; the result screen says it couldn't score.
 */
@RunWith(RobolectricTestRunner.class)
public class SingCoreSongTest {

    @Test
    public void unlicensedSessionEndsWithoutAScore() throws Exception {
        Activity home = LevelHome.asGuest();
        LevelHome.addSong(home, LevelHome.CORE, null);
        LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum_header_pop_song");
        Activity sing = LevelHome.until(LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum__sub_header_pop_test"), "SingActivity");
        assertTrue("sing screen, not " + sing, sing instanceof SingActivity);

        LevelHome.sing(sing);
        assertEquals(Activity.RESULT_OK, shadowOf(sing).getResultCode());
        assertEquals(1, shadowOf(sing).getResultIntent().getIntExtra("KEY_EXTRA_SKI_RESULT_CODE", -1));

        Activity result = LevelHome.handBack(home, sing);
        assertTrue("result screen, not " + result, result instanceof ResultTestActivity);
        assertEquals("Failed", LevelHome.text(result.getWindow().getDecorView(), "tv__act_result_test_current_score_text"));
        assertTrue(LevelHome.text(result.getWindow().getDecorView(), "tv__act_result_test_error_msg").startsWith("I couldn't score you"));
    }
}
