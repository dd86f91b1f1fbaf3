/*
 * Checks that a new signed-in account with a school started opens the profile on its Reviews tab
 * and sees the empty-state panel instead of the submission list. The panel's action button is then
 * clicked through nextScreen, which captures its request for the grade selection screen without
 * starting it.
 */
package com.valdara.tsm.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valdara.tsm.R;
import com.valdara.tsm.Screens;
import com.valdara.tsm.gradeSelection.GradeSelectionActivity;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.userProfile.UserProfileContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile's Reviews tab lists the account's submissions from the server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileReviewsTest {

    @Test
    public void newAccountSeesNoReviewsAndIsTakenToItsGrades() throws Exception {
        ShopUser.signIn();
        Activity school = ShopUser.openSchool();
        // Opened directly in REVIEWS mode, with the school screen as the context, instead of
        // through the app bar's picture.
        Activity profile = Screens.launch(UserProfileActivity.start(school, UserProfileContract.Openmode.REVIEWS));

        // No curriculum, contest or audition submission: the whole tab says so.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cl_fetch_review_error_container).getVisibility());
        // The submission list is hidden, not shown empty, when the account has nothing to list.
        assertEquals(View.GONE, profile.findViewById(R.id.nsv_submit_list).getVisibility());
        assertEquals("No Reviews to display. Submit your performance to get feedback from our expert panel of teachers.",
                ((TextView) profile.findViewById(R.id.tv_fetch_review_error_message)).getText().toString());
        TextView action = profile.findViewById(R.id.btn_fetch_review_error_action);
        assertEquals("Take to Curriculum", action.getText().toString());

        // The started school's first stage: its grades are shown.
        Intent next = ShopUser.nextScreen(profile, R.id.btn_fetch_review_error_action);
        // Only the intent's target class is compared; the grade screen itself is never launched.
        assertEquals(GradeSelectionActivity.class.getName(), next.getComponent().getClassName());
    }
}
