/*
 * Shows a screen that offers review packages for a contest: a purchase image, a description text
 * and a horizontal list of package cells. createPresenter builds the screen presenter with an
 * interactor and scheduler from the drawer component. It wraps that presenter in an adapter
 * presenter that drives the list, then asks it to load packages for the contest position read from
 * the launch intent. The presenter pushes results back through the show and load methods. A tapped
 * cell goes back through the adapter presenter to buyProduct. An in-app purchase helper presenter
 * is created lazily on request and receives every activity result once it exists.
 */
package com.valdara.tsm.contestReviewPurchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ContestReviewPurchaseActivity<P extends ContestReviewPurchaseContract.Presenter>
        extends BaseMvpNavigationDrawerActivity<ContestReviewPurchaseContract.Presenter>
        implements ContestReviewPurchaseContract.View {

    private static final String TAG_LOG = "ContestReviewPurchseAct";
    /**
     * Intent extra key that carries the contest position from start into onParseArgs.
     */
    private static final String ARG_CONTEST_ID = "contest_id";

    @BindView(R.id.iv__act_contest_review_purchase__purchase_image)
    ImageView ivReviewPurchase;

    @BindView(R.id.tv__act_contest_review_purchase__purchase_info)
    TextView tvPurchaseInfo;

    @BindView(R.id.rv_act_contest_review_purchase_review_packages)
    RecyclerView rvReviewPackages;

    /**
     * Set from the intent in onParseArgs, and later passed to loadReviewPackages in
     * createPresenter.
     */
    private int contestPosition;
    private ReviewPackageAdapter reviewAdapter;
    /**
     * Null until the presenter first asks for it; onActivityResult forwards results only after it
     * is set.
     */
    private InAppPurchaseHelperContract.Presenter inAppPurchasePresenter;

    /**
     * Only builds the launch intent; the caller must start the activity with it.
     */
    public static Intent start(Context context, int contestPosition) {
        Intent intent = new Intent(context, ContestReviewPurchaseActivity.class);
        intent.putExtra(ARG_CONTEST_ID, contestPosition);
        return intent;
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_contest_review_purchase;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        // A missing extra falls back to position 0.
        contestPosition = getIntent().getIntExtra(ARG_CONTEST_ID, 0);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binds the annotated views; rvReviewPackages stays null until this runs.
        ButterKnife.bind(this);

        TextView tvAppBar = findViewById(R.id.tv__layout_app_bar_common__screen_title);
        tvAppBar.setText("Get feedback!");

        // Lays the package cells out left to right in a single scrollable row.
        rvReviewPackages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive before any purchase helper exists are dropped here after the
        // superclass handles them.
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
     * Uses rvReviewPackages, so the views must already be bound when this runs, or setAdapter
     * would fail on null.
     */
    @Override
    public ContestReviewPurchaseContract.Presenter createPresenter() {
        NavigationBarDrawerComponent navigationBarDrawerComponent = getNavigationBarDrawerComponent();

        ContestReviewPurchasePresenter<ContestReviewPurchaseContract.View,
                ContestReviewPurchaseContract.Interactor> presenter =
                new ContestReviewPurchasePresenter<>
                        (this,
                                navigationBarDrawerComponent.provideContestReviewPurchaseInteractor(),
                                navigationBarDrawerComponent.provideBaseScheduler());

        // The adapter presenter holds the screen presenter so that cell clicks can reach
        // buyProduct.
        reviewAdapter = new ReviewPackageAdapter(new ContestReviewPurchaseAdapterPresenter(presenter));
        rvReviewPackages.setAdapter(reviewAdapter);

        // Loading starts as soon as the presenter is built, before it is returned.
        presenter.loadReviewPackages(contestPosition);

        return presenter;
    }

    @Override
    public InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter
            (InAppPurchaseHelperContract.InAppPurchaseHelperListener listener) {
        // Only the first caller's listener is used; later calls return the same instance whatever
        // listener they pass.
        if (inAppPurchasePresenter == null)
            inAppPurchasePresenter = new InAppPurchaseHelperView(this, listener).createPresenter();
        return inAppPurchasePresenter;
    }

    @Override
    public void showReviewInfoCells(List<PresentationModel.ReviewPackageCell> reviewPackageCells) {
        reviewAdapter.setReviewCells(reviewPackageCells);
    }

    @Override
    public void showReviewPackageDescription(String description) {
        tvPurchaseInfo.setText(description);
    }

    @Override
    public void loadPurchaseImage(String imageUrl) {
        // Glide shows the placeholder while loading, keeps data in its disk cache, and shows the
        // album placeholder if the load fails.
        Glide.with(this).load(imageUrl).placeholder(R.drawable.bg_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_album_placeholder)
                .into(ivReviewPurchase);
    }


    /**
     * Keeps no data of its own; item count, binding and clicks all go to the adapter presenter.
     */
    class ReviewPackageAdapter extends RecyclerView.Adapter<ReviewPackageAdapter.ReviewPackageViewHolder> {

        private ContestReviewPurchaseContract.ReviewPackageAdapterContract.Presenter presenter;
        private LayoutInflater layoutInflater;

        /**
         * View types chosen by position in getItemViewType; they only change the cell background.
         */
        private static final int REVIEW_PACKAGE_FULL = 1;
        private static final int REVIEW_PACKAGE_PARTIAL = 2;

        ReviewPackageAdapter(ContestReviewPurchaseContract.ReviewPackageAdapterContract.Presenter
                                     presenter) {
            this.presenter = presenter;
            layoutInflater = LayoutInflater.from(ContestReviewPurchaseActivity.this);
        }

        @Override
        public ReviewPackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = layoutInflater.inflate(R.layout.cell_review_purchase, parent, false);

            int backgrounId;
            // Any type other than FULL, including PARTIAL, gets the secondary background.
            switch (viewType) {
                case REVIEW_PACKAGE_FULL:
                    backgrounId = R.drawable.ic_btn_purchase_primary;
                    break;
                default:
                    backgrounId = R.drawable.ic_btn_purchase_secondary;
                    break;
            }
            // A null theme loads the drawable without theme attributes.
            view.setBackground(getResources().getDrawable(backgrounId, null));

            return new ReviewPackageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReviewPackageViewHolder holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        /**
         * Replaces the whole list and redraws every row, since no finer change notification is
         * sent.
         */
        private void setReviewCells(List<PresentationModel.ReviewPackageCell> reviewPackageCells) {
            presenter.setReviewPackageCells(reviewPackageCells);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first cell is styled as primary, e.g. positions 0, 1, 2 give FULL, PARTIAL,
            // PARTIAL.
            if (position == 0)
                return REVIEW_PACKAGE_FULL;
            else
                return REVIEW_PACKAGE_PARTIAL;
        }

        class ReviewPackageViewHolder extends RecyclerView.ViewHolder implements
                ContestReviewPurchaseContract.ReviewPackageAdapterContract.View {

            @BindView(R.id.tv__review_package__name)
            TextView tvName;

            @BindView(R.id.tv__review_package__price)
            TextView tvPrice;

            ReviewPackageViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // The position is read at click time, so it matches the row's current place in the
                // adapter, not the position it was bound at.
                itemView.setOnClickListener(view -> presenter.onItemClicked(this, getAdapterPosition()));
            }

            @Override
            public void setTitle(String title) {
                tvName.setText(title);
            }

            @Override
            public void setPrice(String price) {
                tvPrice.setText(price);
            }
        }
    }
}
