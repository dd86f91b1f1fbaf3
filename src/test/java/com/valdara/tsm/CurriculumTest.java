package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level home shows the level's song, lesson and award cards, the teacher's next step and the progress bar. */
@RunWith(RobolectricTestRunner.class)
public class CurriculumTest {

    @Test
    public void guestSeesLevelHome() throws Exception {
        Activity a = LevelsFlow.guestAtSchoolSelection();
        a = Screens.click(a, "iv__act_school_selection__english");
        a = LevelsFlow.until(Screens.click(a, "tv__act_school_selection__continue_start"), "GradeSelectionActivity");
        Activity home = LevelsFlow.until(Screens.click(a, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
        assertEquals("CurriculumActivity", home.getClass().getSimpleName());
        String shown = LevelsFlow.texts(home.getWindow().getDecorView());
        for (String part : new String[]{"Level 1", "Add Pop Song", "Add Core Song", "Breath and Pitch", "Steady Tone", "Awards",
                "Add a Pop Song to practice and perform to progress to the next level"})
            assertTrue(part + " in " + shown, shown.contains(part));

        // Nothing done yet: the progress bar points at the first pending card.
        Screens.click(home, "tv__act_curriculum_proceed");
        shown = LevelsFlow.texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Long Tone | Hold one note") && shown.contains("Score above 50 in \"Long Tone\" to progress"));

        // The lesson card's header closes it again.
        LevelsFlow.clickText(home, "Breath and Pitch");
        shown = LevelsFlow.texts(home.getWindow().getDecorView());
        assertTrue(shown, !shown.contains("Long Tone"));

        // "Call teacher" opens the subscription packages (as the code has it).
        a = Screens.click(home, "tv__act_curriculum_call_teacher");
        assertEquals("PurchaseSubscriptionActivity", a.getClass().getSimpleName());
    }
}
