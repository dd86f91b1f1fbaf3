package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valdara.tsm.audition.auditionResult.AuditionResultActivity;
import com.valdara.tsm.audition.auditionSplash.AuditionSplashActivity;
import com.valdara.tsm.audition.chooseAudition.ChooseAuditionActivity;
import com.valdara.tsm.audition.selectAuditionSong.SelectAuditionSongActivity;
import com.valdara.tsm.data.network.generators.AuditionServiceGenerator;
import com.valdara.tsm.data.network.model.AuditionSubmitResponse;
import com.valdara.tsm.data.network.services.AuditionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A guest opens Auditions, signs in on the splash, sings the audition song and submits it; the upload reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class AuditionTest {

    @Test
    public void singAndSubmitAudition() throws Exception {
        Activity activity = EventSteps.toSchoolSelection();
        activity = Screens.click(activity, "iv__act_school_selection__audition");
        activity = Screens.click(activity, "tv__act_school_selection__continue_start");
        assertTrue(activity instanceof ChooseAuditionActivity);

        // Featured auditions come first, then regular ones, each kind by its order, highest first: row 2 is the
        // audio-only "City Choir Audition".
        activity = EventSteps.clickRow(activity, "rv__act_choose_audition", 2);
        assertTrue(activity instanceof AuditionSplashActivity);
        activity = Screens.click(activity, "tv__act_audition_splash__enter");
        assertEquals(View.VISIBLE, view(activity, "ll__act_audition_splash__login").getVisibility());
        activity = SignIn.google(activity, "iv__act_audition_splash__google_login", "Audition Singer");
        assertEquals(View.GONE, view(activity, "ll__act_audition_splash__login").getVisibility());
        EventSteps.runStartedUpload();

        activity = Screens.click(activity, "tv__act_audition_splash__enter");
        assertTrue(activity instanceof SelectAuditionSongActivity);
        ShadowActivity.IntentForResult sing = EventSteps.singRow(activity, "rv_audition_song_list", 0);
        assertEquals("com.valdara.karaoke.SingActivity", sing.intent.getComponent().getClassName());

        activity = EventSteps.finishSinging(activity, sing, 0.62f, 0.6f, 0.7f);
        assertTrue(activity instanceof AuditionResultActivity);
        assertTrue(EventSteps.texts(activity), EventSteps.texts(activity).contains("62pt | Retry | Submit | Continue"));

        activity = Screens.click(activity, "tv__act_audition_test__submit");
        EventSteps.runStartedUpload();

        TSMApp app = (TSMApp) activity.getApplication();
        AuditionSubmitResponse submits = AuditionServiceGenerator.getInstance(app.getApiAdditionalInfo(), app.getTsmComponent().getUserRepository())
                .create(AuditionService.class).getAuditionSubmits().execute();
        assertEquals(1, submits.getSubmits().size());
        assertEquals("River Song", submits.getSubmits().get(0).getSongTitle());
        assertEquals(0, app.getDaoSession().getPendingUploadDao().count());
    }

    private static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }
}
