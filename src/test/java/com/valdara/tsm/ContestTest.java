package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valdara.tsm.chooseContest.ChooseContestActivity;
import com.valdara.tsm.contestResult.ContestResultActivity;
import com.valdara.tsm.contestSongSelection.ContestSongSelectionActivity;
import com.valdara.tsm.contestSplash.ContestSplashActivity;
import com.valdara.tsm.data.network.model.ContestSubmitResponse;
import com.valdara.tsm.data.network.generators.ContestServiceGenerator;
import com.valdara.tsm.data.network.services.ContestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A guest opens Contests, signs in on the splash, sings a regular contest song and submits it; the upload reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    @Test
    public void singAndSubmitRegularContest() throws Exception {
        Activity activity = EventSteps.toSchoolSelection();
        activity = Screens.click(activity, "iv__act_school_selection__contest");
        activity = Screens.click(activity, "tv__act_school_selection__continue_start");
        assertTrue(activity instanceof ChooseContestActivity);

        // Featured contests come first, then regular ones, each kind by its order, highest first: row 2 is "Open Mic".
        activity = EventSteps.clickRow(activity, "rv__act_contest", 2);
        assertTrue(activity instanceof ContestSplashActivity);
        assertTrue(EventSteps.texts(activity).contains("I accept all Terms and Conditions."));
        activity = Screens.click(activity, "tv__act_contest_splash__enter");
        assertEquals(View.VISIBLE, view(activity, "ll__act_contest_splash__login").getVisibility());

        activity = SignIn.google(activity, "iv__act_contest_splash__google_login", "Contest Singer");
        assertEquals(View.GONE, view(activity, "ll__act_contest_splash__login").getVisibility());
        // Signing in starts the upload service for anything left pending.
        EventSteps.runStartedUpload();

        activity = Screens.click(activity, "tv__act_contest_splash__enter");
        assertTrue(activity instanceof ContestSongSelectionActivity);
        ShadowActivity.IntentForResult sing = EventSteps.singRow(activity, "rv_contest_song_list", 0);
        assertEquals("com.valdara.karaoke.SingActivity", sing.intent.getComponent().getClassName());

        activity = EventSteps.finishSinging(activity, sing, 0.75f, 0.8f, 0.9f);
        assertTrue(activity instanceof ContestResultActivity);
        assertTrue(EventSteps.texts(activity).contains("75pt | Retry | Submit | Continue"));

        activity = Screens.click(activity, "tv__act_contest_test__submit");
        EventSteps.runStartedUpload();
        // One submission per attempt.
        Screens.click(activity, "tv__act_contest_test__submit");
        assertEquals("Sorry.... You have utilised all your submits.", ShadowToast.getTextOfLatestToast());

        TSMApp app = (TSMApp) activity.getApplication();
        ContestSubmitResponse submits = ContestServiceGenerator.getInstance(app.getApiAdditionalInfo(), app.getTsmComponent().getUserRepository())
                .create(ContestService.class).getContestSubmits().execute();
        assertEquals(1, submits.getSubmits().size());
        assertEquals("contest-open-mic", submits.getSubmits().get(0).getContestId());
        assertEquals(0, app.getDaoSession().getPendingUploadDao().count());
    }

    private static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }
}
