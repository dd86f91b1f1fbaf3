/*
 * Tests the login screen under Robolectric against the test server, once per social provider. Each
 * test starts the server, launches the login screen with the arguments the splash uses for a new
 * install, and signs in through a SignIn helper. It then settles until school selection shows and
 * checks the stored user through the app's DAO session. The returning-account test signs in, logs
 * out from the app menu, and signs in again with the same account id, so the server already knows
 * that account on the second login.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.schoolSelection.SchoolSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

/** Sign in with a social account from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void googleSignInGetsServerTokenAndReachesSchoolSelection() throws Exception {
        TestServer.start();
        // As the splash starts it for a new install.
        Activity screen = Screens.launch(LoginActivity.start(RuntimeEnvironment.getApplication(), true, false));
        screen = Views.settleUntil(SignIn.google(screen, "iv__act_login__google_login", "Ann Example"), SchoolSelectionActivity.class);
        assertEquals(SchoolSelectionActivity.class, screen.getClass());
        // The sign-in must leave exactly one row in the local user table.
        List<User> users = TSMApp.getContext().getDaoSession().getUserDao().loadAll();
        assertEquals(1, users.size());
        User user = users.get(0);
        assertEquals(2, user.getUserType());
        assertEquals("Ann Example", user.getName());
        // The assertions require the server's access token to be stored and non-empty.
        assertNotNull(user.getAccessToken());
        assertFalse(user.getAccessToken().isEmpty());
    }

    @Test
    public void facebookLoginReadsProfileAndReachesSchoolSelection() throws Exception {
        TestServer.start();
        Activity screen = Screens.launch(LoginActivity.start(RuntimeEnvironment.getApplication(), true, false));
        screen = Views.settleUntil(SignIn.facebook(screen, "iv__act_login__fb_login", "Fay Book"), SchoolSelectionActivity.class);
        assertEquals(SchoolSelectionActivity.class, screen.getClass());
        User user = TSMApp.getContext().getDaoSession().getUserDao().loadAll().get(0);
        assertEquals(2, user.getUserType());
        assertEquals("Fay Book", user.getName());
        // Only the start of the stored email, built from the display name, is asserted.
        assertTrue(user.getEmailId().startsWith("fay.book."));
        assertFalse(user.getAccessToken().isEmpty());
    }

    @Test
    public void returningGoogleAccountGetsItsAccountBack() throws Exception {
        TestServer.start();
        // A random account id per run, with hyphens removed, means the first login is unknown to
        // the server and the second one matches it.
        String account = UUID.randomUUID().toString().replace("-", "");
        Activity screen = Screens.launch(LoginActivity.start(RuntimeEnvironment.getApplication(), true, false));
        screen = Views.settleUntil(SignIn.google(screen, "iv__act_login__google_login", "Rita Return", account), SchoolSelectionActivity.class);
        // The first token is kept so it can be compared with the token issued after the second
        // login.
        String firstToken = TSMApp.getContext().getDaoSession().getUserDao().loadAll().get(0).getAccessToken();
        Views.find(screen, "v__layout_app_bar_common__app_menu").performClick();
        screen = Views.settleUntil(Screens.click(screen, "btn_logout"), LoginActivity.class);
        // Logout must empty the user table, so the later one-row check counts only the returning
        // login.
        assertEquals(0, TSMApp.getContext().getDaoSession().getUserDao().count());

        // The server knows the account now: the login takes the returning user's path (account data pulled).
        screen = Views.settleUntil(SignIn.google(screen, "iv__act_login__google_login", "Rita Return", account), SchoolSelectionActivity.class);
        assertEquals(SchoolSelectionActivity.class, screen.getClass());
        List<User> users = TSMApp.getContext().getDaoSession().getUserDao().loadAll();
        assertEquals(1, users.size());
        assertEquals(2, users.get(0).getUserType());
        assertEquals("Rita Return", users.get(0).getName());
        // The returning login must be issued a different token from the first one.
        assertFalse(firstToken.equals(users.get(0).getAccessToken()));
    }
}
