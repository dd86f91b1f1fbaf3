package com.valdara.tsm.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valdara.tsm.R;
import com.valdara.tsm.Screens;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.TestServer;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.generators.AuthServiceGenerator;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.services.AuthService;
import com.valdara.tsm.splash.SplashActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;

/**
 * Test helper: a new account signed in the way the login flow stores one (the stand-in's access
 * token, user type 2), then taken by the app's own screens from the splash sync to a level.
 */
final class ShopUser {

    private ShopUser() {
    }

    static TSMApp app() {
        return (TSMApp) RuntimeEnvironment.getApplication();
    }

    static UserRepository users() {
        return app().getTsmComponent().getUserRepository();
    }

    /** Stores a signed-in user of a new account; nothing else. */
    static User signIn() throws Exception {
        TestServer.start();
        String subject = "shop-" + UUID.randomUUID();
        Auth.AuthResponse auth = AuthServiceGenerator.getInstance(app().getApiAdditionalInfo(), users())
                .create(AuthService.class).getAccessToken(new Auth.AuthRequest("Google", subject)).execute();
        users().deleteUserWithAllData(true);
        User user = new User();
        user.setName("Shop Tester");
        user.setUserType(2);
        user.setSocialLoginId(subject);
        user.setAccessToken(auth.getToken().getAccessToken());
        user.setCreditScore(0L);
        users().insertUser(user);
        return user;
    }

    /** Stores a guest, as "Continue as guest" does. */
    static User guest() throws Exception {
        TestServer.start();
        users().deleteUserWithAllData(true);
        User user = new User();
        user.setName("Guest");
        user.setUserType(1);
        users().insertUser(user);
        return user;
    }

    /** Splash (sync) -> banner closed -> school selection: the first school chosen and started. */
    static Activity openSchool() throws Exception {
        Activity a = Screens.launch(new Intent(app(), SplashActivity.class));
        if (a.getClass().getSimpleName().equals("BannerActivity")) a = Screens.click(a, "iv__act_notification__close");
        a = Screens.click(a, "iv__act_school_selection__english");
        // Started: the school's progress is stored, then the grade screen is asked for (not followed).
        nextScreen(a, R.id.tv__act_school_selection__continue_start);
        return a;
    }

    /** Clicks the view and waits for the screen it asks for, without starting that screen. */
    static Intent nextScreen(Activity a, int viewId) throws Exception {
        a.findViewById(viewId).performClick();
        for (int i = 0; i < 200 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** As {@link #openSchool}, then the grade screen's "enter level" opens the level. */
    static Activity openLevel() throws Exception {
        Activity a = Screens.launch(new Intent(app(), SplashActivity.class));
        if (a.getClass().getSimpleName().equals("BannerActivity")) a = Screens.click(a, "iv__act_notification__close");
        a = Screens.click(a, "iv__act_school_selection__english");
        a = Screens.click(a, "tv__act_school_selection__continue_start");
        return Screens.click(a, "iv__act_grade_selection__enter_level");
    }
}
