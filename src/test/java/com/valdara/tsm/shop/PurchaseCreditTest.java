/*
 * Walks a signed-in user from a contest's review pack into the credit purchase screen and on
 * through the purchase. The screen waits for the balance and packs from the server, offers a pack
 * for the 20 credits the user lacks, and sells it only once the store is marked paid. It then
 * spends 20 of the 100 credits, and the test checks 80 both in the local user row and on the
 * server.
 */
package com.valdara.tsm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.valdara.tsm.EventSteps;
import com.valdara.tsm.R;
import com.valdara.tsm.Screens;
import com.valdara.tsm.chooseContest.ChooseContestActivity;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.purchaseCredit.PurchaseCreditActivity;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Spending credits on a product, topping them up first when they fall short. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCreditTest {

    @Test
    public void shortfallOffersAPackThenCreditsBuyTheProduct() throws Exception {
        ShopUser.signIn();
        // The featured contest lists its review pack at its price in credits; a tap on it asks for them.
        Activity contest = EventSteps.clickRow(Screens.launch(ChooseContestActivity.startIntent(ShopUser.app())), "rv__act_contest", 0);
        contest = Screens.click(contest, "tv__act_contest_splash__enter");
        Activity credit = EventSteps.clickRow(contest, "rv_act_featured_contest_song_selection_cardview", 0);
        assertTrue(EventSteps.texts(contest), EventSteps.texts(contest).contains("Star Voice Entry | Rs. 20"));
        assertTrue(credit instanceof PurchaseCreditActivity);
        // The balance and the packs arrive from the server after the screen starts.
        for (int i = 0; i < 20 && credit.findViewById(R.id.cl_rec_credit_pack_container).getVisibility() != View.VISIBLE
                && credit.findViewById(R.id.cl_purchase_container).getVisibility() != View.VISIBLE; i++)
            Screens.settle(credit);

        assertEquals(View.VISIBLE, credit.findViewById(R.id.cl_rec_credit_pack_container).getVisibility());
        assertEquals(View.GONE, credit.findViewById(R.id.cl_purchase_container).getVisibility());
        // The user has no credits and the pack costs 20, so the screen asks for 20 more and shows
        // the pack's price.
        assertEquals("You will need 20 more credits to enable", text(credit, R.id.tv_required_credit));
        assertEquals("Rs.99/-", text(credit, R.id.tv_user_credit_price));

        // Unpaid store: nothing changes.
        Screens.click(credit, "cl_credit_pack");
        assertEquals(0L, (long) ShopUser.users().getUser().getCreditScore());
        assertEquals(View.GONE, credit.findViewById(R.id.cl_purchase_container).getVisibility());

        // "Call teacher" covers this screen with the subscription screen; back here, the pack still sells.
        assertEquals(PurchaseSubscriptionActivity.class.getName(),
                ShopUser.nextScreen(credit, R.id.iv_call_teacher).getComponent().getClassName());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Replays the lifecycle of a screen that another screen covered and then uncovered, so the
        // pack is tapped after a resume.
        instrumentation.callActivityOnPause(credit);
        instrumentation.callActivityOnStop(credit);
        instrumentation.callActivityOnRestart(credit);
        instrumentation.callActivityOnStart(credit);
        instrumentation.callActivityOnResume(credit);

        // The paid flag is turned off again in finally, so a failing click cannot leave the store
        // paid for later tests.
        InAppBillingService.setPaidForTests(true);
        try {
            Screens.click(credit, "cl_credit_pack");
        } finally {
            InAppBillingService.setPaidForTests(false);
        }
        // The pack adds 100 credits, and the shortfall gives way to the purchase panel.
        assertEquals(100L, (long) ShopUser.users().getUser().getCreditScore());
        assertEquals(View.VISIBLE, credit.findViewById(R.id.cl_purchase_container).getVisibility());

        Screens.click(credit, "iv_continue_purchase");
        assertTrue(credit.isFinishing());
        // 100 credits less the product's 20 leaves 80, both in the local user row and in the
        // server's balance.
        assertEquals(80L, (long) ShopUser.users().getUser().getCreditScore());
        assertEquals(80L, serverCredits());
    }

    private static long serverCredits() throws Exception {
        // Reads the balance from the server through the user service built with the shop user's
        // repository.
        return UserServiceGenerator.getInstance(ShopUser.app().getApiAdditionalInfo(), ShopUser.users())
                .create(UserService.class).getAccountBalance().execute().getAccount().getTsm();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
