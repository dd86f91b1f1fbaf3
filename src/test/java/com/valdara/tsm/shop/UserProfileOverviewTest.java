package com.valdara.tsm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.valdara.tsm.R;
import com.valdara.tsm.Screens;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.purchaseCredit.PurchaseCreditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile's Overview tab: the account, its credits, promo codes, the teacher, subscription packages and restore. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileOverviewTest {

    @Test
    public void detailsCreditsPromoCodeAndTeacher() throws Exception {
        ShopUser.signIn();
        Activity profile = overview();

        assertEquals("Overview", text(profile, R.id.tv__layout_app_bar_common__screen_title));
        assertEquals("Shop Tester", text(profile, R.id.frag_overview_tv_username));
        assertEquals("Beginner", text(profile, R.id.frag_overview_tv_stage_name));
        assertEquals("0", text(profile, R.id.frag_overview_tv_card_av_credit_quantity));
        assertEquals("150", text(profile, R.id.frag_overview_tv_enable_teacher_price));

        // No code: the tab's own message.
        redeem(profile, "");
        assertEquals("Invalid Redeem Code", ShadowToast.getTextOfLatestToast());

        // A code the server doesn't know: the app's message, nothing credited.
        redeem(profile, "NOSUCHCODE");
        assertEquals("Promo Code Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(profile, R.id.frag_overview_tv_card_av_credit_quantity));

        // The catalogue's code: its credits, on the server and shown; once only.
        redeem(profile, "WELCOME10");
        assertEquals("Redeem Successful!", text(profile, R.id.tv_redeem_pending_title));
        assertEquals("10", text(profile, R.id.frag_overview_tv_card_av_credit_quantity));
        assertEquals(10L, UserServiceGenerator.getInstance(ShopUser.app().getApiAdditionalInfo(), ShopUser.users())
                .create(UserService.class).getAccountBalance().execute().getAccount().getTsm());
        redeem(profile, "WELCOME10");
        assertEquals("Promo Code Already Redeemed", ShadowToast.getTextOfLatestToast());

        // "Enable teacher" sells the stage's teacher for credits.
        assertEquals(PurchaseCreditActivity.class.getName(),
                ShopUser.nextScreen(profile, R.id.frag_overview_iv_enable_teacher).getComponent().getClassName());
    }

    @Test
    public void subscriptionPackageBoughtShowsItsExpiryAndRestoreRuns() throws Exception {
        ShopUser.signIn();
        Activity profile = overview();
        assertEquals("Subscribe now to enjoy premium benefits including:", text(profile, R.id.tv_subscription_description));
        assertEquals("monthly", text(profile, R.id.tv__review_package__name));

        // The store answers unpaid: still unsubscribed.
        pickPackage(profile);
        assertEquals(View.GONE, profile.findViewById(R.id.tv_subscription_expiry).getVisibility());

        // Paid (test only): verified by the server, the tab shows the subscription's end.
        InAppBillingService.setPaidForTests(true);
        try {
            pickPackage(profile);
        } finally {
            InAppBillingService.setPaidForTests(false);
        }
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_subscription_expiry).getVisibility());
        assertTrue(text(profile, R.id.tv_subscription_expiry).startsWith("Your subscription ends on "));
        assertTrue(ShopUser.users().getUser().isSubscriptionActive());

        // Restore asks the store (nothing left to restore) and the server, and the subscription stays.
        Screens.click(profile, "tv_restore_purchase");
        ProgressDialog restoring = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Restoring Purchases.", shadowOf(restoring).getMessage().toString());
        assertTrue(!restoring.isShowing());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_subscription_expiry).getVisibility());
    }

    /** School started, then the profile as the app bar's picture opens it, and its first tab. */
    private static Activity overview() throws Exception {
        Activity school = ShopUser.openSchool();
        Activity profile = Screens.launch(ShopUser.nextScreen(school, R.id.iv__layout_app_bar_common__user_profile));
        RecyclerView tabs = profile.findViewById(R.id.rv_bottom_tab_bar);
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle(profile);
        // The account's details, credits, packages and the teacher arrive from the server.
        for (int i = 0; i < 20 && text(profile, R.id.frag_overview_tv_enable_teacher_price).isEmpty(); i++) Screens.settle(profile);
        return profile;
    }

    private static void redeem(Activity profile, String code) throws Exception {
        ((EditText) profile.findViewById(R.id.et_redeem_code)).setText(code);
        Screens.click(profile, "iv_btn_redeem");
    }

    private static void pickPackage(Activity profile) throws Exception {
        RecyclerView packages = profile.findViewById(R.id.rv_subscription_package);
        packages.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle(profile);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
