/*
 * Drives a guest from splash through the login screen's guest option and school selection, then
 * opens the profile in Settings mode and signs in with Google there. Before sign-in the guest
 * panel shows and the normal one is hidden. Afterwards the app is on school selection, and the
 * stored user is type 2 with a token and the chosen name.
 */
package com.valdara.tsm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valdara.tsm.R;
import com.valdara.tsm.Screens;
import com.valdara.tsm.SignIn;
import com.valdara.tsm.TestServer;
import com.valdara.tsm.Views;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.schoolSelection.SchoolSelectionActivity;
import com.valdara.tsm.splash.SplashActivity;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.userProfile.UserProfileContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guest signs in from the profile's Settings tab and is taken to school selection. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileGuestLoginTest {

    @Test
    public void guestSignsInWithGoogleFromSettings() throws Exception {
        // Started before splash, which calls the server during its sync.
        TestServer.start();
        Activity a = Screens.launch(new Intent(ShopUser.app(), SplashActivity.class));
        // The banner screen appears only sometimes, so it is closed only when splash lands on it.
        if (a.getClass().getSimpleName().equals("BannerActivity")) a = Screens.click(a, "iv__act_notification__close");
        a = Views.settleUntil(Screens.click(a, "tv__act_login__guest_login"), SchoolSelectionActivity.class);
        a = Screens.click(a, "iv__act_school_selection__english");
        // nextScreen records the grade screen's intent without starting it, so a stays the school
        // screen and is the context for the profile's start intent.
        ShopUser.nextScreen(a, R.id.tv__act_school_selection__continue_start);

        Activity profile = Screens.launch(UserProfileActivity.start(a, UserProfileContract.Openmode.SETTINGS));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cl_guest_user_container).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.cl_normal_user_container).getVisibility());

        Activity next = SignIn.google(profile, "iv_btn_google", "Gita Guest");
        assertEquals("SchoolSelectionActivity", next.getClass().getSimpleName());
        User user = ShopUser.users().getUser();
        // Type 2 is what ShopUser.signIn stores for a signed-in account; the guest was stored as
        // type 1.
        assertEquals(2, user.getUserType());
        assertNotNull(user.getAccessToken());
        assertEquals("Gita Guest", user.getName());
    }
}
