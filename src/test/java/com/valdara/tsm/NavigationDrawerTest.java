/*
 * Drives the navigation drawer under Robolectric. Each test launches the login screen, reaches
 * school selection, opens the drawer from the app bar menu and checks whether it offers log in or
 * log out. The signed-in test also reads the share and feedback intents the drawer starts, and
 * checks that logging out returns to the login screen with no user rows left. The guest test signs
 * in with Google from the drawer. installApp registers handlers with the shadow package manager
 * before any screen starts.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.schoolSelection.SchoolSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The navigation drawer's share, feedback, log in and log out. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    @Test
    public void signedInUserSharesSendsFeedbackAndLogsOut() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The host has a sharing app and a mail app.
        installApp(new Intent(Intent.ACTION_SEND).setType("text/plain"), "share");
        installApp(new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")), "mail");
        Activity screen = Screens.launch(LoginActivity.start(app, true, false));
        // SignIn.google without a subject makes a random one, so each run signs in a new account.
        screen = Views.settleUntil(SignIn.google(screen, "iv__act_login__google_login", "Dan Drawer"), SchoolSelectionActivity.class);
        assertEquals(SchoolSelectionActivity.class, screen.getClass());
        Views.find(screen, "v__layout_app_bar_common__app_menu").performClick();
        // A visible logout button marks the drawer's signed-in state; the guest test checks
        // btn_login instead.
        assertEquals(View.VISIBLE, Views.find(screen, "btn_logout").getVisibility());

        Views.click(screen, "btn_share");
        // getNextStartedActivity takes intents off the screen's queue in order, so the share
        // intent must be read before the feedback click adds the mail intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its text must carry the app's
        // package id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.valdara.tsm"));

        Views.click(screen, "btn_feedbacks");
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("help@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Logging out must end on the login screen, which shows the guest option again, and must
        // leave the user table empty.
        screen = Views.settleUntil(Screens.click(screen, "btn_logout"), LoginActivity.class);
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, Views.find(screen, "tv__act_login__guest_login").getVisibility());
        assertEquals(0, TSMApp.getContext().getDaoSession().getUserDao().count());
    }

    @Test
    public void guestLogsInFromDrawerWithGoogle() throws Exception {
        TestServer.start();
        Activity screen = Screens.launch(LoginActivity.start(RuntimeEnvironment.getApplication(), true, false));
        screen = Views.settleUntil(Screens.click(screen, "tv__act_login__guest_login"), SchoolSelectionActivity.class);
        Views.find(screen, "v__layout_app_bar_common__app_menu").performClick();
        assertEquals(View.VISIBLE, Views.find(screen, "btn_login").getVisibility());

        screen = Screens.click(screen, "btn_login");
        assertEquals(LoginActivity.class, screen.getClass());
        // Reached from the drawer, the login screen hides its guest option, which was visible
        // after the logout in the other test.
        assertEquals(View.GONE, Views.find(screen, "tv__act_login__guest_login").getVisibility());
        screen = Views.settleUntil(SignIn.google(screen, "iv__act_login__google_login", "Gus Guest"), SchoolSelectionActivity.class);
        assertEquals(SchoolSelectionActivity.class, screen.getClass());
        // Only the first stored user is read; after the Google sign-in its user type must be 2.
        assertEquals(2, TSMApp.getContext().getDaoSession().getUserDao().loadAll().get(0).getUserType());
    }

    /**
     * Makes a fake activity and tells the shadow package manager that it answers intents matching
     * handles; for example, name "share" gives org.example.share.Main in package
     * org.example.share. Nothing is started.
     */
    static void installApp(Intent handles, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example." + name;
        info.activityInfo.name = "org.example." + name + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(handles, info);
    }
}
