package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A guest opens the school's stages, is kept out of a stage whose previous one is open, and enters the first and its Level 1. */
@RunWith(RobolectricTestRunner.class)
public class StageSelectionTest {

    @Test
    public void guestBrowsesStagesAndEntersFirst() throws Exception {
        Activity a = LevelsFlow.guestAtSchoolSelection();
        a = Screens.click(a, "iv__act_school_selection__english");
        a = Screens.click(a, "tv__act_school_selection__info");
        assertEquals("StageSelectionActivity", a.getClass().getSimpleName());
        String shown = LevelsFlow.texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Beginner") && shown.contains("Intermediate"));

        a = LevelsFlow.clickText(a, "Intermediate (1 grades)");
        assertEquals("StageSelectionActivity", a.getClass().getSimpleName());
        assertEquals("Please complete previous stage.", ShadowToast.getTextOfLatestToast());

        a = LevelsFlow.clickText(a, "Beginner (2 grades)");
        assertEquals("GradeSelectionActivity", a.getClass().getSimpleName());
        // The locked stage tapped first leaves Level 1 open.
        a = LevelsFlow.until(Screens.click(a, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
        assertEquals("CurriculumActivity", a.getClass().getSimpleName());
    }
}
