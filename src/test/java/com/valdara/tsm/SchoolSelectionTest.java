/*
 * Checks what each school choice on the school selection screen leads to for a guest. Clicking a
 * school image shows its texts and a continue button. Continuing then opens the matching screen
 * or, for a school not open yet, shows a coming soon toast.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A guest chooses a school (or the contests, or the auditions) on school selection. */
@RunWith(RobolectricTestRunner.class)
public class SchoolSelectionTest {

    @Test
    public void guestChoosesSchoolOrContests() throws Exception {
        // Every choice below clicks on this same screen, not on the one the previous choice
        // returned.
        Activity school = LevelsFlow.guestAtSchoolSelection();
        assertEquals("SchoolSelectionActivity", school.getClass().getSimpleName());

        // The second school is named, and not open yet: "coming soon".
        Activity a = Screens.click(school, "iv__act_school_selection__north");
        // The collected texts are also the failure message, so a failed check shows what was on
        // screen.
        String named = LevelsFlow.texts(a.getWindow().getDecorView());
        assertTrue(named, named.contains("Start the Indian Singing Curriculum"));
        a = Screens.click(a, "tv__act_school_selection__continue_start");
        // Continuing on the closed school stays on school selection; only the toast tells the user
        // why.
        assertEquals("SchoolSelectionActivity", a.getClass().getSimpleName());
        assertEquals(school.getString(R.string.msg__coming_soon), ShadowToast.getTextOfLatestToast());

        a = Screens.click(school, "iv__act_school_selection__english");
        String shown = LevelsFlow.texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Start the Vocal Singing Curriculum") && shown.contains("Info") && shown.contains("Start curriculum"));
        a = Screens.click(a, "tv__act_school_selection__continue_start");
        assertEquals("GradeSelectionActivity", a.getClass().getSimpleName());

        a = Screens.click(school, "iv__act_school_selection__contest");
        a = Screens.click(a, "tv__act_school_selection__continue_start");
        assertEquals("ChooseContestActivity", a.getClass().getSimpleName());

        a = Screens.click(school, "iv__act_school_selection__audition");
        a = Screens.click(a, "tv__act_school_selection__continue_start");
        assertEquals("ChooseAuditionActivity", a.getClass().getSimpleName());
    }
}
