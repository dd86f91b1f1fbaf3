/*
 * Two tests share the path from a signed-in level home to the result of a scored core song test,
 * built by signedInLevelHome and the LevelHome helpers. The only difference between them is
 * whether buyLineReview runs first, and that decides where the review cell's submit button leads.
 * With a review bought, the submission goes through the review selection, the result's submit view
 * fades, and the upload service is started. With none bought, the same button opens the profile's
 * Purchases tab showing 00 reviews left.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.generators.AuthServiceGenerator;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.services.AuthService;
import com.valdara.tsm.purchaseCredit.CreditPurchaseableProduct;
import com.valdara.tsm.purchaseCredit.PurchaseCreditActivity;
import com.valdara.tsm.resultTest.ResultTestActivity;
import com.valdara.tsm.reviewSelection.ReviewSelectionActivity;
import com.valdara.tsm.splash.SplashActivity;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.userProfile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * A signed-in singer with a line review left submits a scored core song test (what a licensed session hands
 * back) for review: result -> "Submit" -> review selection -> the line-by-line review; the score is saved, the
 * submission allowed, and the upload starts. With no line review left, the review cell opens the profile's
 * Purchases tab instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitForReviewTest {

    @Test
    public void scoredTestIsSubmittedForALineReview() throws Exception {
        Activity home = signedInLevelHome();
        // buyLineReview launches its own credit screen and waits for it to finish, so the level
        // home opened above is still the screen the later clicks act on.
        buyLineReview();
        LevelHome.addSong(home, LevelHome.CORE, null);
        LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum_header_pop_song");
        // The header is clicked before the test sub-header on the same card; until then waits for
        // the sing screen that the test starts.
        Activity sing = LevelHome.until(LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum__sub_header_pop_test"), "SingActivity");
        LevelHome.scored(sing, 0.625f, 0.5f, 0.75f, Float.NaN);
        Activity result = LevelHome.handBack(home, sing);
        assertTrue("result screen, not " + result, result instanceof ResultTestActivity);

        // The submit view is kept in a variable so that its alpha can still be watched after the
        // review selection has finished.
        View submit = shown(result, "tv__act_result_test__submit");
        submit.performClick();
        Activity reviews = LevelHome.until(Screens.settle(result), "ReviewSelectionActivity");
        assertTrue("review selection, not " + reviews, reviews instanceof ReviewSelectionActivity);
        // The first review-name cell must be the line review bought above; its submit is the cell
        // clicked next.
        View line = LevelHome.views(reviews.getWindow().getDecorView(), LevelHome.id(reviews, "tv__cell_review_selection__review_name")).get(0);
        assertEquals("Line By Line Review", ((android.widget.TextView) line).getText().toString());
        Screens.click(reviews, "tv__cell_review_selection__submit");
        assertTrue(reviews.isFinishing());

        // Acceptance shows on the result screen only as the submit view's alpha dropping below 1,
        // so waitFor polls that value rather than waiting for a screen change.
        LevelHome.waitFor(() -> submit.getAlpha() < 1f, "submission accepted");
        // The first service started after the submission must be the upload, SubmitToTSMView.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SubmitToTSMView.class.getName(), upload.getComponent().getClassName());
    }

    @Test
    public void withNoReviewLeftTheReviewCellOpensThePurchasesTab() throws Exception {
        Activity home = signedInLevelHome();
        LevelHome.addSong(home, LevelHome.CORE, null);
        LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum_header_pop_song");
        Activity sing = LevelHome.until(LevelHome.click(home, LevelHome.card(home, LevelHome.CORE), "l__act_curriculum__sub_header_pop_test"), "SingActivity");
        LevelHome.scored(sing, 0.625f, 0.5f, 0.75f, Float.NaN);
        Activity result = LevelHome.handBack(home, sing);

        // No review was bought in this test, so the review cell's submit opens the profile instead
        // of finishing the selection.
        shown(result, "tv__act_result_test__submit").performClick();
        Activity reviews = LevelHome.until(Screens.settle(result), "ReviewSelectionActivity");
        Activity profile = LevelHome.until(Screens.click(reviews, "tv__cell_review_selection__submit"), "UserProfileActivity");
        assertTrue("profile, not " + profile, profile instanceof UserProfileActivity);
        assertEquals("Purchases", LevelHome.text(profile.getWindow().getDecorView(), "tv__layout_app_bar_common__screen_title"));
        // The reviews-left count is shown with two digits, so zero appears as "00".
        assertEquals("00", LevelHome.text(profile.getWindow().getDecorView(), "review_left"));
    }

    /**
     * Several views in the tree can carry the same id; the first visible one is returned, and the
     * test fails if none is shown.
     */
    private static View shown(Activity activity, String idName) {
        for (View v : LevelHome.views(activity.getWindow().getDecorView(), LevelHome.id(activity, idName))) {
            if (v.isShown()) return v;
        }
        throw new AssertionError("no @" + idName + " shown");
    }

    /** A new account signed in as the login flow stores it (the stand-in's access token, user type 2), then to its level. */
    private static Activity signedInLevelHome() throws Exception {
        LevelHome.device();
        TSMApp app = (TSMApp) RuntimeEnvironment.getApplication();
        UserRepository users = app.getTsmComponent().getUserRepository();
        // A random subject makes each run sign in a new account, and the same subject is stored
        // below as the user's social login id.
        String subject = "songs-" + UUID.randomUUID();
        Auth.AuthResponse auth = AuthServiceGenerator.getInstance(app.getApiAdditionalInfo(), users)
                .create(AuthService.class).getAccessToken(new Auth.AuthRequest("Google", subject)).execute();
        // Existing users and their data are removed first, so the user inserted below is the only
        // stored account.
        users.deleteUserWithAllData(true);
        User user = new User();
        user.setName("Rita Review");
        user.setUserType(2);
        user.setSocialLoginId(subject);
        user.setAccessToken(auth.getToken().getAccessToken());
        // The account starts with a credit score of 0; any review it has comes from buyLineReview.
        user.setCreditScore(0L);
        users.insertUser(user);

        // The app is started from the splash so that it picks up the stored user, then goes
        // through the English school and its grade to reach the level home.
        Activity a = LevelHome.until(LevelHome.pastSplash(Screens.launch(new Intent(app, SplashActivity.class))), "SchoolSelectionActivity");
        a = Screens.click(a, "iv__act_school_selection__english");
        a = LevelHome.until(Screens.click(a, "tv__act_school_selection__continue_start"), "GradeSelectionActivity");
        return LevelHome.until(Screens.click(a, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
    }

    /** One line review bought with credits, as the teacher tab offers it: a credit pack first (paid store), then the review. */
    private static void buyLineReview() throws Exception {
        Activity credit = Screens.launch(PurchaseCreditActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                new CreditPurchaseableProduct("review_line_1", "Line Review", 50)));
        // The paid flag is set only around the credit-pack click, and the finally block clears it
        // so that a failing click cannot leave it set for later tests.
        InAppBillingService.setPaidForTests(true);
        try {
            Screens.click(credit, "cl_credit_pack");
        } finally {
            InAppBillingService.setPaidForTests(false);
        }
        // Continuing spends the credits on the review; the test goes on only after the credit
        // screen has finished.
        Screens.click(credit, "iv_continue_purchase");
        LevelHome.waitFor(credit::isFinishing, "the review bought");
    }
}
