/*
 * Checks under Robolectric that a stored guest, tapping buy and then restore on the subscription
 * screen, gets a request to open the login screen each time.
 */
package com.valdara.tsm.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valdara.tsm.R;
import com.valdara.tsm.Screens;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guest can neither buy nor restore; both send the guest to log in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSubscriptionGuestTest {

    @Test
    public void guestIsSentToLoginToBuyOrRestore() throws Exception {
        // The guest is stored before the screen launches, so the screen starts with the guest as
        // its user.
        ShopUser.guest();
        Activity shop = Screens.launch(new Intent(ShopUser.app(), PurchaseSubscriptionActivity.class));
        shop.findViewById(R.id.tv_buy_package).performClick();
        // getNextStartedActivity removes the intent it returns, so the second assertion sees only
        // what the restore click asked for.
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        // Runs the main looper's pending work from the first click before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        shop.findViewById(R.id.tv_restore_purchase).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }
}
