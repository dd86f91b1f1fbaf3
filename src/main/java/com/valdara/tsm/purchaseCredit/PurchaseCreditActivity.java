/*
 * Shows what a credit-bought product costs against the user's available credit, and lets the user
 * continue, buy a recommended pack, open the subscription screen or close. getStartIntent packs a
 * CreditPurchaseableProduct into the extras, onParseArgs reads it back, and createPresenter hands
 * it to the presenter, which drives the screen through the View methods here. The in-app purchase
 * helper presenter is created lazily on request and also receives activity results. Views are
 * bound by ButterKnife in setUpUI, and taps are forwarded to the presenter unchanged.
 */
package com.valdara.tsm.purchaseCredit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperView;
import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;

public class PurchaseCreditActivity extends BaseMvpActivity<PurchaseCreditContract.Presenter> implements PurchaseCreditContract.View {

    public static final String ARG_CREDIT_PURCHASEABLE_PRODUCT = "ARG_CREDIT_PURCHASEABLE_PRODUCT";

    /**
     * Package-private so the binding class in this package can assign these views; they stay null
     * until setUpUI binds them and are reset to null on unbind.
     */
    TextView tvAvailableCredit;
    TextView tvProductType;
    TextView tvTotalCredit;

    ConstraintLayout clPurchaseContainer;
    ConstraintLayout clCallTeacher;

    TextView tvRequiredCreditTitle;
    TextView tvRecommendedCreditPack;
    TextView tvRecommendedCreditPrice;
    ConstraintLayout clRecommendedCreditPackContainer;

    /**
     * Created on the first getInAppPurchaseHelperPresenter call and reused after that; while it is
     * null, onActivityResult passes nothing on.
     */
    private InAppPurchaseHelperContract.Presenter inAppPurchasePresenter;
    private CreditPurchaseableProduct creditPurchaseableProduct;

    public static Intent getStartIntent(Context context, CreditPurchaseableProduct creditPurchaseableProduct) {
        Intent intent = new Intent(context, PurchaseCreditActivity.class);
        Bundle args = new Bundle();
        args.putParcelable(ARG_CREDIT_PURCHASEABLE_PRODUCT, creditPurchaseableProduct);
        intent.putExtras(args);
        return intent;
    }



    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            // Only a missing intent fails here; an intent without the product extra leaves
            // creditPurchaseableProduct null.
            throw new IllegalArgumentException("Intent is null");
        }
        creditPurchaseableProduct = intent.getParcelableExtra(ARG_CREDIT_PURCHASEABLE_PRODUCT);
    }

    @Override
    public PurchaseCreditContract.Presenter createPresenter() {
        BaseComponent baseComponent = getBaseComponent();
        PurchaseCreditPresenter presenter = new PurchaseCreditPresenter(this,
                baseComponent.providePurchaseCreditInteractor(),
                baseComponent.provideBaseScheduler());
        // The presenter's totals come from creditPurchaseableProduct, so this relies on
        // onParseArgs having stored it already; otherwise null is passed.
        presenter.calculateProductCreditTotal(creditPurchaseableProduct);
        return presenter;
    }

    @Override
    protected void setUpUI() {
        // The layout must be set before binding, because the binding looks up every view by id in
        // the window's decor view and fails on any id that is absent.
        setContentView(R.layout.frag_purchase_credit);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; the helper presenter receives the
        // request code, result code and data unchanged.
        if (inAppPurchasePresenter != null)
            inAppPurchasePresenter.loadResult(requestCode, resultCode, data);
    }

    @Override
    public void setProductName(String productName) {
        tvProductType.setText(productName);
    }

    @Override
    public void setCreditTotal(String totalCreditPack) {
        tvTotalCredit.setText(totalCreditPack);
    }

    /**
     * The two containers are shown one at a time: this method hides the recommended pack and shows
     * the plain purchase option, and showCreditPack does the reverse.
     */
    @Override
    public void showContinuePurchase() {
        clRecommendedCreditPackContainer.setVisibility(View.GONE);
        clPurchaseContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCreditPack(String requiredPack, String recommendedPack, String recommendedPackPrice) {
        clRecommendedCreditPackContainer.setVisibility(View.VISIBLE);
        clPurchaseContainer.setVisibility(View.GONE);
        tvRequiredCreditTitle.setText(requiredPack);
        tvRecommendedCreditPack.setText(recommendedPack);
        tvRecommendedCreditPrice.setText(recommendedPackPrice);
    }

    @Override
    public void setAvailableCredits(String totalAvailableCredits) {
        tvAvailableCredit.setText(totalAvailableCredits);
    }

    @Override
    public InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener listener) {
        if (inAppPurchasePresenter == null) {
            // The listener passed on the first call is the one kept; later calls return the same
            // presenter and ignore their listener argument.
            inAppPurchasePresenter = new InAppPurchaseHelperView(this, listener).createPresenter();
        }
        return inAppPurchasePresenter;
    }

    @Override
    public void goToPreviousUI() {
        finish();
    }

    @Override
    public void openSubscriptionScreen() {
        startActivity(PurchaseSubscriptionActivity.getStartIntent(this));
    }

    @Override
    public void hideSubscriptionView() {
        clCallTeacher.setVisibility(View.GONE);
    }

    /**
     * Package-private click targets, called from the binding class's debounced listeners.
     */
    void onClickContinuePurchase() {
        getPresenter().onClickContinuePurchase();
    }

    void onClickCallTeacher() {
        getPresenter().onClickCallTeacher();
    }

    void onClickClose() {
        getPresenter().onClickClose();
    }

    void onClickRecommendedPack() {
        getPresenter().onClickBuyRecommendedPack();
    }
}
