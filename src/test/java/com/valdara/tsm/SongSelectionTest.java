package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdara.tsm.intermediateScreens.changeSong.ChangeSongActivity;
import com.valdara.tsm.songSelection.SongSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guest picks the level's core song from the sorted tabs, sees the change-song hint, then changes the song. */
@RunWith(RobolectricTestRunner.class)
public class SongSelectionTest {

    @Test
    public void guestPicksThenChangesTheCoreSong() throws Exception {
        Activity home = LevelHome.asGuest();

        Activity selection = LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum_header_pop_song");
        assertTrue(selection instanceof SongSelectionActivity);
        ViewPager tabs = selection.findViewById(LevelHome.id(selection, "vp__act_song_selection__sorted_songs"));
        assertTrue("sorted tabs", tabs.getAdapter().getCount() > 0);
        assertFalse("confirm waits for a song", Views.find(selection, "tv__act_song_selection__confirm").isShown());
        String first = pickSong(selection, null);
        Activity help = Screens.click(selection, "tv__act_song_selection__confirm");
        assertTrue(selection.isFinishing());
        // The first song added: the card shows the change-song hint.
        assertTrue(help instanceof ChangeSongActivity);
        Screens.click(help, "tv_btn_ok");
        assertTrue(help.isFinishing());
        assertEquals(first, LevelHome.text(LevelHome.card(home, LevelHome.CORE), "tv__cell_curriculum_header__name"));

        // Swipe's "change" action: the same selection, now replacing the song.
        selection = LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "tv__act_curriculum__pop_change_song");
        assertTrue(selection instanceof SongSelectionActivity);
        String second = pickSong(selection, first);
        assertNotEquals(first, second);
        Screens.click(selection, "tv__act_song_selection__confirm");
        Screens.settle(home);
        assertEquals(second, LevelHome.text(LevelHome.card(home, LevelHome.CORE), "tv__cell_curriculum_header__name"));
    }

    /** The popular selection opens with its tabs and the first tab's songs; a pick shows "Confirm song". */
    @Test
    public void popularSongsShowAsTheSelectionOpens() throws Exception {
        Activity home = LevelHome.asGuest();
        Activity selection = LevelHome.click(home, LevelHome.card(home, LevelHome.POPULAR), "l__act_curriculum_header_pop_song");
        assertTrue(selection instanceof SongSelectionActivity);
        pickSong(selection, null);
        assertTrue("confirm after a pick", Views.find(selection, "tv__act_song_selection__confirm").isShown());
    }

    /** Clicks the first row on the tab shown whose song isn't the one named, and answers the song name it shows. */
    private static String pickSong(Activity selection, String other) throws Exception {
        ViewPager tabs = selection.findViewById(LevelHome.id(selection, "vp__act_song_selection__sorted_songs"));
        RecyclerView list = null;
        for (View v : LevelHome.views(tabs, LevelHome.id(selection, "rv__frag_sorted_song_selection__levels"))) {
            if (v.isShown()) list = (RecyclerView) v;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = LevelHome.text(row, "tv__cell_song_selection_song__name");
            if (name.equals(other)) continue;
            row.performClick();
            Screens.settle(selection);
            return name;
        }
        throw new AssertionError("no other song than " + other);
    }
}
