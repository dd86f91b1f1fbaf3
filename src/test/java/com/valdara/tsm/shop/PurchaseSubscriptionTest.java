package com.valdara.tsm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.valdara.tsm.R;
import com.valdara.tsm.Screens;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying a subscription from the subscription screen, and restoring it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSubscriptionTest {

    @Test
    public void purchaseEndsUnpaidUnlessTheStoreIsPaid() throws Exception {
        ShopUser.signIn();
        Activity level = ShopUser.openLevel();
        Activity shop = Screens.launch(PurchaseSubscriptionActivity.getStartIntent(level));
        for (int i = 0; i < 20 && shop.findViewById(R.id.tv_subscription_duration) == null; i++) Screens.settle(shop);

        // The server's subscription package, with its prices.
        assertEquals("Monthly Subscription", ((TextView) shop.findViewById(R.id.tv_subscription_duration)).getText().toString());
        assertEquals("Rs 299/-", ((TextView) shop.findViewById(R.id.tv_buy_package)).getText().toString());
        assertEquals("Rs 499/-", ((TextView) shop.findViewById(R.id.tv_actual_price)).getText().toString());

        // The store answers unpaid: the screen stays and the user has no subscription.
        Screens.click(shop, "tv_buy_package");
        assertFalse(shop.isFinishing());
        assertFalse(ShopUser.users().getUser().getIsSubscribed());

        // Paid (test only): the purchase is verified by the server, which grants the subscription.
        InAppBillingService.setPaidForTests(true);
        try {
            Screens.click(shop, "tv_buy_package");
            assertTrue(shop.isFinishing());
            User user = ShopUser.users().getUser();
            assertTrue(user.getIsSubscribed());
            assertTrue(user.isSubscriptionActive());

            // Restore: the store still owns the subscription, and the server verifies it again for this account.
            shop = Screens.launch(PurchaseSubscriptionActivity.getStartIntent(level));
            Screens.click(shop, "tv_restore_purchase");
            assertEquals("Subscription restored successfully", ShadowToast.getTextOfLatestToast());
        } finally {
            InAppBillingService.setPaidForTests(false);
        }
    }
}
