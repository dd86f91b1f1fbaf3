package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valdara.tsm.banner.BannerActivity;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.AppConfigurationDao;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.gradeSelection.GradeSelectionActivity;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.schoolSelection.SchoolSelectionActivity;
import com.valdara.tsm.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A fresh install starts, syncs with the stand-in server and routes the new user. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallShowsBannerThenLoginAndGuestReachesSchoolSelection() throws Exception {
        TestServer.start();
        Activity screen = Screens.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The server has a banner with shows left: SplashPresenter shows it before routing.
        assertEquals(BannerActivity.class, screen.getClass());
        screen = Screens.click(screen, "iv__act_notification__close");
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, Views.find(screen, "tv__act_login__guest_login").getVisibility());

        screen = Views.settleUntil(Screens.click(screen, "tv__act_login__guest_login"), SchoolSelectionActivity.class);
        assertEquals(SchoolSelectionActivity.class, screen.getClass());
        // The catalogue's one school sits first; picking it names it.
        screen = Screens.click(screen, "iv__act_school_selection__english");
        assertTrue(Views.texts(screen).toString(), Views.texts(screen).stream().anyMatch(t -> t.contains("Start the Vocal Singing Curriculum")));
        List<User> users = TSMApp.getContext().getDaoSession().getUserDao().loadAll();
        assertEquals(1, users.size());
        assertEquals(1, users.get(0).getUserType());
    }

    @Test
    public void storedUserIsSyncedAndRoutedPastLoginWithBannerWhileItsCountLasts() throws Exception {
        TestServer.start();
        Activity screen = Screens.launch(LoginActivity.start(RuntimeEnvironment.getApplication(), true, false));
        screen = Views.settleUntil(SignIn.google(screen, "iv__act_login__google_login", "Sam Stored"), SchoolSelectionActivity.class);
        assertEquals(SchoolSelectionActivity.class, screen.getClass());

        // The server's banner is shown while its show count lasts (3), one less each time.
        AppConfigurationDao config = TSMApp.getContext().getDaoSession().getAppConfigurationDao();
        screen = Views.settleUntil(Screens.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(),
                SplashActivity.class)), BannerActivity.class); // after the sync
        assertEquals(BannerActivity.class, screen.getClass());
        assertEquals("2", config.load("banner_show_count").getValue());
        // A signed-in user without a curriculum goes to school selection, not to login.
        screen = Screens.click(screen, "iv__act_notification__close");
        assertEquals(SchoolSelectionActivity.class, screen.getClass());

        config.insertOrReplace(new AppConfiguration("banner_show_count", "0")); // spent
        screen = Views.settleUntil(Screens.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(),
                SplashActivity.class)), SchoolSelectionActivity.class);
        assertEquals(SchoolSelectionActivity.class, screen.getClass());
        User user = TSMApp.getContext().getDaoSession().getUserDao().loadAll().get(0);
        assertEquals("Sam Stored", user.getName());
        assertEquals(2, user.getUserType());

        // Re-synced twice, the catalogue still opens a level from the grade screen.
        screen = Screens.click(screen, "iv__act_school_selection__english");
        screen = Views.settleUntil(Screens.click(screen, "tv__act_school_selection__continue_start"), GradeSelectionActivity.class);
        screen = Views.settleUntil(Screens.click(screen, "iv__act_grade_selection__enter_level"), CurriculumActivity.class);
        assertEquals(CurriculumActivity.class, screen.getClass());
    }
}
