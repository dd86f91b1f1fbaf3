/*
 * Checks where taps on push notifications lead, and where the banner the test server offers at
 * launch leads. tap builds a notification open result whose payload holds only the given data and
 * hands it to PushNotificationOpenedHandler. The handler starts an activity from the application,
 * which the tests launch and follow with Screens until the banner shows. Clicking the banner's OK
 * button then leads to the screen the data names, or stays on a banner when it names none.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.valdara.tsm.banner.BannerActivity;
import com.valdara.tsm.contestSplash.ContestSplashActivity;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.notification.PushNotificationOpenedHandler;
import com.valdara.tsm.splash.SplashActivity;
import com.valdara.tsm.stageSelection.StageSelectionActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification, or the server's banner, opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void tappedSchoolNotificationOpensTheSchoolsStages() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Category School with a category_id picks the school to open; button_text becomes the
        // banner's OK label.
        tap(app, new JSONObject().put("category", "School").put("category_id", "sch-vocal")
                .put("open_link", false).put("button_text", "Start now").put("image_url", "http://127.0.0.1/files/img/banner-open-mic.png"));

        // The handler starts from the application context, so the intent is read from the
        // application's shadow; it names the splash screen, not the banner.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Screens.launch follows each screen the splash starts, so it returns the banner.
        Activity screen = Screens.launch(started);
        assertEquals(BannerActivity.class, screen.getClass());
        assertEquals("Start now", ((android.widget.TextView) Views.find(screen, "tv__act_notification__ok")).getText().toString());
        screen = Views.settleUntil(Screens.click(screen, "tv__act_notification__ok"), StageSelectionActivity.class);
        assertEquals(StageSelectionActivity.class, screen.getClass());
        // No sign-in happens in this test, so get(0) relies on the notification flow having stored
        // a user.
        User user = TSMApp.getContext().getDaoSession().getUserDao().loadAll().get(0);
        assertEquals(1, user.getUserType());
        assertEquals("sch-vocal", user.getCurrentUserProgress().getCurrentUserSchool().getSchoolId());
    }

    @Test
    public void notificationWithoutCategoryShowsItsBanner() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        tap(app, new JSONObject().put("open_link", false).put("button_text", "OK"));

        Activity screen = Screens.launch(shadowOf(app).getNextStartedActivity());
        assertEquals(BannerActivity.class, screen.getClass());
        // With no category, the OK click leaves a banner as the last screen.
        assertEquals(BannerActivity.class, Screens.click(screen, "tv__act_notification__ok").getClass());
    }

    @Test
    public void serverContestBannerOpensTheContest() throws Exception {
        TestServer.start();
        // Launched with no notification data, the splash still shows a banner, which comes from
        // the test server's answer.
        Activity screen = Screens.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(BannerActivity.class, screen.getClass());
        screen = Views.settleUntil(Screens.click(screen, "tv__act_notification__ok"), ContestSplashActivity.class);
        assertEquals(ContestSplashActivity.class, screen.getClass());
    }

    /** Hands the push handler a tapped notification that carries this data. */
    private static void tap(Application app, JSONObject data) {
        OSNotificationOpenResult tapped = new OSNotificationOpenResult();
        tapped.notification = new OSNotification();
        tapped.notification.payload = new OSNotificationPayload();
        tapped.notification.payload.additionalData = data;
        new PushNotificationOpenedHandler(app).notificationOpened(tapped);
    }
}
