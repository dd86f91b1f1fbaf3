/*
 * Screen that lists a contest's review packages and sells the one the user taps. The launching
 * intent carries the contest id and position. createPresenter hands them to the presenter, which
 * loads the packages and calls back showReviewPackages, showReviewPackageDescription and
 * loadPurchaseImage. Purchases go through one in-app purchase helper shared with the presenter,
 * and purchase results arriving in onActivityResult are forwarded to it.
 */
package com.valdara.tsm.contestTestResult.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperView;
import com.valdara.tsm.R;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;

import java.util.List;

/**
 * Shown from a contest result when a paid contest has no reviews left: lists the contest's review
 * packages, and tapping one starts its purchase.
 */
public class ContestTestResultFeedbackActivity<P extends ContestTestResultFeedbackContract.Presenter>
        extends BaseMvpNavigationDrawerActivity<ContestTestResultFeedbackContract.Presenter>
        implements ContestTestResultFeedbackContract.View {

    /**
     * Intent extra keys; getStartIntent writes them and onParseArgs reads them back, so both must
     * use these same constants.
     */
    private static final String ARG_CONTEST_ID = "arg_contest_id";
    private static final String ARG_CONTEST_POSITION = "arg_contest_position";

    @BindView(R.id.tv__layout_app_bar_common__screen_title)
    TextView tvAppTitle;

    @BindView(R.id.iv__act_contest_test_result_feedback__purchase_image)
    ImageView ivPurchaseImage;

    @BindView(R.id.tv__act_contest_test_result_feedback__purchase_info)
    TextView tvPurchaseInfo;

    @BindView(R.id.ll__act_contest_test_result_feedback__review_packages)
    LinearLayout llReviewPackages;

    private String contestId;
    private int contestPosition;
    private InAppPurchaseHelperContract.Presenter inAppPurchasePresenter;

    /**
     * The only shown way to launch this screen with both extras set.
     */
    public static Intent getStartIntent(Context context, String contestId, int contestPosition) {
        Intent intent = new Intent(context, ContestTestResultFeedbackActivity.class);
        intent.putExtra(ARG_CONTEST_ID, contestId);
        intent.putExtra(ARG_CONTEST_POSITION, contestPosition);
        return intent;
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_contest_test_result_feedback;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        contestId = getIntent().getStringExtra(ARG_CONTEST_ID);
        // A missing position falls back to 0, the first stored contest.
        contestPosition = getIntent().getIntExtra(ARG_CONTEST_POSITION, 0);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binding runs after the parent's setup, and the title text is set only once tvAppTitle
        // has been bound.
        ButterKnife.bind(this);
        tvAppTitle.setText("Get feedback!");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper exists only after getInAppPurchaseHelperPresenter has been called; before
        // that there is nothing to forward the result to.
        if (inAppPurchasePresenter != null)
            inAppPurchasePresenter.loadResult(requestCode, resultCode, data);
    }

    @Override
    public int getShowPreviousViewId() {
        return R.id.iv__layout_app_bar_common__app_bar_back;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    /**
     * Reads contestId and contestPosition, so it must run after onParseArgs has filled them.
     */
    @Override
    public ContestTestResultFeedbackContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        ContestTestResultFeedbackPresenter<ContestTestResultFeedbackContract.View, ContestTestResultFeedbackContract.Interactor> presenter =
                new ContestTestResultFeedbackPresenter<>(this,
                        component.provideContestTestResultFeedbackInteractor(),
                        component.provideBaseScheduler());
        // Loading starts as soon as the presenter is built, before it is returned to the base
        // activity.
        presenter.loadReviewPackages(contestId, contestPosition);
        return presenter;
    }

    /**
     * Only the listener from the first call is used; any listener passed later is ignored.
     */
    @Override
    public InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(
            InAppPurchaseHelperContract.InAppPurchaseHelperListener listener) {
        // Created once; later calls return the same helper.
        if (inAppPurchasePresenter == null)
            inAppPurchasePresenter = new InAppPurchaseHelperView(this, listener).createPresenter();
        return inAppPurchasePresenter;
    }

    /**
     * Clears old rows first, so calling this again replaces the list rather than appending; an
     * empty list leaves the container empty.
     */
    @Override
    public void showReviewPackages(List<PresentationModel.ReviewPackageCell> reviewPackageCells) {
        llReviewPackages.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (PresentationModel.ReviewPackageCell cell : reviewPackageCells) {
            // attachToRoot is false so the row gets the container's layout params but is added
            // only once by addView below.
            View row = inflater.inflate(R.layout.cell_contest_test_result_feedback_package, llReviewPackages, false);
            ((TextView) row.findViewById(R.id.tv__cell_contest_test_result_feedback_package__name)).setText(cell.getName());
            ((TextView) row.findViewById(R.id.tv__cell_contest_test_result_feedback_package__price)).setText(cell.getAmount());
            // Each row captures its own cell, so a tap buys that row's product id.
            row.setOnClickListener(v -> getPresenter().buyProduct(cell.getProductId()));
            llReviewPackages.addView(row);
        }
    }

    @Override
    public void showReviewPackageDescription(String description) {
        tvPurchaseInfo.setText(description);
    }

    @Override
    public void loadPurchaseImage(String imageUrl) {
        // The placeholder shows while the image loads and also when it fails; the ALL strategy
        // caches on disk in both original and transformed form.
        Glide.with(this).load(imageUrl).placeholder(R.drawable.bg_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.bg_image_placeholder)
                .into(ivPurchaseImage);
    }
}
