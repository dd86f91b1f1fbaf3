package com.valdara.tsm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.valdara.tsm.R;
import com.valdara.tsm.Screens;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.intermediateScreens.featuresUnlocked.FeaturesUnlockedActivity;
import com.valdara.tsm.purchaseCredit.CreditPurchaseableProduct;
import com.valdara.tsm.purchaseCredit.PurchaseCreditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile's Purchases tab, as the Overview's "buy more reviews" opens it: credit packs from the store, a
 * review pack and the stage's teacher paid with credits; the teacher ends on the features it unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfilePurchasesTest {

    @Test
    public void creditPacksReviewPackAndTeacher() throws Exception {
        ShopUser.signIn();
        Activity school = ShopUser.openSchool();
        Activity profile = Screens.launch(ShopUser.nextScreen(school, R.id.iv__layout_app_bar_common__user_profile));
        ((RecyclerView) profile.findViewById(R.id.rv_bottom_tab_bar)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle(profile);
        Screens.click(profile, "frag_overview_iv_buy_more_reviews");
        RecyclerView packs = profile.findViewById(R.id.rv_credit_pack);
        for (int i = 0; i < 20 && packs.findViewHolderForAdapterPosition(0) == null; i++) Screens.settle(profile);
        assertEquals("Purchases", text(profile, R.id.tv__layout_app_bar_common__screen_title));
        assertEquals("0", text(profile, R.id.tv_user_credit_score));
        assertEquals("Line", text(profile, R.id.tv_review_type));
        assertEquals("00", text(profile, R.id.review_left));

        // A credit pack: the store answers unpaid, then paid (test only), twice.
        assertEquals("100", text(profile, R.id.tv_user_credit_total));
        clickRow(profile, packs, 0);
        assertEquals(0L, credits());
        InAppBillingService.setPaidForTests(true);
        try {
            clickRow(profile, packs, 0);
            clickRow(profile, packs, 0);
        } finally {
            InAppBillingService.setPaidForTests(false);
        }
        assertEquals(200L, credits());
        assertEquals("200", text(profile, R.id.tv_user_credit_score));

        // A line review pack, paid with credits on the credit screen: one review left.
        payWithCredits(clickRow(profile, profile.findViewById(R.id.rv_review_price_list), 0), "review_line_1");
        for (int i = 0; i < 20 && text(profile, R.id.review_left).equals("00"); i++) Screens.settle(profile);
        assertEquals("01", text(profile, R.id.review_left));
        assertTrue(credits() < 200L);

        // The teacher: the first tap shows its price, the next sells it for credits, then its features.
        Screens.click(profile, "cl_en_teacher_container");
        assertEquals("150", text(profile, R.id.tv_teacher_enable_credit));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_description).getVisibility());
        Activity unlocked = payWithCredits(Screens.click(profile, "cl_en_teacher_container"), "teacher_stage");
        assertEquals(FeaturesUnlockedActivity.class, unlocked.getClass());
    }

    /**
     * The credit screen the tab opened, for that product: its credits paid, a pack bought first if they fall short;
     * returns the screen started then, if any.
     */
    private static Activity payWithCredits(Activity credit, String productId) throws Exception {
        assertEquals(PurchaseCreditActivity.class, credit.getClass());
        CreditPurchaseableProduct product = credit.getIntent().getParcelableExtra(PurchaseCreditActivity.ARG_CREDIT_PURCHASEABLE_PRODUCT);
        assertEquals(productId, product.getProductId());
        if (credit.findViewById(R.id.cl_purchase_container).getVisibility() != View.VISIBLE) {
            InAppBillingService.setPaidForTests(true);
            try {
                Screens.click(credit, "cl_credit_pack");
            } finally {
                InAppBillingService.setPaidForTests(false);
            }
        }
        Activity next = Screens.click(credit, "iv_continue_purchase");
        assertTrue(credit.isFinishing());
        return next;
    }

    private static Activity clickRow(Activity activity, RecyclerView list, int position) throws Exception {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Screens.settle(activity);
    }

    private static long credits() throws Exception {
        return UserServiceGenerator.getInstance(ShopUser.app().getApiAdditionalInfo(), ShopUser.users())
                .create(UserService.class).getAccountBalance().execute().getAccount().getTsm();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
