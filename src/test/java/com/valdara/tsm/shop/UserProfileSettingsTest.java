/*
 * Exercises the Settings tab for a newly signed-in account with a school started. The names are
 * edited and then checked on screen, on the server and in the locally stored user. The vocal
 * preference and notification sound toggles are flipped, and the first menu row is opened. Server
 * state is read back through service(), which builds a UserService from the app's API info and
 * user repository on each call.
 */
package com.valdara.tsm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdara.tsm.R;
import com.valdara.tsm.Screens;
import com.valdara.tsm.Views;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.GetUserProfileResponse;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.userProfile.UserProfileContract;
import com.valdara.tsm.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile's Settings tab edits the profile and the vocal preference on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileSettingsTest {

    @Test
    public void editProfileVocalPreferenceSoundAndPages() throws Exception {
        ShopUser.signIn();
        Activity school = ShopUser.openSchool();
        Activity profile = Screens.launch(UserProfileActivity.start(school, UserProfileContract.Openmode.SETTINGS));
        assertTrue("the Settings tab gets the room above the tab bar", Views.find(profile, "fragContainer").getHeight() > 0);

        // The cover button is clicked before the name fields are filled; iv_save_input then
        // submits them.
        Screens.click(profile, "iv_change_cover");
        ((EditText) profile.findViewById(R.id.et_first_name)).setText("Asha");
        ((EditText) profile.findViewById(R.id.et_last_name)).setText("Rao");
        ((EditText) profile.findViewById(R.id.et_artist_name)).setText("Asha R");
        Screens.click(profile, "iv_save_input");
        // The shown name joins first and last name with a space, "Asha" + " " + "Rao"; the artist
        // name is not part of it.
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());
        // Reading the profile back from the server shows the save reached it, not only the screen.
        GetUserProfileResponse.User saved = service().getUserProfile().execute().getUser();
        assertEquals("Asha", saved.getFirstName());
        assertEquals("Rao", saved.getLastName());
        assertEquals("Asha R", saved.getArtistName());
        // The local user's name becomes the same joined first and last name.
        assertEquals("Asha Rao", ShopUser.users().getUser().getName());

        // Male (the default) -> Female: the server keeps "false".
        Screens.click(profile, "rd_gender");
        // getUserSettings returns every setting as text in a string map, so the preference is
        // compared as a string under the vocal_preference key.
        assertEquals("false", service().getUserSettings().execute().getStringMap().get("vocal_preference"));

        // Notification sound on (the default) -> off.
        Screens.click(profile, "rd_not_sound_status");
        // The sound toggle is an ImageView with no checked state, so its state is read from the
        // drawable resource it was given.
        assertEquals(R.drawable.ic_radio_off_right,
                shadowOf(((ImageView) profile.findViewById(R.id.rd_not_sound_status)).getDrawable()).getCreatedFromResId());

        // The first menu row is the FAQ page.
        RecyclerView menu = profile.findViewById(R.id.rvSettingMenu);
        // getChildAt(0) is the first laid-out row, which is adapter position 0 while the list sits
        // at its top.
        menu.getChildAt(0).performClick();
        // The main looper is idled before the recorded intent is read, in case the click posted
        // its start request.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(profile).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    /**
     * A new UserService is created on each call from the generator instance for the app's API info
     * and user repository.
     */
    private static UserService service() {
        return UserServiceGenerator.getInstance(ShopUser.app().getApiAdditionalInfo(), ShopUser.users()).create(UserService.class);
    }
}
