/*
 * Signs a user in at the grade screen and checks that only the first level can be entered: Level 2
 * is refused with a toast, while entering the first level opens the level home and leaves one
 * curriculum row that the server has built.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.valdara.tsm.data.db.model.Curriculum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Grades and levels: only the next eligible level opens; a signed-in user's level is built on the server. */
@RunWith(RobolectricTestRunner.class)
public class GradeSelectionTest {

    @Test
    public void signedInUserEntersFirstLevelNotSecond() throws Exception {
        Activity grades = LevelsFlow.signedInAtGrades("Gail Grade");
        assertEquals("GradeSelectionActivity", grades.getClass().getSimpleName());
        // The second level's row is below the fold of a small screen.
        ((RecyclerView) LevelsFlow.view(grades, "rv__frag_level_selection__levels")).scrollToPosition(1);
        // Lets the scrolled row lay out and bind, so its text is among what is read next.
        Screens.settle(grades);
        String shown = LevelsFlow.texts(grades.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Enter Beginner:Grade 1 Level 1"));

        // A locked level opens nothing: the click returns the grade screen itself and shows a
        // toast.
        Activity a = LevelsFlow.clickText(grades, "Level 2");
        assertEquals("GradeSelectionActivity", a.getClass().getSimpleName());
        assertEquals("Please complete previous level.", ShadowToast.getTextOfLatestToast());

        // Follows the click until the level home shows, since the level is built on the server
        // first.
        a = LevelsFlow.until(Screens.click(grades, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
        assertEquals("CurriculumActivity", a.getClass().getSimpleName());
        // Only the entered level is stored; its server id and synced flag show the row came back
        // from the server.
        List<Curriculum> built = TSMApp.getContext().getDaoSession().getCurriculumDao().loadAll();
        assertEquals(1, built.size());
        assertEquals("level-b1-1", built.get(0).getLevelId());
        assertNotNull("the server's curriculum id", built.get(0).getId());
        assertTrue(built.get(0).getHasSynced());
    }
}
