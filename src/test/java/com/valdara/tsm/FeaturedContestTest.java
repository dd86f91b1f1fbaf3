package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingService;

import com.valdara.tsm.contestSplash.ContestSplashActivity;
import com.valdara.tsm.contestTestResult.ContestTestResultActivity;
import com.valdara.tsm.contestTestResult.feedback.ContestTestResultFeedbackActivity;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.services.UserContestService;
import com.valdara.tsm.featuredContestSongSelection.FeaturedContestSongSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A signed-in user enters the featured (paid) contest, sings its song on video (unlicensed, unscored) and
 * retries; with no reviews left, Submit leads to the review packs, whose purchase stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedContestTest {

    @Test
    public void singFeaturedContestThenReviewPacks() throws Exception {
        Activity activity = EventSteps.toSchoolSelection();
        activity = Screens.click(activity, "iv__act_school_selection__contest");
        activity = Screens.click(activity, "tv__act_school_selection__continue_start");
        activity = EventSteps.clickRow(activity, "rv__act_contest", 0);
        assertTrue(activity instanceof ContestSplashActivity);
        activity = Screens.click(activity, "tv__act_contest_splash__enter");
        activity = SignIn.google(activity, "iv__act_contest_splash__google_login", "Star Singer");
        EventSteps.runStartedUpload();

        activity = Screens.click(activity, "tv__act_contest_splash__enter");
        assertTrue(activity instanceof FeaturedContestSongSelectionActivity);
        activity = EventSteps.clickRow(activity, "rv__act_featured_contest_song_selection", 0);
        RecyclerView songs = (RecyclerView) view(activity, "rv__act_featured_contest_song_selection");
        View submit = songs.findViewHolderForAdapterPosition(0).itemView.findViewById(id(activity, "l__act_curriculum__sub_header_pop_test"));
        submit.performClick();
        ShadowActivity.IntentForResult sing = EventSteps.waitForResult(activity);
        shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valdara.karaoke.SingActivity", sing.intent.getComponent().getClassName());

        // The contest takes video: the sing screen opens the camera and its preview, and the session runs to the
        // end of the song and stops at the licence gate.
        Activity singing = Screens.launch(sing.intent);
        LevelHome.sing(singing);
        Activity result = LevelHome.handBack(activity, singing);
        assertTrue(result instanceof ContestTestResultActivity);
        assertTrue(EventSteps.texts(result).contains("I couldn't score you"));
        // Unscored: nothing to submit.
        assertEquals(View.GONE, view(result, "tv__act_contest_test_result__submit").getVisibility());

        // Retry (its sing screen not followed), and what a licensed session hands back. The finished result
        // screen goes, as on a phone (its presenter stops listening).
        view(result, "tv__act_contest_test_result__retry").performClick();
        assertTrue(result.isFinishing());
        new Instrumentation().callActivityOnDestroy(result);
        sing = EventSteps.waitForResult(activity);
        shadowOf(activity).getNextStartedActivity();
        result = EventSteps.finishSinging(activity, sing, 0.75f, 0.8f, 0.7f);
        assertTrue(result instanceof ContestTestResultActivity);
        assertTrue(EventSteps.texts(result).contains("Submit(0)"));

        // A paid contest with no reviews left: Submit shows the review packs.
        Activity feedback = Screens.click(result, "tv__act_contest_test_result__submit");
        assertTrue(feedback instanceof ContestTestResultFeedbackActivity);
        assertTrue(EventSteps.texts(feedback).contains("Buy a contest review to enter. | Star Voice Entry"));
        View pack = ((ViewGroup) view(feedback, "ll__act_contest_test_result_feedback__review_packages")).getChildAt(0);

        // The store answers unpaid: nothing is bought and the screen stays.
        pack.performClick();
        Screens.settle(feedback);
        assertFalse(feedback.isFinishing());
        assertEquals(0, reviewsLeft(feedback));

        InAppBillingService.setPaidForTests(true);
        try {
            pack.performClick();
            Screens.settle(feedback);
        } finally {
            InAppBillingService.setPaidForTests(false);
        }
        assertTrue(feedback.isFinishing());
        assertEquals(1, reviewsLeft(feedback));
    }

    private static int reviewsLeft(Activity activity) throws Exception {
        TSMApp app = (TSMApp) activity.getApplication();
        return UserServiceGenerator.getInstance(app.getApiAdditionalInfo(), app.getTsmComponent().getUserRepository())
                .create(UserContestService.class).getContestDetails("contest-star-voice").execute().getAccount().getReviewsLeft();
    }

    private static int id(Activity activity, String idName) {
        return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    }

    private static View view(Activity activity, String idName) {
        return activity.findViewById(id(activity, idName));
    }

    private static org.robolectric.shadows.ShadowActivity shadowOf(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
